/*
 * Restores the app database from the file the user picked and returns a UiResult with a success or
 * failure message. run opens the URI read-only through the content resolver, closes the open
 * database, and copies the whole source over "balance_sheet.db" in the app's database directory.
 * Exceptions thrown while opening or copying become failure results. The message is the
 * exception's own text, or the restore error string when that text is null or blank.
 */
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

public final class RestoreDatabaseCoroutine {
    public final ActivityBackupRestore activity;

    public RestoreDatabaseCoroutine(ActivityBackupRestore activity) {
        this.activity = activity;
    }

    public final UiResult run() {
        // mSelectedUri is static and must be set before this runs.
        final Uri uri = ActivityBackupRestore.mSelectedUri;
        if (uri == null) {
            // This throw comes before the try, so a missing URI escapes run instead of becoming a
            // failure result.
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionUri");
            throw null;
        }
        final Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            final ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                // If the resolver returns no descriptor, the restore error message is returned and
                // the database is not touched.
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            UiResult restoreResult;
            // Each resource is closed with the failure that ended its block, if any
            Throwable descriptorError = null;
            try {
                final FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor());
                Throwable inputError = null;
                try {
                    // The open database is closed first, so no screen keeps reading the old file.
                    AppActions.closeDatabase();
                    // Opening a FileOutputStream on this path truncates the existing database file
                    // before the copy writes into it.
                    final FileOutputStream fileOutputStream = new FileOutputStream(context.getDatabasePath("balance_sheet.db").getPath());
                    Throwable outputError = null;
                    try {
                        final FileChannel channel = fileInputStream.getChannel();
                        final FileChannel outChannel = fileOutputStream.getChannel();
                        // The whole source is copied from offset 0 to the current size;
                        // transferTo may copy less than asked, so it runs again from where it
                        // stopped.
                        for (long size = channel.size(), copied = 0L; copied < size; ) {
                            // With a size of 1000 bytes, a first call that moves 600 leaves copied
                            // at 600, and the next call asks for the remaining 400.
                            copied += channel.transferTo(copied, size - copied, outChannel);
                        }
                        channel.close();
                        outChannel.close();
                        String successMessage = context.getString(R.string.msg_restore_successful);
                        Intrinsics.checkNotNullExpressionValue(successMessage, "getString(...)");
                        // Success is reported only after both channels close without error.
                        restoreResult = new UiResult(null, false, successMessage);
                    }
                    catch (Throwable t) {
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
                    // closeFinally closes the resource. When an earlier failure is given, it adds
                    // any failure from close to that earlier one as suppressed, so the first
                    // failure is not hidden. The nesting closes the output stream first, then the
                    // input stream, then the descriptor.
                    CloseableKt.closeFinally(fileInputStream, inputError);
                }
            }
            catch (Throwable t) {
                descriptorError = t;
                throw t;
            }
            finally {
                CloseableKt.closeFinally(descriptor, descriptorError);
            }
            return restoreResult;
        }
        catch (Exception ex) {
            final String message = ex.getMessage();
            String failureMessage;
            if (message == null || StringsKt.isBlank(message)) {
                failureMessage = context.getString(R.string.msg_restore_error);
            }
            else {
                failureMessage = ex.getMessage();
            }
            return AppActions.failure(failureMessage);
        }
    }
}
