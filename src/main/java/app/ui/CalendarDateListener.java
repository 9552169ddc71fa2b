/*
 * Applies a date picked in the calendar's date dialog to ActivityCalendar: marks the day as
 * chosen, moves mCal to the picked year and month, keeps the day in selectedDay, then redraws and
 * refreshes the day detail.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import net.zaldatec.balance_sheet.ui.ActivityCalendar;

/**
 * カレンダー日付選択ダイアログのリスナークラス
 */
public final class CalendarDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * カレンダーアクティビティ
     */
    public final ActivityCalendar calendar;

    /**
     * コンストラクタ
     */
    public CalendarDateListener(ActivityCalendar calendar) {
        this.calendar = calendar;
    }

    /**
     * 日付選択時の処理
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // 日付は変更済みとする
        calendar.hasSavedDay = true;

        // 年、月だけ変更
        calendar.mCal.set(Calendar.YEAR, year);
        // month arrives 0-based from DatePickerDialog, matching Calendar.MONTH, so it is stored
        // without adjustment.
        calendar.mCal.set(Calendar.MONTH, month);

        // 日を保持し、再描画と日の詳細の更新
        calendar.selectedDay = dayOfMonth;
        calendar.refreshCalendar();
        calendar.updateDayDetail();
    }

}
