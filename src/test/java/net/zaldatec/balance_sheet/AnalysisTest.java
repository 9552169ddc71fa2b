/*
 * Robolectric tests of the analysis screen, run on ledger rows saved with CalendarTest.saveRow.
 * The screen is reached once through the calendar's M_ANALYSIS menu item. The intent it starts is
 * reused to build a new activity each time open() is called. Rows are compared as joined texts
 * read by SearchTest.rows. The grouping is chosen with the spinner or the "analysis" preference,
 * and the draw rule with the "win_rate" preference; both are written before open(). Sorting uses
 * the M_SORT popup and the M_ORDER toggle. Each expected row follows from the saved amounts: the
 * balance is saveRow's last amount minus the one before it.
 */
package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import androidx.preference.PreferenceManager;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityAnalysis;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AnalysisTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /**
   * Each test gets a new instance, so this cache holds within one test only.
   */
  private Intent intent;

  /** Opens the analysis screen from the calendar's menu (the intent is taken once). */
  private ActivityAnalysis open() throws InterruptedException {
    if (intent == null) {
      ActivityCalendar calendar = AppStart.openCalendar();
      shadowOf(calendar).clickMenuItem(R.id.M_ANALYSIS);
      intent = shadowOf(calendar).getNextStartedActivity();
      assertEquals(ActivityAnalysis.class.getName(), intent.getComponent().getClassName());
    }
    // A new activity per call, so a later open() shows what the screen restores from preferences
    // and not state left in memory.
    ActivityAnalysis analysis = Robolectric.buildActivity(ActivityAnalysis.class, intent).setup().get();
    AppStart.settle();
    return analysis;
  }

  /** Each row as "label syusi count win-rate". */
  private static List<String> rows(ActivityAnalysis analysis) {
    return SearchTest.rows(analysis.findViewById(R.id.RV_MAIN), R.id.TV_ANALYSIS, R.id.TV_SUM_SYUSI,
        R.id.TV_COUNT, R.id.TV_WIN);
  }

  /**
   * As the tests show, spinner position 2 groups by month and position 3 by item.
   */
  private static void group(ActivityAnalysis analysis, int position) throws InterruptedException {
    ((Spinner) analysis.findViewById(R.id.spinner)).setSelection(position);
    AppStart.settle();
  }

  /** Picks an entry of the sort key popup (M_SORT0..3 in order). */
  private static void sortBy(ActivityAnalysis analysis, int key) throws InterruptedException {
    shadowOf(analysis).clickMenuItem(R.id.M_SORT);
    // The popup's list is either found under android.R.id.list or is the content view itself, so
    // both are tried.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView list = (ListView) popup.getContentView().findViewById(android.R.id.list);
    if (list == null) {
      list = (ListView) popup.getContentView();
    }
    // The position must match a laid-out child; key 0 to 3 picks the grouping order, balance,
    // count or win rate.
    list.performItemClick(list.getChildAt(key), key, list.getAdapter().getItemId(key));
    AppStart.settle();
  }

  /** From the menu, the lifetime row; the grouping spinner regroups and is remembered. */
  @Test
  public void analysisRowsAndGrouping() throws InterruptedException {
    // Month 4 is shown as 5月, so months here are 0-based.
    CalendarTest.saveRow(2023, 4, 1, "Race", 1000, 3000);
    CalendarTest.saveRow(2024, 4, 1, "Race", 1000, 0);
    CalendarTest.saveRow(2024, 4, 2, "Race", 500, 500);
    CalendarTest.saveRow(2024, 5, 2, "Food", 200, 0);
    ActivityAnalysis analysis = open();
    // 2000 - 1000 + 0 - 200 = 800, from a win, two losses and a draw. The rate is 1/(1+2) =
    // 33.33%, so the draw is left out.
    assertEquals(List.of("生涯 800 4回 (1勝 2敗 1分) 33.33%"), rows(analysis));

    group(analysis, 3);
    // Grouped by item, the two Race losses and draw of 2024 join the 2023 win: 2000 - 1000 + 0 =
    // 1,000. That is one win out of two decided rows, 50.00%.
    assertEquals(List.of("Food -200 1回 (0勝 1敗 0分) 0.00%", "Race 1,000 3回 (1勝 1敗 1分) 50.00%"), rows(analysis));
    group(analysis, 2);
    assertEquals(List.of("2023年5月 2,000 1回 (1勝 0敗 0分) 100.00%",
        "2024年5月 -1,000 2回 (0勝 1敗 1分) 0.00%", "2024年6月 -200 1回 (0勝 1敗 0分) 0.00%"), rows(analysis));
    // Reopened, the screen keeps the grouping.
    assertEquals(3, rows(open()).size());
  }

  /** The draw rule of the win rate: 0 leaves draws out, 1 counts half a win, 2 counts a loss. */
  @Test
  public void winRateSettings() throws InterruptedException {
    CalendarTest.saveRow(2024, 4, 1, "Race", 0, 100);
    CalendarTest.saveRow(2024, 4, 2, "Race", 0, 100);
    CalendarTest.saveRow(2024, 4, 3, "Race", 100, 0);
    CalendarTest.saveRow(2024, 4, 4, "Race", 100, 100);
    CalendarTest.saveRow(2024, 4, 4, "Draw", 100, 100);
    // Race has 2 wins, 1 loss and 1 draw. Rule 0 gives 2/3 = 66.67%, rule 1 gives 2.5/4 = 62.50%,
    // and rule 2 gives 2/4 = 50.00%.
    String[] expected = {"66.67%", "62.50%", "50.00%"};
    // Draw's only row is a draw. Rule 0 leaves nothing to count and shows 0.00%, rule 1 gives
    // 0.5/1, and rule 2 gives 0/1.
    String[] draws = {"0.00%", "50.00%", "0.00%"};
    for (int rule = 0; rule < 3; rule++) {
      // commit() writes at once, so the screen opened next reads both settings; grouping 3 gives
      // the item rows.
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("win_rate", String.valueOf(rule)).putInt("analysis", 3).commit();
      List<String> rows = rows(open());
      assertEquals(rows.get(0), "Draw 0 1回 (0勝 0敗 1分) " + draws[rule], rows.get(0));
      assertEquals(rows.get(1), "Race 100 4回 (2勝 1敗 1分) " + expected[rule], rows.get(1));
    }
  }

  /** Sort key (popup) and order (toggle); equal keys keep the grouping's order. */
  @Test
  public void sortKeyAndOrder() throws InterruptedException {
    // A nets 300 from one win. B nets 0 from one win and two losses. C nets 300 from two wins.
    CalendarTest.saveRow(2024, 4, 1, "A", 0, 300);
    CalendarTest.saveRow(2024, 4, 1, "B", 100, 0);
    CalendarTest.saveRow(2024, 4, 2, "B", 100, 0);
    CalendarTest.saveRow(2024, 4, 3, "B", 0, 200);
    CalendarTest.saveRow(2024, 4, 1, "C", 0, 100);
    CalendarTest.saveRow(2024, 4, 2, "C", 0, 200);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("analysis", 3).commit();
    ActivityAnalysis analysis = open();
    assertEquals(List.of("A", "B", "C"), labels(analysis));

    sortBy(analysis, 1);   // balance: A 300, B 0, C 300
    assertEquals(List.of("B", "A", "C"), labels(analysis));
    // Descending, A and C are still tied at 300 and keep A first: ties are not reversed.
    shadowOf(analysis).clickMenuItem(R.id.M_ORDER);
    AppStart.settle();
    assertEquals(List.of("A", "C", "B"), labels(analysis));
    // The order chosen by the toggle stays in force when the sort key changes.
    sortBy(analysis, 2);   // count: A 1, B 3, C 2
    assertEquals(List.of("B", "C", "A"), labels(analysis));
    sortBy(analysis, 3);   // win rate: A 100, B 33.33, C 100
    assertEquals(List.of("A", "C", "B"), labels(analysis));
    // Back to ascending, B's 33.33% comes first, then the tied A and C in grouping order.
    shadowOf(analysis).clickMenuItem(R.id.M_ORDER);
    AppStart.settle();
    assertEquals(List.of("B", "A", "C"), labels(analysis));
    sortBy(analysis, 0);   // grouping order
    assertEquals(List.of("A", "B", "C"), labels(analysis));
  }

  private static List<String> labels(ActivityAnalysis analysis) {
    return SearchTest.rows(analysis.findViewById(R.id.RV_MAIN), R.id.TV_ANALYSIS);
  }
}
