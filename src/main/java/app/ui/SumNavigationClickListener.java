/*
 * Click listener for the summary screen's date controls. Mode 0 steps the activity's calendar
 * back, mode 1 resets it to the current time, and any other mode steps it forward. Each action
 * then launches SumLoadJob in the activity's scope to reload. The step size depends on the
 * activity's own mode, which is read at the moment of the click.
 */
package app.ui;

import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Calendar;
import java.util.Date;

import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumNavigationClickListener implements View.OnClickListener {
    public final int mode;

    public final ActivitySum sum;

    public SumNavigationClickListener(ActivitySum sum, int mode) {
        this.mode = mode;
        this.sum = sum;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                int mode = this.sum.mode;
                ActivitySum activitySum = this.sum;
                Calendar calendar = activitySum.calendar;
                // Mode 1 moves by a month and 2 by a year.
                // Other modes keep the date but still reload. Calendar clamps the day, so day 31
                // stepped into a 30-day month becomes day 30.
                if (mode == 1) {
                    calendar.add(Calendar.MONTH, -1);
                } else if (mode == 2) {
                    calendar.add(Calendar.YEAR, -1);
                }
                // The calendar is changed before the job starts, so SumLoadJob sees the new date.
                BuildersKt.launch(activitySum, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(activitySum));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                ActivitySum todayActivity = this.sum;
                // In mode 3 the today button does nothing, not even a reload.
                if (todayActivity.mode != 3) {
                    Calendar todayCalendar = todayActivity.calendar;
                    Date now = new Date();
                    // Only the instant is replaced. The calendar's time zone and other settings
                    // are left as they were.
                    todayCalendar.setTimeInMillis(now.getTime());
                    BuildersKt.launch(todayActivity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(todayActivity));
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                int nextMode = this.sum.mode;
                ActivitySum nextActivity = this.sum;
                Calendar nextCalendar = nextActivity.calendar;
                // Mirror of mode 0 with +1.
                if (nextMode == 1) {
                    nextCalendar.add(Calendar.MONTH, 1);
                } else if (nextMode == 2) {
                    nextCalendar.add(Calendar.YEAR, 1);
                }
                BuildersKt.launch(nextActivity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(nextActivity));
        }
    }
}
