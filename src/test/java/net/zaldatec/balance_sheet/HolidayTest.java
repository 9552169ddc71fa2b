/*
 * Robolectric tests for the holiday list kept in the T_HOLIDAY table: the import that runs when
 * the calendar opens, and the holiday dialog in Settings. Each test seeds T_HOLIDAY through
 * saveHoliday or starts with it empty, opens a screen through AppStart, drives it, and then reads
 * the table back through heldYears or count. The YEAR constant ties the seeded rows and the
 * expected text to the current year. Toasts are the signal that an import or update has ended, so
 * tests wait for one before checking the table.
 */
package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import data.AppDatabase;
import java.util.Calendar;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Holidays: the import on the calendar's first start and the settings' holiday dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class HolidayTest {
  /**
   * Read once when the class loads, so every test uses the same year for the seeded rows and for
   * the expected labels and counts.
   */
  private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /**
   * Writes one T_HOLIDAY row straight to the database, so a test can decide which years count as
   * already held before any screen opens.
   */
  static void saveHoliday(int year, int month, int day, String title) {
    ContentValues values = new ContentValues();
    values.put("year", year);
    values.put("month", month);
    values.put("day", day);
    values.put("title", title);
    AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("T_HOLIDAY", null, values);
  }

  /** "year:count" for each year T_HOLIDAY holds, e.g. "2026:18 2027:17". */
  private static String heldYears() {
    // Years come in ascending order, with a space before every pair but the first. An empty table
    // gives an empty string.
    StringBuilder out = new StringBuilder();
    try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
        .rawQuery("SELECT year, COUNT(*) FROM T_HOLIDAY GROUP BY year ORDER BY year", null)) {
      while (c.moveToNext()) {
        out.append(out.length() == 0 ? "" : " ").append(c.getInt(0)).append(':').append(c.getInt(1));
      }
    }
    return out.toString();
  }

  /**
   * COUNT(*) always returns exactly one row, so moveToFirst cannot miss, and a year with no rows
   * gives 0.
   */
  private static int count(int year) {
    try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
        .rawQuery("SELECT COUNT(*) FROM T_HOLIDAY WHERE year = ?", new String[] {String.valueOf(year)})) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  @Test
  public void firstStartImportsThisAndNextYearAndTheCalendarShowsThem() throws Exception {
    ActivityCalendar activity = AppStart.openCalendar();
    AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

    // Both this year and next year must have at least 15 rows. The heldYears text is the failure
    // message, so a failure shows what each year actually holds.
    assertTrue(heldYears(), count(YEAR) >= 15 && count(YEAR + 1) >= 15);
    assertEquals(activity.getString(R.string.msg_holiday_update_done), ShadowToast.getTextOfLatestToast());

    // To next January; its second Monday is 成人の日.
    for (int i = Calendar.getInstance().get(Calendar.MONTH); i < 12; i++) {
      activity.findViewById(R.id.IB_NEXT).performClick();
    }
    AppStart.settle();
    Calendar day = Calendar.getInstance();
    day.set(YEAR + 1, Calendar.JANUARY, 1);
    // Walks forward from January 1 to the first Monday.
    while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
      day.add(Calendar.DATE, 1);
    }
    // Adding 7 gives the second Monday. For example, if January 1 is a Thursday, the first Monday
    // is the 5th and the holiday is the 12th.
    int holiday = day.get(Calendar.DATE) + 7;
    int red = ContextCompat.getColor(activity, R.color.colorDaySunday);
    assertEquals(red, ((TextView) CalendarTest.cell(activity, holiday).findViewById(R.id.TV_DAY)).getCurrentTextColor());
    // The day after the holiday must not be red, which shows that the colour comes from the
    // holiday rows and not from every cell.
    assertNotEquals(red, ((TextView) CalendarTest.cell(activity, holiday + 1).findViewById(R.id.TV_DAY)).getCurrentTextColor());

    // Focusing the day's selector makes TV_INFO show that day's details, and those details must
    // include the holiday title.
    CalendarTest.cell(activity, holiday).findViewById(R.id.V_SELECTOR).requestFocus();
    AppStart.settle();
    assertTrue(AppStart.text(activity, R.id.TV_INFO).contains("成人の日"));
  }

  @Test
  public void startImportsNothingWhenThisAndNextYearAreHeld() throws Exception {
    // One row for each year is enough for a year to count as held. If the import had run, either
    // count would grow past 1.
    saveHoliday(YEAR, 0, 1, "A");
    saveHoliday(YEAR + 1, 0, 1, "B");
    AppStart.openCalendar();
    assertEquals(YEAR + ":1 " + (YEAR + 1) + ":1", heldYears());
  }

  @Test
  public void failedImportKeepsHeldRowsShowsTheErrorAndTheCalendarStillLoads() throws Exception {
    AppStart.startServer().stop(); // the app now asks a server that is gone
    saveHoliday(YEAR, 0, 1, "A"); // next year is missing, so the import runs

    ActivityCalendar activity = AppStart.openCalendar();
    AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

    // The failed import neither removed nor added rows: the single seeded row is all that is left.
    assertEquals(YEAR + ":1", heldYears());
    assertTrue(ShadowToast.getTextOfLatestToast(),
        ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.msg_holiday_update_error)));
    // A non-empty TV_INFO shows the calendar finished loading after the error.
    assertTrue(AppStart.text(activity, R.id.TV_INFO).length() > 0);
  }

  @Test
  public void settingsDialogListsHeldHolidaysAndUpdateRefetches() throws Exception {
    saveHoliday(YEAR - 1, 0, 1, "Old");
    saveHoliday(YEAR, 4, 3, "Held");
    ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
    ActivitySetting.SettingsFragment settings = SettingsTest.fragment(activity);
    Preference pref = settings.findPreference("holiday");
    // The summary spans from the oldest to the newest held year and counts every row, so the
    // previous year's row is included here.
    assertEquals((YEAR - 1) + "年〜" + YEAR + "年 (2件)", pref.getSummary());

    pref.performClick();
    AppStart.settle();
    DialogFragment fragment = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("DIALOG_HOLIDAY");
    AlertDialog dialog = (AlertDialog) fragment.getDialog();
    ListView list = dialog.findViewById(R.id.LV_MAIN);
    AppStart.waitFor(() -> list.getAdapter() != null);
    // The list must hold only the current year's header and its title. The previous year's row
    // counts in the summary but is not listed.
    assertEquals(YEAR + "年|Held", listed(list));

    // The neutral button starts the update. AppStart.ok then confirms the dialog that follows.
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    AppStart.ok();
    AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    AppStart.settle();
    String shown = listed(list);
    // After the update, the list starts with this year's header and then 元日, and it also has next
    // year's header followed by 元日.
    assertTrue(shown, shown.startsWith(YEAR + "年|元日|") && shown.contains("|" + (YEAR + 1) + "年|元日|"));
    // The seeded "Held" row is gone, so the update replaced this year's rows and did not add to
    // them.
    assertTrue(shown, !shown.contains("Held"));

    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AppStart.settle();
    // The previous year's row was not refetched and still counts: 1 plus the fetched rows for this
    // year and next year.
    assertEquals((YEAR - 1) + "年〜" + (YEAR + 1) + "年 (" + (1 + count(YEAR) + count(YEAR + 1)) + "件)",
        pref.getSummary());
  }

  @Test
  public void leavingWhileTheUpdateRunsEndsItQuietly() throws Exception {
    // Every crash raised while the block runs is collected, and the test expects none.
    assertEquals(List.of(), AppStart.crashes(() -> {
      ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
      ActivitySetting.SettingsFragment settings = SettingsTest.fragment(controller.get());
      settings.findPreference("holiday").performClick();
      AppStart.settle();
      DialogFragment fragment = (DialogFragment) settings.getParentFragmentManager().findFragmentByTag("DIALOG_HOLIDAY");
      ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
      // Idling the main looper makes the update's confirmation dialog appear before it is fetched
      // as the latest dialog.
      shadowOf(Looper.getMainLooper()).idle();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The activity is destroyed after the update is confirmed but before it has been settled, so
      // the work still running must end without a crash.
      controller.pause().stop().destroy();
      AppStart.settle();
    }));
  }

  /** What the dialog's list shows: the year headers and the titles, joined by "|". */
  private static String listed(ListView list) {
    // Each adapter row shows either a year header or a title. The visible TV_HEADER is taken, and
    // otherwise TV_TITLE.
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Passing null as the convertView makes the adapter build a fresh row for every index, so
      // the rows are not limited to those on screen.
      View row = list.getAdapter().getView(i, null, list);
      TextView header = row.findViewById(R.id.TV_HEADER);
      TextView title = row.findViewById(R.id.TV_TITLE);
      TextView text = header.getVisibility() == View.VISIBLE ? header : title;
      out.append(out.length() == 0 ? "" : "|").append(text.getText());
    }
    return out.toString();
  }
}
