package app.ui;

import continuation.ResumeHandle;
import core.UnitValue;
import coroutines.CoroutineUtils;
import coroutines.TaskScope;
import function.Operation;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import app.drive.BalanceUtils;
import suspension.SuspendMarker;
import task.LambdaBase;

/**
 * Coroutine body that loads the pie chart summary for the activity's mode and calendar month.
 */
public final class ChartPieContinuation extends LambdaBase implements Operation {
    public final ActivityChartPie pie;

    public ChartPieContinuation(ActivityChartPie pie, ResumeHandle completion) {
        super(completion);
        this.pie = pie;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle completion) {
        return new ChartPieContinuation(this.pie, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance, so every run gets its own completion.
        return ((ChartPieContinuation) create((TaskScope) obj, (ResumeHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(object);
        ActivityChartPie activity = this.pie;
        // Calendar fields 1 and 2 are YEAR and MONTH, so the month passed here is zero-based.
        return BalanceUtils.queryBalanceSummary(activity, activity.mode, activity.mCal.get(1), activity.mCal.get(2), 0);
    }
}
