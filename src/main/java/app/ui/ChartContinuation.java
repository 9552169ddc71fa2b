/*
 * Keeps the suspended state of ActivityChartPie.loadBalances: each resume stores the incoming
 * result, sets the top bit of label and calls loadBalances again with this object, so that call
 * can pick its state back up.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;

public final class ChartContinuation extends ContinuationImpl {
    public ActivityChartPie activity;

    public Object result;

    public int label;

    public final ActivityChartPie chart;

    public ChartContinuation(ActivityChartPie chart, Continuation completion) {
        super(completion);
        this.chart = chart;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 再開時の呼び出しであることを示すフラグ
        this.label |= Integer.MIN_VALUE;
        return chart.loadBalances(this);
    }
}
