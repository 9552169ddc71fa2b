/*
 * Drives the pie and combined chart activities over rows saved with CalendarTest.saveRow. A chart
 * is either reached from the calendar's month total and the intents each screen starts, or built
 * directly from an intent carrying mode, year, month and item extras. After each click or menu
 * item the test waits on AppStart.settle so the reload finishes before anything is read. Chart
 * contents are then read through mMpChart and flattened into short strings (slices, bars, axis
 * labels), so one assertEquals checks a whole chart.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.text;
import static net.zaldatec.balance_sheet.CalendarTest.saveRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.Calendar;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class ChartTest {
  /**
   * Expected slice colours: the asserts pair GREEN with groups whose balance is positive (A,
   * +2,700) and RED with negative ones (B at -500, C with only tousi).
   */
  private static final int GREEN = 0xFF009D0E;
  private static final int RED = 0xFFFF4C4C;

  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /** This month: A +2,700 (two days), B -500. */
  private static void saveThisMonth() {
    Calendar today = Calendar.getInstance();
    int year = today.get(Calendar.YEAR);
    int month = today.get(Calendar.MONTH);
    // Per item: A is 2500 + 200 = 2700 and B is -500, so the month balance is 2200. The rows fall
    // on days 3 and 5, which are bar indexes 2 and 4 in the combined chart.
    saveRow(year, month, 3, "A", 1000, 3500);
    saveRow(year, month, 5, "A", 0, 200);
    saveRow(year, month, 5, "B", 500, 0);
  }

  /** The pie the calendar opens on a long press of its month total. */
  private static ActivityChartPie pieFromCalendar() throws Exception {
    ActivityCalendar calendar = AppStart.openCalendar();
    calendar.findViewById(R.id.LL_MONTH_TOTAL).performLongClick();
    return open(ActivityChartPie.class, shadowOf(calendar).getNextStartedActivity());
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
    // Fails early with a clear message if the started intent targets another activity, before
    // Robolectric builds the activity from its extras.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    AppStart.settle();
    return activity;
  }

  /**
   * Mode 1 is the month view used with the month extra, which is zero-based: month 1 here is
   * expected to show as 2024年2月. The M_MODE_2 and M_MODE_3 menu items later switch to the year and
   * all-time views.
   */
  private static Intent chartIntent(Class<?> type, int mode, int year, int month, String item) {
    return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("mode", mode)
        .putExtra("year", year).putExtra("month", month).putExtra("item", item);
  }

  private static void click(Activity activity, int id) throws InterruptedException {
    activity.findViewById(id).performClick();
    AppStart.settle();
  }

  private static void menu(Activity activity, int id) throws InterruptedException {
    shadowOf(activity).clickMenuItem(id);
    AppStart.settle();
  }

  /** The slices as "label=value", in order. */
  private static String slices(ActivityChartPie pie) {
    PieDataSet set = pie.mMpChart.getData().getDataSet();
    StringBuilder out = new StringBuilder();
    for (PieEntry e : set.getValues()) {
      // Values are cast to int, and slices hold magnitudes. B's -500 balance is shown as B=500,
      // and its sign is carried by the colour and the centre text.
      out.append(out.length() > 0 ? " " : "").append(e.getLabel()).append('=').append((int) e.getValue());
    }
    return out.toString();
  }

  /** Non-empty bars as "x:-tousi/+kaisy", then "|" and the line points as "x:total". */
  private static String bars(ActivityChartCombined comb) {
    StringBuilder out = new StringBuilder();
    for (BarEntry e : comb.mMpChart.getData().getBarData().getDataSetByIndex(0).getValues()) {
      // Each bar is stacked: yVals[0] holds tousi as a negative number and yVals[1] holds kaisy.
      // Days with neither are skipped, so only days with rows appear. For example, day 3 with
      // tousi 1000 and kaisy 3500 prints "2:-1000/3500".
      if (e.getYVals()[0] != 0f || e.getYVals()[1] != 0f) {
        out.append((int) e.getX()).append(':').append((int) e.getYVals()[0]).append('/')
            .append((int) e.getYVals()[1]).append(' ');
      }
    }
    out.append('|');
    // The guard means a chart built without line data still yields the bars and the "|" separator
    // instead of throwing.
    if (comb.mMpChart.getData().getLineData() != null) {
      DataSet<? extends Entry> line = comb.mMpChart.getData().getLineData().getDataSetByIndex(0);
      for (Entry e : line.getValues()) {
        out.append(' ').append((int) e.getX()).append(':').append((int) e.getY());
      }
    }
    return out.toString();
  }

  private static String xLabel(ActivityChartCombined comb, int x) {
    return comb.mMpChart.getXAxis().getValueFormatter().getFormattedValue(x, comb.mMpChart.getXAxis());
  }

  @Test
  public void pieShowsTheMonthPerItemWithTheTotalInTheCentre() throws Exception {
    saveThisMonth();
    ActivityChartPie pie = pieFromCalendar();

    // Slices are expected in descending order of value. The centre text shows the signed month
    // balance 2,200 under the 収支 heading.
    assertEquals("A=2700 B=500", slices(pie));
    assertEquals(java.util.Arrays.asList(GREEN, RED), pie.mMpChart.getData().getDataSet().getColors());
    assertEquals("収支\n2,200円", pie.mMpChart.getCenterText().toString());
    Calendar today = Calendar.getInstance();
    assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(pie, R.id.B_MONTH));
    assertEquals(View.VISIBLE, pie.mMpChart.getVisibility());
  }

  @Test
  public void aSelectedSliceOpensTheCombinedChartForItsItem() throws Exception {
    saveThisMonth();
    ActivityChartPie pie = pieFromCalendar();

    // Selects x index 1 of data set 0, which is B's slice. The centre text and the B_CHART button
    // then switch to that item, and the chart it opens is filtered to B alone: one bar on day 5 (x
    // 4) with a running total of -500.
    pie.mMpChart.highlightValue(1, 0);
    assertEquals("B\n-500円", pie.mMpChart.getCenterText().toString());
    assertEquals("B 推移", text(pie, R.id.B_CHART));
    click(pie, R.id.B_CHART);
    ActivityChartCombined comb = open(ActivityChartCombined.class, shadowOf(pie).getNextStartedActivity());
    assertEquals("B", comb.mMpChart.getDescription().getText());
    assertEquals("4:-500/0 | 4:-500", bars(comb));

    // Clearing the selection restores the month total, and the combined chart is then started with
    // an empty item extra, which means every item.
    pie.mMpChart.highlightValue(null, true);
    assertEquals("収支\n2,200円", pie.mMpChart.getCenterText().toString());
    click(pie, R.id.B_CHART);
    assertEquals("", shadowOf(pie).getNextStartedActivity().getStringExtra("item"));

    // A selection does not outlive a step to a period with no rows.
    pie.mMpChart.highlightValue(1, 0);
    click(pie, R.id.IB_NEXT);
    assertEquals("推移", text(pie, R.id.B_CHART));
    click(pie, R.id.B_CHART);
    assertEquals("", shadowOf(pie).getNextStartedActivity().getStringExtra("item"));
  }

  @Test
  public void combinedChartStacksDaysWithARunningTotalAndRotates() throws Exception {
    saveThisMonth();
    ActivityChartPie pie = pieFromCalendar();
    click(pie, R.id.B_CHART);
    ActivityChartCombined comb = open(ActivityChartCombined.class, shadowOf(pie).getNextStartedActivity());

    // The line is a running total: day 3 adds 3500 - 1000 = 2500, and day 5 adds 200 - 500 = -300,
    // giving 2200. Axis index 0 is labelled as the first day of the month.
    assertEquals("2:-1000/3500 4:-500/200 | 2:2500 4:2200", bars(comb));
    assertEquals("1日", xLabel(comb, 0));
    assertEquals(java.util.Arrays.asList("投資", "回収"),
        java.util.Arrays.asList(comb.mMpChart.getData().getBarData().getDataSetByIndex(0).getStackLabels()));
    menu(comb, R.id.M_ROTATION);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, comb.getRequestedOrientation());
  }

  @Test
  public void piePeriodsMonthYearAndAllTime() throws Exception {
    saveRow(2024, 0, 10, "A", 0, 900);
    saveRow(2023, 11, 31, "C", 100, 0);
    saveRow(2024, 5, 1, "E", 0, 50);
    saveRow(2020, 2, 2, "D", 0, 70);
    ActivityController<ActivityChartPie> controller =
        Robolectric.buildActivity(ActivityChartPie.class, chartIntent(ActivityChartPie.class, 1, 2024, 1, ""));
    // The calendar field is set before setup, so the activity starts with the 31st as day of month
    // when it applies the intent's February. A plain Calendar.set of February on the 31st would
    // roll over into March, so the 2024年2月 label checks that the screen avoids that. The month has
    // no rows, so the chart is hidden and the centre text is empty.
    controller.get().calendar.set(2024, 0, 31); // opened on January 31st for February
    ActivityChartPie pie = controller.setup().get();
    AppStart.settle();
    assertEquals("2024年2月", text(pie, R.id.B_MONTH)); // February 2024: nothing
    assertEquals(View.INVISIBLE, pie.mMpChart.getVisibility());
    assertEquals("", pie.mMpChart.getCenterText().toString());

    click(pie, R.id.IB_PREV);
    assertEquals("A=900", slices(pie));
    // Stepping back from January 2024 must roll the year down to 2023 and show December, where C's
    // row (tousi 100, kaisy 0) is negative and therefore red.
    click(pie, R.id.IB_PREV); // across the year end
    assertEquals("2023年12月", text(pie, R.id.B_MONTH));
    assertEquals("C=100", slices(pie));
    assertEquals(RED, (int) pie.mMpChart.getData().getDataSet().getColors().get(0));

    click(pie, R.id.IB_NEXT);
    menu(pie, R.id.M_MODE_2);
    assertEquals("2024年", text(pie, R.id.B_MONTH));
    assertEquals("A=900 E=50", slices(pie));

    menu(pie, R.id.M_MODE_3);
    assertEquals("生涯", text(pie, R.id.B_MONTH));
    assertEquals(View.GONE, pie.findViewById(R.id.IB_PREV).getVisibility());
    // The all-time view takes every year: positive groups first by size, then C's negative slice.
    // The balance is 900 + 70 + 50 - 100 = 920. Prev is GONE because there is no earlier period to
    // step to.
    assertEquals("A=900 D=70 E=50 C=100", slices(pie));
    assertEquals("収支\n920円", pie.mMpChart.getCenterText().toString());
  }

  @Test
  public void combinedPeriodsAndItemFilter() throws Exception {
    saveRow(2024, 0, 10, "A", 0, 900);
    saveRow(2024, 0, 12, "B", 300, 0);
    saveRow(2024, 5, 1, "A", 0, 50);
    saveRow(2022, 2, 2, "A", 0, 70);
    ActivityController<ActivityChartCombined> controller = Robolectric.buildActivity(
        ActivityChartCombined.class, chartIntent(ActivityChartCombined.class, 1, 2024, 1, "A"));
    controller.get().calendar.set(2024, 0, 31); // opened on January 31st for February
    ActivityChartCombined comb = controller.setup().get();
    AppStart.settle();
    assertEquals("2024年2月", text(comb, R.id.B_MONTH)); // A has nothing
    assertEquals(View.INVISIBLE, comb.mMpChart.getVisibility());
    // The axis keeps a label for every day of the month even while the chart is hidden: index 28
    // is the 29th, which exists in February 2024.
    assertEquals("29日", xLabel(comb, 28));

    click(comb, R.id.IB_PREV);
    // Only item "A" counts: B's January row is filtered out, leaving day 10 (x 9) with kaisy 900.
    assertEquals("9:0/900 | 9:900", bars(comb));

    menu(comb, R.id.M_MODE_2);
    assertEquals(View.VISIBLE, comb.mMpChart.getVisibility());
    // In the year view x is the zero-based month: January is 0 (900) and June is 5 (50), with a
    // running total of 950. Index 11 is labelled December.
    assertEquals("0:0/900 5:0/50 | 0:900 5:950", bars(comb));
    assertEquals("12月", xLabel(comb, 11));

    menu(comb, R.id.M_MODE_3);
    assertEquals("生涯", text(comb, R.id.B_MONTH));
    assertEquals("2022年", xLabel(comb, 0));
    // In the all-time view x counts years from the earliest row: 2022 is 0 and 2024 is 2. The 2024
    // rows 900 + 50 sum to 950, and the running total is 70 + 950 = 1020.
    assertEquals("0:0/70 2:0/950 | 0:70 2:1020", bars(comb));
  }
}
