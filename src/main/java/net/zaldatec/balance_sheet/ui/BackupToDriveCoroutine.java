/*
 * Uploads the app's SQLite database file to a Drive folder as a backup and turns the outcome into
 * a UiResult for the fragment. run takes the fragment's activity and Drive service, finds or
 * creates the backup folder, deletes earlier backups in it, closes the local database and creates
 * the new Drive file. A missing folder, a null created file or an exception during this work
 * becomes a failure result. That result carries the exception's message, or the generic
 * backup-error text.
 */
package net.zaldatec.balance_sheet.ui;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import data.UiResult;
import app.drive.DriveFiles;
import com.google.api.client.http.FileContent;
import app.util.AppActions;
import java.util.Collections;

import net.zaldatec.balance_sheet.R;

public final class BackupToDriveCoroutine {
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public BackupToDriveCoroutine(ActivityBackupRestore.BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Requires the fragment's mActivity to be set and its driveService to be non-null; otherwise
     * it throws before any Drive call is made.
     */
    public final UiResult run() {
        FragmentActivity activity = owner.mActivity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Drive driveService = owner.driveService;
        Intrinsics.checkNotNull(driveService);
        UiResult failure;
        try {
            File folder = DriveFiles.findOrCreateFolder(activity, driveService);
            // A null folder skips the upload and falls through to the generic backup-error
            // failure.
            if (folder != null) {
                String folderId = folder.getId();
                Intrinsics.checkNotNullExpressionValue(folderId, "getId(...)");
                // Runs before the upload, so anything it removes is gone even when the upload
                // below fails.
                DriveFiles.deleteBackupFiles(driveService, folderId);
                // Closing the database first writes every change into the file.
                AppActions.closeDatabase();
                String databasePath = activity.getDatabasePath("balance_sheet.db").getPath();
                Uri databaseUri = Uri.fromFile(new java.io.File(databasePath));
                String path = databaseUri.getPath();
                Object created;
                if (path != null) {
                    ContentResolver contentResolver = activity.getContentResolver();
                    java.io.File databaseFile = new java.io.File(path);
                    FileContent content = new FileContent(contentResolver.getType(databaseUri), databaseFile);
                    File metadata = new File();
                    // The new file goes into the found folder and takes the local file's name,
                    // balance_sheet.db, which is the name the find and restore queries search for.
                    metadata.setParents(Collections.singletonList(folder.getId()));
                    metadata.setName(databaseFile.getName());
                    metadata.setMimeType("application/octet-stream");
                    metadata.setDescription(activity.getString(R.string.str_database_backup));
                    created = driveService.files().create(metadata, content).execute();
                } else {
                    created = null;
                }
                // Success needs a non-null file back from the create request; a null path leaves
                // created null and gives the generic failure.
                if (created != null) {
                    String message = activity.getString(R.string.msg_backup_successful);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    return new UiResult(null, false, message);
                }
            }
            failure = AppActions.failure(activity.getString(R.string.msg_backup_error));
        } catch (Exception exception) {
            String message = exception.getMessage();
            String failureMessage;
            // A null or blank message falls back to the localized backup-error text.
            if (message == null || StringsKt.isBlank(message)) {
                failureMessage = activity.getString(R.string.msg_backup_error);
            } else {
                failureMessage = exception.getMessage();
            }
            failure = AppActions.failure(failureMessage);
        }
        return failure;
    }
}
