package app.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.api.client.util.y_2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import common.Results;
import coroutines.Resumable;
import coroutines.impl.SuspendBlock;
import coroutines.results.ResultChecks;
import data.UiResult;
import functions.TwoArgFunction;
import lang.UnitValue;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import storage.TreeDocument;
import text.StringUtils;

/**
 * Copies the database file into a new file inside the folder granted by mPermissionUri. Returns a
 * UiResult message either way.
 */
public final class BackupCoroutine extends SuspendBlock implements TwoArgFunction {
    public final ActivityBackupRestore activity;

    public final String fileName;

    public BackupCoroutine(ActivityBackupRestore activity, String fileName, Resumable completion) {
        super(completion);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new BackupCoroutine(this.activity, fileName, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BackupCoroutine) create(scope, (Resumable) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        // The static mPermissionUri must be granted before a backup. If it is null, this ends with
        // an exception before any file is created.
        Uri uri = ActivityBackupRestore.mPermissionUri;
        if (uri == null) {
            y_2.P("mPermissionUri");
            throw null;
        }
        Context context = this.activity;
        String fileName = this.fileName;
        UiResult uiResult;
        try {
            // Builds the document URI of the tree's root, then creates fileName inside it. A null
            // document means creation failed.
            TreeDocument document = new TreeDocument((TreeDocument) null, context,
                    DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)))
                    .createFile("application/octet-stream", fileName);
            if (document == null) {
                return Results.error(context.getString(R.string.msg_backup_error));
            }
            // Both a null document and a null stream report the generic backup error.
            OutputStream stream = context.getContentResolver().openOutputStream((Uri) document.uri);
            if (stream == null) {
                return Results.error(context.getString(R.string.msg_backup_error));
            }
            try {
                // DBファイルをそのまま出力先へコピーする
                FileInputStream input = new FileInputStream(context.getDatabasePath("balance_sheet.db").getPath());
                try {
                    FileChannel channel = input.getChannel();
                    // The cast requires the provider to return a FileOutputStream. Any other
                    // stream type throws ClassCastException, which becomes an error result below.
                    FileChannel outChannel = ((FileOutputStream) stream).getChannel();
                    // Copies from offset 0 for the full current size of the database file.
                    channel.transferTo(0L, channel.size(), outChannel);
                    channel.close();
                    outChannel.close();
                } catch (Throwable e) {
                    y_2.u(input, e);
                    throw e;
                }
                y_2.u(input, null);
                String string = context.getString(R.string.msg_backup_successful);
                uiResult = new UiResult(null, false, string);
            } catch (Throwable e) {
                y_2.u(stream, e);
                throw e;
            }
            y_2.u(stream, null);
            return uiResult;
        } catch (Exception e) {
            String message = e.getMessage();
            String string;
            // The generic backup error text is used when the exception's message is null or blank.
            if (message == null || StringUtils.isBlank(message)) {
                string = context.getString(R.string.msg_backup_error);
            } else {
                string = e.getMessage();
            }
            uiResult = Results.error(string);
            return uiResult;
        }
    }
}
