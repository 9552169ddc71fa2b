/*
 * Loads the breakdown behind one summary row of ActivitySum. load() reads the activity's period
 * mode, its calendar's year and month, and the viewMode preference, then builds a grouped SUM
 * query over T_BALANCE. The row's label, with its unit character removed where needed, is bound as
 * the first argument. Each result row becomes a DataBalance, and the first one also carries the
 * column totals and the largest absolute syusi. Errors in building, running or reading the query
 * come back as a failure UiResult holding the message instead of being thrown.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppActions;
import data.SettingsHolder;
import data.AppDatabase;
import data.UiResult;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumDetailLoader {

    public final ActivitySum activity;
    public final DataBalance balance;

    public SumDetailLoader(ActivitySum iActivity, DataBalance iBalance) {
        activity = iActivity;
        balance = iBalance;
    }

    /** Runs the query on the calling thread; call it off the main thread. */
    public final UiResult<ArrayList<DataBalance>> load() {
        int period = activity.mode;
        String iItem = balance.getItem();
        Calendar calendar = activity.calendar;
        // MONTH is zero-based, so January is 0.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        SettingsHolder prefs = activity.mPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            throw null;
        }
        // With viewMode 0 the rows are this item's memos; any other value groups by a time unit
        // picked by period.
        int viewMode = prefs.preferences.getInt("viewMode", 0);
        Intrinsics.checkNotNullParameter(iItem, "iItem");
        ArrayList rows = new ArrayList();

        Cursor cursor;
        try {
            SQLiteDatabase db = AppDatabase.Companion.getInstance(activity).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(db, "getReadableDatabase(...)");
            StringBuilder sb = new StringBuilder(" SELECT");
            String clause = "";
            // The first selected column becomes each row's label, read back with getString(0).
            if (viewMode == 0) {
                clause = " memo,";
            } else {
                switch (period) {
                    case 1:
                        clause = " item,";
                        break;
                    case 2:
                        clause = " CAST(day AS TEXT) || '日',";
                        break;
                    default:
                        clause = " CAST((month + 1) AS TEXT) || '月',";
                }
            }
            // Example with viewMode 0 and period 1: SELECT memo, SUM(tousi) AS tousi_s, SUM(kaisy)
            // AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE WHERE item = ? AND year = ? AND
            // month = ? GROUP BY memo ORDER BY syusi_s DESC.
            sb.append(clause + " SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE");
            switch (viewMode) {
                case 0:
                    sb.append(" WHERE item = ?");
                    break;
                default:
                    switch (period) {
                        case 1:
                            sb.append(" WHERE day = ?");
                            break;
                        case 2:
                            sb.append(" WHERE month = ?");
                            break;
                        default:
                            sb.append(" WHERE year = ?");
                    }
            }

            // Period 1 adds two placeholders, period 2 adds one, and any other period adds none;
            // the argument arrays below match these counts.
            switch (period) {
                case 1:
                    sb.append(" AND year = ? AND month = ?");
                    break;
                case 2:
                    sb.append(" AND year = ?");
            }

            // viewMode 1 always sorts by syusi_s descending. Other non-zero modes sort by day or
            // month for periods 2 and the default, and by syusi_s only for period 1.
            switch (viewMode) {
                case 0:
                    sb.append(" GROUP BY memo ORDER BY syusi_s DESC");
                    break;
                case 1:
                    switch (period) {
                        case 1:
                            clause = " GROUP BY item";
                            break;
                        case 2:
                            clause = " GROUP BY day";
                            break;
                        default:
                            clause = " GROUP BY month";
                    }

                    sb.append(clause);
                    sb.append(" ORDER BY syusi_s DESC");
                    break;
                default:
                    switch (period) {
                        case 1:
                            clause = " GROUP BY item ORDER BY syusi_s DESC";
                            break;
                        case 2:
                            clause = " GROUP BY day ORDER BY day";
                            break;
                        default:
                            clause = " GROUP BY month ORDER BY month";
                    }

                    sb.append(clause);
            }

            String[] args;
            if (viewMode == 0) {
                switch (period) {
                    case 1:
                        args = new String[]{iItem, String.valueOf(year), String.valueOf(month)};
                        cursor = db.rawQuery(sb.toString(), args);
                        break;
                    case 2:
                        args = new String[]{iItem, String.valueOf(year)};
                        cursor = db.rawQuery(sb.toString(), args);
                        break;
                    default:
                        args = new String[]{iItem};
                        cursor = db.rawQuery(sb.toString(), args);
                }
            } else {
                switch (period) {
                    case 1:
                        // A label such as 15日 is bound as 15.
                        args = new String[]{StringsKt.replace(iItem, "日", "", false), String.valueOf(year), String.valueOf(month)};
                        cursor = db.rawQuery(sb.toString(), args);
                        break;
                    case 2:
                        // A label such as 3月 becomes 3 and then 2, because the month column is
                        // zero-based, as the month + 1 in the select shows. A label that is not a
                        // number throws, and the catch below turns this into a failure.
                        int monthIndex = Integer.parseInt(StringsKt.replace(iItem, "月", "", false)) - 1;
                        args = new String[]{String.valueOf(monthIndex), String.valueOf(year)};
                        cursor = db.rawQuery(sb.toString(), args);
                        break;
                    default:
                        // The 年 character is removed before the label is bound as the year.
                        args = new String[]{StringsKt.replace(iItem, "年", "", false)};
                        cursor = db.rawQuery(sb.toString(), args);
                }
            }
        } catch (Exception e) {
            return AppActions.failure(e.getMessage());
        }

        int svTousi = 0;
        int svKaisy = 0;
        int svSyusi = 0;
        int maxValue = 0;

        try {
            try {
                Cursor it;
                // The loop's update clause adds each row's syusi to svSyusi after its body has
                // run.
                for (it = cursor; it.moveToNext(); svSyusi += it.getInt(3)) {
                    DataBalance balance = new DataBalance(0, 0, 0, 8191);
                    String item = it.getString(0);
                    // A NULL label makes this check throw; the cursor is closed and the outer
                    // catch returns a failure.
                    Intrinsics.checkNotNullExpressionValue(item, "getString(...)");
                    balance.setItem(item);
                    balance.setTousi(it.getInt(1));
                    balance.setKaisy(it.getInt(2));
                    balance.setSyusi(it.getInt(3));
                    rows.add(balance);
                    svTousi += it.getInt(1);
                    svKaisy += it.getInt(2);
                    // Keeps the largest absolute syusi, e.g. rows of -500 and 300 give 500.
                    if (maxValue < Math.abs(it.getInt(3))) {
                        maxValue = Math.abs(it.getInt(3));
                    }
                }
            } catch (Throwable error) {
                // closes the cursor before passing the error on
                CloseableKt.closeFinally(cursor, error);
                throw error;
            }

            // Passing null closes the cursor normally once every row has been read.
            CloseableKt.closeFinally(cursor, null);
            // An empty result skips the totals and still returns success with an empty list.
            if (rows.size() > 0) {
                ((DataBalance) rows.get(0)).setSumTousi(svTousi);
                ((DataBalance) rows.get(0)).setSumKaisy(svKaisy);
                ((DataBalance) rows.get(0)).setSumSyusi(svSyusi);
                ((DataBalance) rows.get(0)).setMaxSyusi(maxValue);
            }

            return AppActions.success(rows);
        } catch (Exception e) {
            return AppActions.failure(e.getMessage());
        }
    }
}
