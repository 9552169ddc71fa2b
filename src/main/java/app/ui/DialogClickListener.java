/*
 * Handles dialog clicks for several screens. Kinds 0 and 1 start the backup or restore coroutine
 * in the backup fragment's lifecycle scope. Any other kind passes the developer_values entry at
 * the clicked index to BalanceUtils.openDeveloperMarket.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import net.zaldatec.balance_sheet.ui.BackupTaskCoroutine;
import net.zaldatec.balance_sheet.ui.RestoreTaskCoroutine;
import app.util.BalanceUtils;

/**
 * One listener serves several dialogs. kind selects the action and fixes what type target must
 * have.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.kind) {
            case 0: {
                ActivityBackupRestore.BackupRestoreFragment fragment = (ActivityBackupRestore.BackupRestoreFragment) this.target;
                // Running in the fragment's lifecycle scope ties the backup to that fragment, so
                // it is cancelled when the fragment's lifecycle is destroyed; restore below works
                // the same way.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackupTaskCoroutine(fragment, null));
                return;
            }
            case 1: {
                ActivityBackupRestore.BackupRestoreFragment fragment = (ActivityBackupRestore.BackupRestoreFragment) this.target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestoreTaskCoroutine(fragment, null));
                return;
            }
            default: {
                ActivitySetting activity = (ActivitySetting) this.target;
                // which is used as an index into developer_values, so the dialog's items must
                // follow that array's order; for example, which 2 takes its third value.
                String value = activity.getResources().getStringArray(R.array.developer_values)[which];
                BalanceUtils.openDeveloperMarket(activity, value);
                return;
            }
        }
    }
}
