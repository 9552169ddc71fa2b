package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * Saved state for ActivityBackupRestore.runBackup. Each resume stores the result and re-enters
 * runBackup with this object as its state.
 */
public final class RunBackupContinuation extends ContinuationImpl {
    public ActivityBackupRestore activity;
    public Object result;
    public int label;
    public final ActivityBackupRestore owner;

    public RunBackupContinuation(ActivityBackupRestore activity, Continuation completion) {
        super(completion);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.label |= Integer.MIN_VALUE;
        return ActivityBackupRestore.runBackup(owner, null, this);
    }
}
