/*
 * Replaces the local database file with the backup stored on Drive and reports the outcome as a
 * UiResult. run finds the backup folder and lists matching balance_sheet.db files, requesting only
 * their ids. It downloads the content of the first match and copies it over the file at the app's
 * database path, after closing the open database. A missing folder or no matching file gives the
 * restore-error failure. An exception during this work gives a failure with its message, or with
 * the restore-error text when the message is blank.
 */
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

public final class RestoreFromDriveCoroutine {
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public RestoreFromDriveCoroutine(ActivityBackupRestore.BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Throws before any Drive call if mActivity is unset or driveService is null.
     */
    public final UiResult run() {
        FragmentActivity context = owner.mActivity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Drive driveService = owner.driveService;
        Intrinsics.checkNotNull(driveService);
        try {
            File folder = DriveFiles.findFolder(context, driveService);
            if (folder == null) {
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            String query = "'" + folder.getId()
                    + "' in parents and trashed = false and mimeType = 'application/octet-stream' and name = 'balance_sheet.db'";
            // Uses the same query as the backup lookup, but only file ids are requested, since the
            // download needs nothing else.
            FileList fileList = driveService.files().list().setQ(query).setFields("files(id)").execute();
            ArrayList<File> backups = new ArrayList<>();
            Drive.Files.List request = driveService.files().list();
            String pageToken;
            do {
                List<File> files = fileList.getFiles();
                Intrinsics.checkNotNullExpressionValue(files, "getFiles(...)");
                backups.addAll(files);
                request.setPageToken(fileList.getNextPageToken());
                pageToken = request.getPageToken();
            } while (pageToken != null && pageToken.length() != 0);
            if (backups.size() == 0) {
                return AppActions.failure(context.getString(R.string.msg_restore_error));
            }
            // alt=media asks Drive for the file's bytes rather than its metadata; the first listed
            // match is the one restored.
            InputStream inputStream = driveService.files().get(backups.get(0).getId()).setAlt("media").executeMedia().getContent();
            if (inputStream != null) {
                try {
                    java.io.File databasePath = new java.io.File(context.getDatabasePath("balance_sheet.db").getPath());
                    // The open database is closed first, so no screen keeps reading the old file.
                    AppActions.closeDatabase();
                    try {
                        // Opening the stream truncates the existing database file, so the download
                        // overwrites it from the start.
                        FileOutputStream fileOutputStream = new FileOutputStream(databasePath);
                        try {
                            // Copies in 1024-byte chunks until read returns -1. Each write uses
                            // the count actually read, so a final partial chunk of, say, 300 bytes
                            // writes only those 300.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(fileOutputStream, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Exception e) {
                        // A failed write is a failed restore, reported by the catch below.
                        throw e;
                    }
                } catch (Throwable t) {
                    // The download stream is closed whether the copy succeeds or throws, and the
                    // exception then reaches the outer catch.
                    CloseableKt.closeFinally(inputStream, t);
                    throw t;
                }
                CloseableKt.closeFinally(inputStream, null);
            }
            String message = context.getString(R.string.msg_restore_successful);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            return new UiResult(null, false, message);
        } catch (Exception e) {
            String error = e.getMessage();
            String message;
            // A null or blank message falls back to the localized restore-error text.
            if (error == null || StringsKt.isBlank(error)) {
                message = context.getString(R.string.msg_restore_error);
            } else {
                message = e.getMessage();
            }
            return AppActions.failure(message);
        }
    }
}
