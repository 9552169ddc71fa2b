package app.ui;

import app.coroutine.context.ResumeCallback;
import app.op.Operation;
import common.NoResult;
import continuation.SuspendBlock;
import coroutines.CoroutineUtils;
import coroutines.TaskScope;
import suspension.SuspendState;
import workdb.HolidaySummaryHelper;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

public final class CalendarLoadCoroutine extends SuspendBlock implements Operation {
    public final ActivityCalendar calendar;

    public CalendarLoadCoroutine(ActivityCalendar activityCalendar, ResumeCallback continuation) {
        super(continuation);
        this.calendar = activityCalendar;
    }

    @Override
    public final ResumeCallback create(Object value, ResumeCallback continuation) {
        return new CalendarLoadCoroutine(this.calendar, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance, so separate runs never share continuation state; it
        // starts with no prior result.
        return ((CalendarLoadCoroutine) create((TaskScope) scope, (ResumeCallback) continuation)).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(result);
        // Returns loadSummary's result directly; this block has no resume point of its own.
        return HolidaySummaryHelper.loadSummary(this.calendar);
    }
}
