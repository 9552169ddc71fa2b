package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import data.UiResult;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import app.util.AppActions;

/**
 * Overwrites the app's database file with the file the user picked. A UiResult message is returned
 * on success and on failure.
 */
public final class RestoreDatabaseCoroutine {
    public final ActivityBackupRestore restore;

    public RestoreDatabaseCoroutine(ActivityBackupRestore restore) {
        this.restore = restore;
    }

    public final UiResult run() {
        // selectedUri is static and must be set before this runs.
        final Uri uri = ActivityBackupRestore.mSelectedUri;
        if (uri == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionUri");
            throw null;
        }
        final Context context = this.restore;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            final ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            // A null descriptor gives the generic restore error without touching the database
            // file.
            if (openFileDescriptor == null) {
                int state = UiResult.defaultCode;
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            UiResult restoreResult;
            // Each resource is closed with the failure that ended its block, if any
            Throwable descriptorError = null;
            try {
                final FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                Throwable inputError = null;
                try {
                    // The open database is closed first, so no screen keeps reading the old file.
                    AppActions.closeDatabase();
                    // Opening the output truncates balance_sheet.db before any bytes are copied.
                    final FileOutputStream fileOutputStream = new FileOutputStream(context.getDatabasePath("balance_sheet.db").getPath());
                    Throwable outputError = null;
                    try {
                        final FileChannel channel = fileInputStream.getChannel();
                        final FileChannel channel2 = fileOutputStream.getChannel();
                        // The whole source is copied from offset 0 to the current size;
                        // transferTo may copy less than asked, so it runs again from where it
                        // stopped.
                        for (long size = channel.size(), copied = 0L; copied < size; ) {
                            copied += channel.transferTo(copied, size - copied, channel2);
                        }
                        channel.close();
                        channel2.close();
                        int state = UiResult.defaultCode;
                        String string = context.getString(R.string.msg_restore_successful);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        restoreResult = new UiResult(null, false, string);
                    }
                    catch (Throwable t) {
                        // Each block records its failure and rethrows it, so the close below
                        // receives the failure. The output is closed first, then the input, then
                        // the descriptor.
                        outputError = t;
                        throw t;
                    }
                    finally {
                        CloseableKt.closeFinally(fileOutputStream, outputError);
                    }
                }
                catch (Throwable t) {
                    inputError = t;
                    throw t;
                }
                finally {
                    CloseableKt.closeFinally(fileInputStream, inputError);
                }
            }
            catch (Throwable t) {
                descriptorError = t;
                throw t;
            }
            finally {
                CloseableKt.closeFinally(openFileDescriptor, descriptorError);
            }
            return restoreResult;
        }
        catch (Exception ex) {
            // A non-blank exception message is shown as is, and null or blank falls back to the
            // generic error. Only Exception is caught here, so an Error still propagates.
            final String message = ex.getMessage();
            String string;
            if (message == null || StringsKt.isBlank(message)) {
                int state = UiResult.defaultCode;
                string = context.getString(R.string.msg_restore_error);
            }
            else {
                int state = UiResult.defaultCode;
                string = ex.getMessage();
            }
            return AppActions.failure(string);
        }
    }
}
