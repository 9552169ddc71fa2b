package net.zaldatec.balance_sheet.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import data.AppDatabase;
import data.UiResult;
import app.util.AppActions;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Locale;

import net.zaldatec.balance_sheet.R;

/**
 * Writes every T_BALANCE row as CSV into a new document inside the folder the user granted, and
 * returns a success or error UiResult.
 */
public final class ExportCsvCoroutine {

    public final ActivitySetting.SettingsFragment owner;
    public final String fileName;

    public ExportCsvCoroutine(ActivitySetting.SettingsFragment settingsFragment, String string) {
        this.owner = settingsFragment;
        this.fileName = string;
    }

    public final UiResult run() {
        ActivitySetting.SettingsFragment owner = this.owner;
        Context mActivity = owner.mActivity;
        if (mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        // The granted folder URI must already be set; if it is null, this throws before any work
        // starts.
        Uri uri2 = owner.pendingUri;
        if (uri2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionUri");
            throw null;
        }
        String ifile = this.fileName;
        Intrinsics.checkNotNullParameter(ifile, "fileName");
        int code = UiResult.defaultCode;
        // Starts out as the export error, so a failed file creation, a null output stream, or an
        // exception with a blank message all return this result.
        UiResult uiResult = AppActions.failure(mActivity.getString(R.string.msg_export_error));
        try {
            SQLiteDatabase sQLiteDatabase = AppDatabase.Companion.getInstance(mActivity).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "getReadableDatabase(...)");
            // Turns the granted tree URI into the document URI of its root folder, which the new
            // file is created under.
            DocumentFile csvFile = DocumentFile.fromTreeUri(mActivity, uri2)
                    .createFile("text/comma-separated-values", StringsKt.replace(ifile, ".csv", "", false));
            if (csvFile == null) {
                return uiResult;
            }
            OutputStream outputStream = mActivity.getContentResolver().openOutputStream(csvFile.getUri());
            if (outputStream == null) {
                return uiResult;
            }
            try {
                // The encoding comes from the "charset" preference and defaults to Shift_JIS when
                // unset. An unsupported name throws, and the exception message is reported.
                String charset = PreferenceManager.getDefaultSharedPreferences(mActivity).getString("charset", "Shift_JIS");
                Intrinsics.checkNotNull(charset);
                Writer bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, charset));
                try {
                    // The header order must match the column order of each data row. Lines end
                    // with CRLF.
                    bufferedWriter.write(mActivity.getString(R.string.str_date) + "," + mActivity.getString(R.string.str_item) + ","
                            + mActivity.getString(R.string.str_tousi) + "," + mActivity.getString(R.string.str_kaisy) + ","
                            + mActivity.getString(R.string.str_syusi) + "," + mActivity.getString(R.string.str_memo) + "\r\n");
                    // Rows come out sorted by year, month and day; rows on the same day keep
                    // whatever order SQLite returns.
                    Cursor cursor = sQLiteDatabase.rawQuery(" SELECT year, month, day, item, tousi, kaisy, syusi, memo FROM T_BALANCE ORDER BY year, month, day", null);
                    try {
                        while (cursor.moveToNext()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            Locale locale = Locale.getDefault();
                            Object[] args = new Object[1];
                            args[0] = cursor.getInt(0);
                            // The year is padded to four digits, and month and day to two. For
                            // example, year 7, month 0, day 5 gives 0007/01/05.
                            String string2 = String.format(locale, "%1$04d", Arrays.copyOf(args, 1));
                            Intrinsics.checkNotNullExpressionValue(string2, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(string2).append("/");
                            // Month is stored zero-based, so a stored 0 prints as 01 and a stored
                            // 11 prints as 12.
                            string2 = String.format(Locale.getDefault(), "%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(cursor.getInt(1) + 1)}, 1));
                            Intrinsics.checkNotNullExpressionValue(string2, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(string2).append("/");
                            string2 = String.format(Locale.getDefault(), "%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(cursor.getInt(2))}, 1));
                            Intrinsics.checkNotNullExpressionValue(string2, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(string2).append(",");
                            String string5 = cursor.getString(3);
                            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                            // Fields are not quoted, so commas are stripped from item and memo to
                            // keep the column count fixed; an item of "a,b" is written as "ab".
                            stringBuilder = stringBuilder.append(StringsKt.replace(string5, ",", "", false)).append(",").append(cursor.getInt(4)).append(",").append(cursor.getInt(5)).append(",").append(cursor.getInt(6)).append(",");
                            String string3 = cursor.getString(7);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            bufferedWriter.write(stringBuilder.append(StringsKt.replace(string3, ",", "", false)).append("\r\n").toString());
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(cursor, null);
                    int successCode = UiResult.defaultCode;
                    String string2 = mActivity.getString(R.string.msg_export_successful);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // The success result is set only after every row has been written.
                    uiResult = new UiResult(null, false, string2);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(bufferedWriter, th);
                    throw th;
                }
                CloseableKt.closeFinally(bufferedWriter, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(outputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(outputStream, null);
            return uiResult;
        } catch (Exception e2) {
            String ifile2 = e2.getMessage();
            if (ifile2 != null && !StringsKt.isBlank(ifile2)) {
                int errorCode = UiResult.defaultCode;
                uiResult = AppActions.failure(e2.getMessage());
            }
        }
        return uiResult;
    }
}
