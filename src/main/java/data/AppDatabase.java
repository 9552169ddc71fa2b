/*
 * Keeps the ledger table T_BALANCE and the holiday table T_HOLIDAY in one SQLite file, and
 * refreshes the holidays from the public holiday calendar over HTTP. importHoliday first gathers
 * every usable row from the answer, and only then touches the database: one transaction deletes
 * the two requested years and inserts the new rows. A failure before the transaction leaves
 * T_HOLIDAY as it was. Every outcome, good or bad, comes back as a UiResult, and no exception
 * escapes. The static getInstance and reportError only hand off to the AppActions held in
 * Companion.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.AppActions;
import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;

/**
 * The app's SQLite database, balance_sheet.db. One instance is shared (AppActions.getInstance keeps
 * it in {@link #instance}). Column order matters: callers read SELECT * by index. month is 0-based.
 */
public final class AppDatabase extends SQLiteOpenHelper {
    /**
     * Renaming this file would make SQLiteOpenHelper open an empty new database through onCreate.
     */
    public static final String DATABASE_NAME = "balance_sheet.db";
    public static final int DATABASE_VERSION = 1;

    /** The shared instance; created by {@link AppActions#getInstance(Context)}. */
    public static AppDatabase instance;

    /** Opens the shared instance and reports errors. */
    public static final AppActions Companion = new AppActions(0, null);

    /**
     * Only the application context is passed on, so the shared helper does not hold on to the
     * activity it was first opened from.
     */
    public AppDatabase(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static AppDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static void reportError(Context context, Exception e) {
        AppActions.reportError(context, e);
    }

    /** Setting that holds the root address of Google's APIs (empty for Google's own address). */
    public static final String PREF_GOOGLE_API_ROOT = "google_api_root_url";
    /** The public calendar of Japanese holidays. */
    public static final String HOLIDAY_CALENDAR_ID = "ja.japanese#holiday@group.v.calendar.google.com";

    /**
     * Holiday import: fetches this and next year's holidays from the Google Calendar API (v3 events
     * of the Japanese holiday calendar, key from the manifest's calendar API key) and replaces those
     * years' rows of T_HOLIDAY (year, month 0-based, day, title). Runs off the main thread. Any
     * failure (no key, no network, bad answer) ends in a failure result whose message is shown.
     */
    public UiResult<Integer> importHoliday(FragmentActivity activity) {
        try {
            String apiKey = BalanceUtils.readApiKey(activity);
            // A missing or blank key ends the import before any network access.
            if (apiKey == null || apiKey.trim().isEmpty()) {
                return UiResult.failure(activity.getString(R.string.msg_holiday_update_error));
            }
            String root = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString(PREF_GOOGLE_API_ROOT, null);
            // A blank preference counts as unset. The root is joined to "calendar/v3/..." with no
            // separator, so it must end in a slash.
            if (root == null || root.trim().isEmpty()) {
                root = activity.getString(R.string.google_api_root_url);
            }
            // Read from the device's default calendar. Together with timeMin and timeMax below, it
            // asks for two whole years: for 2025, the window runs from 2025-01-01T00:00:00Z to
            // 2027-01-01T00:00:00Z, with timeMax exclusive.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String url = root + "calendar/v3/calendars/" + URLEncoder.encode(HOLIDAY_CALENDAR_ID, "UTF-8") + "/events"
                    + "?key=" + URLEncoder.encode(apiKey, "UTF-8")
                    + "&timeMin=" + URLEncoder.encode(year + "-01-01T00:00:00Z", "UTF-8")
                    + "&timeMax=" + URLEncoder.encode((year + 2) + "-01-01T00:00:00Z", "UTF-8")
                    + "&singleEvents=true&orderBy=startTime&maxResults=2500";
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String body;
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // getResponseCode sends the request. A timeout or a network error throws and ends
                // in the catch block's failure.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    // Returning here still runs the finally that disconnects. The HTTP status is
                    // added to the message.
                    return UiResult.failure(activity.getString(R.string.msg_holiday_update_error) + " (HTTP " + status + ")");
                }
                InputStream in = connection.getInputStream();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, which stops the copy.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // All-day events: start.date is "yyyy-MM-dd"; only the two requested years are kept.
            JSONArray items = new JSONObject(body).optJSONArray("items");
            List<ContentValues> rows = new ArrayList<>();
            // With no "items" array, nothing is collected, and the empty check below reports a
            // failure.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject start = item.optJSONObject("start");
                // Events with a time of day carry start.dateTime instead of start.date. They give
                // "" here and are skipped by the length check.
                String date = start == null ? "" : start.optString("date", "");
                if (date.length() < 10) {
                    continue;
                }
                int y = Integer.parseInt(date.substring(0, 4));
                // The month is stored 0-based, like T_BALANCE. For example, "2025-05-05" gives y
                // 2025, m 4, d 5.
                int m = Integer.parseInt(date.substring(5, 7)) - 1;
                int d = Integer.parseInt(date.substring(8, 10));
                // Drops any event outside this year and next, the only years the delete below
                // clears.
                if (y != year && y != year + 1) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("year", y);
                values.put("month", m);
                values.put("day", d);
                values.put("title", item.optString("summary", ""));
                rows.add(values);
            }
            // Checked before the delete, so an empty answer cannot wipe the holidays already
            // stored.
            if (rows.isEmpty()) {
                return UiResult.failure(activity.getString(R.string.msg_holiday_update_error));
            }
            SQLiteDatabase db = getWritableDatabase();
            // If insertOrThrow throws, endTransaction runs without setTransactionSuccessful, which
            // rolls back the delete too. The exception then reaches the catch block.
            db.beginTransaction();
            try {
                // Only these two years are replaced; rows of older years stay.
                db.delete("T_HOLIDAY", "year = ? OR year = ?", new String[]{String.valueOf(year), String.valueOf(year + 1)});
                for (ContentValues values : rows) {
                    db.insertOrThrow("T_HOLIDAY", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The value is the number of holidays inserted.
            return new UiResult<>(rows.size(), false, activity.getString(R.string.msg_holiday_update_done));
        } catch (Exception e) {
            e.printStackTrace();
            String message = activity.getString(R.string.msg_holiday_update_error);
            // The exception's text, when present, goes on a new line after the fixed error
            // message.
            return UiResult.failure(e.getMessage() == null ? message : message + "\n" + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Callers read SELECT * by index, so this column order is fixed: recno 0, year 1, month 2,
        // day 3, item 4, tousi 5, kaisy 6, syusi 7, memo 8.
        db.execSQL("CREATE TABLE T_BALANCE ("
                + "recno INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "year INTEGER NOT NULL, "
                + "month INTEGER NOT NULL, "
                + "day INTEGER NOT NULL, "
                + "item TEXT DEFAULT '', "
                + "tousi INTEGER NOT NULL DEFAULT 0, "
                + "kaisy INTEGER NOT NULL DEFAULT 0, "
                + "syusi INTEGER NOT NULL DEFAULT 0, "
                + "memo TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX I_BALANCE_DATE ON T_BALANCE (year, month, day)");
        // There is no key on T_HOLIDAY. Repeated imports do not duplicate rows only because
        // importHoliday deletes a year before inserting it.
        db.execSQL("CREATE TABLE T_HOLIDAY ("
                + "year INTEGER NOT NULL, "
                + "month INTEGER NOT NULL, "
                + "day INTEGER NOT NULL, "
                + "title TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX I_HOLIDAY_DATE ON T_HOLIDAY (year, month, day)");
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is lower than DATABASE_VERSION.
     * Raising the version with this body left empty would keep the old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
