package net.zaldatec.balance_sheet.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util.AppActions;
import data.AppDatabase;
import data.UiResult;

import net.zaldatec.balance_sheet.R;

/**
 * Reads the CSV file the user picked (pendingUri) back into T_BALANCE, in the form
 * ExportCsvCoroutine writes: a header line, then "yyyy/MM/dd,item,tousi,kaisy,syusi,memo" per row,
 * in the encoding of the "charset" preference (Shift_JIS when unset). The month is stored
 * 0-based. The rows are added to T_BALANCE in one transaction; a line that cannot be read leaves
 * the table as it was and ends in a failure naming the line.
 */
public final class ImportDatabaseCoroutine {
    public final ActivitySetting.SettingsFragment owner;

    public ImportDatabaseCoroutine(ActivitySetting.SettingsFragment fragment) {
        this.owner = fragment;
    }

    public final UiResult run() {
        Context context = this.owner.mActivity;
        Uri uri = this.owner.pendingUri;
        String charset = PreferenceManager.getDefaultSharedPreferences(context).getString("charset", "Shift_JIS");
        SQLiteDatabase db = null;
        int lineNumber = 0;
        int count = 0;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return AppActions.failure(context.getString(R.string.msg_import_error));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
                db = AppDatabase.Companion.getInstance(context).getWritableDatabase();
                db.beginTransaction();
                String line;
                while ((line = reader.readLine()) != null) {
                    lineNumber++;
                    // The first line is the header.
                    if (lineNumber == 1 || line.trim().isEmpty()) {
                        continue;
                    }
                    String[] fields = line.split(",", 6);
                    if (fields.length < 6) {
                        return AppActions.failure(context.getString(R.string.msg_import_error_line, lineNumber));
                    }
                    String[] date = fields[0].trim().split("/");
                    if (date.length != 3) {
                        return AppActions.failure(context.getString(R.string.msg_import_error_line, lineNumber));
                    }
                    int year = Integer.parseInt(date[0].trim());
                    int month = Integer.parseInt(date[1].trim());
                    int day = Integer.parseInt(date[2].trim());
                    ContentValues values = new ContentValues();
                    values.put("year", year);
                    values.put("month", month - 1);
                    values.put("day", day);
                    values.put("item", fields[1]);
                    values.put("tousi", Integer.parseInt(fields[2].trim()));
                    values.put("kaisy", Integer.parseInt(fields[3].trim()));
                    values.put("syusi", Integer.parseInt(fields[4].trim()));
                    values.put("memo", fields[5]);
                    db.insertOrThrow("T_BALANCE", null, values);
                    count++;
                }
                db.setTransactionSuccessful();
            }
            return new UiResult(null, false, context.getString(R.string.msg_import_successful, count));
        } catch (NumberFormatException e) {
            return AppActions.failure(context.getString(R.string.msg_import_error_line, lineNumber));
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null || message.trim().isEmpty()) {
                message = context.getString(R.string.msg_import_error);
            }
            return AppActions.failure(message);
        } finally {
            // Without setTransactionSuccessful (a failed line or an exception) this rolls back.
            AppActions.endTransactionQuietly(db);
        }
    }
}
