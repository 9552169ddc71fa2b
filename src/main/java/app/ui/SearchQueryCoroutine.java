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
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySearch;

/**
 * Searches on the trimmed item and memo texts. Returns success with the matching rows, or failure
 * with the exception message.
 */
public final class SearchQueryCoroutine {
    public final ActivitySearch search;

    public SearchQueryCoroutine(ActivitySearch activitySearch) {
        this.search = activitySearch;
    }

    public final UiResult<java.util.List<DataBalance>> query() {
        ActivitySearch activitySearch = this.search;
        EditText itemEditText = activitySearch.mEtItem;
        if (itemEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
            throw null;
        }
        String item = StringsKt.trim(itemEditText.getText().toString()).toString();
        EditText memoEditText = activitySearch.mEtMemo;
        if (memoEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
            throw null;
        }
        String memo = StringsKt.trim(memoEditText.getText().toString()).toString();
        Intrinsics.checkNotNullParameter(item, "iItem");
        Intrinsics.checkNotNullParameter(memo, "iMemo");
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase readableDatabase = AppDatabase.Companion.getInstance(activitySearch).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
            // 0 = 0 lets each filter start with AND; when both inputs are blank, every row is
            // returned.
            StringBuilder sb = new StringBuilder(" SELECT * FROM T_BALANCE WHERE 0 = 0");
            ArrayList<String> selectionArgs = new ArrayList<>();
            if (!StringsKt.isBlank(item)) {
                sb.append(" AND item LIKE ?");
                // Input is bound as an argument, not spliced into the SQL; % and _ typed by the
                // user still act as LIKE wildcards.
                selectionArgs.add("%" + item + "%");
            }
            if (!StringsKt.isBlank(memo)) {
                sb.append(" AND memo LIKE ?");
                selectionArgs.add("%" + memo + "%");
            }
            // Newest date first; recno orders rows within the same day.
            sb.append(" ORDER BY year DESC, month DESC, day DESC, recno DESC");
            Cursor rawQuery = readableDatabase.rawQuery(sb.toString(), selectionArgs.toArray(new String[0]));
            try {
                while (rawQuery.moveToNext()) {
                    DataBalance dataBalance = new DataBalance(0, 0, 0, 8191);
                    // Indexes follow the table's column order under SELECT *; reordering the
                    // table's columns breaks this mapping.
                    dataBalance.setRecno(rawQuery.getInt(0));
                    dataBalance.setYear(rawQuery.getInt(1));
                    dataBalance.setMonth(rawQuery.getInt(2));
                    dataBalance.setDay(rawQuery.getInt(3));
                    String string = rawQuery.getString(4);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    dataBalance.setItem(string);
                    dataBalance.setTousi(rawQuery.getInt(5));
                    dataBalance.setKaisy(rawQuery.getInt(6));
                    dataBalance.setSyusi(rawQuery.getInt(7));
                    String string2 = rawQuery.getString(8);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    dataBalance.setMemo(string2);
                    arrayList.add(dataBalance);
                }
            } catch (Throwable error) {
                try {
                    // The original error still propagates after the finally block runs.
                    throw error;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(rawQuery, error);
                }
            }
            kotlin.io.CloseableKt.closeFinally(rawQuery, null);
            int marker = UiResult.defaultCode;
            return AppActions.success(arrayList);
        } catch (Exception e) {
            String message = e.getMessage();
            int marker = UiResult.defaultCode;
            return AppActions.failure(message);
        }
    }
}
