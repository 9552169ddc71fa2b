package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import net.zaldatec.balance_sheet.ui.ActivityAnalysis;

/**
 * Resume state for ActivityAnalysis.refreshAnalysis.
 */
public final class AnalysisCoroutine extends ContinuationImpl {
    public final ActivityAnalysis analysis;
    public int label;
    public ActivityAnalysis analysisRef;
    public Object result;

    public AnalysisCoroutine(ActivityAnalysis analysis, Continuation continuation) {
        super(continuation);
        this.analysis = analysis;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of label, keeping other bits, before re-entering with this object.
        this.label |= Integer.MIN_VALUE;
        return this.analysis.refreshAnalysis(this);
    }
}
