package app.ui;

import coroutines.Resumable;
import coroutines.impl.ContinuationBase;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * Saved state for ActivityBackupRestore.restore. Each resume stores the result and re-enters
 * restore with this object as its state.
 */
public final class RestoreContinuation extends ContinuationBase {
    public ActivityBackupRestore activity;
    public Object result;
    public int resultState;
    public final ActivityBackupRestore owner;

    public RestoreContinuation(ActivityBackupRestore backupRestore, Resumable completion) {
        super(completion);
        this.owner = backupRestore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.resultState |= 0x80000000;
        return ActivityBackupRestore.restore(owner, null, this);
    }
}
