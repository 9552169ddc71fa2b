package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.google.api.client.util.y_2;

import java.util.ArrayList;

import app.archive.AppActions;
import app.coroutine.context.ResumeCallback;
import app.db.AppDatabase;
import app.db.UiResult;
import app.op.Operation;
import app.text.StringUtils;
import common.NoResult;
import continuation.SuspendBlock;
import coroutines.CoroutineUtils;
import coroutines.TaskScope;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySearch;
import suspension.SuspendState;

/**
 * Searches on the trimmed item and memo texts. Returns success with the matching rows, or failure
 * with the exception message.
 */
public final class SearchQueryCoroutine extends SuspendBlock implements Operation {
    public final ActivitySearch search;

    public SearchQueryCoroutine(ActivitySearch activitySearch, ResumeCallback continuation) {
        super(continuation);
        this.search = activitySearch;
    }

    @Override
    public final ResumeCallback create(Object value, ResumeCallback continuation) {
        return new SearchQueryCoroutine(this.search, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchQueryCoroutine) create((TaskScope) scope, (ResumeCallback) continuation)).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.checkResult(result);
        ActivitySearch activitySearch = this.search;
        EditText itemEditText = activitySearch.itemText;
        if (itemEditText == null) {
            y_2.P("mEtItem");
            throw null;
        }
        String item = StringUtils.trim(itemEditText.getText().toString()).toString();
        EditText memoEditText = activitySearch.memoText;
        if (memoEditText == null) {
            y_2.P("mEtMemo");
            throw null;
        }
        String memo = StringUtils.trim(memoEditText.getText().toString()).toString();
        y_2.r(item, "iItem");
        y_2.r(memo, "iMemo");
        ArrayList arrayList = new ArrayList();
        try {
            SQLiteDatabase readableDatabase = AppDatabase.Companion.getInstance(activitySearch).getReadableDatabase();
            y_2.q(readableDatabase, "getReadableDatabase(...)");
            // 0 = 0 lets each filter start with AND; when both inputs are blank, every row is
            // returned.
            StringBuilder sb = new StringBuilder(" SELECT * FROM T_BALANCE WHERE 0 = 0");
            ArrayList<String> selectionArgs = new ArrayList<>();
            if (!StringUtils.isBlank(item)) {
                sb.append(" AND item LIKE ?");
                // Input is bound as an argument, not spliced into the SQL; % and _ typed by the
                // user still act as LIKE wildcards.
                selectionArgs.add("%" + item + "%");
            }
            if (!StringUtils.isBlank(memo)) {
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
                    y_2.q(string, "getString(...)");
                    dataBalance.setItem(string);
                    dataBalance.setTousi(rawQuery.getInt(5));
                    dataBalance.setKaisy(rawQuery.getInt(6));
                    dataBalance.setSyusi(rawQuery.getInt(7));
                    String string2 = rawQuery.getString(8);
                    y_2.q(string2, "getString(...)");
                    dataBalance.setMemo(string2);
                    arrayList.add(dataBalance);
                }
            } catch (Throwable error) {
                try {
                    // The original error still propagates after the finally block runs.
                    throw error;
                } finally {
                    com.google.api.client.util.y_2.u(rawQuery, error);
                }
            }
            com.google.api.client.util.y_2.u(rawQuery, null);
            int marker = UiResult.initMarker;
            return AppActions.success(arrayList);
        } catch (Exception e) {
            String message = e.getMessage();
            int marker = UiResult.initMarker;
            return AppActions.failure(message);
        }
    }
}
