package app.ui;

import net.zaldatec.balance_sheet.ui.ActivityChartPie;

/**
 * Keeps the ActivityChartPie it was created for and declares no methods of its own.
 */
public final class PieChartListener implements t2.d_2 {
    public final ActivityChartPie pie;

    public PieChartListener(ActivityChartPie activityChartPie) {
        this.pie = activityChartPie;
    }

}
