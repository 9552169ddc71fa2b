package net.zaldatec.balance_sheet.ui;

import androidx.fragment.app.FragmentActivity;

import com.google.api.client.util.y_2;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import continuation.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;
import data.UiResult;
import app.drive.DriveFiles;
import functions.Operation;
import internal.SuspendLambda;
import intrinsics.CoroutineSingletons;
import app.archive.AppActions;
import text.StringUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.zaldatec.balance_sheet.R;

/**
 * Downloads the first matching backup from the Drive backup folder and writes it over the local
 * database file.
 */
public final class RestoreFromDriveCoroutine extends SuspendLambda implements Operation {
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public RestoreFromDriveCoroutine(ActivityBackupRestore.BackupRestoreFragment mActivity, Continuation mContinuation) {
        super(mContinuation);
        this.owner = mActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreFromDriveCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreFromDriveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons input = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        ActivityBackupRestore.BackupRestoreFragment owner = this.owner;
        FragmentActivity context = owner.activity;
        if (context == null) {
            y_2.P("mActivity");
            throw null;
        }
        Drive binder = owner.driveService;
        y_2.m(binder);
        try {
            File backupAsFile = DriveFiles.findFolder(context, binder);
            // Without a backup folder there is nothing to restore, so this returns the restore
            // error and makes no further Drive calls.
            if (backupAsFile == null) {
                int code = UiResult.defaultCode;
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            // This filter must match what the backup step uploads: same parent folder, name
            // 'balance_sheet.db' and MIME type 'application/octet-stream'. Files in the trash are
            // excluded.
            String query = "'" + backupAsFile.getId()
                    + "' in parents and trashed = false and mimeType = 'application/octet-stream' and name = 'balance_sheet.db'";
            // Only the id field is requested, because the download below needs nothing else.
            FileList fileList = binder.files().list().setQ(query).setFields("files(id)").execute();
            ArrayList<File> arrayList = new ArrayList<>();
            Drive.Files.List request = binder.files().list();
            String pageToken;
            do {
                List<File> files = fileList.getFiles();
                y_2.q(files, "getFiles(...)");
                arrayList.addAll(files);
                request.setPageToken(fileList.getNextPageToken());
                pageToken = request.getPageToken();
            } while (pageToken != null && pageToken.length() != 0);
            // If no file matches, the restore error is returned and the local database is left
            // untouched.
            if (arrayList.size() == 0) {
                int code = UiResult.defaultCode;
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            // When several files match, only the first one listed is restored.
            InputStream inputStream = binder.files().get(arrayList.get(0).getId()).setAlt("media").executeMedia().getContent();
            if (inputStream != null) {
                try {
                    // Writing to the database path replaces the current database contents in
                    // place.
                    java.io.File databasePath = new java.io.File(context.getDatabasePath("balance_sheet.db").getPath());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(databasePath);
                        try {
                            // Copies in 1024-byte chunks until read returns -1. A short read
                            // writes only the bytes it actually received.
                            byte[] bArr = new byte[1024];
                            while (true) {
                                int read = inputStream.read(bArr);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(bArr, 0, read);
                            }
                            fileOutputStream.flush();
                        } catch (Throwable th5) {
                            y_2.u(fileOutputStream, th5);
                            throw th5;
                        }
                        y_2.u(fileOutputStream, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable th8) {
                    y_2.u(inputStream, th8);
                    throw th8;
                }
                y_2.u(inputStream, null);
            }
            int code = UiResult.defaultCode;
            String message = context.getString(R.string.msg_restore_successful);
            y_2.q(message, "getString(...)");
            return new UiResult(null, false, message);
        } catch (Exception e2) {
            // A null or blank message falls back to the generic restore error string.
            String ifile3 = e2.getMessage();
            String failure;
            if (ifile3 == null || StringUtils.isBlank(ifile3)) {
                int code = UiResult.defaultCode;
                failure = context.getString(R.string.msg_restore_error);
            } else {
                int code = UiResult.defaultCode;
                failure = e2.getMessage();
            }
            return AppActions.failure(failure);
        }
    }
}
