package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for HolidayFragment.showHolidays. */
public final class HolidayShowContinuation extends ContinuationImpl {
    public HolidayFragment fragmentRef;
    public Object result;
    public int label;
    public final HolidayFragment fragment;

    public HolidayShowContinuation(HolidayFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on every resume while the lower label bits are kept. This object is
        // handed back to showHolidays.
        this.label |= Integer.MIN_VALUE;
        HolidayFragment holidayFragment = this.fragment;
        return holidayFragment.showHolidays(this);
    }
}
