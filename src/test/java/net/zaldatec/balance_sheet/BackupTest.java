/*
 * Drives the backup and restore settings screen under Robolectric, end to end. Each test seeds
 * rows through CalendarTest and files through the Drive service of the shared rule, then opens the
 * screen. It answers the account chooser, the sign-in screen and the document pickers by feeding
 * results straight to the activity. Then it checks toasts, preference summaries and enabled
 * states, the files Drive holds, or the rows a new calendar shows after a restore. A documents
 * provider is registered in setUp for each test and serves a new temporary folder, so local
 * backups and restores read and write real files. The rule of AppStart closes the database helper
 * after each test, so the next test gets a new one.
 */
package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.widget.EditText;
import androidx.preference.Preference;
import data.AppDatabase;
import googleapis.DriveService;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The backup screen with the sign-in and Drive stand-ins and a documents folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class BackupTest {
  /**
   * The one Google account the AccountManager holds and that picked() returns; summaries and the
   * stored accountName preference are compared with it.
   */
  private static final String ACCOUNT = "user@example.com";
  /**
   * The action the account chooser's intent must carry; answer() checks it, so the first answer
   * goes to the chooser and not to some other started activity.
   */
  private static final String CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";
  /**
   * Authority that serveFolder registers FolderProvider under; tree and document URIs built with
   * it in the pickers' answers resolve to that provider.
   */
  static final String AUTHORITY = "net.zaldatec.balance_sheet.test.documents";
  /** The folder the test's documents provider serves. */
  static File folder;

  @Rule public final AppStart.GoogleApis googleApis = AppStart.googleApis();
  /**
   * A view of the same server the app talks to, used to seed files before a test and to inspect
   * what Drive holds afterwards.
   */
  private DriveService drive;
  private int year;
  private int month;

  @Before
  public void setUp() throws IOException {
    drive = DriveService.of(googleApis.server);
    // Gives the account manager one Google account to offer, matching what picked() answers with.
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
    serveFolder();
    // Rows saved with today's year and month fall in the month a newly opened calendar shows,
    // which the restore tests read back through cellText.
    Calendar today = Calendar.getInstance();
    year = today.get(Calendar.YEAR);
    month = today.get(Calendar.MONTH);
  }

  /** A new empty folder, served by {@link FolderProvider} as the documents a picker offers. */
  static void serveFolder() throws IOException {
    // Each call makes a new temporary directory and reassigns the static folder, which
    // FolderProvider reads on every request, so earlier tests' files never show.
    folder = Files.createTempDirectory("documents").toFile();
    ProviderInfo info = new ProviderInfo();
    info.authority = AUTHORITY;
    info.exported = true;
    info.grantUriPermissions = true;
    // Reads and writes are guarded by MANAGE_DOCUMENTS and URI grants are allowed, as for a
    // documents provider that a picker hands out.
    info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
    info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
    // Creating the provider with this info registers it under AUTHORITY, so resolver calls for
    // that authority reach FolderProvider.
    Robolectric.buildContentProvider(FolderProvider.class).create(info);
  }

  @Test
  public void choosingAnAccountSignsInAndEnablesBackup() throws Exception {
    ActivityBackupRestore activity = open();
    // Before any sign-in, backup stays disabled.
    assertFalse(pref(activity, "backup").isEnabled());
    pref(activity, "account_name").performClick();
    answer(activity, CHOOSE_ACCOUNT, picked());
    // This second answer is an empty Intent with no account extras, so sign-in fails, the failure
    // toast appears and backup stays off.
    answer(activity, null, new Intent());
    assertEquals("signInResult:failed code=12501", ShadowToast.getTextOfLatestToast());
    assertFalse(pref(activity, "backup").isEnabled());

    // A full sign-in after the failed one must still work.
    chooseAccount(activity);

    assertEquals(ACCOUNT, pref(activity, "account_name").getSummary().toString());
    assertTrue(pref(activity, "backup").isEnabled());
    // Sign-in also stores the account under the accountName preference, besides showing it as the
    // summary.
    assertEquals(ACCOUNT, androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("accountName", ""));
  }

  @Test
  public void statusShowsTheDateAndSizeOfTheBackupHeld() throws Exception {
    // Seeds the layout the app looks for: a Balance Sheet folder holding a 1536-byte
    // balance_sheet.db; 1536 / 1024 = 1.5, hence the summary's "1.5KB".
    String folderId = drive.put("Balance Sheet", "application/vnd.google-apps.folder", null, new byte[0]);
    drive.put("balance_sheet.db", "application/octet-stream", folderId, new byte[1536]);
    ActivityBackupRestore activity = open();

    chooseAccount(activity);

    // Index 1 is taken as the backup file, put after its folder; its created time, formatted in
    // the default locale, must match the summary.
    Date created = Date.from(drive.files().get(1).createdTime);
    assertEquals("前回のバックアップ: "
            + new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(created)
            + "\nサイズ: 1.5KB",
        String.valueOf(pref(activity, "backup").getSummary()));
    // Restore turns on once a backup is found on Drive.
    assertTrue(pref(activity, "restore").isEnabled());
  }

  @Test
  public void leavingWhileTheStatusLoadsEndsTheLoadQuietly() throws Exception {
    // crashes() collects whatever reaches the default uncaught-exception handler; an empty list
    // means leaving the screen while the load ran threw nothing out.
    assertEquals(List.of(), AppStart.crashes(() -> {
      ActivityController<ActivityBackupRestore> controller = Robolectric.buildActivity(ActivityBackupRestore.class).setup();
      AppStart.settle();
      pref(controller.get(), "account_name").performClick();
      answer(controller.get(), CHOOSE_ACCOUNT, picked());
      ShadowActivity shadow = shadowOf(controller.get());
      // Answers the sign-in screen and then tears the activity down at once, without settling, so
      // the Drive status load ends after the activity is gone.
      shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked());
      controller.pause().stop().destroy();
      AppStart.settle();
    }));
  }

  @Test
  public void backupUploadsTheDatabaseInPlaceOfTheOldBackup() throws Exception {
    // A row is saved and a 10-byte old backup sits in the folder; afterwards the folder must hold
    // exactly one balance_sheet.db, holding that row, so the upload replaced the old file rather
    // than adding a second.
    CalendarTest.saveRow(year, month, 5, "Backed up", 100, 300);
    String folderId = drive.put("Balance Sheet", "application/vnd.google-apps.folder", null, new byte[0]);
    drive.put("balance_sheet.db", "application/octet-stream", folderId, new byte[10]);
    ActivityBackupRestore activity = open();
    chooseAccount(activity);

    pref(activity, "backup").performClick();
    AppStart.ok();
    // Waits for the success toast and then for restore to be enabled before reading what Drive
    // holds.
    AppStart.waitFor(() -> activity.getString(R.string.msg_backup_successful).equals(ShadowToast.getTextOfLatestToast()));
    AppStart.waitFor(() -> pref(activity, "restore").isEnabled());

    // Filters by parent and name, so the folder entry itself and any file elsewhere are not
    // counted.
    List<DriveService.StoredFile> backups = backups(folderId);
    assertEquals(1, backups.size());
    assertEquals(List.of("Backed up"), items(backups.get(0).content));
  }

  @Test
  public void restoreFromDriveBringsBackTheBackedUpRows() throws Exception {
    // The snapshot holds only day 7; day 8's row is added after it, so a restore must bring back
    // day 7's 2,500 and drop day 8.
    CalendarTest.saveRow(year, month, 7, "Kept", 0, 2500);
    // The helper is closed before reading, so the copied bytes include the saved row.
    byte[] saved = databaseBytes();
    String folderId = drive.put("Balance Sheet", "application/vnd.google-apps.folder", null, new byte[0]);
    drive.put("balance_sheet.db", "application/octet-stream", folderId, saved);
    CalendarTest.saveRow(year, month, 8, "Later", 900, 0);
    ActivityBackupRestore activity = open();
    chooseAccount(activity);

    pref(activity, "restore").performClick();
    AppStart.ok();
    AppStart.waitFor(() -> activity.getString(R.string.msg_restore_successful).equals(ShadowToast.getTextOfLatestToast()));

    // A new calendar reads the restored database; the empty day 8 cell shows the later row is
    // gone.
    ActivityCalendar calendar = AppStart.openCalendar();
    assertEquals("2,500", CalendarTest.cellText(calendar, 7));
    assertEquals("", CalendarTest.cellText(calendar, 8));
  }

  @Test
  public void backupToAChosenFolderWritesTheNamedFile() throws Exception {
    CalendarTest.saveRow(year, month, 3, "Local", 10, 20);
    ActivityBackupRestore activity = open();

    // The manual backup menu starts a tree picker, answered with the provider's root tree; a
    // dialog then asks for a name in ET_VALUE.
    shadowOf(activity).clickMenuItem(R.id.M_MANUAL_BACKUP);
    answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE, new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")));
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ET_VALUE)).setText("my backup");
    AppStart.ok();
    AppStart.waitFor(() -> activity.getString(R.string.msg_backup_successful).equals(ShadowToast.getTextOfLatestToast()));

    // The typed name "my backup" gives the file my backup.db in the served folder.
    File written = new File(folder, "my backup.db");
    assertTrue(written.exists());
    assertEquals(List.of("Local"), items(Files.readAllBytes(written.toPath())));
  }

  @Test
  public void restoreFromAChosenFileBringsBackItsRows() throws Exception {
    CalendarTest.saveRow(year, month, 12, "From file", 0, 4000);
    // Writes a database file holding only day 12's row into the served folder; day 13's row is
    // saved after it.
    Files.write(new File(folder, "old.db").toPath(), databaseBytes());
    CalendarTest.saveRow(year, month, 13, "Newer", 700, 0);
    ActivityBackupRestore activity = open();

    // For a manual restore the confirmation dialog comes before the open-document picker, the
    // reverse of the backup flow's order.
    shadowOf(activity).clickMenuItem(R.id.M_MANUAL_RESTORE);
    AppStart.ok();
    // Document id root/old.db maps through FolderProvider.file to old.db in the folder.
    answer(activity, Intent.ACTION_OPEN_DOCUMENT, new Intent().setData(DocumentsContract.buildDocumentUri(AUTHORITY, "root/old.db")));
    AppStart.waitFor(() -> activity.getString(R.string.msg_restore_successful).equals(ShadowToast.getTextOfLatestToast()));

    ActivityCalendar calendar = AppStart.openCalendar();
    assertEquals("4,000", CalendarTest.cellText(calendar, 12));
    assertEquals("", CalendarTest.cellText(calendar, 13));
  }

  @Test
  public void noBackupHeldLeavesRestoreOffAndARefusedUploadIsReported() throws Exception {
    CalendarTest.saveRow(year, month, 1, "Not uploaded", 0, 1);
    ActivityBackupRestore activity = open();
    chooseAccount(activity);
    // With no backup on Drive the summary is empty and restore stays off.
    assertEquals("", String.valueOf(pref(activity, "backup").getSummary()));
    assertFalse(pref(activity, "restore").isEnabled());

    // The quota is set so the upload is refused; the toast must carry the server's storage quota
    // message.
    drive.setStorageQuota(100);
    pref(activity, "backup").performClick();
    AppStart.ok();
    AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("storage quota"));

    // After the refused upload, Drive holds a single entry: the Balance Sheet folder. No database
    // file was stored, so restore stays off.
    List<DriveService.StoredFile> held = drive.files();
    assertEquals(1, held.size());
    assertEquals("application/vnd.google-apps.folder", held.get(0).mimeType);
    assertEquals("Balance Sheet", held.get(0).name);
    assertFalse(pref(activity, "restore").isEnabled());
  }

  // ---- helpers ----

  private static ActivityBackupRestore open() throws InterruptedException {
    ActivityBackupRestore activity = Robolectric.buildActivity(ActivityBackupRestore.class).setup().get();
    // Settling lets the screen's first loads land before a test reads preferences.
    AppStart.settle();
    return activity;
  }

  private static Preference pref(ActivityBackupRestore activity, String key) {
    // The preferences live in BackupRestoreFragment inside FL_SETTING; findPreference gives null
    // for a key that screen lacks.
    ActivityBackupRestore.BackupRestoreFragment fragment = (ActivityBackupRestore.BackupRestoreFragment)
        activity.getSupportFragmentManager().findFragmentById(R.id.FL_SETTING);
    return fragment.findPreference(key);
  }

  /** Picks the account in the chooser, then in the sign-in screen, and waits for the Drive status. */
  private static void chooseAccount(ActivityBackupRestore activity) throws InterruptedException {
    pref(activity, "account_name").performClick();
    answer(activity, CHOOSE_ACCOUNT, picked());
    // The second answer goes to the sign-in screen with no action check, passing on the same
    // account extras.
    answer(activity, null, picked());
    // The wait ends only when backup is enabled and no DIALOG_PROGRESS fragment is left in the
    // settings fragment, so the Drive status load has ended before the test goes on.
    AppStart.waitFor(() -> pref(activity, "backup").isEnabled()
        && activity.getSupportFragmentManager().findFragmentById(R.id.FL_SETTING).getChildFragmentManager().findFragmentByTag("DIALOG_PROGRESS") == null);
  }

  /** The account picker's answer, which the sign-in screen passes on. */
  private static Intent picked() {
    return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
  }

  /** Returns RESULT_OK and data to the next activity started for a result (its action checked when given). */
  static void answer(Activity activity, String action, Intent data) throws InterruptedException {
    // Settling first makes sure the activity started for a result is on record.
    // getNextStartedActivityForResult takes it off the list, so each call answers the next start
    // in order.
    AppStart.settle();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    if (action != null) {
      assertEquals(action, started.intent.getAction());
    }
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    // Idling runs the result handling the activity posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<DriveService.StoredFile> backups(String folderId) {
    List<DriveService.StoredFile> found = new ArrayList<>();
    for (DriveService.StoredFile file : drive.files()) {
      if (file.parents.contains(folderId) && file.name.equals("balance_sheet.db")) {
        found.add(file);
      }
    }
    return found;
  }

  /** The database file as it stands once its connection is closed. */
  private static byte[] databaseBytes() throws IOException {
    // Closing and clearing the singleton ends the connection, so the file read next is complete on
    // disk.
    AppDatabase.instance.close();
    AppDatabase.instance = null;
    return Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath("balance_sheet.db").toPath());
  }

  /** The items of T_BALANCE in a database file's bytes. */
  private static List<String> items(byte[] database) throws IOException {
    // Copies the bytes to a temporary file because SQLite opens databases by path; the items come
    // back in date order.
    File copy = File.createTempFile("copy", ".db");
    Files.write(copy.toPath(), database);
    List<String> items = new ArrayList<>();
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT item FROM T_BALANCE ORDER BY year, month, day", null)) {
      while (cursor.moveToNext()) {
        items.add(cursor.getString(0));
      }
    }
    return items;
  }

  /** A documents provider serving the test's folder: document ids are "root" and "root/<name>". */
  public static class FolderProvider extends DocumentsProvider {
    /**
     * The document columns both queries fill, in this order; each row added below follows it.
     */
    private static final String[] COLUMNS = {
        DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
        DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_FLAGS,
        DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED};

    @Override
    public boolean onCreate() {
      // Nothing to set up; every call reads the static folder when it runs.
      return true;
    }

    private static File file(String documentId) {
      // "root" is the folder itself; any other id drops the "root/" prefix, so "root/old.db"
      // becomes old.db in the folder.
      return documentId.equals("root") ? folder : new File(folder, documentId.substring("root/".length()));
    }

    @Override
    public Cursor queryRoots(String[] projection) {
      // A single root, whose root id and document id are both "root".
      MatrixCursor cursor = new MatrixCursor(new String[] {DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_DOCUMENT_ID});
      cursor.addRow(new Object[] {"root", "root"});
      return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
      MatrixCursor cursor = new MatrixCursor(COLUMNS);
      File file = file(documentId);
      // Every document may be written and may take new children; a directory gets the directory
      // MIME type, anything else application/octet-stream.
      cursor.addRow(new Object[] {documentId, file.getName(),
          file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream",
          DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE | DocumentsContract.Document.FLAG_SUPPORTS_WRITE,
          file.length(), file.lastModified()});
      return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(COLUMNS);
      // Lists the served folder whatever the parent id; each entry is reported as a writable
      // octet-stream file with id root/<name>.
      for (String name : folder.list()) {
        File file = new File(folder, name);
        cursor.addRow(new Object[] {"root/" + name, name, "application/octet-stream",
            DocumentsContract.Document.FLAG_SUPPORTS_WRITE, file.length(), file.lastModified()});
      }
      return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
      // A child's id starts with its parent's id and a slash, for example root/old.db under root.
      return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
      try {
        // createNewFile returns false when the name already exists. That case and any IO failure
        // surface as FileNotFoundException, the one exception the method declares.
        if (!new File(folder, displayName).createNewFile()) {
          throw new FileNotFoundException("exists: " + displayName);
        }
      } catch (IOException e) {
        throw new FileNotFoundException(e.getMessage());
      }
      // The new id follows the root/<name> form that file() maps back.
      return "root/" + displayName;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
      // parseMode turns the caller's mode string, such as "r" or "w", into open flags for the file
      // behind the id.
      return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
  }
}
