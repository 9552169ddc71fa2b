package app.ui;

import app.coroutine.context.ResumeCallback;
import continuation.ContinuationBase;

import net.zaldatec.balance_sheet.ui.ActivitySearch;

/**
 * Resume state for ActivitySearch.loadResults.
 */
public final class SearchCoroutine extends ContinuationBase {
    public final ActivitySearch search;
    public int flags;
    public ActivitySearch searchRef;
    public Object result;

    public SearchCoroutine(ActivitySearch search, ResumeCallback continuation) {
        super(continuation);
        this.search = search;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of flags, keeping other bits, before re-entering with this object.
        this.flags |= Integer.MIN_VALUE;
        return ActivitySearch.loadResults(this.search, this);
    }
}
