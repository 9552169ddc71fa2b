package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import net.zaldatec.balance_sheet.ui.ActivitySearch;

/**
 * Resume state for ActivitySearch.loadResults.
 */
public final class SearchCoroutine extends ContinuationImpl {
    public final ActivitySearch search;
    public int label;
    public ActivitySearch searchRef;
    public Object result;

    public SearchCoroutine(ActivitySearch search, Continuation<Object> continuation) {
        super(continuation);
        this.search = search;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of label, keeping other bits, before re-entering with this object.
        this.label |= Integer.MIN_VALUE;
        return this.search.loadResults(this);
    }
}
