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

import java.util.ArrayList;
import java.util.List;

import net.zaldatec.balance_sheet.R;

/**
 * Looks up the backup file on Drive and returns it as a success result, or returns a "backup not
 * found" failure.
 */
public final class FindDriveBackupCoroutine extends SuspendLambda implements Operation {

    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public FindDriveBackupCoroutine(ActivityBackupRestore.BackupRestoreFragment mFragment, Continuation mContinuation) {
        super(mContinuation);
        this.owner = mFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindDriveBackupCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FindDriveBackupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object result) {
        Object failure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        ActivityBackupRestore.BackupRestoreFragment owner = this.owner;
        FragmentActivity context = owner.activity;
        // Paths and strings both need the activity, so a missing one throws before any Drive call
        // is made.
        if (context == null) {
            y_2.P("mActivity");
            throw null;
        }
        Drive binder = owner.driveService;
        y_2.m(binder);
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
                    y_2.q(files, "getFiles(...)");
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
                z = StringUtils.isBlank(ifile);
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
