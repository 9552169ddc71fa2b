package app.ui;

import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for ActivityChartCombined.loadChartData. */
public final class ChartCombinedResume extends ContinuationImpl {
    public ActivityChartCombined chartRef;
    public Object result;
    public int label;
    public final ActivityChartCombined chart;

    public ChartCombinedResume(ActivityChartCombined chart, Continuation completion) {
        super(completion);
        this.chart = chart;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on every resume while the lower label bits are kept. This object is
        // passed back to loadChartData as its continuation.
        this.label |= Integer.MIN_VALUE;
        return ActivityChartCombined.loadChartData(this.chart, this);
    }
}
