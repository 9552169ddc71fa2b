/*
 * Handles the navigation buttons of the pie chart screen. Previous and next shift the shared
 * calendar by one month or one year, depending on the chart's mode, and today resets it to the
 * current time. Each of these then reloads the chart by launching ChartPieJob in the chart's own
 * coroutine scope. Any other kind opens the combined chart instead.
 */
package app.ui;

import android.view.View;

import java.util.Calendar;

import app.util.AppActions;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;

/**
 * 円グラフ画面のボタン処理リスナー
 *
 */
public final class ChartNavClickListener implements View.OnClickListener {
    /**
     * kind picks the button: 0 is previous, 1 is today, 2 is next, and any other value opens
     * the combined chart.
     */
    public final int kind;

    public final ActivityChartPie chart;

    public ChartNavClickListener(final ActivityChartPie chart, final int kind) {
        this.kind = kind;
        this.chart = chart;
    }

    @Override
    public final void onClick(final View view) {
        final ActivityChartPie chart = this.chart;
        switch (kind) {
            case 0: {
                int mode = chart.mode;
                Calendar calendar = chart.calendar;
                // Calendar.add carries across the year, so going back from MONTH 0 gives MONTH 11
                // of the previous year, which is why year is re-read as well as month; a mode
                // other than 1 or 2 leaves the date as it is but still reloads.
                if (mode == 1) {
                    calendar.add(Calendar.MONTH, -1);
                    chart.year = calendar.get(Calendar.YEAR);
                    chart.month = calendar.get(Calendar.MONTH);
                } else if (mode == 2) {
                    calendar.add(Calendar.YEAR, -1);
                    chart.year = calendar.get(Calendar.YEAR);
                }
                BuildersKt.launch(chart, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartPieJob(chart));
                return;
            }
            case 1: {
                // Year and month are both reset here whatever the mode, so a later mode switch
                // starts from the current month.
                long currentTimeMillis = System.currentTimeMillis();
                Calendar calendar = chart.calendar;
                calendar.setTimeInMillis(currentTimeMillis);
                chart.year = calendar.get(Calendar.YEAR);
                chart.month = calendar.get(Calendar.MONTH);
                BuildersKt.launch(chart, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartPieJob(chart));
                return;
            }
            case 2: {
                int mode = chart.mode;
                Calendar calendar = chart.calendar;
                if (mode == 1) {
                    calendar.add(Calendar.MONTH, 1);
                    chart.year = calendar.get(Calendar.YEAR);
                    chart.month = calendar.get(Calendar.MONTH);
                } else if (mode == 2) {
                    calendar.add(Calendar.YEAR, 1);
                    chart.year = calendar.get(Calendar.YEAR);
                }
                BuildersKt.launch(chart, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartPieJob(chart));
                return;
            }
            default:
                // The combined chart opens on the mode, year, month and center text this screen
                // currently holds.
                new AppActions(25, (Object) null).openChart(chart, chart.mode, chart.year, chart.month, chart._centerText);
        }
    }
}
