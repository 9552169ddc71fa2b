/*
 * Queries T_HOLIDAY for rows from the current year on, ordered by year, month and day. These are
 * flattened into one list in which a DataHoliday that carries only a year comes before the first
 * holiday of each year. Columns are read by position from SELECT *, as year, month, day and title.
 * Database errors come back as a failure result.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.AppActions;
import data.AppDatabase;
import data.UiResult;
import net.zaldatec.balance_sheet.model.DataHoliday;

/** Loads holidays from the current year on, inserting a year-only entry before each new year. */
public final class HolidayLoader {
    public final HolidayFragment fragment;

    public HolidayLoader(HolidayFragment holidayFragment) {
        this.fragment = holidayFragment;
    }

    public final UiResult<List<DataHoliday>> loadHolidays() {
        // mActivity is required as the Context. When it is null,
        // UninitializedPropertyAccessException is thrown before any query runs.
        FragmentActivity activity = fragment.mActivity;
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        ArrayList<DataHoliday> holidays = new ArrayList<>();
        try {
            SQLiteDatabase db = AppDatabase.Companion.getInstance(activity).getReadableDatabase();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(db, "getReadableDatabase(...)");
            // The lower bound is the current year from the device clock, bound as a string.
            Cursor cursor = db.rawQuery(" SELECT * FROM T_HOLIDAY WHERE year >= ? ORDER BY year,month,day", new String[]{String.valueOf(Calendar.getInstance().get(Calendar.YEAR))});
            if (cursor != null) {
                Throwable error = null;
                try {
                    // Starting at 0 makes the first row always get a header. Rows in years Y, Y,
                    // Y+1 yield header Y, holiday, holiday, header Y+1, holiday.
                    int previousYear = 0;
                    while (cursor.moveToNext()) {
                        if (previousYear != cursor.getInt(0)) {
                            DataHoliday header = new DataHoliday();
                            header.setYear(cursor.getInt(0));
                            holidays.add(header);
                        }
                        DataHoliday holiday = new DataHoliday();
                        holiday.setYear(cursor.getInt(0));
                        holiday.setMonth(cursor.getInt(1));
                        holiday.setDay(cursor.getInt(2));
                        String title = cursor.getString(3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        holiday.setTitle(title);
                        holidays.add(holiday);
                        previousYear = cursor.getInt(0);
                    }
                } catch (Throwable t) {
                    error = t;
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, error);
                }
            }
            return AppActions.success(holidays);
        } catch (Exception e) {
            return AppActions.failure(e.getMessage());
        }
    }
}
