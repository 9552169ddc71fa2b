/*
 * Keeps the state of a suspended ActivityBackupRestore.runRestore call and resumes it by calling
 * runRestore again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunRestoreContinuation extends ContinuationImpl {
    public ActivityBackupRestore activity;
    public Object result;
    public int label;
    public final ActivityBackupRestore owner;

    public RunRestoreContinuation(ActivityBackupRestore activity, Continuation completion) {
        super(completion);
        this.owner = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing with Integer.MIN_VALUE sets only the top bit of label and leaves the rest of its
        // value unchanged.
        this.label |= Integer.MIN_VALUE;
        return ActivityBackupRestore.runRestore(this.owner, this);
    }
}
