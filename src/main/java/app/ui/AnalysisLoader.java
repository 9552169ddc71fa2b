/*
 * Builds one aggregate SQL query over T_BALANCE and groups it by the "analysis" preference. Each
 * result row becomes a DataAnalysis whose win rate follows the "win_rate" preference, and the list
 * is then sorted by the "sort" and "order" preferences. "analysis" is read twice, once for the
 * label column and once for the GROUP BY tail, so the two switches must stay in step. Any
 * Exception inside the try comes back as a failure result instead of being thrown.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppActions;
import app.util.DataAnalysisComparator;
import data.AppDatabase;
import data.UiResult;
import net.zaldatec.balance_sheet.model.DataAnalysis;
import net.zaldatec.balance_sheet.ui.ActivityAnalysis;
import androidx.preference.PreferenceManager;

/** Loads the grouped balance statistics shown on the analysis screen. */
public final class AnalysisLoader {
    /**
     * Serves as the Context for both the default SharedPreferences and the AppDatabase instance.
     */
    public final ActivityAnalysis activity;

    public AnalysisLoader(ActivityAnalysis activity) {
        this.activity = activity;
    }

    /** Runs the query on the calling thread; call it off the main thread. */
    public final UiResult<List<DataAnalysis>> load() {
        Context context = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList analyses = new ArrayList();
        String winRateSetting = sharedPreferences.getString("win_rate", "0");
        kotlin.jvm.internal.Intrinsics.checkNotNull(winRateSetting);
        // This parse sits before the try, so a NumberFormatException here is thrown to the caller
        // instead of being returned as a failure.
        int winRateRule = Integer.parseInt(winRateSetting);
        try {
            SQLiteDatabase readableDatabase = AppDatabase.Companion.getInstance(context).getReadableDatabase();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
            StringBuilder sql = new StringBuilder(" SELECT");
            // Column 0 of every row is the text label chosen here. The aggregates that follow are
            // read by position, so the label must stay first.
            switch (sharedPreferences.getInt("analysis", 0)) {
                case 0:
                    sql.append(" '生涯' AS analysis,");
                    break;
                case 1:
                    sql.append(" CAST(year AS TEXT) || '年' AS analysis,");
                    break;
                case 2:
                    // month is shown plus one, so a stored month 0 is labelled as 1.
                    sql.append(" CAST(year AS TEXT) || '年' || CAST((month + 1) AS TEXT) || '月' AS analysis,");
                    break;
                case 3:
                    sql.append(" item AS analysis,");
                    break;
                case 4:
                    // char(10) puts item and memo on two lines of one label. In SQLite, a NULL on
                    // either side makes the whole label NULL.
                    sql.append(" item || char(10) || memo AS analysis,");
                    break;
                case 5:
                    sql.append(" memo AS analysis,");
                    break;
            }
            // Cursor indexes 1 to 9 read these columns in exactly this order. count_win, count_los
            // and count_drw split count_sum by the sign of syusi.
            sql.append(" SUM(syusi) AS sum_syusi, SUM(tousi) AS sum_tousi, SUM(kaisy) AS sum_kaisy, MAX(tousi) AS max_tousi, MAX(kaisy) AS max_kaisy, COUNT(recno) AS count_sum, SUM(CASE WHEN syusi > 0 THEN 1 ELSE 0 END) AS count_win, SUM(CASE WHEN syusi < 0 THEN 1 ELSE 0 END) AS count_los, SUM(CASE WHEN syusi = 0 THEN 1 ELSE 0 END) AS count_drw FROM T_BALANCE");
            // Case 0 appends no GROUP BY, so the aggregates return a single row over the whole
            // table, with count_sum 0 when the table is empty.
            switch (sharedPreferences.getInt("analysis", 0)) {
                case 1:
                    sql.append(" GROUP BY year ORDER BY year");
                    break;
                case 2:
                    sql.append(" GROUP BY year,month ORDER BY year,month");
                    break;
                case 3:
                    sql.append(" GROUP BY item ORDER BY item");
                    break;
                case 4:
                    sql.append(" GROUP BY item,memo ORDER BY item,memo");
                    break;
                case 5:
                    sql.append(" GROUP BY memo ORDER BY memo");
                    break;
            }
            // No bind arguments are needed because the SQL is built only from fixed fragments.
            Cursor rawQuery = readableDatabase.rawQuery(sql.toString(), null);
            if (rawQuery != null) {
                Throwable error = null;
                try {
                    Cursor cursor = rawQuery;
                    int rowNumber = 0;
                    while (cursor.moveToNext()) {
                        rowNumber++;
                        DataAnalysis dataAnalysis = new DataAnalysis();
                        // recno is the 1-based position in query order and is set before sorting,
                        // so it keeps that order after the sort.
                        dataAnalysis.setRecno(rowNumber);
                        String label = cursor.getString(0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                        dataAnalysis.setAnalysis(label);
                        dataAnalysis.setSumSyusi(cursor.getInt(1));
                        dataAnalysis.setSumTousi(cursor.getInt(2));
                        dataAnalysis.setSumKaisy(cursor.getInt(3));
                        dataAnalysis.setMaxTousi(cursor.getInt(4));
                        dataAnalysis.setMaxKaisy(cursor.getInt(5));
                        dataAnalysis.setCountSum(cursor.getInt(6));
                        dataAnalysis.setCountWin(cursor.getInt(7));
                        dataAnalysis.setCountLos(cursor.getInt(8));
                        dataAnalysis.setCountDrw(cursor.getInt(9));
                        // win_rate: 0 ignores draws, 1 counts a draw as half a win and half a loss, 2 counts a draw as a loss
                        double countWin = winRateRule != 0 ? winRateRule != 1 ? winRateRule != 2 ? 0.0d : dataAnalysis.getCountWin() : dataAnalysis.getCountWin() + (dataAnalysis.getCountDrw() * 0.5d) : dataAnalysis.getCountWin();
                        double countLos = winRateRule != 0 ? winRateRule != 1 ? winRateRule != 2 ? 0.0d : dataAnalysis.getCountLos() + dataAnalysis.getCountDrw() : dataAnalysis.getCountLos() + (dataAnalysis.getCountDrw() * 0.5d) : dataAnalysis.getCountLos();
                        double total = countWin + countLos;
                        // total is zero when no row counts after the rule is applied, for example
                        // only draws under rule 0, or a rule outside 0 to 2. The rate is then 0
                        // and no division happens.
                        if (total == 0.0d) {
                            dataAnalysis.setWinRate(0.0d);
                        } else {
                            // Rounded HALF_UP to two decimals. For 3 wins, 1 loss and 2 draws,
                            // rule 0 gives 3/4 = 75.0, rule 1 gives 4/6 = 66.67 and rule 2 gives
                            // 3/6 = 50.0.
                            dataAnalysis.setWinRate(new BigDecimal((countWin * 100) / total).setScale(2, RoundingMode.HALF_UP).doubleValue());
                        }
                        analyses.add(dataAnalysis);
                    }
                } catch (Throwable t) {
                    error = t;
                    throw t;
                } finally {
                    // closeFinally closes the cursor. When the loop threw, a failure in close is
                    // attached to that error instead of replacing it.
                    kotlin.io.CloseableKt.closeFinally(rawQuery, error);
                }
            }
            // The boolean is true only when the "order" preference is exactly 1.
            Collections.sort(analyses, new DataAnalysisComparator(sharedPreferences.getInt("sort", 0), sharedPreferences.getInt("order", 0) == 1));
            return AppActions.success(analyses);
        } catch (Exception e) {
            return AppActions.failure(e.getMessage());
        }
    }
}
