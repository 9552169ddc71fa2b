/*
 * Handles taps on the calendar's navigation and summary controls. Types 0 and 2 move mCal one
 * month back or forward, type 1 jumps to the current date, and types 3, 4 and any other value open
 * summaries 1, 2 and 3. Each date change is followed by refreshCalendar and then updateDayDetail,
 * so the grid is rebuilt before the day detail is shown.
 */
package app.ui;

import android.view.View;

import java.util.Calendar;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

public final class CalendarNavigationClickListener implements View.OnClickListener {
    public final int type;
    public final ActivityCalendar calendar;

    public CalendarNavigationClickListener(ActivityCalendar calendar, int type) {
        this.type = type;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    Calendar cal = calendar.mCal;

                    // Calendar.add carries into the year, so stepping back from January lands on
                    // December of the previous year.
                    cal.add(Calendar.MONTH, -1);
                    calendar.refreshCalendar();
                    calendar.updateDayDetail();

                    break;
                }
            case 1:
                {
                    // hasSavedDay and selectedDay are both set before refreshCalendar, so the
                    // redraw sees today's day of month as the selection.
                    calendar.hasSavedDay = true;
                    Calendar cal = calendar.mCal;

                    cal.setTimeInMillis(System.currentTimeMillis());
                    cal = calendar.mCal;

                    calendar.selectedDay = cal.get(Calendar.DAY_OF_MONTH);
                    calendar.refreshCalendar();
                    calendar.updateDayDetail();

                    break;
                }
            case 2:
                {
                    Calendar cal = calendar.mCal;

                    cal.add(Calendar.MONTH, 1);
                    calendar.refreshCalendar();
                    calendar.updateDayDetail();

                    break;
                }
            case 3:
                {
                    calendar.openSummary(1);

                    break;
                }
            case 4:
                {
                    calendar.openSummary(2);

                    break;
                }
            default:
                {
                    calendar.openSummary(3);
                }
        }
    }
}
