/*
 * Wraps one calendar activity so DayAdapter can route focus, tap and long-press events back to it.
 */
package app.ui;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

/**
 * カレンダー画面への参照クラス
 */
public final class CalendarRef {
    public final ActivityCalendar calendar;
    public CalendarRef(final ActivityCalendar calendar) {
        this.calendar = calendar;
    }
}
