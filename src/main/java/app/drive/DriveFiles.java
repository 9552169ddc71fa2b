/*
 * Finds, creates and cleans the app's Google Drive folder through the Drive files API, using the
 * app_name string resource as the folder name. findOrCreateFolder calls findFolder first and
 * creates a folder only when that returns null. deleteBackupFiles takes a folder id, such as the
 * id of the folder those calls return, and removes the balance_sheet.db files inside it.
 */
package app.drive;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.zaldatec.balance_sheet.R;

public abstract class DriveFiles {
    /**
     * Matches only non-trashed folders whose name equals app_name exactly; the name is placed
     * inside single quotes in the query.
     */
    public static File findFolder(FragmentActivity activity, Drive service) throws IOException {
        FileList fileList = service.files().list()
                .setQ("trashed = false and mimeType = 'application/vnd.google-apps.folder' and name = '" + activity.getString(R.string.app_name) + "'")
                .execute();

        if (fileList != null) {
            List files = fileList.getFiles();
            Collection collection = files;
            // A null or empty list falls through to the null return; with several matches the
            // first in the returned list wins.
            if (collection == null || collection.isEmpty()) {
            } else {
                return (File) files.get(0);
            }
        }
        return null;
    }

    public static File findOrCreateFolder(FragmentActivity activity, Drive service) throws IOException {
        File folder = findFolder(activity, service);
        if (folder != null)
            return folder;
        File metadata = new File();
        metadata.setName(activity.getString(R.string.app_name));
        metadata.setMimeType("application/vnd.google-apps.folder");
        String description = activity.getString(R.string.app_name) + " " + activity.getString(R.string.str_android_app);
        metadata.setDescription(description);
        // The folder is created with no parent set and only this name, folder MIME type and
        // description; execute returns the new folder's metadata.
        folder = service.files().create(metadata).execute();

        return folder;
    }
    public static void deleteBackupFiles(Drive service, String folderId) {
        try {

            // Selects only non-trashed octet-stream files named balance_sheet.db directly inside
            // folderId, and asks only for their ids, since the delete calls need nothing else.
            String query = "'" + folderId + "'" + " in parents and trashed = false and mimeType = 'application/octet-stream' and name = 'balance_sheet.db'";
            FileList result = service.files().list()
                    .setQ(query)
                    .setFields("files(id)")
                    .execute();
            ArrayList files = new ArrayList();

            Drive.Files.List request = service.files().list();
            do {
                List pageFiles = result.getFiles();
                Intrinsics.checkNotNullExpressionValue(pageFiles, "getFiles(...)");
                files.addAll(pageFiles);
                request.setPageToken(result.getNextPageToken());

            } while (request.getPageToken() != null && request.getPageToken().length() != 0);

            Iterator iterator = files.iterator();
            while(iterator.hasNext()) {
                File file = (File)iterator.next();

                // Files are deleted one by one by id; any exception from the listing or a delete
                // is caught and printed, so files after a failed delete remain and the caller gets
                // no signal.
                Drive.Files.Delete fileRequest = service.files().delete(file.getId());
                Intrinsics.checkNotNullExpressionValue(fileRequest, "delete(...)");
                fileRequest.execute();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
