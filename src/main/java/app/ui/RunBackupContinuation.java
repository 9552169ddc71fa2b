package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * Saved state for ActivityBackupRestore.restore. Each resume stores the result and re-enters
 * restore with this object as its state.
 */
public final class RunBackupContinuation extends ContinuationImpl {
    public ActivityBackupRestore activity;
    public Object result;
    public int resultState;
    public final ActivityBackupRestore owner;

    public RunBackupContinuation(ActivityBackupRestore backupRestore, Continuation completion) {
        super(completion);
        this.owner = backupRestore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.resultState |= 0x80000000;
        return ActivityBackupRestore.runBackup(owner, null, this);
    }
}
