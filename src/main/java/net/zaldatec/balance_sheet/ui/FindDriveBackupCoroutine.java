/*
 * Looks up the app's database backup on Drive and returns its metadata in a UiResult. run finds
 * the backup folder and queries it for a non-trashed file named balance_sheet.db with the
 * octet-stream type. The first match is wrapped in a success result. A missing folder, no match,
 * or an exception with a null or blank message gives the backup-not-found failure; an exception
 * with a message gives a failure carrying that message.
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

import java.util.ArrayList;
import java.util.List;

import net.zaldatec.balance_sheet.R;

public final class FindDriveBackupCoroutine {

    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public FindDriveBackupCoroutine(ActivityBackupRestore.BackupRestoreFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Throws before any Drive call if the fragment's mActivity is unset or its driveService is
     * null.
     */
    public final UiResult run() {
        UiResult result;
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
                result = AppActions.failure(context.getString(R.string.msg_backup_not_found));
            } else {
                String query = "'" + folder.getId()
                        + "' in parents and trashed = false and mimeType = 'application/octet-stream' and name = 'balance_sheet.db'";
                // Only createdTime and size are requested for each file, so the returned File
                // objects hold those fields and no id or name.
                FileList fileList = driveService.files().list().setQ(query).setFields("files(createdTime,size)").execute();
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
                // When several files match, the first one in the list Drive returned is used.
                if (backups.size() != 0) {
                    result = AppActions.success(backups.get(0));
                } else {
                    result = AppActions.failure(context.getString(R.string.msg_backup_not_found));
                }
            }
        } catch (Exception e) {
            // A null message counts as blank and falls back to the not-found text.
            String error = e.getMessage();
            boolean blank = true;
            if (error != null) {
                blank = StringsKt.isBlank(error);
            }
            String message;
            if (blank) {
                message = context.getString(R.string.msg_backup_not_found);
            } else {
                message = e.getMessage();
            }
            result = AppActions.failure(message);
        }
        return result;
    }
}
