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
    public final ActivityChartCombined chart;

    public DayTotalsLoader(ActivityChartCombined activityChartCombined) {
        this.chart = activityChartCombined;
    }

    public final UiResult getChartData() {
        ActivityChartCombined activityChartCombined = this.chart;
        // Mode 1 groups by day within year and month, 2 by month within year, 3 by year,
        // optionally filtered by item.
        int mode = activityChartCombined.mode;
        Calendar calendar = activityChartCombined.calendar;
        // Calendar.YEAR.
        String valueOf = String.valueOf(calendar.get(1));
        // Calendar.MONTH is 0-based, matching the stored month column.
        String valueOf2 = String.valueOf(calendar.get(2));
        String item = activityChartCombined.item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        SparseArray sparseArray = new SparseArray();
        try {
            SQLiteDatabase readableDatabase = AppDatabase.Companion.getInstance(activityChartCombined).getReadableDatabase();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
            StringBuilder sb = new StringBuilder(" SELECT");
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        sb.append(" year,");
                    }
                } else {
                    // Keys months 1..12, so stored month 0 cannot collide with the grand-total key
                    // 0.
                    sb.append(" month + 1,");
                }
            } else {
                sb.append(" day,");
            }
            sb.append(" SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE");
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        // Always-true condition so the optional item filter can always be appended
                        // with AND.
                        sb.append(" WHERE 0 = 0");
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
            // Bind arguments must follow the placeholders in order: year, month, item. Year and
            // month apply only in modes 1 and 2, and item only when it is not blank.
            Cursor rawQuery = mode != 1 ? mode != 2 ? StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), null) : readableDatabase.rawQuery(sb.toString(), new String[]{item}) : StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), new String[]{valueOf}) : readableDatabase.rawQuery(sb.toString(), new String[]{valueOf, item}) : StringsKt.isBlank(item) ? readableDatabase.rawQuery(sb.toString(), new String[]{valueOf, valueOf2}) : readableDatabase.rawQuery(sb.toString(), new String[]{valueOf, valueOf2, item});
            int sumTousi = 0;
            int sumKaisy = 0;
            int sumSyusi = 0;
            Throwable error = null;
            try {
                Cursor cursor = rawQuery;
                while (cursor.moveToNext()) {
                    // Columns 1..3 are tousi_s, kaisy_s and syusi_s, passed to DataDay in that
                    // order. The running totals are plain int sums.
                    sparseArray.put(cursor.getInt(0), new DataDay(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
                    sumTousi += cursor.getInt(1);
                    sumKaisy += cursor.getInt(2);
                    sumSyusi += cursor.getInt(3);
                }
            } catch (Throwable t) {
                error = t;
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(rawQuery, error);
            }
            // Written after the loop, so key 0 holds the totals. For rows (10, 15, 5) and
            // (20, 0, -20), key 0 is (30, 15, -15). With no rows the array stays empty (no data).
            if (sparseArray.size() > 0)
                sparseArray.put(0, new DataDay(sumTousi, sumKaisy, sumSyusi));
            int stable = UiResult.defaultCode;
            return AppActions.success(sparseArray);
        } catch (Exception e) {
            int stable = UiResult.defaultCode;
            return AppActions.failure(e.getMessage());
        }
    }
}
