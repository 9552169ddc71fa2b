/*
 * Runs the pie chart's summary query as a two-argument suspend lambda. create builds a fresh
 * instance for each start, and invoke runs that instance with Unit. invokeSuspend returns whatever
 * BalanceUtils.queryBalanceSummary gives for the activity's mode and the year and month of its
 * calendar.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Calendar;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import app.util.BalanceUtils;

public final class ChartPieContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivityChartPie pie;

    public ChartPieContinuation(ActivityChartPie pie, Continuation completion) {
        super(2, completion);
        this.pie = pie;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChartPieContinuation(this.pie, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChartPieContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown here, before any query runs.
        ResultKt.throwOnFailure(result);
        ActivityChartPie activity = this.pie;
        // Calendar.MONTH is zero-based, so the month passed here is too.
        return BalanceUtils.queryBalanceSummary(activity, activity.mode, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), 0);
    }
}
