package app.ui;

import android.content.DialogInterface;

import common.LifecycleScopes;
import coroutines.builders.Builders;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import net.zaldatec.balance_sheet.ui.BackupTaskCoroutine;
import net.zaldatec.balance_sheet.ui.RestoreTaskCoroutine;
import app.drive.BalanceUtils;

/**
 * One listener serves several dialogs. closure selects the action and fixes what type target must
 * have.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int closure;

    public DialogClickListener(int counter, Object reporting) {
        this.closure = counter;
        this.target = reporting;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.closure) {
            case 0: {
                // Cases 0 and 1 need a BackupRestoreFragment as target; any other type throws
                // ClassCastException.
                ActivityBackupRestore.BackupRestoreFragment fragment = (ActivityBackupRestore.BackupRestoreFragment) this.target;
                Builders.launch(LifecycleScopes.lifecycleScope(fragment), null, new BackupTaskCoroutine(fragment, null), 3);
                return;
            }
            case 1: {
                ActivityBackupRestore.BackupRestoreFragment fragment = (ActivityBackupRestore.BackupRestoreFragment) this.target;
                Builders.launch(LifecycleScopes.lifecycleScope(fragment), null, new RestoreTaskCoroutine(fragment, null), 3);
                return;
            }
            default: {
                ActivitySetting activity = (ActivitySetting) this.target;
                // which indexes developer_values directly, so that array must match the shown list
                // item for item. An index past its end throws.
                String value = activity.getResources().getStringArray(R.array.developer_values)[which];
                BalanceUtils.handleDeveloperChoice(activity, value);
                return;
            }
        }
    }
}
