package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


/**
 * Summary of the holiday preference: what T_HOLIDAY holds, e.g. "2025年〜2026年 (37件)", or an empty
 * string when it holds nothing or cannot be read.
 */
public final class HolidaySummaryHelper {
    private HolidaySummaryHelper() {
    }

    public static String getSummary(Context context) {
        try {
            SQLiteDatabase db = AppDatabase.getInstance(context).getReadableDatabase();
            Cursor cursor = db.rawQuery(" SELECT MIN(year), MAX(year), COUNT(*) FROM T_HOLIDAY", null);
            try {
                if (!cursor.moveToFirst() || cursor.getInt(2) == 0) {
                    return "";
                }
                int first = cursor.getInt(0);
                int last = cursor.getInt(1);
                String years = first == last ? first + "年" : first + "年〜" + last + "年";
                return years + " (" + cursor.getInt(2) + "件)";
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
