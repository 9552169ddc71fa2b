/*
 * Handles ActivityBackupRestore's document-picker results and the backup-name dialog, with
 * requestCode 0 meaning a backup and any other value a restore. For both, a successful pick keeps
 * persistable read and write access and stores the Uri in the shared static mSelectedUri. A backup
 * then proposes a timestamped name in FileNameDialog, and the dialog's answer comes back to
 * onFragmentResult(), which runs BackupNameResultHandler as a coroutine in the activity's scope. A
 * restore starts RunRestoreJob at once.
 */
package app.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppActions;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

public final class BackupRestoreListener implements ActivityResultCallback<ActivityResult>, FragmentResultListener {

    /**
     * Only onActivityResult() reads this value; onFragmentResult() ignores it.
     */
    public final int requestCode;
    public final ActivityBackupRestore activity;

    public BackupRestoreListener(ActivityBackupRestore activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (requestCode) {
            case 0: {
                // Select Backup SAF File
                ActivityBackupRestore owner = activity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // A cancelled pick, a missing intent or a missing Uri changes nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ContentResolver resolver = owner.getContentResolver();
                            int readPermission = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            int writePermission = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            // Persisting read and write access keeps mSelectedUri usable after the
                            // app restarts.
                            resolver.takePersistableUriPermission(uri, readPermission | writePermission);

                            // The field is static, so it outlives this listener and is shared by
                            // every instance.
                            ActivityBackupRestore.mSelectedUri = uri;
                            String baseName = owner.getString(R.string.app_name);
                            // The app name is quoted so its letters are not read as pattern
                            // letters; the output is that name, an underscore, an eight-digit
                            // date, an underscore and a six-digit time.
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    "'" + baseName + "'_yyyyMMdd_HHmmss",
                                    Locale.getDefault()
                            );
                            Date now = new Date(System.currentTimeMillis());
                            String fileName = formatter.format(now);

                            FragmentManager manager = owner.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(manager, "getSupportFragmentManager(...)");
                            Intrinsics.checkNotNull(fileName);
                            Fragment dialog = new FileNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("file_name", fileName);
                            // The extension is passed apart from the base name, so the dialog's
                            // editable text is only the base name.
                            bundle.putString("ext", ".db");
                            dialog.setArguments(bundle);
                            // The listener is registered under DIALOG_BACKUP_NAME before the
                            // dialog is shown, so the name the user enters reaches onFragmentResult().
                            BackupRestoreListener listener = owner.resultHandler;
                            // If resultHandler is null, the dialog still shows, but no listener is
                            // registered here to receive its answer.
                            if (listener != null) {
                                manager.setFragmentResultListener("DIALOG_BACKUP_NAME", owner, listener);
                            }
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(dialog, "DIALOG_BACKUP_NAME");
                            // commitAllowingStateLoss() lets the dialog be added even after the
                            // activity has saved its state. executePendingTransactions() then runs
                            // that transaction now, and any exception it throws is swallowed.
                            transaction.commitAllowingStateLoss();
                            try {
                                manager.executePendingTransactions();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            }
            default: {
                // Select Restore SAF File
                ActivityBackupRestore owner = activity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            ContentResolver resolver = owner.getContentResolver();
                            int readPermission = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                            int writePermission = Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            int permissions = readPermission | writePermission;
                            resolver.takePersistableUriPermission(uri, permissions);
                            // The restore job is launched only after mSelectedUri holds the picked
                            // file.
                            ActivityBackupRestore.mSelectedUri = uri;
                            RunRestoreJob job = new RunRestoreJob(owner);
                            // EmptyCoroutineContext adds nothing, so the job runs with the
                            // dispatcher and Job of the activity's own scope.
                            BuildersKt.launch(owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                            break;
                        }
                    }
                }
            }
        } // switch
    }

    /**
     * Only the DIALOG_BACKUP_NAME key starts work, and its bundle is passed to
     * BackupNameResultHandler as it is.
     */
    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        ActivityBackupRestore owner = activity;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        if (Intrinsics.areEqual(requestKey, "DIALOG_BACKUP_NAME")) {
            BackupNameResultHandler handler = new BackupNameResultHandler(owner, result, null);
            BuildersKt.launch(owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, handler);
        }

    }
}
