package app.ui;

import coroutines.Resumable;
import coroutines.impl.ContinuationBase;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;

/**
 * Saved state for ActivityChartPie.loadBalances. Each resume stores the result and re-enters
 * loadBalances with this object.
 */
public final class ChartContinuation extends ContinuationBase {
    public ActivityChartPie activity;

    public Object result;

    public int resultState;

    public final ActivityChartPie chart;

    public ChartContinuation(ActivityChartPie chart, Resumable completion) {
        super(completion);
        this.chart = chart;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.resultState |= 0x80000000;
        return ActivityChartPie.loadBalances(chart, this);
    }
}
