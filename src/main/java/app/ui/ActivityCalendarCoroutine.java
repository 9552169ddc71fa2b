/*
 * Holds the suspended state of ActivityCalendar.loadWithProgress, with label, a saved calendar
 * reference and the last result. On resume it stores the result, flags label, and calls
 * loadWithProgress again with itself as the continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

public final class ActivityCalendarCoroutine extends ContinuationImpl {
    public final ActivityCalendar calendar;
    public int label;
    public ActivityCalendar calendarRef;
    public Object result;

    public ActivityCalendarCoroutine(ActivityCalendar calendar, Continuation continuation) {
        super(continuation);
        this.calendar = calendar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of label, keeping other bits, before re-entering with this object.
        this.label |= Integer.MIN_VALUE;
        return this.calendar.loadWithProgress(this);
    }
}
