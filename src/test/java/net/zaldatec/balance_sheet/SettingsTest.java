/*
 * Robolectric tests for the Settings screen, which is opened from the calendar's menu. The tests
 * check the stored defaults, colour reset, hidden items, CSV export and import, the about and link
 * menus, and the permission flow for backup and restore. openSettings, export and importFile drive
 * the screen the way a user would. The document pickers are answered through BackupTest against a
 * folder that the @Before method prepares, and export returns the file it wrote so that a test can
 * read its bytes or import it again. rows reads T_BALANCE in a fixed order, so a table's contents
 * before and after a round trip can be compared as lists.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.assertView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.FileNameDialog;
import data.AppDatabase;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SettingsTest {
  /**
   * The same default SharedPreferences that the screen reads, so tests can seed values before
   * opening Settings and check what it stored afterwards.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  @Before
  public void folder() throws Exception {
    // Runs before each test, so the pickers answered in export and importFile have a folder to
    // point at.
    BackupTest.serveFolder();
  }

  /** Opens Settings from the calendar's menu, as the user does. */
  static ActivitySetting openSettings() throws Exception {
    ActivityCalendar calendar = AppStart.openCalendar();
    shadowOf(calendar).clickMenuItem(R.id.M_PREFERENCE);
    Intent next = shadowOf(calendar).getNextStartedActivity();
    assertEquals(ActivitySetting.class.getName(), next.getComponent().getClassName());
    // The calendar finishes when Settings opens, which is why leaving Settings has to start a new
    // calendar.
    assertTrue(calendar.isFinishing());
    return Robolectric.buildActivity(ActivitySetting.class, next).setup().get();
  }

  /**
   * The settings fragment lives in FL_SETTING, and tests look up preferences through it by key.
   */
  static ActivitySetting.SettingsFragment fragment(ActivitySetting activity) {
    return (ActivitySetting.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FL_SETTING);
  }

  static void click(ActivitySetting activity, String key) {
    fragment(activity).findPreference(key).performClick();
    // Idles the main looper so the dialog or activity that the click opens exists before the
    // caller looks for it.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** Export through the screen: tree picker, file-name dialog, then the CSV is written. */
  static File export(ActivitySetting activity, String name) throws InterruptedException {
    click(activity, "export");
    // Answers the tree picker with the tree document "root" of BackupTest.AUTHORITY, and the
    // file-name dialog opens after that.
    BackupTest.answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE,
        new Intent().setData(DocumentsContract.buildTreeDocumentUri(BackupTest.AUTHORITY, "root")));
    FileNameDialog dialog = (FileNameDialog) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_EXPORT_NAME");
    dialog.mEtValue.setText(name);
    AppStart.ok();
    // The returned file has exactly the typed name, with no extension added, in BackupTest's
    // folder.
    return new File(BackupTest.folder, name);
  }

  /** Import through the screen: confirm, then the document picker hands back the file. */
  static void importFile(ActivitySetting activity, File file) throws InterruptedException {
    click(activity, "import");
    // Import asks for confirmation first, and only after that is the document picker started.
    AppStart.ok();
    BackupTest.answer(activity, Intent.ACTION_OPEN_DOCUMENT,
        new Intent().setData(DocumentsContract.buildDocumentUri(BackupTest.AUTHORITY, "root/" + file.getName())));
    AppStart.settle();
  }

  static List<String> rows() {
    List<String> rows = new ArrayList<>();
    // Ordered by date and then item, so two reads of the same rows give equal lists whatever order
    // the rows were inserted in.
    try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
        "SELECT year, month, day, item, tousi, kaisy, syusi, memo FROM T_BALANCE ORDER BY year, month, day, item", null)) {
      while (c.moveToNext()) {
        // One string per row: year-month-day with the stored month, then item, tousi, kaisy, syusi
        // and memo, separated by spaces.
        rows.add(c.getInt(0) + "-" + c.getInt(1) + "-" + c.getInt(2) + " " + c.getString(3) + " " + c.getInt(4)
            + " " + c.getInt(5) + " " + c.getInt(6) + " " + c.getString(7));
      }
    }
    return rows;
  }

  @Test
  public void settingsHoldTheDefaultsTheAppReadsAndChangesReachTheCalendar() throws Exception {
    ActivitySetting settings = openSettings();
    String[][] defaults = {
      {"edit_type", "0"}, {"show_summary", "true"}, {"monStart", "false"}, {"showHoliday", "true"},
      {"sixWeek", "true"}, {"show24Sekki", "true"}, {"unitTousi", "1000"}, {"unitTousiG", "1000"},
      {"unitKaisy", "1000"}, {"unitKaisyG", "1000"}, {"long_click_vibrate", "true"},
      {"charset", "Shift_JIS"}, {"win_rate", "0"},
      {"focus_color", String.valueOf(app.getResources().getInteger(R.integer.default_focus_color))},
      {"today_color", String.valueOf(app.getResources().getInteger(R.integer.default_today_color))},
    };
    // Each key must exist as a preference and already be stored with its default value. A key that
    // was never written reads back as "null" and fails.
    for (String[] d : defaults) {
      assertNotNull(d[0], fragment(settings).findPreference(d[0]));
      assertEquals(d[0], d[1], String.valueOf(prefs.getAll().get(d[0])));
    }

    // Flips both switches from their defaults: the week now starts on Monday and the summary is
    // hidden.
    click(settings, "monStart");
    click(settings, "show_summary");
    settings.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(settings.isFinishing());

    // Opening Settings finished the calendar: leaving Settings starts a new one.
    Intent back = shadowOf(settings).getNextStartedActivity();
    assertEquals(ActivityCalendar.class.getName(), back.getComponent().getClassName());
    ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, back).setup().get();
    AppStart.settle();
    RecyclerView week = calendar.findViewById(R.id.RV_WEEK);
    // The first week-header cell must show the Monday-start text, which is found by descending
    // into first children until a TextView is reached.
    assertEquals(app.getString(R.string.str_week2), texts(week.getChildAt(0)));
    assertEquals(View.GONE, calendar.findViewById(R.id.LL_SUMMARY).getVisibility());
  }

  private static String texts(View view) {
    // Follows the first child at each level until it reaches a TextView. It assumes that every
    // view on the way is either a TextView or a ViewGroup.
    return view instanceof TextView ? ((TextView) view).getText().toString()
        : texts(((android.view.ViewGroup) view).getChildAt(0));
  }

  @Test
  public void resetPutsBothColoursBackToTheirDefaults() throws Exception {
    // Seeds colours that differ from both defaults, so the reset has to change each of them.
    prefs.edit().putInt("focus_color", 0xff112233).putInt("today_color", 0xff445566).commit();
    ActivitySetting settings = openSettings();
    click(settings, "default_color");
    AppStart.ok();

    int focus = app.getResources().getInteger(R.integer.default_focus_color);
    int today = app.getResources().getInteger(R.integer.default_today_color);
    assertEquals(focus, prefs.getInt("focus_color", 0));
    assertEquals(today, prefs.getInt("today_color", 0));
  }

  @Test
  public void aHiddenItemIsShownAgainFromItsList() throws Exception {
    prefs.edit().putStringSet("hidden_item", new HashSet<>(Arrays.asList("Rent", "Tax"))).commit();
    ActivitySetting settings = openSettings();
    click(settings, "hidden_item");
    AppStart.settle();
    DialogFragment picker = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DIALOG_ITEM");
    RecyclerView list = picker.getDialog().findViewById(R.id.RV_MAIN);
    assertEquals(2, list.getAdapter().getItemCount());
    // HashSet order is not fixed, so Rent's row position is found by its text before it is
    // long-clicked.
    list.getChildAt(SearchTest.rows(list, R.id.TV_ITEM).indexOf("Rent")).performLongClick();
    AppStart.ok();

    // Only the confirmed item is removed from the stored set, and the list in the open dialog
    // shrinks with it.
    assertEquals(Collections.singleton("Tax"), prefs.getStringSet("hidden_item", null));
    assertEquals(1, list.getAdapter().getItemCount());
  }

  @Test
  public void exportWritesEveryRowToTheChosenFolder() throws Exception {
    // The stored month 0 is written as 01 in the CSV. The balance 2500 is 3500 minus 1000.
    CalendarTest.saveRow(2024, 0, 5, "Horse", 1000, 3500);
    ActivitySetting settings = openSettings();
    File csv = export(settings, "out");

    assertEquals(app.getString(R.string.msg_export_successful), ShadowToast.getTextOfLatestToast());
    // The default Shift_JIS charset decodes the file. Lines end in CRLF, and the empty memo leaves
    // a trailing comma.
    assertEquals("日付,項目,投資,回収,収支,メモ\r\n2024/01/05,Horse,1000,3500,2500,\r\n",
        new String(Files.readAllBytes(csv.toPath()), Charset.forName("Shift_JIS")));
  }

  @Test
  public void importOfAnExportGivesBackTheSameRows() throws Exception {
    CalendarTest.saveRow(2024, 0, 5, "Horse", 1000, 3500);
    CalendarTest.saveRow(2024, 11, 31, "Boat", 200, 0);
    ActivitySetting settings = openSettings();
    List<String> before = rows();
    File csv = export(settings, "all");
    // The table is emptied after the export, so the rows that come back can only come from the
    // file.
    AppDatabase.getInstance(app).getWritableDatabase().delete("T_BALANCE", null, null);

    importFile(settings, csv);

    assertEquals(before, rows());
    // The success message carries the number of imported rows, which is 2 here.
    assertEquals(app.getString(R.string.msg_import_successful, 2), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void menuShowsAboutAndOpensThePolicyTheDeveloperAndTheFollowLinks() throws Exception {
    ActivitySetting settings = openSettings();
    shadowOf(settings).clickMenuItem(R.id.M_ABOUT);
    DialogFragment about = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DIALOG_ABOUT");
    assertEquals("Balance Sheet (収支表)",
        ((TextView) about.getDialog().findViewById(R.id.TV_NAME)).getText().toString());

    shadowOf(settings).clickMenuItem(R.id.M_PRIVACY);
    // Each menu entry must start a view intent for its link. assertView checks the latest started
    // activity.
    assertView(settings, app.getString(R.string.url_privacy_policy));
    shadowOf(settings).clickMenuItem(R.id.M_FOLLOW);
    assertView(settings, "https://twitter.com/example_dev");
    shadowOf(settings).clickMenuItem(R.id.M_DEVELOPER);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    assertView(settings, "https://play.google.com/store/apps/developer?id=example_dev2");
  }

  @Test
  public void backupAndRestoreOpensAfterAgreementAndPermission() throws Exception {
    ActivitySetting settings = openSettings();
    click(settings, "backup_restore");
    DialogFragment agree = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DIALOG_PERMISSIONS");
    // Agreeing stores agree_permissions_account, so later clicks skip this dialog.
    agree.getDialog().findViewById(R.id.b_agree).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(prefs.getBoolean("agree_permissions_account", false));

    // The screen starts only after the GET_ACCOUNTS permission is granted.
    grant(settings, true);
    Intent next = shadowOf(settings).getNextStartedActivity();
    assertEquals(ActivityBackupRestore.class.getName(), next.getComponent().getClassName());

    // Granted now: the next click opens the screen at once.
    click(settings, "backup_restore");
    assertEquals(ActivityBackupRestore.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
  }

  /** Answers the pending permission request as the system's dialog does. */
  private void grant(ActivitySetting settings, boolean granted) {
    ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
    // The request must ask for GET_ACCOUNTS and nothing else.
    assertEquals(Arrays.asList(Manifest.permission.GET_ACCOUNTS), Arrays.asList(request.requestedPermissions));
    // Robolectric records the permission request as a started activity. Taking it here means the
    // next getNextStartedActivity sees only what the app starts afterwards.
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
    if (granted) {
      // The grant is recorded on the application before the callback runs, so a permission check
      // made afterwards agrees with the result passed in.
      shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }
    // Delivers the answer straight to the activity, as the system would after its dialog, and then
    // idles the main looper so the reaction runs.
    settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  // Rules: a refused permission leaves the user on Settings with a message; a stored agreement
  // asks again without the dialog.
  @Test
  public void refusedPermissionShowsTheErrorAndOpensNothing() throws Exception {
    prefs.edit().putBoolean("agree_permissions_account", true).commit();
    ActivitySetting settings = openSettings();
    click(settings, "backup_restore");
    // The stored agreement skips the agreement dialog and goes straight to the permission request.
    assertEquals(null, settings.getSupportFragmentManager().findFragmentByTag("DIALOG_PERMISSIONS"));
    grant(settings, false);

    assertEquals(app.getString(R.string.msg_error_permission_account), ShadowToast.getTextOfLatestToast());
    // A null here means that nothing else was started after the permission request.
    assertEquals(null, shadowOf(settings).getNextStartedActivity());
  }

  // Rules: the charset setting is used both ways.
  @Test
  public void charsetSettingEncodesTheExportAndDecodesTheImport() throws Exception {
    // The charset preference is set before Settings opens, and export and import read it from
    // there.
    prefs.edit().putString("charset", "UTF-8").commit();
    CalendarTest.saveRow(2023, 8, 9, "競馬", 100, 0);
    ActivitySetting settings = openSettings();
    File csv = export(settings, "utf");
    // Month 8 is written as 09, and the balance is 0 - 100 = -100.
    assertEquals("日付,項目,投資,回収,収支,メモ\r\n2023/09/09,競馬,100,0,-100,\r\n",
        new String(Files.readAllBytes(csv.toPath()), "UTF-8"));

    AppDatabase.getInstance(app).getWritableDatabase().delete("T_BALANCE", null, null);
    importFile(settings, csv);
    // The imported row has an empty memo, not a null one, as the trailing space shows.
    assertEquals(Arrays.asList("2023-8-9 競馬 100 0 -100 "), rows());
  }

  // Rules: a malformed line ends in a failure message and stores none of the file's rows.
  @Test
  public void malformedLineFailsAndKeepsTheRows() throws Exception {
    CalendarTest.saveRow(2024, 0, 5, "Horse", 1000, 3500);
    ActivitySetting settings = openSettings();
    List<String> before = rows();
    File bad = new File(BackupTest.folder, "bad.csv");
    Files.write(bad.toPath(), "header\r\n2024/01/06,A,1,2,1,\r\n2024/01/07,B,x,2,1,\r\n".getBytes("Shift_JIS"));
    importFile(settings, bad);

    assertEquals(app.getString(R.string.msg_import_error_line, 3), ShadowToast.getTextOfLatestToast());
    assertEquals(before, rows());
  }
}
