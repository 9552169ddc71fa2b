package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import data.AppDatabase;
import java.util.ArrayList;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivitySearch;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SearchTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();


  @After
  public void closeDatabase() {
    if (AppDatabase.instance != null) {
      AppDatabase.instance.close();
      AppDatabase.instance = null;
    }
  }

  /** CalendarTest.saveRow, then the memo of the row just saved. */
  static void saveRow(int year, int month, int day, String item, String memo, int tousi, int kaisy) {
    CalendarTest.saveRow(year, month, day, item, tousi, kaisy);
    ContentValues values = new ContentValues();
    values.put("memo", memo);
    AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
        .update("T_BALANCE", values, "recno = (SELECT MAX(recno) FROM T_BALANCE)", null);
  }

  /** The text of the given view in each row of a list. */
  static List<String> column(RecyclerView list, int id) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
    }
    return out;
  }

  private static List<String> search(ActivitySearch search, String item, String memo)
      throws InterruptedException {
    ((EditText) search.findViewById(R.id.ET_ITEM)).setText(item);
    ((EditText) search.findViewById(R.id.ET_MEMO)).setText(memo);
    search.findViewById(R.id.B_SEARCH).performClick();
    AppStart.settle();
    RecyclerView list = search.findViewById(R.id.RV_MAIN);
    List<String> out = column(list, R.id.TV_DAY);
    List<String> items = column(list, R.id.TV_ITEM);
    for (int i = 0; i < out.size(); i++) {
      out.set(i, out.get(i) + " " + items.get(i));
    }
    return out;
  }

  private ActivityCalendar calendar;
  private ShadowActivity.IntentForResult request;

  private ActivitySearch openSearch() throws InterruptedException {
    calendar = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
    AppStart.settle();
    shadowOf(calendar).clickMenuItem(R.id.M_SEARCH);
    request = shadowOf(calendar).getNextStartedActivityForResult();
    assertEquals(ActivitySearch.class.getName(), request.intent.getComponent().getClassName());
    ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, request.intent).setup().get();
    AppStart.settle();
    return search;
  }

  /** SRC-1: item and/or memo, LIKE, newest first; the item picker fills the field. */
  @Test
  public void searchesByItemAndMemoNewestFirst() throws InterruptedException {
    saveRow(2023, 4, 10, "Race", "Tokyo", 1000, 3000);
    saveRow(2024, 1, 29, "Race", "Kyoto", 500, 0);
    saveRow(2024, 1, 29, "Food", "Tokyo", 200, 0);
    saveRow(2024, 1, 5, "Race", "Tokyo", 300, 0);
    ActivitySearch search = openSearch();

    assertEquals(List.of("2024年02月29日 Race", "2024年02月05日 Race", "2023年05月10日 Race"),
        search(search, "ac", ""));
    assertEquals(List.of("2024年02月29日 Food", "2024年02月05日 Race", "2023年05月10日 Race"),
        search(search, "", "oky"));
    assertEquals(List.of("2024年02月05日 Race", "2023年05月10日 Race"), search(search, "Race", "Tokyo"));
    assertEquals(4, search(search, "", "").size());
    assertEquals(List.of(), search(search, "Nothing", ""));

    // The item picker lists the saved items; a tap fills ET_ITEM.
    search.findViewById(R.id.IB_SEARCH_ITEM).performClick();
    AppStart.settle();
    Dialog picker = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("DIALOG_ITEM")).getDialog();
    RecyclerView items = picker.findViewById(R.id.RV_MAIN);
    assertEquals(List.of("Food", "Race"), column(items, R.id.TV_ITEM));
    items.getChildAt(0).performClick();
    AppStart.settle();
    assertEquals("Food", ((EditText) search.findViewById(R.id.ET_ITEM)).getText().toString());
    // The memo picker lists the memos of the item in ET_ITEM.
    search.findViewById(R.id.IB_SEARCH_MEMO).performClick();
    AppStart.settle();
    picker = ((DialogFragment) search.getSupportFragmentManager().findFragmentByTag("DIALOG_MEMO")).getDialog();
    items = picker.findViewById(R.id.RV_MAIN);
    assertEquals(List.of("Tokyo"), column(items, R.id.TV_ITEM));
    items.getChildAt(0).performClick();
    AppStart.settle();
    assertEquals("Tokyo", ((EditText) search.findViewById(R.id.ET_MEMO)).getText().toString());
  }

  /** SRC-2: a tapped result returns its date and the calendar moves to that day. */
  @Test
  public void tappedResultMovesTheCalendarToItsDay() throws InterruptedException {
    saveRow(2024, 1, 29, "Race", "Kyoto", 500, 2500);
    ActivitySearch search = openSearch();
    search(search, "Race", "");
    ((RecyclerView) search.findViewById(R.id.RV_MAIN)).getChildAt(0).performClick();

    assertEquals(true, search.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    AppStart.settle();
    assertEquals(2024, calendar.selectedYear);
    assertEquals(1, calendar.selectedMonth);
    assertEquals(29, calendar.selectedDay);
    assertEquals("2,000", CalendarTest.cellText(calendar, 29));
  }

  /** Leaving without a tap returns RESULT_CANCELED and the calendar stays. */
  @Test
  public void backReturnsNothing() throws InterruptedException {
    ActivitySearch search = openSearch();
    int month = calendar.selectedMonth;
    search.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    shadowOf(calendar).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(search).getResultIntent());
    AppStart.settle();
    assertEquals(month, calendar.selectedMonth);
  }
}
