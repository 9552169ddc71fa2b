/*
 * Holds the suspended state of ActivitySum.loadSummary(): when resumed, it keeps the result and
 * calls loadSummary() again with itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumContinuation extends ContinuationImpl {

    public ActivitySum savedActivity;
    public int label;
    public Object result;
    public final ActivitySum sum;

    public SumContinuation(ActivitySum iSum, Continuation iCompletion) {
        super(iCompletion);
        sum = iSum;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as resumed, so loadSummary() can
        // tell the re-entry apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return sum.loadSummary(this);
    }
}
