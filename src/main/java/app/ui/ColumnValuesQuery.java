/*
 * Lists the values of one T_BALANCE column for the hidden-columns dialog. The hidden values for
 * that column come from default shared preferences. In mode 0 the distinct non-empty column values
 * are read from the database, optionally for one item only, and the hidden ones are left out. Any
 * other mode returns just the hidden set, and either way the list is wrapped in a UiResult.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.preference.PreferenceManager;

import app.util.AppActions;
import data.AppDatabase;
import data.UiResult;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public final class ColumnValuesQuery {
    public final HiddenColumnsDialogFragment owner;

    public final int mode;

    public final String column;

    public final String item;

    public ColumnValuesQuery(HiddenColumnsDialogFragment owner, int mode, String column, String item) {
        this.owner = owner;
        this.mode = mode;
        this.column = column;
        this.item = item;
    }

    public final UiResult query() {
        Context context = this.owner.mActivity;
        // The owner's activity must be attached before a query; if it is null this ends with an
        // exception before any preference or database read.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        String column = this.column;
        String item = this.item;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Hidden values are stored per column, so column "shop" uses the key "hidden_shop"; a
        // missing key gives an empty set.
        String key = "hidden_".concat(column);
        Set hidden = new LinkedHashSet<>();
        Set<String> stored = sharedPreferences.getStringSet(key, new LinkedHashSet<>());
        if (stored != null) {
            hidden.addAll(stored);
        }
        ArrayList values = new ArrayList<>();
        UiResult uiResult;
        if (mode == 0) {
            // 非表示に設定された値を除いてDBから一覧を取得する
            try {
                SQLiteDatabase database = AppDatabase.Companion.getInstance(context).getReadableDatabase();
                // column is appended as SQL text while item is bound as a parameter; with column
                // "shop" and a blank item the query is " SELECT shop FROM T_BALANCE WHERE shop <>
                // '' GROUP BY shop ORDER BY shop".
                StringBuilder builder = new StringBuilder(" SELECT ");
                builder.append(column);
                builder.append(" FROM T_BALANCE WHERE ");
                builder.append(column);
                builder.append(" <> ''");
                if (!StringsKt.isBlank(item)) {
                    builder.append(" AND item = ?");
                }
                builder.append(" GROUP BY ");
                builder.append(column);
                builder.append(" ORDER BY ");
                builder.append(column);
                Cursor cursor;
                // This blank test must match the one that added " AND item = ?", so the query gets
                // a bind argument exactly when it has a placeholder.
                if (StringsKt.isBlank(item)) {
                    cursor = database.rawQuery(builder.toString(), null);
                } else {
                    cursor = database.rawQuery(builder.toString(), new String[]{item});
                }
                try {
                    while (cursor.moveToNext()) {
                        if (!hidden.contains(cursor.getString(0))) {
                            String value = cursor.getString(0);
                            values.add(value);
                        }
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(cursor, null);
                return AppActions.success(values);
            } catch (Exception e) {
                // Any failure during the read becomes a failure result with the exception's
                // message.
                uiResult = AppActions.failure(e.getMessage());
            }
        } else {
            // 非表示に設定された値の一覧を返す
            ArrayList hiddenList = new ArrayList<>(hidden);
            uiResult = AppActions.success(hiddenList);
        }
        return uiResult;
    }
}
