package net.zaldatec.balance_sheet.ui;

import androidx.fragment.app.FragmentActivity;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import data.UiResult;
import app.drive.DriveFiles;
import app.util.AppActions;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.zaldatec.balance_sheet.R;

/**
 * Downloads the first matching backup from the Drive backup folder and writes it over the local
 * database file.
 */
public final class RestoreFromDriveCoroutine {
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public RestoreFromDriveCoroutine(ActivityBackupRestore.BackupRestoreFragment mActivity) {
        this.owner = mActivity;
    }

    public final UiResult run() {
        ActivityBackupRestore.BackupRestoreFragment owner = this.owner;
        FragmentActivity context = owner.mActivity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Drive binder = owner.driveService;
        Intrinsics.checkNotNull(binder);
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
                Intrinsics.checkNotNullExpressionValue(files, "getFiles(...)");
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
                    // The open database is closed first, so no screen keeps reading the old file.
                    AppActions.closeDatabase();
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
                            CloseableKt.closeFinally(fileOutputStream, th5);
                            throw th5;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Exception e) {
                        // A failed write is a failed restore, reported by the catch below.
                        throw e;
                    }
                } catch (Throwable th8) {
                    CloseableKt.closeFinally(inputStream, th8);
                    throw th8;
                }
                CloseableKt.closeFinally(inputStream, null);
            }
            int code = UiResult.defaultCode;
            String message = context.getString(R.string.msg_restore_successful);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return new UiResult(null, false, message);
        } catch (Exception e2) {
            // A null or blank message falls back to the generic restore error string.
            String ifile3 = e2.getMessage();
            String failure;
            if (ifile3 == null || StringsKt.isBlank(ifile3)) {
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
