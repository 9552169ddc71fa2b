package app.ui;

import android.view.View;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Calendar;
import java.util.Date;

import net.zaldatec.balance_sheet.ui.ActivitySum;

/**
 * Period navigation for ActivitySum. Mode 0 steps back, mode 1 jumps to now, and any other mode
 * steps forward.
 */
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
                int n = ActivitySum.ZERO;
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                int mode = this.sum.mode;
                ActivitySum activitySum = this.sum;
                Calendar calendar = activitySum.calendar;
                // periodMode 1 moves by a month (field 2, MONTH) and 2 by a year (field 1, YEAR).
                // Other modes keep the date but still reload. Calendar clamps the day, so day 31
                // stepped into a 30-day month becomes day 30.
                if (mode == 1) {
                    calendar.add(2, -1);
                } else if (mode == 2) {
                    calendar.add(1, -1);
                }
                BuildersKt.launch(activitySum, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(activitySum));
                return;
            case 1:
                int n2 = ActivitySum.ZERO;
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                ActivitySum activitySum2 = this.sum;
                // In periodMode 3 the today button does nothing, not even a reload.
                if (activitySum2.mode != 3) {
                    Calendar calendar2 = activitySum2.calendar;
                    Date date = new Date();
                    calendar2.setTimeInMillis(date.getTime());
                    BuildersKt.launch(activitySum2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(activitySum2));
                }
                return;
            default:
                int n3 = ActivitySum.ZERO;
                Intrinsics.checkNotNullParameter(this.sum, "this$0");
                ActivitySum activitySum3 = this.sum;
                int mode2 = activitySum3.mode;
                ActivitySum activitySum4 = this.sum;
                Calendar calendar3 = activitySum4.calendar;
                // Mirror of mode 0 with +1.
                if (mode2 == 1) {
                    calendar3.add(2, 1);
                } else if (mode2 == 2) {
                    calendar3.add(1, 1);
                }
                BuildersKt.launch(activitySum4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumLoadJob(activitySum4));
        }
    }
}
