/*
 * Holds suspend state for ActivitySum.loadDetail. Besides the label and result, it keeps an
 * activity and a balance record across suspensions, and each resume calls loadDetail with a null
 * first argument and this object so the call continues at label.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumLoaderContinuation extends ContinuationImpl {
    public ActivitySum savedActivity;

    public DataBalance savedBalance;

    public Object result;

    public final ActivitySum activity;

    public int label;

    public SumLoaderContinuation(ActivitySum activitySum, Continuation completion) {
        super(completion);
        this.activity = activitySum;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadDetail(null, this);
    }
}
