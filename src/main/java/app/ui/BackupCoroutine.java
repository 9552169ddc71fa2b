package app.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import androidx.documentfile.provider.DocumentFile;

import app.util.AppActions;
import data.UiResult;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

/**
 * Copies the database file into a new file inside the folder granted by mSelectedUri. Returns a
 * UiResult message either way.
 */
public final class BackupCoroutine {
    public final ActivityBackupRestore activity;

    public final String fileName;

    public BackupCoroutine(ActivityBackupRestore activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    public final UiResult run() {
        // The static mSelectedUri must be granted before a backup. If it is null, this ends with
        // an exception before any file is created.
        Uri uri = ActivityBackupRestore.mSelectedUri;
        if (uri == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermissionUri");
            throw null;
        }
        Context context = this.activity;
        UiResult uiResult;
        try {
            // Builds the document URI of the tree's root, then creates fileName inside it. A null
            // document means creation failed.
            DocumentFile document = DocumentFile.fromTreeUri(context, uri)
                    .createFile("application/octet-stream", fileName);
            if (document == null) {
                return AppActions.failure(context.getString(R.string.msg_backup_error));
            }
            // Both a null document and a null stream report the generic backup error.
            OutputStream stream = context.getContentResolver().openOutputStream(document.getUri());
            if (stream == null) {
                return AppActions.failure(context.getString(R.string.msg_backup_error));
            }
            try {
                // Closing the database first writes every change into the file.
                AppActions.closeDatabase();
                // DBファイルをそのまま出力先へコピーする
                FileInputStream input = new FileInputStream(context.getDatabasePath("balance_sheet.db").getPath());
                try {
                    FileChannel channel = input.getChannel();
                    // The cast requires the provider to return a FileOutputStream. Any other
                    // stream type throws ClassCastException, which becomes an error result below.
                    FileChannel outChannel = ((FileOutputStream) stream).getChannel();
                    // Copies from offset 0 for the full current size of the database file;
                    // transferTo may copy less than asked, so it runs again from where it stopped.
                    for (long size = channel.size(), copied = 0L; copied < size; ) {
                        copied += channel.transferTo(copied, size - copied, outChannel);
                    }
                    channel.close();
                    outChannel.close();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
                String successMessage = context.getString(R.string.msg_backup_successful);
                uiResult = new UiResult(null, false, successMessage);
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            CloseableKt.closeFinally(stream, null);
            return uiResult;
        } catch (Exception e) {
            String message = e.getMessage();
            String failureMessage;
            // The generic backup error text is used when the exception's message is null or blank.
            if (message == null || StringsKt.isBlank(message)) {
                failureMessage = context.getString(R.string.msg_backup_error);
            } else {
                failureMessage = e.getMessage();
            }
            uiResult = AppActions.failure(failureMessage);
            return uiResult;
        }
    }
}
