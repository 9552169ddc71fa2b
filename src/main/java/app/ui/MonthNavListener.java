/*
 * Handles the three month-navigation buttons of ActivityChartCombined. Direction 0 steps back, 1
 * jumps to the current time, and any other value steps forward. Each step changes the chart's
 * shared Calendar, copies its year and, where it moved, its month into the chart's fields, then
 * launches a new ChartCombinedTask with the chart as coroutine scope so the task runs with the new
 * period.
 */
package app.ui;

import android.view.View;

import java.util.Calendar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;

public final class MonthNavListener implements View.OnClickListener {
    public final int direction;
    public final ActivityChartCombined combined;

    public MonthNavListener(ActivityChartCombined combined, int direction) {
        this.direction = direction;
        this.combined = combined;
    }

    @Override
    public void onClick(View view) {
        if (direction == 0) {
            /* Verify receiver */
            Intrinsics.checkNotNullParameter(combined, "this$0");

            int mode = combined.mode;

            // Mode 1 moves the month, which may carry into the year. Mode 2 moves
            // only the year. Other modes change nothing but still relaunch.
            switch (mode) {
                case 1:
                    // Calendar.add carries into the year: from month 0 (January), adding -1 gives
                    // month 11 of the previous year, which is why year and month are both reread.
                    combined.calendar.add(Calendar.MONTH, -1);
                    combined.year = combined.calendar.get(Calendar.YEAR);
                    combined.month = combined.calendar.get(Calendar.MONTH);
                    break;

                case 2:
                    // Only the year field is refreshed, so month keeps its earlier value.
                    combined.calendar.add(Calendar.YEAR, -1);
                    combined.year = combined.calendar.get(Calendar.YEAR);
                    break;
            }

            // Launched in the chart's own scope with an empty extra context and default start, so
            // it is scheduled at once. Earlier launches are not cancelled here.
            BuildersKt.launch(combined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartCombinedTask(combined));
        } else if (direction == 1) {
            Intrinsics.checkNotNullParameter(combined, "this$0");

            long now = System.currentTimeMillis();
            // Resets both year and month to now whatever the mode, which differs from the step
            // branches where mode 2 leaves month alone.
            combined.calendar.setTimeInMillis(now);
            combined.year = combined.calendar.get(Calendar.YEAR);
            combined.month = combined.calendar.get(Calendar.MONTH);

            BuildersKt.launch(combined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartCombinedTask(combined));
        } else {
            Intrinsics.checkNotNullParameter(combined, "this$0");

            int mode = combined.mode;

            switch (mode) {
                case 1:
                    // Symmetric to stepping back: month 11 plus one becomes month 0 of the next
                    // year.
                    combined.calendar.add(Calendar.MONTH, 1);
                    combined.year = combined.calendar.get(Calendar.YEAR);
                    combined.month = combined.calendar.get(Calendar.MONTH);
                    break;

                case 2:
                    combined.calendar.add(Calendar.YEAR, 1);
                    combined.year = combined.calendar.get(Calendar.YEAR);
                    break;
            }

            BuildersKt.launch(combined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartCombinedTask(combined));
        }
    }

}
