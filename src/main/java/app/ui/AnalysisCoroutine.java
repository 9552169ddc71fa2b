package app.ui;

import app.coroutine.context.ResumeCallback;
import continuation.ContinuationBase;

import net.zaldatec.balance_sheet.ui.ActivityAnalysis;

/**
 * Resume state for ActivityAnalysis.refreshAnalysis.
 */
public final class AnalysisCoroutine extends ContinuationBase {
    public final ActivityAnalysis analysis;
    public int flags;
    public ActivityAnalysis analysisRef;
    public Object result;

    public AnalysisCoroutine(ActivityAnalysis analysis, ResumeCallback continuation) {
        super(continuation);
        this.analysis = analysis;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of flags, keeping other bits, before re-entering with this object.
        this.flags |= Integer.MIN_VALUE;
        return ActivityAnalysis.refreshAnalysis(this.analysis, this);
    }
}
