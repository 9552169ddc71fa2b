/*
 * Runs the search of ActivitySearch. query reads the trimmed item and memo text, builds a SELECT
 * on T_BALANCE with a LIKE filter for each non-blank field, and maps each returned row into a
 * DataBalance, newest first. It returns UiResult success with the list, or failure with the
 * exception's message when opening, querying or reading fails. The cursor is closed on both the
 * normal and the failing path.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import app.util.AppActions;
import data.AppDatabase;
import data.UiResult;
import kotlin.text.StringsKt;
import java.util.List;
import kotlin.io.CloseableKt;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySearch;

public final class SearchQuery {
    public final ActivitySearch search;

    public SearchQuery(ActivitySearch activity) {
        this.search = activity;
    }

    public final UiResult<List<DataBalance>> query() {
        ActivitySearch activity = this.search;
        EditText itemEditText = activity.mEtItem;
        if (itemEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
            throw null;
        }
        String item = StringsKt.trim(itemEditText.getText().toString()).toString();
        EditText memoEditText = activity.mEtMemo;
        if (memoEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
            throw null;
        }
        String memo = StringsKt.trim(memoEditText.getText().toString()).toString();
        Intrinsics.checkNotNullParameter(item, "iItem");
        Intrinsics.checkNotNullParameter(memo, "iMemo");
        ArrayList rows = new ArrayList();
        try {
            SQLiteDatabase database = AppDatabase.Companion.getInstance(activity).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(database, "getReadableDatabase(...)");
            // WHERE 0 = 0 always holds, so each optional filter can be appended as AND ... without
            // tracking whether it is the first; with both fields blank, every row matches.
            StringBuilder sql = new StringBuilder(" SELECT * FROM T_BALANCE WHERE 0 = 0");
            ArrayList<String> selectionArgs = new ArrayList<>();
            if (!StringsKt.isBlank(item)) {
                sql.append(" AND item LIKE ?");
                // The text is bound as a query argument, and the surrounding % marks let it match
                // anywhere in the column: item rent becomes %rent%. A % or _ typed by the user
                // still acts as a LIKE wildcard.
                selectionArgs.add("%" + item + "%");
            }
            if (!StringsKt.isBlank(memo)) {
                sql.append(" AND memo LIKE ?");
                selectionArgs.add("%" + memo + "%");
            }
            // Sorts newest date first, with recno descending as the tie-break within one day.
            sql.append(" ORDER BY year DESC, month DESC, day DESC, recno DESC");
            Cursor cursor = database.rawQuery(sql.toString(), selectionArgs.toArray(new String[0]));
            try {
                while (cursor.moveToNext()) {
                    DataBalance row = new DataBalance();
                    // The column indexes 0 to 8 assume SELECT * returns recno, year, month, day,
                    // item, tousi, kaisy, syusi and memo in that order.
                    row.setRecno(cursor.getInt(0));
                    row.setYear(cursor.getInt(1));
                    row.setMonth(cursor.getInt(2));
                    row.setDay(cursor.getInt(3));
                    String itemText = cursor.getString(4);
                    // A NULL item or memo fails this check, and the outer catch turns that into a
                    // failure result.
                    Intrinsics.checkNotNullExpressionValue(itemText, "getString(...)");
                    row.setItem(itemText);
                    row.setTousi(cursor.getInt(5));
                    row.setKaisy(cursor.getInt(6));
                    row.setSyusi(cursor.getInt(7));
                    String memoText = cursor.getString(8);
                    Intrinsics.checkNotNullExpressionValue(memoText, "getString(...)");
                    row.setMemo(memoText);
                    rows.add(row);
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // closeFinally closes the cursor and attaches any close error to the original
                    // one. The rethrown error then reaches the outer catch if it is an Exception,
                    // while an Error propagates out of query.
                    CloseableKt.closeFinally(cursor, error);
                }
            }
            CloseableKt.closeFinally(cursor, null);
            return AppActions.success(rows);
        } catch (Exception e) {
            String message = e.getMessage();
            // getMessage may be null, in which case the failure carries no message.
            return AppActions.failure(message);
        }
    }
}
