package app.ui;

import app.coroutine.context.ResumeCallback;
import continuation.ContinuationBase;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

/**
 * Resume state for ActivityCalendar.loadWithProgress.
 */
public final class ActivityCalendarCoroutine extends ContinuationBase {
    public final ActivityCalendar calendar;
    public int flags;
    public ActivityCalendar calendarRef;
    public Object result;

    public ActivityCalendarCoroutine(ActivityCalendar calendar, ResumeCallback continuation) {
        super(continuation);
        this.calendar = calendar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets the top bit of flags, keeping other bits, before re-entering with this object.
        this.flags |= Integer.MIN_VALUE;
        return ActivityCalendar.loadWithProgress(this.calendar, this);
    }
}
