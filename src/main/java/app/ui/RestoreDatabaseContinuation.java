package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.api.client.util.y_2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import continuation.ResumeHandle;
import core.UnitValue;
import coroutines.CoroutineUtils;
import coroutines.TaskScope;
import data.UiResult;
import function.Operation;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import suspension.SuspendMarker;
import task.LambdaBase;
import text.StringChecks;
import app.archive.AppActions;

/**
 * Overwrites the app's database file with the file the user picked. A UiResult message is returned
 * on success and on failure.
 */
public final class RestoreDatabaseContinuation extends LambdaBase implements Operation {
    public final ActivityBackupRestore restore;

    public RestoreDatabaseContinuation(ActivityBackupRestore restore, ResumeHandle completion) {
        super(completion);
        this.restore = restore;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle completion) {
        return new RestoreDatabaseContinuation(this.restore, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreDatabaseContinuation) this.create((TaskScope) obj, (ResumeHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(object);
        // selectedUri is static and must be set before this runs.
        final Uri uri = ActivityBackupRestore.selectedUri;
        if (uri == null) {
            y_2.P("mPermissionUri");
            throw null;
        }
        final Context context = this.restore;
        y_2.r(context, "context");
        try {
            final ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            // A null descriptor gives the generic restore error without touching the database
            // file.
            if (openFileDescriptor == null) {
                int state = UiResult.STATE;
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            UiResult restoreResult;
            // Each resource is closed with the failure that ended its block, if any
            Throwable descriptorError = null;
            try {
                final FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                Throwable inputError = null;
                try {
                    // Opening the output truncates balance_sheet.db before any bytes are copied.
                    final FileOutputStream fileOutputStream = new FileOutputStream(context.getDatabasePath("balance_sheet.db").getPath());
                    Throwable outputError = null;
                    try {
                        final FileChannel channel = fileInputStream.getChannel();
                        final FileChannel channel2 = fileOutputStream.getChannel();
                        // The whole source is copied in one call, starting at offset 0 and running
                        // to the current size.
                        channel.transferTo(0L, channel.size(), channel2);
                        channel.close();
                        channel2.close();
                        int state = UiResult.STATE;
                        String string = context.getString(R.string.msg_restore_successful);
                        y_2.q(string, "getString(...)");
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
                        y_2.u(fileOutputStream, outputError);
                    }
                }
                catch (Throwable t) {
                    inputError = t;
                    throw t;
                }
                finally {
                    y_2.u(fileInputStream, inputError);
                }
            }
            catch (Throwable t) {
                descriptorError = t;
                throw t;
            }
            finally {
                y_2.u(openFileDescriptor, descriptorError);
            }
            return restoreResult;
        }
        catch (Exception ex) {
            // A non-blank exception message is shown as is, and null or blank falls back to the
            // generic error. Only Exception is caught here, so an Error still propagates.
            final String message = ex.getMessage();
            String string;
            if (message == null || StringChecks.isBlank(message)) {
                int state = UiResult.STATE;
                string = context.getString(R.string.msg_restore_error);
            }
            else {
                int state = UiResult.STATE;
                string = ex.getMessage();
            }
            return AppActions.failure(string);
        }
    }
}
