/*
 * Robolectric tests of the summary screen that the calendar's month, year and all-time total rows
 * open. Each test saves rows through CalendarTest.saveRow, then fromCalendar clicks a total row
 * and checks the intent it started, and open builds ActivitySum from that intent and calls
 * AppStart.settle before any view is read. rows and detailOfRow turn list rows into "label
 * balance" strings through SearchTest.rows, and choose switches the view mode from the options
 * menu. The chosen view mode carries over to later openings, so later assertions in a test depend
 * on the mode chosen earlier in it.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Calendar;
import java.util.List;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivitySum;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class SumTest {
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /**
   * Read from the current date when the test instance is made; month is zero-based Calendar.MONTH,
   * so the screen shows month + 1.
   */
  private final int year = Calendar.getInstance().get(Calendar.YEAR);
  private final int month = Calendar.getInstance().get(Calendar.MONTH);

  /** Clicks a total row of the calendar and returns the intent it starts. */
  private static Intent fromCalendar(int totalRow) throws InterruptedException {
    ActivityCalendar calendar = AppStart.openCalendar();
    calendar.findViewById(totalRow).performClick();
    // Robolectric only records the intent here and does not start the activity; open starts it.
    Intent intent = shadowOf(calendar).getNextStartedActivity();
    assertEquals(ActivitySum.class.getName(), intent.getComponent().getClassName());
    return intent;
  }

  private static ActivitySum open(Intent intent) throws InterruptedException {
    // setup() runs the activity through its whole start-up before the views are read.
    ActivitySum sum = Robolectric.buildActivity(ActivitySum.class, intent).setup().get();
    AppStart.settle();
    return sum;
  }

  /** Each row as "label syusi". */
  private static List<String> rows(ActivitySum sum) {
    // Pairs each row's TV_ITEM text with its TV_SYUSI text.
    return SearchTest.rows(sum.findViewById(R.id.RV_MAIN), R.id.TV_ITEM, R.id.TV_SYUSI);
  }

  private static void choose(ActivitySum sum, int menuId) throws InterruptedException {
    // Goes through the activity's options-menu handling, as a tap on the menu item would.
    shadowOf(sum).clickMenuItem(menuId);
    AppStart.settle();
  }

  /** Month totals from the calendar's month total row, in the three view modes. */
  @Test
  public void monthTotalsInThreeViewModes() throws InterruptedException {
    // Judging by the totals below, the last two numbers are outlay then income: outlay
    // 3000+1000+500+200+1000 = 5,700, income 4,000, balance -1,700; the row in the next year is
    // left out.
    CalendarTest.saveRow(year, month, 1, "Race", 3000, 0);
    CalendarTest.saveRow(year, month, 3, "Race", 1000, 4000);
    CalendarTest.saveRow(year, month, 3, "Food", 500, 0);
    CalendarTest.saveRow(year, month, 7, "Food", 200, 0);
    CalendarTest.saveRow(year, month, 9, "Race", 1000, 0);
    CalendarTest.saveRow(year + 1, month, 3, "Race", 0, 9000);
    Intent intent = fromCalendar(R.id.LL_MONTH_TOTAL);
    ActivitySum sum = open(intent);

    assertEquals(year + "年" + (month + 1) + "月", text(sum, R.id.B_MONTH));
    assertEquals("5,700", text(sum, R.id.TV_TOUSI));
    assertEquals("4,000", text(sum, R.id.TV_KAISY));
    assertEquals("-1,700", text(sum, R.id.TV_SYUSI));
    // 0: by item, best balance first.
    assertEquals(List.of("Food -700", "Race -1,000"), rows(sum));
    // 1: by day, best balance first.
    choose(sum, R.id.M_VIEW_1);
    // Day 3 is (4000-1000)-500 = 2,500, ahead of -200, -1,000 and -3,000.
    assertEquals(List.of("3日 2,500", "7日 -200", "9日 -1,000", "1日 -3,000"), rows(sum));
    // 2: by day, in date order.
    choose(sum, R.id.M_VIEW_2);
    assertEquals(List.of("1日 -3,000", "3日 2,500", "7日 -200", "9日 -1,000"), rows(sum));
    // The choice is kept for the next opening.
    assertEquals(List.of("1日 -3,000", "3日 2,500", "7日 -200", "9日 -1,000"), rows(open(intent)));
  }

  /** Year and all-time totals group by month and by year; all-time has no previous / next. */
  @Test
  public void yearAndGrandTotals() throws InterruptedException {
    // Two months of this year and one of last year; the year total keeps only this year's two.
    CalendarTest.saveRow(year, 0, 3, "Race", 0, 100);
    CalendarTest.saveRow(year, 5, 3, "Race", 0, 300);
    CalendarTest.saveRow(year - 1, 5, 3, "Race", 0, 50);
    Intent intent = fromCalendar(R.id.LL_YEAR_TOTAL);
    ActivitySum sum = open(intent);
    choose(sum, R.id.M_VIEW_1);
    assertEquals(year + "年", text(sum, R.id.B_MONTH));
    // Grouped by month, shown one-based, highest balance first.
    assertEquals(List.of("6月 300", "1月 100"), rows(sum));

    sum = open(fromCalendar(R.id.LL_GRAND_TOTAL));
    assertEquals("生涯", text(sum, R.id.B_MONTH));
    assertEquals(View.GONE, sum.findViewById(R.id.IB_PREV).getVisibility());
    assertEquals(View.GONE, sum.findViewById(R.id.IB_NEXT).getVisibility());
    // The view mode chosen above (by balance) is kept, so the years come highest first.
    assertEquals(List.of(year + "年 400", (year - 1) + "年 50"), rows(sum));
    // Income over every year: 400 + 50.
    assertEquals("450", text(sum, R.id.TV_KAISY));
  }

  /** Previous / today / next, also when the summary is opened on the 31st. */
  @Test
  public void previousTodayNext() throws InterruptedException {
    CalendarTest.saveRow(2024, 0, 31, "Race", 0, 100);
    CalendarTest.saveRow(2024, 1, 29, "Race", 0, 200);
    CalendarTest.saveRow(2024, 2, 1, "Race", 0, 300);
    Intent intent = new Intent(fromCalendar(R.id.LL_MONTH_TOTAL))
        .putExtra("year", 2024).putExtra("month", 1);
    // January 31 has no match in February, so a month step from that date that kept day 31 on a
    // lenient Calendar would land in March; the asserts expect February 2024 and its 200.
    ActivityController<ActivitySum> controller = Robolectric.buildActivity(ActivitySum.class, intent);
    // Opened on January 31st for February.
    controller.get().calendar.set(2024, 0, 31);
    ActivitySum sum = controller.setup().get();
    AppStart.settle();
    assertEquals("2024年2月", text(sum, R.id.B_MONTH));
    assertEquals("200", text(sum, R.id.TV_KAISY));

    sum.findViewById(R.id.IB_PREV).performClick();
    AppStart.settle();
    assertEquals("2024年1月", text(sum, R.id.B_MONTH));
    assertEquals("100", text(sum, R.id.TV_KAISY));
    // Two clicks before one settle: January to March, 300.
    sum.findViewById(R.id.IB_NEXT).performClick();
    sum.findViewById(R.id.IB_NEXT).performClick();
    AppStart.settle();
    assertEquals("2024年3月", text(sum, R.id.B_MONTH));
    assertEquals("300", text(sum, R.id.TV_KAISY));
    // The month button goes back to the current month, where this test saved nothing, so income is
    // 0.
    sum.findViewById(R.id.B_MONTH).performClick();
    AppStart.settle();
    assertEquals(year + "年" + (month + 1) + "月", text(sum, R.id.B_MONTH));
    assertEquals("0", text(sum, R.id.TV_KAISY));
  }

  /** A tapped row opens its detail: an item's memos, or a day's items. */
  @Test
  public void tappedRowOpensItsDetail() throws InterruptedException {
    // The extra string argument is the memo that the item detail groups by: Tokyo 4000-1000 =
    // 3,000, Kyoto -1,000.
    CalendarTest.saveRow(year, month, 3, "Race", "Tokyo", 1000, 4000);
    CalendarTest.saveRow(year, month, 4, "Race", "Kyoto", 1000, 0);
    CalendarTest.saveRow(year, month, 4, "Food", "Tokyo", 300, 0);
    ActivitySum sum = open(fromCalendar(R.id.LL_MONTH_TOTAL));

    assertEquals(List.of("Tokyo 3,000", "Kyoto -1,000"), detailOfRow(sum, 0, "Race"));
    choose(sum, R.id.M_VIEW_2);
    // In date order, row 1 is day 4, holding Food -300 and Race -1,000.
    assertEquals(List.of("Food -300", "Race -1,000"), detailOfRow(sum, 1, "4日"));
  }

  private static List<String> detailOfRow(ActivitySum sum, int row, String title)
      throws InterruptedException {
    ((RecyclerView) sum.findViewById(R.id.RV_MAIN)).getChildAt(row).performClick();
    AppStart.settle();
    DialogFragment fragment = (DialogFragment) sum.getSupportFragmentManager().findFragmentByTag("DIALOG_DETAIL");
    Dialog dialog = fragment.getDialog();
    assertEquals(title, ((TextView) dialog.findViewById(R.id.TV_TITLE)).getText().toString());
    List<String> labels = SearchTest.rows(dialog.findViewById(R.id.RV_MAIN), R.id.TV_ITEM, R.id.TV_SYUSI);
    // The dialog is closed and settled before returning, so the activity is left without it for
    // the steps that follow.
    fragment.dismiss();
    AppStart.settle();
    return labels;
  }
}
