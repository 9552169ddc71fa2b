/*
 * Reads mode, calendar and item from ActivityChartCombined and builds a grouped SUM query over
 * T_BALANCE. Mode 1 groups by day within the calendar's year and month, mode 2 by month within its
 * year, and mode 3 by year, each optionally filtered to one item. Results go into a SparseArray
 * keyed by the group value, with key 0 added for the grand total. The bind array chosen for the
 * cursor must match, in count and order, the placeholders appended for that mode.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.Calendar;

import app.util.AppActions;
import data.AppDatabase;
import data.UiResult;
import net.zaldatec.balance_sheet.model.DataDay;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import kotlin.text.StringsKt;

/** Loads per-day, per-month or per-year totals for the combined chart; key 0 holds the grand total. */
public final class DayTotalsLoader {
    /**
     * Supplies mode, calendar and item, and also serves as the Context for the database.
     */
    public final ActivityChartCombined chart;

    public DayTotalsLoader(ActivityChartCombined chart) {
        this.chart = chart;
    }

    public final UiResult getChartData() {
        ActivityChartCombined chart = this.chart;
        int mode = chart.mode;
        Calendar calendar = chart.calendar;
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based and is bound as is against the stored month column.
        String month = String.valueOf(calendar.get(Calendar.MONTH));
        String item = chart.item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        SparseArray totals = new SparseArray();
        try {
            SQLiteDatabase readableDatabase = AppDatabase.Companion.getInstance(chart).getReadableDatabase();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
            StringBuilder sb = new StringBuilder(" SELECT");
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        sb.append(" year,");
                    }
                } else {
                    // Adding one keeps a stored month 0 on key 1, leaving key 0 free for the grand
                    // total.
                    sb.append(" month + 1,");
                }
            } else {
                sb.append(" day,");
            }
            sb.append(" SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE");
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        // "0 = 0" gives the optional item filter a WHERE to append to, so no check
                        // is needed for whether one exists.
                        sb.append(" WHERE 0 = 0");
                        // A blank item, empty or whitespace only, means all items and adds no
                        // placeholder.
                        if (!StringsKt.isBlank(item)) {
                            sb.append(" AND item = ?");
                        }
                        sb.append(" GROUP BY year ORDER BY year");
                    }
                } else {
                    sb.append(" WHERE year = ?");
                    if (!StringsKt.isBlank(item)) {
                        sb.append(" AND item = ?");
                    }
                    sb.append(" GROUP BY month ORDER BY month");
                }
            } else {
                sb.append(" WHERE year = ? AND   month = ?");
                if (!StringsKt.isBlank(item)) {
                    sb.append(" AND item = ?");
                }
                sb.append(" GROUP BY day ORDER BY day");
            }
            // The arguments are ordered year, month, item to mirror the placeholders. Mode 1 binds
            // up to three, mode 2 up to two, and other modes only the item.
            Cursor cursor = mode != 1 ? mode != 2 ? StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), null) : readableDatabase.rawQuery(sb.toString(), new String[]{item}) : StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), new String[]{year}) : readableDatabase.rawQuery(sb.toString(), new String[]{year, item}) : StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), new String[]{year, month}) : readableDatabase.rawQuery(sb.toString(), new String[]{year, month, item});
            int sumTousi = 0;
            int sumKaisy = 0;
            int sumSyusi = 0;
            Throwable error = null;
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is the group key. Columns 1 to 3 are tousi_s, kaisy_s and syusi_s,
                    // passed to DataDay in that order and also summed for the total.
                    totals.put(cursor.getInt(0), new DataDay(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
                    sumTousi += cursor.getInt(1);
                    sumKaisy += cursor.getInt(2);
                    sumSyusi += cursor.getInt(3);
                }
            } catch (Throwable t) {
                error = t;
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(cursor, error);
            }
            // Written after the loop, so key 0 holds the totals. For rows (10, 15, 5) and
            // (20, 0, -20), key 0 is (30, 15, -15). With no rows the array stays empty (no data).
            if (totals.size() > 0)
                totals.put(0, new DataDay(sumTousi, sumKaisy, sumSyusi));
            return AppActions.success(totals);
        } catch (Exception e) {
            return AppActions.failure(e.getMessage());
        }
    }
}
