/*
 * Wraps ActivityCalendar.loadWithProgress as a two-argument suspend block that can be launched in
 * a coroutine scope. create builds a fresh instance bound to the same calendar for each start,
 * invoke creates one and runs it with Unit, and invokeSuspend forwards straight to
 * loadWithProgress.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

public final class CalendarLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivityCalendar calendar;

    public CalendarLoadCoroutine(ActivityCalendar activityCalendar, Continuation continuation) {
        super(2, continuation);
        this.calendar = activityCalendar;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CalendarLoadCoroutine(this.calendar, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is only cast for create and is otherwise unused.
        return ((CalendarLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the block is resumed with a failed result, the exception is rethrown here and
        // loadWithProgress is not called.
        ResultKt.throwOnFailure(result);
        // Returns loadWithProgress's result directly; this block has no resume point of its own.
        return this.calendar.loadWithProgress(this);
    }
}
