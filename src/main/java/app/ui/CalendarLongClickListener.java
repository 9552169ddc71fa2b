/*
 * Handles long presses on the calendar screen, choosing the action by the type given at
 * construction. Each branch vibrates first and returns true, which marks the long press as
 * consumed, so a plain click does not also fire when the finger lifts.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import app.util.BalanceUtils;

public final class CalendarLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final ActivityCalendar calendar;

    public CalendarLongClickListener(ActivityCalendar calendar, int type) {
        this.type = type;
        this.calendar = calendar;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Mapping of type to action: 0 opens chart 3, 1 opens a date picker, 2 opens chart 1, and
        // any other value opens chart 2.
        switch (this.type) {
            case 0:
                {
                    BalanceUtils.vibrateOnLongClick(calendar);

                    calendar.openChart(3);

                    return true;
                }
            case 1:
                {
                    BalanceUtils.vibrateOnLongClick(calendar);

                    // The date the user picks is delivered to a CalendarDateListener bound to the
                    // same activity.
                    final DatePickerDialog.OnDateSetListener dateSetListener = new CalendarDateListener(calendar);

                    final int year = calendar.selectedYear;
                    final int month = calendar.selectedMonth;
                    final Calendar cal = calendar.mCal;
                    // Year and month come from the activity's selected fields, but the day comes
                    // from mCal, so the picker starts on the selected month at mCal's day of
                    // month.
                    final int day = cal.get(Calendar.DAY_OF_MONTH);

                    final DatePickerDialog dialog =
                            new DatePickerDialog(
                                    calendar,
                                    R.style.MyAlertDialogTheme_EmptyWidth,
                                    dateSetListener,
                                    year, month, day
                            );
                    // Outside taps are ignored, so the picker closes only through its buttons or
                    // the back key.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    return true;
                }
            case 2:
                {
                    BalanceUtils.vibrateOnLongClick(calendar);

                    calendar.openChart(1);

                    return true;
                }
            default:
                {
                    BalanceUtils.vibrateOnLongClick(calendar);

                    calendar.openChart(2);

                    return true;
                }
        }
    }
}
