/*
 * Shows a combined chart of stacked bars and a running-total line for one month (per day), one
 * year (per month) or all years (per year), picked by mode. onCreate reads mode, year, month and
 * item from the intent extras, wires the toolbar navigation and swipe detector, then launches
 * loadChartData. loadChartData fetches a SparseArray of DataDay on the IO dispatcher, stores it in
 * mListChart and calls updateChart, which builds the entries and redraws. Menu items change mode
 * and relaunch the load; the checked menu item follows mode through onPrepareOptionsMenu.
 */
package net.zaldatec.balance_sheet.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import app.util.BalanceUtils
import app.util.AppActions
import data.AppDatabase
import data.UiResult
import app.ui.DayTotalsLoader
import app.ui.MonthNavListener
import app.ui.ScopedActivity
import app.ui.SwipeNavigationListener
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataDay
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityChartCombined : ScopedActivity() {

    @JvmField
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Selects the chart scale: 1 days of a month, 2 months of a year, 3 all years; 0 when no
     * extras arrive, which leaves the navigation and chart branches in updateChart empty.
     */
    @JvmField
    var mode: Int = 0
    @JvmField
    var year: Int = 0
    @JvmField
    var month: Int = 0
    @JvmField
    var item: String = ""

    /**
     * Keyed by day, month or year depending on mode; set only by loadChartData, so calling
     * updateChart before a load finishes throws UninitializedPropertyAccessException.
     */
    lateinit var mListChart: SparseArray<DataDay>
    lateinit var mIbPrev: ImageButton
    lateinit var mBtMonth: Button
    lateinit var mIbNext: ImageButton
    lateinit var mPbMain: ProgressBar
    lateinit var mMpChart: CombinedChart
    lateinit var mGD: GestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chart_combined)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = null

        // Without extras the fields keep their defaults and calendar stays at the current date and
        // time.
        intent.extras?.let { bundle ->
            mode = bundle.getInt("mode")
            year = bundle.getInt("year")
            month = bundle.getInt("month")
            item = bundle.getString("item", "")

            // Day is forced to 1 before year and month so a start on, say, the 31st cannot roll
            // over when the month set has only 30 days.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
        }

        mIbPrev = toolbar.findViewById(R.id.IB_PREV)
        // The three toolbar controls get MonthNavListener with the indices 0, 1 and 2.
        mIbPrev.setOnClickListener(MonthNavListener(this, 0))

        mBtMonth = toolbar.findViewById(R.id.B_MONTH)
        mBtMonth.setOnClickListener(MonthNavListener(this, 1))

        mIbNext = toolbar.findViewById(R.id.IB_NEXT)
        mIbNext.setOnClickListener(MonthNavListener(this, 2))

        mPbMain = findViewById(R.id.PB_MAIN)

        val combinedChart = findViewById<CombinedChart>(R.id.MP_CHART)
        combinedChart.setDrawGridBackground(true)
        combinedChart.setGridBackgroundColor(0xfff0f0f0.toInt())
        combinedChart.description.text = item
        combinedChart.axisRight.isEnabled = false
        combinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        combinedChart.legend.isEnabled = false
        // Chart touch is off, so touches are left to the swipe GestureDetector in
        // dispatchTouchEvent.
        combinedChart.setTouchEnabled(false)

        // Animate the chart in along the x axis
        combinedChart.animateX(2500, Easing.EasingOption.EaseInSine)

        mMpChart = combinedChart
        // Built before the load so dispatchTouchEvent can use mGD as soon as the first touch
        // arrives.
        mGD = GestureDetector(this, SwipeNavigationListener(this, 1))

        launch {
            loadChartData(this@ActivityChartCombined)
        }
    }

    override fun onResume() {
        super.onResume()
        BalanceUtils.applyActivityTransition(this, true)
    }

    /**
     * Rebuilds the toolbar label and all chart data from mListChart and mode; in every mode the
     * bar and line x position is the slot index, starting at 0.
     */
    fun updateChart() {

        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    mIbPrev.visibility = View.GONE
                    mBtMonth.setText(R.string.str_grand_total)
                    mIbNext.visibility = View.GONE
                }
            } else {
                mIbPrev.visibility = View.VISIBLE
                mBtMonth.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatYearLabel(this, calendar[Calendar.YEAR]))
                mIbNext.visibility = View.VISIBLE
            }
        } else {
            mIbPrev.visibility = View.VISIBLE
            mBtMonth.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatYearMonthLabel(this, calendar[Calendar.YEAR], calendar[Calendar.MONTH]))
            mIbNext.visibility = View.VISIBLE
        }

        // Overrides the VISIBLE set by loadChartData just before this call, hiding an empty chart.
        mMpChart.visibility = if (mListChart.size() == 0) View.INVISIBLE else View.VISIBLE

        val xLabels = ArrayList<String>()
        val barEntries = ArrayList<BarEntry>()
        val lineEntries = ArrayList<Entry>()
        var runningSyusi: Int
        var xIndex: Int

        if (mode != 1) {
            if (mode != 2) {
                if (mode == 3) {
                    // Mode 3 plots 31 yearly slots starting at the earliest year found in
                    // T_BALANCE.
                    val currentYear = Calendar.getInstance()[Calendar.YEAR]

                    // Start from the earliest recorded year, falling back to the current one
                    var firstYear = currentYear
                    try {
                        val db = AppDatabase.getInstance(this).readableDatabase
                        db.rawQuery(" SELECT year FROM T_BALANCE GROUP BY year ORDER BY year LIMIT 1", null).use { cursor ->
                            if (cursor.moveToFirst()) {
                                firstYear = cursor.getInt(0)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed query is reported and the chart still draws, starting from the
                        // current year.
                        AppActions.reportError(this, e)
                    }

                    var runningYearSyusi = 0
                    xIndex = 0
                    // With first year Y, labels run Y to Y+30 at x positions 0 to 30, and
                    // mListChart is looked up by the year itself.
                    for (year in firstYear..firstYear + 30) {
                        xIndex++
                        xLabels.add(year.toString() + getString(R.string.str_year))

                        // An empty mListChart adds labels only, so the axis still has text but no
                        // bars.
                        if (mListChart.size() != 0) {
                            val dataDay = mListChart[year]
                            if (dataDay == null) {
                                // A year without data gets a zero bar but no line point, so the
                                // line joins the nearest years that have data.
                                barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf(0f, 0f)))
                            } else {
                                // Stacked bar: tousi is negated to draw below the axis, kaisy
                                // above it.
                                barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf((-1 * dataDay.tousi).toFloat(), dataDay.kaisy.toFloat())))

                                // The line shows the cumulative syusi, summed only over slots that
                                // have data.
                                runningYearSyusi += dataDay.syusi
                                lineEntries.add(Entry((xIndex - 1).toFloat(), runningYearSyusi.toFloat()))
                            }
                        }
                    }
                }
            } else {
                runningSyusi = 0
                xIndex = 1
                // Mode 2 looks up keys 1 to 12, one per month, at x positions 0 to 11.
                for (iLoop in 1..12) {
                    xLabels.add(iLoop.toString() + getString(R.string.str_month))

                    if (mListChart.size() != 0) {
                        val dataDay = mListChart[xIndex]
                        if (dataDay == null) {
                            barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf(0f, 0f)))
                        } else {
                            barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf((-1 * dataDay.tousi).toFloat(), dataDay.kaisy.toFloat())))

                            runningSyusi += dataDay.syusi
                            lineEntries.add(Entry((xIndex - 1).toFloat(), runningSyusi.toFloat()))
                        }
                    }

                    xIndex++
                }
            }
        } else {
            // This local calendar shadows the field and is built from the year and month fields
            // read from the intent.
            val calendar = Calendar.getInstance()
            // Day 0 of the following month resolves to the last day of this month; month 1
            // (February) in a leap year gives 29, so count is 29.
            calendar[year, month + 1] = 0

            runningSyusi = 0
            xIndex = 1
            val count = calendar[Calendar.DATE]

            if (1 <= count) {
                // Mode 1 looks up keys 1 to count, one per day, at x positions 0 to count-1.
                for (iLoop in 1..count) {
                    xLabels.add(iLoop.toString() + getString(R.string.str_day))

                    if (mListChart.size() != 0) {
                        val dataDay = mListChart[xIndex]
                        if (dataDay == null) {
                            barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf(0f, 0f)))
                        } else {
                            barEntries.add(BarEntry((xIndex - 1).toFloat(), floatArrayOf((-1 * dataDay.tousi).toFloat(), dataDay.kaisy.toFloat())))

                            runningSyusi += dataDay.syusi
                            lineEntries.add(Entry((xIndex - 1).toFloat(), runningSyusi.toFloat()))
                        }
                    }

                    xIndex++
                }
            }
        }

        val combinedData = CombinedData()

        val barDataSet = BarDataSet(barEntries, "")
        // Stack labels and the two colors below apply in stack order: first tousi, then kaisy.
        barDataSet.stackLabels = arrayOf(getString(R.string.str_tousi), getString(R.string.str_kaisy))

        val colors = intArrayOf(0xffff4c4c.toInt(), 0xff009d0e.toInt())
        barDataSet.colors = ArrayList(colors.toList())

        barDataSet.setDrawValues(false)
        barDataSet.isHighlightEnabled = false

        val barData = BarData(barDataSet)
        combinedData.setData(barData)
        combinedData.notifyDataChanged()

        // The line set is added only when at least one slot has data.
        if (lineEntries.size > 0) {
            val lineDataSet = LineDataSet(lineEntries, getString(R.string.str_syusi))
            lineDataSet.lineWidth = 1.5f
            lineDataSet.setDrawValues(false)
            lineDataSet.isHighlightEnabled = false

            combinedData.setData(LineData(lineDataSet))
            combinedData.notifyDataChanged()
        }

        val xAxis = mMpChart.xAxis
        // Half a bar width of padding at each end keeps the first and last bars, centered on x 0
        // and the last index, from being cut off.
        val xAxisOffset = barData.barWidth / 2f
        xAxis.spaceMin = xAxisOffset
        xAxis.spaceMax = xAxisOffset
        // The x value is used as an index into xLabels; any index outside the list is labelled
        // with an empty string.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ -> xLabels.getOrElse(value.toInt()) { "" } }

        mMpChart.data = combinedData
        mMpChart.invalidate()
    }

    /**
     * Every touch goes to the swipe detector first; normal dispatch runs only when the detector
     * does not consume the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (mGD.onTouchEvent(ev)) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so it follows the finish request.
        BalanceUtils.applyActivityTransition(this, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chart_combined, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        when (id) {
            R.id.M_ROTATION -> {
                // Flips between portrait and landscape according to the current configuration; any
                // orientation other than portrait goes to portrait.
                requestedOrientation = when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return true
            }
            // Each mode item sets mode, invalidates the menu so onPrepareOptionsMenu checks the
            // new item, and reloads through loadChartData.
            R.id.M_MODE_3 -> { mode = 3; invalidateOptionsMenu(); launch { loadChartData(this@ActivityChartCombined) } }
            R.id.M_MODE_2 -> { mode = 2; invalidateOptionsMenu(); launch { loadChartData(this@ActivityChartCombined) } }
            R.id.M_MODE_1 -> { mode = 1; invalidateOptionsMenu(); launch { loadChartData(this@ActivityChartCombined) } }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // An unknown mode, such as 0, leaves every mode item unchecked.
        val menuId = when (mode) {
            3 -> R.id.M_MODE_3
            2 -> R.id.M_MODE_2
            1 -> R.id.M_MODE_1
            else -> return true
        }
        menu.findItem(menuId).isChecked = true
        return true
    }

    companion object {

        @JvmStatic
        suspend fun loadChartData(activity: ActivityChartCombined) {
            var result: UiResult<*>? = null

            activity.mPbMain.visibility = View.VISIBLE
            activity.mMpChart.visibility = View.GONE
            try {
                // DayTotalsLoader is built from the activity and its getChartData runs on the IO
                // dispatcher.
                result = withContext(Dispatchers.IO) { DayTotalsLoader(activity).getChartData() }
            } catch (e: Exception) {
                // A cancellation is not reported: result stays null and the function returns after
                // restoring visibility.
                if (e !is CancellationException) {
                    try {
                        e.printStackTrace()
                        val message = e.message
                        if (!message.isNullOrBlank()) {
                            // The toast is posted to the main dispatcher through GlobalScope, and
                            // only when the message has text.
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            activity.mPbMain.visibility = View.GONE
            activity.mMpChart.visibility = View.VISIBLE
            // Null result means the load threw; the error, if any, was already shown above.
            if (result == null) return

            // A loader-reported error is shown as a short toast and the chart data stays
            // unchanged.
            if (result.isError) {
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                return
            }

            @Suppress("UNCHECKED_CAST")
            activity.mListChart = result.value!! as SparseArray<DataDay>
            try {
                // Exceptions while building the chart are shown the same way as load failures
                // instead of being propagated.
                activity.updateChart()
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                    val message = e.message
                    if (!message.isNullOrBlank()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
