package app.ui;

import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumContinuation extends c7.c_2 {

    public ActivitySum savedActivity;
    public int label;
    public Object result;
    public final ActivitySum sum;

    public SumContinuation(ActivitySum iSum, a7.e_2 iCompletion) {
        super(iCompletion);
        sum = iSum;
    }

    @Override
    public final Object f(Object result) {
        this.result = result;
        // The result and the sign bit in label are set before re-entering loadSummary with this
        // object, which carries state between calls.
        this.label |= Integer.MIN_VALUE;
        return ActivitySum.loadSummary(sum, this);
    }
}
