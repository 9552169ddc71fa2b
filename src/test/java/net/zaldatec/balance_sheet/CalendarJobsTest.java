/*
 * Drives the calendar screen under Robolectric the way a user would. Buttons, flings and
 * long-presses change the shown month, and focusing a day cell selects it, filling the info line,
 * the detail list and the sums. The day dialog and the toolbar menus copy, paste, move and delete
 * rows. Rows go in through CalendarTest.saveRow and are counted straight from T_BALANCE with the
 * app's helper, so tests check both what the screen shows and what the table holds. The edit
 * screen is built and run for real by saveInEdit, and its result is handed back to the calendar.
 * Every action is followed by AppStart.settle, so background loads reach the main thread before
 * views are read.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.text;
import static net.zaldatec.balance_sheet.CalendarTest.cellText;
import static net.zaldatec.balance_sheet.CalendarTest.saveRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.BalanceFragment;
import data.AppDatabase;
import java.util.Calendar;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityAnalysis;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import net.zaldatec.balance_sheet.ui.ActivityEdit;
import net.zaldatec.balance_sheet.ui.ActivitySetting;
import net.zaldatec.balance_sheet.ui.ActivitySum;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The calendar screen's navigation, days, day dialog and menus, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class CalendarJobsTest {
  /**
   * Today is read once, when the test instance is made; tests on the current month compare against
   * year and month.
   */
  private final Calendar today = Calendar.getInstance();
  private final int year = today.get(Calendar.YEAR);
  private final int month = today.get(Calendar.MONTH);
  /**
   * Kept so that selectedDaySurvivesRecreation can recreate the same activity.
   */
  private ActivityController<ActivityCalendar> controller;

  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  private static SQLiteDatabase db() {
    // The writable database of the app's helper singleton, which the shared rule closes after each
    // test.
    return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
  }

  /** Starts the calendar with this and next year's holidays held, so no import runs. */
  private ActivityCalendar start() throws InterruptedException {
    // Saved before buildActivity, so the activity's first load already finds both years' holidays.
    HolidayTest.saveHoliday(year, 0, 1, "New Year");
    HolidayTest.saveHoliday(year + 1, 0, 1, "New Year");
    // setup runs create, start, resume and the first layout; settle then lets the month's loads
    // finish.
    controller = Robolectric.buildActivity(ActivityCalendar.class).setup();
    AppStart.settle();
    return controller.get();
  }

  private static String info(ActivityCalendar activity) {
    return text(activity, R.id.TV_INFO);
  }

  private static String label(int y, int m) {
    // m is 0-based, as in Calendar, so the label shows m + 1: label(2024, 1) gives 2024年2月.
    return y + "年" + (m + 1) + "月";
  }

  private static String date(int y, int m, int d) {
    // Zero-padded: date(2024, 1, 4) gives 2024年02月04日, which the info line starts with.
    return String.format("%04d年%02d月%02d日", y, m + 1, d);
  }

  private static View cell(ActivityCalendar activity, int day) {
    // The selector view inside the day's cell is the part that takes focus and clicks.
    return CalendarTest.cell(activity, day).findViewById(R.id.V_SELECTOR);
  }

  /** A tap on a day cell: the cell takes the focus, which selects the day. */
  private static void select(ActivityCalendar activity, int day) throws InterruptedException {
    View cell = cell(activity, day);
    // The focus change is what selects the day. The click then runs the tap action, which opens
    // the day dialog when edit_type is 1.
    cell.requestFocus();
    cell.performClick();
    AppStart.settle();
  }

  private static void pickDate(int y, int m, int d) throws InterruptedException {
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // updateDate sets the picker's fields and the positive button hands them to the screen. m is
    // 0-based, so pickDate(2024, 1, 10) picks 10 February 2024.
    picker.updateDate(y, m, d);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppStart.settle();
  }

  /** Long-press on the month button, then the date picker. */
  private static void jumpTo(ActivityCalendar activity, int y, int m, int d) throws InterruptedException {
    activity.findViewById(R.id.B_MONTH).performLongClick();
    pickDate(y, m, d);
  }

  private static void chooseFromList(int index) throws InterruptedException {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    AppStart.settle();
  }

  /** Long-press on a day cell opens the day dialog (edit_type 0). */
  private static Dialog openDayDialog(ActivityCalendar activity, int day) throws InterruptedException {
    // Under the default edit_type the long-press opens the dialog; the dialog fragment is then
    // found by its tag, DIALOG_BALANCE.
    cell(activity, day).performLongClick();
    AppStart.settle();
    BalanceFragment fragment =
        (BalanceFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_BALANCE");
    return fragment.getDialog();
  }

  private static RecyclerView rows(Dialog dialog) {
    return dialog.findViewById(R.id.RV_MAIN);
  }

  /** The items the list shows, in order. */
  private static List<String> items(RecyclerView rows) {
    return SearchTest.rows(rows, R.id.TV_ITEM);
  }

  /** Takes the edit screen the calendar started last: types the item and tousi, saves, and hands back its result. */
  private static void saveInEdit(ActivityCalendar activity, String item, String tousi) throws InterruptedException {
    // Takes the calendar's next start for a result, which must target ActivityEdit.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(ActivityEdit.class.getName(), request.intent.getComponent().getClassName());
    // The edit activity is built from that same intent, so it gets whatever day or row the
    // calendar passed.
    ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, request.intent).setup().get();
    EditTest.type(edit, R.id.ET_ITEM, item);
    EditTest.type(edit, R.id.ET_TOUSI, tousi);
    // Save is called through onOptionsItemSelected. The edit activity's result code and intent are
    // then fed back to the calendar, as if the edit screen had finished.
    edit.onOptionsItemSelected(EditTest.menuItem(edit, R.id.M_SAVE));
    shadowOf(activity).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    AppStart.settle();
  }

  private static int count(int y, int m, int d) {
    // Counts with the same year, month and day values that saveRow took, month 0-based.
    try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM T_BALANCE WHERE year = ? AND month = ? AND day = ?",
        new String[] {String.valueOf(y), String.valueOf(m), String.valueOf(d)})) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  private static boolean menuVisible(ActivityCalendar activity, int id) {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // findItem looks the id up in the toolbar's menu, which holds the calendar's options.
    return toolbar.getMenu().findItem(id).isVisible();
  }

  private static void menu(ActivityCalendar activity, int id) throws InterruptedException {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // Calls the activity's handler directly with the toolbar's item rather than clicking the
    // toolbar.
    activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    AppStart.settle();
  }

  private static void fling(Activity activity, float fromX, float toX) throws InterruptedException {
    // Down, move and up within 20 ms on one y make a fast horizontal swipe from fromX to toX.
    long t = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 900, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 900, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 900, 0));
    AppStart.settle();
  }

  @Test
  public void buttonsAndFlingMoveTheMonth() throws InterruptedException {
    ActivityCalendar activity = start();
    // shown starts at day 1 of today's month and tracks the month the screen should show.
    Calendar shown = (Calendar) today.clone();
    shown.set(Calendar.DAY_OF_MONTH, 1);
    assertEquals(label(year, month), text(activity, R.id.B_MONTH));

    activity.findViewById(R.id.IB_NEXT).performClick();
    shown.add(Calendar.MONTH, 1);
    assertEquals(label(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH)), text(activity, R.id.B_MONTH));

    // Two steps back from next month land on the month before today's; shown follows with -2.
    activity.findViewById(R.id.IB_PREV).performClick();
    activity.findViewById(R.id.IB_PREV).performClick();
    shown.add(Calendar.MONTH, -2);
    assertEquals(label(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH)), text(activity, R.id.B_MONTH));

    // A 240-pixel swipe to the left moves forward one month, back to today's.
    fling(activity, 300, 60); // to the left: next month
    assertEquals(label(year, month), text(activity, R.id.B_MONTH));
    fling(activity, 60, 300); // to the right: previous month
    assertEquals(label(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH)), text(activity, R.id.B_MONTH));
    // A 50-pixel swipe leaves the month unchanged.
    fling(activity, 300, 250); // too short: stays
    assertEquals(label(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH)), text(activity, R.id.B_MONTH));

    // A tap on the month button returns to today's month and selects today, as the info line
    // shows.
    activity.findViewById(R.id.B_MONTH).performClick();
    assertEquals(label(year, month), text(activity, R.id.B_MONTH));
    assertTrue(info(activity), info(activity).startsWith(date(year, month, today.get(Calendar.DAY_OF_MONTH))));
  }

  @Test
  public void monthLongPressJumpsToThePickedDate() throws InterruptedException {
    ActivityCalendar activity = start();
    activity.findViewById(R.id.B_MONTH).performLongClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // The picker opens on the shown year and month.
    assertEquals(year, picker.getDatePicker().getYear());
    assertEquals(month, picker.getDatePicker().getMonth());

    pickDate(2024, 1, 10);

    assertEquals(label(2024, 1), text(activity, R.id.B_MONTH));
    // 2024-02-10 is the first day of the lunar year: 先勝.
    assertEquals("2024年02月10日  先勝", info(activity));
  }

  @Test
  public void tapOnADayShowsItsRowsSumsAndInfoLine() throws InterruptedException {
    // Day 11's rows sum to 1,000 + 500 = 1,500 in mTvTousi and 3,500 + 0 = 3,500 in mTvKaisy;
    // mTvSyusi shows 3,500 − 1,500 = 2,000.
    saveRow(2024, 1, 11, "A", 1000, 3500);
    saveRow(2024, 1, 11, "B", 500, 0);
    HolidayTest.saveHoliday(2024, 1, 11, "建国記念の日");
    ActivityCalendar activity = start();
    jumpTo(activity, 2024, 1, 1);

    select(activity, 11);
    // Lunar 1/2 is 友引; the holiday title follows.
    assertEquals("2024年02月11日  友引  建国記念の日", info(activity));
    RecyclerView detail = activity.findViewById(R.id.RV_DETAIL);
    assertEquals(List.of("A", "B"), items(detail));
    assertEquals("1,500", activity.mTvTousi.getText().toString());
    assertEquals("3,500", activity.mTvKaisy.getText().toString());
    assertEquals("2,000", activity.mTvSyusi.getText().toString());

    select(activity, 4);
    // Lunar 12/25 is 赤口, and 立春 begins that day.
    assertEquals("2024年02月04日  赤口  立春", info(activity));
    // A day with no rows empties the detail list and the sums.
    assertEquals(0, detail.getChildCount());
    assertEquals("", activity.mTvTousi.getText().toString());
  }

  @Test
  public void infoLineLeavesOutWhatThePrefsTurnOff() throws InterruptedException {
    // With these three preferences off, the info line shows only the date, on the 立春 day and on
    // the holiday alike.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("sixWeek", false).putBoolean("show24Sekki", false).putBoolean("showHoliday", false).commit();
    HolidayTest.saveHoliday(2024, 1, 11, "建国記念の日");
    ActivityCalendar activity = start();
    jumpTo(activity, 2024, 1, 4);
    assertEquals("2024年02月04日", info(activity));
    select(activity, 11);
    assertEquals("2024年02月11日", info(activity));
  }

  @Test
  public void dayDialogAddsAndEditsRowsThroughTheEditScreen() throws InterruptedException {
    saveRow(year, month, 10, "A", 1000, 3500);
    ActivityCalendar activity = start();
    select(activity, 10);
    Dialog dialog = openDayDialog(activity, 10);
    assertEquals(List.of("A"), items(rows(dialog)));
    // TV_TOUSI in the dialog shows the day's sum, 1,000 for row A alone.
    assertEquals("1,000", ((TextView) dialog.findViewById(R.id.TV_TOUSI)).getText().toString());

    // Add: B_ADD opens the edit screen for a new row of this day; it saves and returns the row.
    dialog.findViewById(R.id.B_ADD).performClick();
    // After B is added with tousi 500, the dialog's sum is 1,500 and the cell shows 3,500 − 1,500
    // = 2,000.
    saveInEdit(activity, "B", "500");
    assertEquals(List.of("A", "B"), items(rows(dialog)));
    assertEquals("1,500", ((TextView) dialog.findViewById(R.id.TV_TOUSI)).getText().toString());
    assertEquals("2,000", cellText(activity, 10));

    // Edit: a tap on a row opens the edit screen for that row; its result replaces the row.
    rows(dialog).getChildAt(0).performClick();
    // Row A becomes C with tousi 0 and keeps 3,500 as its other value, so the cell shows 3,500 −
    // 500 = 3,000. The row count stays 2, so the row was replaced, not added.
    saveInEdit(activity, "C", "0");
    assertEquals(List.of("C", "B"), items(rows(dialog)));
    assertEquals(2, count(year, month, 10));
    assertEquals("500", ((TextView) dialog.findViewById(R.id.TV_TOUSI)).getText().toString());
    assertEquals("3,000", cellText(activity, 10));

    // A cancelled edit screen changes nothing.
    rows(dialog).getChildAt(0).performClick();
    ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
    // A cancelled result carries no data.
    shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
    AppStart.settle();
    assertEquals(List.of("C", "B"), items(rows(dialog)));

    dialog.findViewById(R.id.IB_CLOSE).performClick();
    AppStart.settle();
    assertFalse(dialog.isShowing());
  }

  /** With edit_type 1 a tap opens the day dialog and a long-press opens nothing. */
  @Test
  public void editTypeOneOpensTheDayDialogByTap() throws InterruptedException {
    // edit_type is stored as a string preference.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("edit_type", "1").commit();
    ActivityCalendar activity = start();
    cell(activity, 10).performLongClick();
    AppStart.settle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_BALANCE"));
    select(activity, 10);
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_BALANCE"));
  }

  @Test
  public void rowMenuCopiesAndDeletesARow() throws InterruptedException {
    saveRow(year, month, 10, "A", 1000, 3500);
    saveRow(year, month, 10, "B", 500, 0);
    ActivityCalendar activity = start();
    select(activity, 10);
    assertFalse(menuVisible(activity, R.id.M_PASTE));

    Dialog dialog = openDayDialog(activity, 10);
    // A long-press on the second row, B, opens its menu. Copy closes the dialog, fills the
    // clipboard and shows M_PASTE.
    rows(dialog).getChildAt(1).performLongClick();
    chooseFromList(1); // copy
    assertFalse(dialog.isShowing());
    assertTrue(menuVisible(activity, R.id.M_PASTE));
    assertEquals(1, activity.mClipboard.size());
    assertEquals("B", activity.mClipboard.get(0).getItem());

    dialog = openDayDialog(activity, 10);
    // Deleting row A, after the confirmation, leaves B: the dialog sum is 500 and the cell shows 0
    // − 500 = -500.
    rows(dialog).getChildAt(0).performLongClick();
    chooseFromList(2); // delete
    AppStart.ok();
    assertEquals(1, count(year, month, 10));
    assertEquals(List.of("B"), items(rows(dialog)));
    assertEquals("500", ((TextView) dialog.findViewById(R.id.TV_TOUSI)).getText().toString());
    assertEquals("-500", cellText(activity, 10));
  }

  @Test
  public void dayMenuCopiesAllRowsAndMovesTheDay() throws InterruptedException {
    saveRow(year, month, 10, "A", 1000, 3500);
    saveRow(year, month, 10, "B", 500, 0);
    saveRow(year, month, 20, "Z", 9, 0);
    ActivityCalendar activity = start();
    select(activity, 10);

    Dialog dialog = openDayDialog(activity, 10);
    // IB_MANAGE opens the day menu; copy all puts both rows on the clipboard.
    dialog.findViewById(R.id.IB_MANAGE).performClick();
    chooseFromList(1); // copy all
    assertEquals(2, activity.mClipboard.size());
    assertTrue(menuVisible(activity, R.id.M_PASTE));

    dialog = openDayDialog(activity, 10);
    dialog.findViewById(R.id.IB_MANAGE).performClick();
    // Move asks for confirmation and then a date; picking day 20 moves both rows there and closes
    // the dialog.
    chooseFromList(0); // move
    AppStart.ok();
    pickDate(year, month, 20);
    assertFalse(dialog.isShowing());
    assertEquals(0, count(year, month, 10));
    assertEquals(2, count(year, month, 20)); // the rows held on day 20 are replaced
    assertEquals("", cellText(activity, 10));
    // Day 20 now shows day 10's sums, 3,500 − 1,500 = 2,000, and the selection follows to day 20.
    assertEquals("2,000", cellText(activity, 20));
    assertTrue(info(activity), info(activity).startsWith(date(year, month, 20)));
  }

  @Test
  public void pasteSavesTheCopiedRowsIntoTheSelectedDay() throws InterruptedException {
    saveRow(year, month, 10, "A", 1000, 3500);
    saveRow(year, month, 12, "X", 7, 0);
    ActivityCalendar activity = start();
    select(activity, 10);
    Dialog dialog = openDayDialog(activity, 10);
    rows(dialog).getChildAt(0).performLongClick();
    chooseFromList(1); // copy

    select(activity, 12);
    // Day 12 held X; after the paste it holds one row showing 3,500 − 1,000 = 2,500, and the
    // detail list shows A.
    menu(activity, R.id.M_PASTE);
    AppStart.ok();

    assertEquals(1, count(year, month, 10));
    assertEquals(1, count(year, month, 12));
    assertEquals("2,500", cellText(activity, 12));
    assertEquals(List.of("A"), items(activity.findViewById(R.id.RV_DETAIL)));

    // The pasted row is a row of day 12: deleting it there leaves day 10 as it was.
    dialog = openDayDialog(activity, 12);
    rows(dialog).getChildAt(0).performLongClick();
    chooseFromList(2);
    AppStart.ok();
    assertEquals(0, count(year, month, 12));
    assertEquals(1, count(year, month, 10));
  }

  @Test
  public void deleteRemovesTheWholeDay() throws InterruptedException {
    saveRow(year, month, 10, "A", 1000, 3500);
    saveRow(year, month, 10, "B", 500, 0);
    saveRow(year, month, 11, "C", 1, 0);
    ActivityCalendar activity = start();
    // Day 12 has no rows, so M_DELETE is hidden; it shows once day 10 is selected.
    select(activity, 12);
    assertFalse(menuVisible(activity, R.id.M_DELETE));
    select(activity, 10);
    assertTrue(menuVisible(activity, R.id.M_DELETE));

    menu(activity, R.id.M_DELETE);
    AppStart.ok();

    // Both rows of day 10 go, while day 11 keeps its row; the menu item hides again.
    assertEquals(0, count(year, month, 10));
    assertEquals(1, count(year, month, 11));
    assertEquals("", cellText(activity, 10));
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.RV_DETAIL)).getChildCount());
    assertFalse(menuVisible(activity, R.id.M_DELETE));
  }

  private static void assertStarted(ShadowActivity shadow, Class<?> screen, int mode) {
    // Each call takes one recorded start off the list, so checks read successive starts.
    Intent intent = shadow.getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    // A missing mode extra gives -1, which never matches modes 1 to 3.
    assertEquals(mode, intent.getIntExtra("mode", -1));
  }

  @Test
  public void menuAndTotalRowsOpenTheOtherScreens() throws InterruptedException {
    ActivityCalendar activity = start();
    jumpTo(activity, 2024, 1, 11);
    ShadowActivity shadow = shadowOf(activity);

    // Indexed by mode − 1: mode 1 uses the month entries, 2 the year and 3 the grand total.
    int[] summaryMenu = {R.id.M_MONTH_TOTAL, R.id.M_YEAR_TOTAL, R.id.M_GRAND_TOTAL};
    int[] chartMenu = {R.id.M_CHART_MONTH_TOTAL, R.id.M_CHART_YEAR_TOTAL, R.id.M_CHART_GRAND_TOTAL};
    int[] totalRows = {R.id.LL_MONTH_TOTAL, R.id.LL_YEAR_TOTAL, R.id.LL_GRAND_TOTAL};
    for (int mode = 1; mode <= 3; mode++) {
      menu(activity, summaryMenu[mode - 1]);
      assertStarted(shadow, ActivitySum.class, mode);
      activity.findViewById(totalRows[mode - 1]).performClick();
      assertStarted(shadow, ActivitySum.class, mode);
      menu(activity, chartMenu[mode - 1]);
      assertStarted(shadow, ActivityChartPie.class, mode);
      // A long-press on a total row opens the pie chart with the shown year and month (2024, 1)
      // and an empty item.
      activity.findViewById(totalRows[mode - 1]).performLongClick();
      Intent pie = shadow.getNextStartedActivity();
      assertEquals(ActivityChartPie.class.getName(), pie.getComponent().getClassName());
      assertEquals(mode, pie.getIntExtra("mode", -1));
      assertEquals(2024, pie.getIntExtra("year", -1));
      assertEquals(1, pie.getIntExtra("month", -1));
      assertEquals("", pie.getStringExtra("item"));
    }

    // M_SEARCH and the move to the found day: SearchTest.
    menu(activity, R.id.M_ANALYSIS);
    assertEquals(ActivityAnalysis.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

    menu(activity, R.id.M_PREFERENCE);
    assertEquals(ActivitySetting.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    // Opening the settings screen also finishes the calendar.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void selectedDaySurvivesRecreation() throws InterruptedException {
    ActivityCalendar activity = start();
    jumpTo(activity, 2024, 1, 1);
    select(activity, 11);
    // recreate destroys and rebuilds the activity; controller.get() then gives the new instance,
    // which must show February 2024 with day 11 selected.
    controller.recreate();
    AppStart.settle();
    activity = controller.get();
    assertEquals(label(2024, 1), text(activity, R.id.B_MONTH));
    assertTrue(info(activity), info(activity).startsWith(date(2024, 1, 11)));
  }
}
