/*
 * Robolectric tests for the search screen, opened from the calendar's menu as an activity that
 * returns a result. openSearch seeds nothing itself: it opens the calendar, checks that its menu
 * started ActivitySearch, and builds that activity from the same intent. The started request and
 * the calendar are kept in fields so that a test can later feed the search's result back to the
 * calendar. search fills both fields, runs the query, and returns each result row as its day and
 * item text through rows, which SettingsTest also uses.
 */
package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivitySearch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SearchTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /** Each row of a list as the texts of the given views, joined by spaces. */
  static List<String> rows(RecyclerView list, int... ids) {
    // Only children that the RecyclerView has laid out are read, so rows scrolled out of view are
    // not included.
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      List<String> texts = new ArrayList<>();
      for (int id : ids) {
        texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
      }
      out.add(String.join(" ", texts));
    }
    return out;
  }

  private static List<String> search(ActivitySearch search, String item, String memo)
      throws InterruptedException {
    ((EditText) search.findViewById(R.id.ET_ITEM)).setText(item);
    ((EditText) search.findViewById(R.id.ET_MEMO)).setText(memo);
    search.findViewById(R.id.B_SEARCH).performClick();
    AppStart.settle();
    return rows(search.findViewById(R.id.RV_MAIN), R.id.TV_DAY, R.id.TV_ITEM);
  }

  private ActivityCalendar calendar;
  private ShadowActivity.IntentForResult request;

  private ActivitySearch openSearch() throws InterruptedException {
    // Kept in a field because a test feeds the search's result back to this calendar after the
    // search finishes.
    calendar = AppStart.openCalendar();
    shadowOf(calendar).clickMenuItem(R.id.M_SEARCH);
    // Kept so that the result can be delivered against the same request intent.
    request = shadowOf(calendar).getNextStartedActivityForResult();
    assertEquals(ActivitySearch.class.getName(), request.intent.getComponent().getClassName());
    ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, request.intent).setup().get();
    AppStart.settle();
    return search;
  }

  /** Item and/or memo, LIKE, newest first; the item picker fills the field. */
  @Test
  public void searchesByItemAndMemoNewestFirst() throws InterruptedException {
    CalendarTest.saveRow(2023, 4, 10, "Race", "Tokyo", 1000, 3000);
    CalendarTest.saveRow(2024, 1, 29, "Race", "Kyoto", 500, 0);
    CalendarTest.saveRow(2024, 1, 29, "Food", "Tokyo", 200, 0);
    CalendarTest.saveRow(2024, 1, 5, "Race", "Tokyo", 300, 0);
    ActivitySearch search = openSearch();

    // "ac" matches only the item Race, so Food drops out and the three Race rows come newest
    // first.
    assertEquals(List.of("2024年02月29日 Race", "2024年02月05日 Race", "2023年05月10日 Race"),
        search(search, "ac", ""));
    // "oky" is found inside Tokyo but not inside Kyoto, so the three Tokyo rows are listed,
    // including Food.
    assertEquals(List.of("2024年02月29日 Food", "2024年02月05日 Race", "2023年05月10日 Race"),
        search(search, "", "oky"));
    // Both filters must match, so the Race row with the memo Kyoto is left out.
    assertEquals(List.of("2024年02月05日 Race", "2023年05月10日 Race"), search(search, "Race", "Tokyo"));
    // With both fields empty, no filter applies and all four rows are returned.
    assertEquals(4, search(search, "", "").size());

    // The item picker lists the saved items; a tap fills ET_ITEM.
    search.findViewById(R.id.IB_SEARCH_ITEM).performClick();
    AppStart.settle();
    Dialog picker = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("DIALOG_ITEM")).getDialog();
    RecyclerView items = picker.findViewById(R.id.RV_MAIN);
    // Each saved item appears once in the picker, in this order, although Race was saved three
    // times.
    assertEquals(List.of("Food", "Race"), rows(items, R.id.TV_ITEM));
    items.getChildAt(0).performClick();
    AppStart.settle();
    assertEquals("Food", AppStart.text(search, R.id.ET_ITEM));
    // The memo picker lists the memos of the item in ET_ITEM.
    search.findViewById(R.id.IB_SEARCH_MEMO).performClick();
    AppStart.settle();
    picker = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("DIALOG_MEMO")).getDialog();
    items = picker.findViewById(R.id.RV_MAIN);
    // Only Tokyo is listed, because ET_ITEM now holds Food and Food was saved only with that memo.
    assertEquals(List.of("Tokyo"), rows(items, R.id.TV_ITEM));
    items.getChildAt(0).performClick();
    AppStart.settle();
    assertEquals("Tokyo", AppStart.text(search, R.id.ET_MEMO));
  }

  /** A tapped result returns its date and the calendar moves to that day. */
  @Test
  public void tappedResultMovesTheCalendarToItsDay() throws InterruptedException {
    // The month is stored as 1 and displayed as 02 by the search screen, so stored months count
    // from 0.
    CalendarTest.saveRow(2024, 1, 29, "Race", "Kyoto", 500, 2500);
    ActivitySearch search = openSearch();
    search(search, "Race", "");
    ((RecyclerView) search.findViewById(R.id.RV_MAIN)).getChildAt(0).performClick();

    assertEquals(true, search.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    // The search's result intent is delivered to the calendar by hand, as the system would do on
    // return.
    shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    AppStart.settle();
    assertEquals(2024, calendar.selectedYear);
    assertEquals(1, calendar.selectedMonth);
    assertEquals(29, calendar.selectedDay);
    // The cell shows the investment subtracted from the return: 2500 - 500 = 2,000, with a
    // thousands separator.
    assertEquals("2,000", CalendarTest.cellText(calendar, 29));
  }

  /** Leaving without a tap returns RESULT_CANCELED and the calendar stays. */
  @Test
  public void backReturnsNothing() throws InterruptedException {
    ActivitySearch search = openSearch();
    // Recorded before the search opens, so the check below shows that a cancelled result leaves
    // the month as it was.
    int month = calendar.selectedMonth;
    search.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(search).getResultIntent());
    AppStart.settle();
    assertEquals(month, calendar.selectedMonth);
  }
}
