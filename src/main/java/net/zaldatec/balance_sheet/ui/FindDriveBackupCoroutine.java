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

/**
 * Looks up the backup file on Drive and returns it as a success result, or returns a "backup not
 * found" failure.
 */
public final class FindDriveBackupCoroutine {

    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public FindDriveBackupCoroutine(ActivityBackupRestore.BackupRestoreFragment mFragment) {
        this.owner = mFragment;
    }

    public final UiResult run() {
        UiResult failure;
        ActivityBackupRestore.BackupRestoreFragment owner = this.owner;
        FragmentActivity context = owner.mActivity;
        // Paths and strings both need the activity, so a missing one throws before any Drive call
        // is made.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        Drive binder = owner.driveService;
        Intrinsics.checkNotNull(binder);
        try {
            File drive = DriveFiles.findFolder(context, binder);
            // A missing folder is reported the same way as a missing file: backup not found.
            if (drive == null) {
                int code = UiResult.defaultCode;
                failure = AppActions.failure(context.getString(R.string.msg_backup_not_found));
            } else {
                // Uses the same filter as the restore query: same folder, name and MIME type,
                // excluding trashed files.
                String ifile2 = "'" + drive.getId()
                        + "' in parents and trashed = false and mimeType = 'application/octet-stream' and name = 'balance_sheet.db'";
                // Only createdTime and size are fetched, so the returned File carries those two
                // fields and not its id.
                FileList fileList = binder.files().list().setQ(ifile2).setFields("files(createdTime,size)").execute();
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
                if (arrayList.size() != 0) {
                    int code = UiResult.defaultCode;
                    // When several files match, only the first one listed is returned.
                    failure = AppActions.success(arrayList.get(0));
                } else {
                    int code = UiResult.defaultCode;
                    failure = AppActions.failure(context.getString(R.string.msg_backup_not_found));
                }
            }
        } catch (Exception e) {
            String ifile = e.getMessage();
            // A null message counts as blank, so both cases fall back to the not-found string.
            boolean z = true;
            if (ifile != null) {
                z = StringsKt.isBlank(ifile);
            }
            String message;
            if (z) {
                int code = UiResult.defaultCode;
                message = context.getString(R.string.msg_backup_not_found);
            } else {
                int code = UiResult.defaultCode;
                message = e.getMessage();
            }
            failure = AppActions.failure(message);
        }
        return failure;
    }
}
