/*
 * Checks that the calendar screen shows the balances of rows written straight into T_BALANCE.
 * saveRow inserts rows through the app's database before the screen opens, and the cell helpers
 * find a day in the month grid by its TV_DAY text. The test then reads the per-day and month-total
 * views and compares them with sums worked out by hand.
 */
package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import data.AppDatabase;
import java.util.Calendar;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class CalendarTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /**
   * Same as the full overload with an empty memo, for callers that only care about the amounts.
   */
  static void saveRow(int year, int month, int day, String item, int tousi, int kaisy) {
    saveRow(year, month, day, item, "", tousi, kaisy);
  }

  /**
   * Writes the row directly with SQL, so the stored syusi is computed here as kaisy - tousi rather
   * than by the edit screen. For example, tousi 1000 and kaisy 3500 store syusi 2500. Month is
   * stored as passed; callers pass Calendar.MONTH values.
   */
  static void saveRow(int year, int month, int day, String item, String memo, int tousi, int kaisy) {
    SQLiteDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("year", year);
    values.put("month", month);
    values.put("day", day);
    values.put("item", item);
    values.put("tousi", tousi);
    values.put("kaisy", kaisy);
    values.put("syusi", kaisy - tousi);
    values.put("memo", memo);
    db.insert("T_BALANCE", null, values);
  }

  /** The month grid's cell for the given day. */
  static View cell(ActivityCalendar activity, int day) {
    // Only child views the RecyclerView has laid out are searched, so a day outside the attached
    // cells fails with the AssertionError below rather than returning a wrong cell.
    RecyclerView grid = activity.findViewById(R.id.RV_MAIN);
    for (int i = 0; i < grid.getChildCount(); i++) {
      View cell = grid.getChildAt(i);
      if (String.valueOf(day).contentEquals(((TextView) cell.findViewById(R.id.TV_DAY)).getText())) {
        return cell;
      }
    }
    throw new AssertionError("no cell for day " + day);
  }

  /** The balance the month grid shows for the given day. */
  static String cellText(ActivityCalendar activity, int day) {
    return ((TextView) cell(activity, day).findViewById(R.id.TV_SYUSI)).getText().toString();
  }

  @Test
  public void openShowsTheSavedDayAndTheMonthTotal() throws InterruptedException {
    Calendar today = Calendar.getInstance();
    int year = today.get(Calendar.YEAR);
    int month = today.get(Calendar.MONTH);
    saveRow(year, month, 10, "A", 1000, 3500);
    saveRow(year, month, 10, "B", 500, 0);

    ActivityCalendar activity = AppStart.openCalendar();

    // Day 10 sums both rows' syusi: A gives 3500 - 1000 = 2500 and B gives 0 - 500 = -500, for
    // 2,000. A day with no rows is expected to show an empty string, not "0". Month totals are
    // tousi 1500, kaisy 3500 and syusi 2000.
    assertEquals("2,000", cellText(activity, 10));
    assertEquals("", cellText(activity, 11));
    assertEquals("1,500", AppStart.text(activity, R.id.TV_TOUSI_M));
    assertEquals("3,500", AppStart.text(activity, R.id.TV_KAISY_M));
    assertEquals("2,000", AppStart.text(activity, R.id.TV_SYUSI_M));
  }
}
