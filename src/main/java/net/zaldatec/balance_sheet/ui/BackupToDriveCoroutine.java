package net.zaldatec.balance_sheet.ui;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.api.client.util.y_2;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import continuation.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;
import data.UiResult;
import app.drive.DriveFiles;
import functions.Operation;
import internal.SuspendLambda;
import intrinsics.CoroutineSingletons;
import media.FileContent;
import app.archive.AppActions;
import text.StringUtils;
import util.ContextOpsKt;

import net.zaldatec.balance_sheet.R;

/**
 * Uploads the app database file into the backup folder on Drive and returns a UiResult holding a
 * success or error message for display.
 */
public final class BackupToDriveCoroutine extends SuspendLambda implements Operation {
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public BackupToDriveCoroutine(ActivityBackupRestore.BackupRestoreFragment mContin, Continuation mContinuation) {
        super(mContinuation);
        this.owner = mContin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackupToDriveCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BackupToDriveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons input = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        ActivityBackupRestore.BackupRestoreFragment owner = this.owner;
        FragmentActivity activity = owner.activity;
        // Paths and strings both need the activity, so a missing one throws here before any Drive
        // call is made.
        if (activity == null) {
            y_2.P("mActivity");
            throw null;
        }
        Drive driveService = owner.driveService;
        y_2.m(driveService);
        UiResult failure;
        try {
            File folder = DriveFiles.findOrCreateFolder(activity, driveService);
            if (folder != null) {
                String folderId = folder.getId();
                y_2.q(folderId, "getId(...)");
                // Existing backups are deleted before the upload starts, so if the upload below
                // throws, the folder is left holding no backup at all.
                DriveFiles.deleteBackupFiles(driveService, folderId);
                String databasePath = activity.getDatabasePath("balance_sheet.db").getPath();
                Uri byFolder = Uri.fromFile(new java.io.File(databasePath));
                String path = byFolder.getPath();
                Object created;
                if (path != null) {
                    ContentResolver contentResolver = activity.getContentResolver();
                    java.io.File mWorkFile = new java.io.File(path);
                    FileContent ifile2 = new FileContent(mWorkFile, contentResolver.getType(byFolder));
                    File type = new File();
                    type.setParents(ContextOpsKt.parents(folder.getId()));
                    // The name and MIME type must match what the restore and lookup queries search
                    // for: name 'balance_sheet.db' and mimeType 'application/octet-stream'.
                    type.setName(mWorkFile.getName());
                    type.setMimeType("application/octet-stream");
                    type.setDescription(activity.getString(R.string.str_database_backup));
                    created = driveService.files().create(type, ifile2).execute();
                } else {
                    created = null;
                }
                if (created != null) {
                    int code = UiResult.defaultCode;
                    String message = activity.getString(R.string.msg_backup_successful);
                    y_2.q(message, "getString(...)");
                    return new UiResult(null, false, message);
                }
            }
            // Reached when no folder could be found or created, or when nothing was uploaded.
            int code = UiResult.defaultCode;
            failure = AppActions.failure(activity.getString(R.string.msg_backup_error));
        } catch (Exception exception) {
            // A null or blank exception message falls back to the generic backup error string.
            String message = exception.getMessage();
            String ifile;
            if (message == null || StringUtils.isBlank(message)) {
                int code = UiResult.defaultCode;
                ifile = activity.getString(R.string.msg_backup_error);
            } else {
                int code = UiResult.defaultCode;
                ifile = exception.getMessage();
            }
            failure = AppActions.failure(ifile);
        }
        return failure;
    }
}
