package app.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.api.client.util.y_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.archive.AppActions;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * requestCode picks the branch. 0 handles the file picked for a backup. Any other value handles
 * the file picked for a restore.
 */
public final class BackupRestoreListener implements androidx.activity.result.c_2, androidx.fragment.app.s0_2 {

    public final int requestCode;
    public final ActivityBackupRestore activity;

    public BackupRestoreListener(ActivityBackupRestore iActivity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = iActivity;
    }

    @Override
    public final void b(Object iData) {
        switch (requestCode) {
            case 0: {
                androidx.activity.result.b_2 face = (androidx.activity.result.b_2) iData;
                // Select Backup SAF File
                AppActions companion = ActivityBackupRestore.companion;
                ActivityBackupRestore owner = activity;
                y_2.r(owner, "this$0");
                y_2.r(face, "result");
                // -1 is Activity.RESULT_OK. A cancelled pick, a missing intent or a missing Uri
                // changes nothing.
                if (face.k == -1) {
                    Intent intent = face.l;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ContentResolver resolver = owner.getContentResolver();
                            int readPermission = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            int writePermission = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            // Persisting read and write access keeps selectedUri usable after the
                            // app restarts.
                            resolver.takePersistableUriPermission(uri, readPermission | writePermission);

                            ActivityBackupRestore.selectedUri = uri;
                            String baseName = owner.getString(R.string.app_name);
                            // The app name is quoted so its letters are not read as date patterns.
                            // The result is the name, an underscore and the current time as
                            // yyyyMMdd_HHmmss.
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "'" + baseName + "'_yyyyMMdd_HHmmss",
                                    Locale.getDefault()
                            );
                            Date now = new Date(System.currentTimeMillis());
                            String fileName = formatter.format(now);

                            androidx.fragment.app.n0_2 manager = owner.p();
                            y_2.q(manager, "getSupportFragmentManager(...)");
                            int requestCode = FileNameDialog.REQUEST_CODE;
                            y_2.m(fileName);
                            androidx.fragment.app.t_2 dialog = new FileNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", fileName);
                            bundle.putString("ext", ".db");
                            dialog.S(bundle);
                            // The listener is registered under DIALOG_BACKUP_NAME before the
                            // dialog is shown, so the name the user enters reaches c().
                            BackupRestoreListener listener = owner.resultHandler;
                            if (listener != null) {
                                manager.Y("DIALOG_BACKUP_NAME", owner, listener);
                            }
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                            transaction.e(0, dialog, "DIALOG_BACKUP_NAME", 1);
                            transaction.d(true);
                            try {
                                manager.x(true);
                                manager.D();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            }
            default: {
                androidx.activity.result.b_2 resultContinuation = (androidx.activity.result.b_2) iData;
                // Select Restore SAF File
                AppActions companion = ActivityBackupRestore.companion;
                ActivityBackupRestore owner = activity;
                y_2.r(owner, "this$0");
                y_2.r(resultContinuation, "result");
                if (resultContinuation.k == -1) {
                    Intent acceptedIntent = resultContinuation.l;
                    if (acceptedIntent != null) {
                        Uri uri = acceptedIntent.getData();
                        if (uri != null) {
                            ContentResolver resolver = owner.getContentResolver();
                            int readPermission = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            int writePermission = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            int permissions = readPermission | writePermission;
                            resolver.takePersistableUriPermission(uri, permissions);
                            // The restore job is launched only after selectedUri holds the picked
                            // file.
                            ActivityBackupRestore.selectedUri = uri;
                            BackupRestoreJob continuation = new BackupRestoreJob(owner, null);
                            i7.l_2.p(owner, null, continuation, 3);
                            break;
                        }
                    }
                }
            }
        } // switch
    }

    @Override
    public final void c(Bundle result, String resultKey) {
        AppActions companion = ActivityBackupRestore.companion;
        ActivityBackupRestore owner = activity;
        y_2.r(owner, "this$0");
        y_2.r(resultKey, "requestKey");
        // Only results keyed DIALOG_BACKUP_NAME start the backup job, and the dialog's bundle is
        // passed along. Other keys are ignored.
        if (y_2.f(resultKey, "DIALOG_BACKUP_NAME")) {
            BackupRestoreContinuation continuation = new BackupRestoreContinuation(owner, result, null);
            i7.l_2.p(owner, null, continuation, 3);
        }

    }
}
