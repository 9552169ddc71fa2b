/*
 * Exercises the edit screen for one T_BALANCE row. open builds it from the same extras the day
 * dialog sends, where recno 0 means a new row, and idles the main looper so posted setup work
 * runs. Input is typed with setText and saved through IME done or the M_SAVE menu item. Results
 * are then read back through lastRecno and row with raw SQL, and through the activity's result
 * code and "data" parcelable. Further tests cover the close/back confirmation, paste from
 * copy_data, the step buttons driven by unit preferences, the item picker dialog, and the input
 * and write-failure rules saving depends on.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import data.AppDatabase;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivityEdit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class EditTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /** The intent the day dialog (BalanceFragment.openEdit) sends. */
  private static ActivityEdit open(int recno, DataBalance copy) {
    // Every test edits 2024, month 2, day 10. Month is zero-based, so titles are expected to start
    // with 2024年3月10日 and saved rows to read "2024,2,10,...".
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
        .putExtra("recno", recno).putExtra("year", 2024).putExtra("month", 2).putExtra("day", 10)
        .putExtra("copy_data", copy);
    ActivityEdit activity = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static int lastRecno() {
    // On an empty table MAX returns NULL, which the tests compare against 0 to mean nothing was
    // saved. Otherwise it is the recno of the newest insert.
    try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
        .rawQuery("SELECT MAX(recno) FROM T_BALANCE", null)) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  /**
   * Joins the eight stored columns with commas, so a whole row is checked in one string, for
   * example "2024,2,10,Race,200,500,300,win". It returns null when no row has that recno.
   */
  private static String row(int recno) {
    try (Cursor c = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
        .rawQuery("SELECT year, month, day, item, tousi, kaisy, syusi, memo FROM T_BALANCE WHERE recno = ?",
            new String[] {String.valueOf(recno)})) {
      if (!c.moveToFirst()) {
        return null;
      }
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < 8; i++) {
        out.append(i == 0 ? "" : ",").append(c.getString(i));
      }
      return out.toString();
    }
  }

  /**
   * Sets the text without key events, which is enough for the screen to see a change, as the
   * back-press test relies on.
   */
  static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  static MenuItem menuItem(Activity activity, int id) {
    // Menu items are looked up through the toolbar with the appcompat action_bar id, so their
    // visibility can be read and they can be passed to onOptionsItemSelected.
    Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
    return bar.getMenu().findItem(id);
  }

  @Test
  public void opensNewRowExistingRowAndTodayAction() {
    CalendarTest.saveRow(2024, 2, 10, "Race", 1200, 3000);
    int recno = lastRecno();

    ActivityEdit existing = open(recno, null);
    // An existing recno loads the stored row, with the amounts shown as plain digits without
    // separators.
    assertTrue(existing.getTitle().toString().startsWith("2024年3月10日"));
    assertEquals("Race", text(existing, R.id.ET_ITEM));
    assertEquals("1200", text(existing, R.id.ET_TOUSI));
    assertEquals("3000", text(existing, R.id.ET_KAISY));

    ActivityEdit fresh = open(0, null);
    assertEquals("", text(fresh, R.id.ET_ITEM));
    assertEquals("", text(fresh, R.id.ET_TOUSI));

    Calendar now = Calendar.getInstance();
    // The TODAY action is started with no date extras, and the title is expected to use the
    // current date instead.
    Intent today = new Intent("net.zaldatec.balance_sheet.action.TODAY");
    today.setClass(RuntimeEnvironment.getApplication(), ActivityEdit.class);
    ActivityEdit byAction = Robolectric.buildActivity(ActivityEdit.class, today).setup().get();
    assertTrue(byAction.getTitle().toString().startsWith(String.format("%04d年%d月%d日",
        now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
    assertEquals("", text(byAction, R.id.ET_KAISY));
  }

  @Test
  public void saveInsertsByImeDoneAndUpdatesByMenu() {
    ActivityEdit fresh = open(0, null);
    // Surrounding spaces are expected to be trimmed before saving, as the stored item reads
    // "Race". Done on the memo field saves without using the menu.
    type(fresh, R.id.ET_ITEM, " Race ");
    type(fresh, R.id.ET_TOUSI, "200");
    type(fresh, R.id.ET_KAISY, "500");
    type(fresh, R.id.ET_MEMO, "win");
    ((EditText) fresh.findViewById(R.id.ET_MEMO)).onEditorAction(EditorInfo.IME_ACTION_DONE);

    int recno = lastRecno();
    // syusi is stored as kaisy - tousi: 500 - 200 = 300. A save finishes with RESULT_OK and hands
    // back the saved row, including its new recno.
    assertEquals("2024,2,10,Race,200,500,300,win", row(recno));
    assertTrue(fresh.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(fresh).getResultCode());
    DataBalance back = shadowOf(fresh).getResultIntent().getParcelableExtra("data");
    assertEquals(recno, back.getRecno());

    ActivityEdit existing = open(recno, null);
    type(existing, R.id.ET_TOUSI, "800");
    type(existing, R.id.ET_KAISY, "100");
    existing.onOptionsItemSelected(menuItem(existing, R.id.M_SAVE));

    // Reopening by recno and saving again updates in place: lastRecno is unchanged, and syusi
    // becomes 100 - 800 = -700.
    assertEquals("2024,2,10,Race,800,100,-700,win", row(recno));
    assertEquals(recno, lastRecno());
    assertEquals(-700, ((DataBalance) shadowOf(existing).getResultIntent().getParcelableExtra("data")).getSyusi());
  }

  @Test
  public void closeAndBackAskBeforeDroppingChanges() throws InterruptedException {
    ActivityEdit activity = open(0, null);
    type(activity, R.id.ET_ITEM, "Race");
    // With unsaved input, back must not finish the screen but ask msg_close first. The negative
    // button keeps the screen open.
    activity.getOnBackPressedDispatcher().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.msg_close),
        ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());

    // After the close path and AppStart.ok the screen finishes with RESULT_CANCELED. row(1) being
    // null shows that the typed item was never inserted.
    activity.onOptionsItemSelected(menuItem(activity, R.id.M_CLOSE));
    AppStart.ok();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertNull(row(1));
  }

  @Test
  public void pasteFillsTheCopiedRowAndIsShownOnlyWithCopyData() throws InterruptedException {
    // Without copy_data the paste item is hidden. With a copied DataBalance it is shown and fills
    // the item, amounts and memo from it.
    assertFalse(menuItem(open(0, null), R.id.M_PASTE).isVisible());

    DataBalance copy = new DataBalance(7, 2024, 1, 5, "Copied", 100, 250, 150, "memo", 0, 0, 0, 0);
    ActivityEdit activity = open(0, copy);
    MenuItem paste = menuItem(activity, R.id.M_PASTE);
    assertTrue(paste.isVisible());
    activity.onOptionsItemSelected(paste);
    AppStart.ok();

    assertEquals("Copied", text(activity, R.id.ET_ITEM));
    assertEquals("100", text(activity, R.id.ET_TOUSI));
    assertEquals("250", text(activity, R.id.ET_KAISY));
    assertEquals("memo", text(activity, R.id.ET_MEMO));
  }

  @Test
  public void stepButtonsUseTheUnitPrefsAndRepeatWhileHeld() {
    // The expected values fit plus stepping by unitTousi and minus by unitTousiG: 300 + 300 - 100
    // = 500. unitKaisy is not set, and one plus then one minus of unitKaisyG 50 leaves 950, so the
    // plus step for kaisy works out to 1000.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("unitTousi", "300").putString("unitTousiG", "100").putString("unitKaisyG", "50").commit();
    ActivityEdit activity = open(0, null);

    activity.findViewById(R.id.IB_PLUS_TOUSI).performClick();
    activity.findViewById(R.id.IB_PLUS_TOUSI).performClick();
    activity.findViewById(R.id.IB_MINUS_TOUSI).performClick();
    assertEquals("500", text(activity, R.id.ET_TOUSI));
    activity.findViewById(R.id.IB_PLUS_KAISY).performClick();
    activity.findViewById(R.id.IB_MINUS_KAISY).performClick();
    assertEquals("950", text(activity, R.id.ET_KAISY));

    View plus = activity.findViewById(R.id.IB_PLUS_KAISY);
    long down = SystemClock.uptimeMillis();
    // Holding plus for one second of looper time is expected to repeat the step at least three
    // more times on top of 950. Both events share the down time so they form one gesture.
    plus.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    plus.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    int held = Integer.parseInt(text(activity, R.id.ET_KAISY));
    assertTrue("held " + held, held >= 950 + 3 * 1000);
    // A further second after ACTION_UP must change nothing, so the repeat stops when the finger is
    // lifted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertEquals(String.valueOf(held), text(activity, R.id.ET_KAISY));
  }

  @Test
  public void pickerFillsTheFieldAndLongPressHidesAValue() throws InterruptedException {
    CalendarTest.saveRow(2024, 0, 1, "Boat", 100, 0);
    CalendarTest.saveRow(2024, 0, 2, "Auto", 100, 0);
    CalendarTest.saveRow(2024, 0, 3, "Keirin", 100, 0);
    // The hidden_item preference holds item names to leave out of the picker, so Keirin is
    // expected to be missing from the list.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putStringSet("hidden_item", Collections.singleton("Keirin")).commit();
    ActivityEdit activity = open(0, null);

    activity.findViewById(R.id.IB_SEARCH_ITEM).performClick();
    AppStart.settle();
    RecyclerView list = pickerList(activity, "DIALOG_ITEM");
    // The list shows Auto before Boat, and clicking a row copies its text into ET_ITEM.
    assertEquals(List.of("Auto", "Boat"), SearchTest.rows(list, R.id.TV_ITEM));
    list.getChildAt(1).performClick();
    AppStart.settle();
    assertEquals("Boat", text(activity, R.id.ET_ITEM));

    activity.findViewById(R.id.IB_SEARCH_ITEM).performClick();
    AppStart.settle();
    list = pickerList(activity, "DIALOG_ITEM");
    // A long press on Auto adds it to hidden_item while keeping Keirin, and the open list drops
    // the row at once, leaving one child.
    list.getChildAt(0).performLongClick();
    AppStart.ok();
    Set<String> hidden = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getStringSet("hidden_item", null);
    assertTrue(hidden.contains("Auto") && hidden.contains("Keirin"));
    assertEquals(1, list.getChildCount());
  }

  private static RecyclerView pickerList(ActivityEdit activity, String tag) {
    // The picker is found by its fragment tag. requireDialog throws if the fragment has no dialog
    // yet, which turns a picker that never opened into a test failure.
    DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    return picker.requireDialog().findViewById(R.id.RV_MAIN);
  }

  // Rules the jobs rest on.

  @Test
  public void commaInItemOrMemoIsRefused() {
    ActivityEdit activity = open(0, null);
    // A comma in the item is refused with the msg_not_comma toast, and focus moves to the field at
    // fault.
    type(activity, R.id.ET_ITEM, "a,b");
    activity.onOptionsItemSelected(menuItem(activity, R.id.M_SAVE));
    assertEquals(activity.getString(R.string.msg_not_comma), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.findViewById(R.id.ET_ITEM).hasFocus());

    type(activity, R.id.ET_ITEM, "ab");
    type(activity, R.id.ET_MEMO, "x,y");
    activity.onOptionsItemSelected(menuItem(activity, R.id.M_SAVE));
    // The memo gets the same check once the item passes. Nothing is inserted, and the screen stays
    // open.
    assertTrue(activity.findViewById(R.id.ET_MEMO).hasFocus());
    assertFalse(activity.isFinishing());
    assertEquals(0, lastRecno());
  }

  @Test
  public void blankAmountsAreSavedAsZero() {
    ActivityEdit activity = open(0, null);
    type(activity, R.id.ET_ITEM, "Race");
    // Whitespace-only amounts are saved as 0 and written back into the field as "0". The empty
    // memo gives the trailing empty column in the row string.
    type(activity, R.id.ET_TOUSI, "  ");
    activity.onOptionsItemSelected(menuItem(activity, R.id.M_SAVE));
    assertEquals("2024,2,10,Race,0,0,0,", row(lastRecno()));
    assertEquals("0", text(activity, R.id.ET_TOUSI));
  }

  @Test
  public void aRefusedWriteKeepsTheScreenAndItsInput() {
    // The trigger aborts every insert into T_BALANCE with the message "disk full", standing in for
    // a write the database rejects.
    AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
        .execSQL("CREATE TRIGGER refuse BEFORE INSERT ON T_BALANCE BEGIN SELECT RAISE(ABORT, 'disk full'); END");
    ActivityEdit activity = open(0, null);
    type(activity, R.id.ET_ITEM, "Race");
    activity.onOptionsItemSelected(menuItem(activity, R.id.M_SAVE));
    shadowOf(Looper.getMainLooper()).idle();

    // A failed insert must leave the screen open with the typed item, report the database message
    // in a toast, and add no row.
    assertFalse(activity.isFinishing());
    assertTrue(ShadowToast.getTextOfLatestToast().contains("disk full"));
    assertEquals("Race", text(activity, R.id.ET_ITEM));
    assertEquals(0, lastRecno());
  }

  @Test
  public void stepsNeverGoBelowZero() {
    ActivityEdit activity = open(0, null);
    // Minus on an empty field, or with a step larger than the value (400 here), is expected to
    // stop at "0" rather than go negative.
    activity.findViewById(R.id.IB_MINUS_TOUSI).performClick();
    assertEquals("0", text(activity, R.id.ET_TOUSI));
    type(activity, R.id.ET_KAISY, "400");
    activity.findViewById(R.id.IB_MINUS_KAISY).performClick();
    assertEquals("0", text(activity, R.id.ET_KAISY));
  }

  @Test
  public void unchangedBackLeavesWithoutAsking() {
    CalendarTest.saveRow(2024, 2, 10, "Race", 1200, 3000);
    ActivityEdit activity = open(lastRecno(), null);
    // A loaded row with no edits counts as unchanged, so back finishes at once with
    // RESULT_CANCELED and shows no dialog.
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(activity.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }
}
