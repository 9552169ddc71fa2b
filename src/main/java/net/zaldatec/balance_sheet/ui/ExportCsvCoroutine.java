/*
 * Writes every row of the T_BALANCE table to a new CSV file inside a user-granted document tree
 * and returns a UiResult for the settings fragment. run opens the readable database and creates
 * the file under the fragment's pending tree URI. It writes a header from string resources, then
 * one line per row ordered by year, month and day, in the charset chosen in preferences. The
 * cursor, writer and output stream are closed innermost first, whether writing finishes or throws.
 * Errors inside the export become a failure result, with the exception's message when it has one.
 */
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

public final class ExportCsvCoroutine {

    public final ActivitySetting.SettingsFragment owner;
    public final String fileName;

    public ExportCsvCoroutine(ActivitySetting.SettingsFragment fragment, String fileName) {
        this.owner = fragment;
        this.fileName = fileName;
    }

    /**
     * Needs the fragment's mActivity and pendingUri set; if either is missing it throws before the
     * export starts. The result starts as the export-error failure, so every early return reports
     * that failure.
     */
    public final UiResult run() {
        Context context = owner.mActivity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Uri treeUri = owner.pendingUri;
        if (treeUri == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionUri");
            throw null;
        }
        String fileName = this.fileName;
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        UiResult uiResult = AppActions.failure(context.getString(R.string.msg_export_error));
        try {
            SQLiteDatabase db = AppDatabase.Companion.getInstance(context).getReadableDatabase();
            Intrinsics.checkNotNullExpressionValue(db, "getReadableDatabase(...)");
            // The '.csv' suffix is stripped from the requested name and the MIME type is passed
            // separately; a null created file or null output stream returns the preset failure.
            DocumentFile csvFile = DocumentFile.fromTreeUri(context, treeUri)
                    .createFile("text/comma-separated-values", StringsKt.replace(fileName, ".csv", "", false));
            if (csvFile == null) {
                return uiResult;
            }
            OutputStream outputStream = context.getContentResolver().openOutputStream(csvFile.getUri());
            if (outputStream == null) {
                return uiResult;
            }
            try {
                // The charset preference defaults to Shift_JIS when unset; an unsupported name
                // makes the writer constructor throw, which the outer catch turns into a failure.
                String charset = PreferenceManager.getDefaultSharedPreferences(context).getString("charset", "Shift_JIS");
                Intrinsics.checkNotNull(charset);
                Writer bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, charset));
                try {
                    // Header columns follow the same order as the row fields written below, and
                    // every line ends in CRLF.
                    bufferedWriter.write(context.getString(R.string.str_date) + "," + context.getString(R.string.str_item) + ","
                            + context.getString(R.string.str_tousi) + "," + context.getString(R.string.str_kaisy) + ","
                            + context.getString(R.string.str_syusi) + "," + context.getString(R.string.str_memo) + "\r\n");
                    Cursor cursor = db.rawQuery(" SELECT year, month, day, item, tousi, kaisy, syusi, memo FROM T_BALANCE ORDER BY year, month, day", null);
                    try {
                        while (cursor.moveToNext()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            Locale locale = Locale.getDefault();
                            Object[] args = new Object[1];
                            args[0] = cursor.getInt(0);
                            // Year is padded to four digits, the stored month is written plus one
                            // and the day is padded to two, so year 123, month 4, day 9 becomes
                            // 0123/05/09.
                            String part = String.format(locale, "%1$04d", Arrays.copyOf(args, 1));
                            Intrinsics.checkNotNullExpressionValue(part, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(part).append("/");
                            part = String.format(Locale.getDefault(), "%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(cursor.getInt(1) + 1)}, 1));
                            Intrinsics.checkNotNullExpressionValue(part, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(part).append("/");
                            part = String.format(Locale.getDefault(), "%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(cursor.getInt(2))}, 1));
                            Intrinsics.checkNotNullExpressionValue(part, "format(locale, format, *args)");
                            stringBuilder = stringBuilder.append(part).append(",");
                            String item = cursor.getString(3);
                            Intrinsics.checkNotNullExpressionValue(item, "getString(...)");
                            // Commas are removed from item and memo text rather than quoted, so
                            // each line keeps six fields; the three amounts are written as plain
                            // integers. A null item or memo fails its check and ends the export
                            // through the outer catch.
                            stringBuilder = stringBuilder.append(StringsKt.replace(item, ",", "", false)).append(",").append(cursor.getInt(4)).append(",").append(cursor.getInt(5)).append(",").append(cursor.getInt(6)).append(",");
                            String memo = cursor.getString(7);
                            Intrinsics.checkNotNullExpressionValue(memo, "getString(...)");
                            bufferedWriter.write(stringBuilder.append(StringsKt.replace(memo, ",", "", false)).append("\r\n").toString());
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    // The success result is stored only after all rows are written and the cursor
                    // is closed.
                    CloseableKt.closeFinally(cursor, null);
                    String message = context.getString(R.string.msg_export_successful);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    uiResult = new UiResult(null, false, message);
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
        } catch (Exception e) {
            String message = e.getMessage();
            // Only a non-blank exception message replaces the held result. Otherwise the preset
            // export-error failure is returned, or the success result if it was already stored
            // before a later close threw.
            if (message != null && !StringsKt.isBlank(message)) {
                uiResult = AppActions.failure(e.getMessage());
            }
        }
        return uiResult;
    }
}
