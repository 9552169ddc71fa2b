/*
 * Shows a pie chart of balance rows for one month, one year or the grand total, chosen by mode 1,
 * 2 or 3, which arrives as an extra together with the year and month. onCreate seeds the shared
 * calendar, wires the views and launches loadBalances. loadBalances queries the rows on the IO
 * dispatcher into mListSum, then calls refreshChart to relabel the toolbar and rebuild the slices.
 * Menu items switch the mode and reload. The toolbar buttons, slice listener and swipe detector
 * all receive this activity, so calendar, mode, mListSum and the views are state they can reach.
 */
package net.zaldatec.balance_sheet.ui

import android.content.Context
import android.graphics.Color
import app.util.AppActions
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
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
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.text.DecimalFormat
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.UiResult
import app.ui.ChartNavClickListener
import app.ui.PieChartListener
import app.ui.ScopedActivity
import app.ui.SwipeNavigationListener
import app.util.BalanceUtils
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataBalance

class ActivityChartPie : ScopedActivity() {
    private lateinit var mPbMain: ProgressBar  // Progress
    lateinit var mMpChart: PieChart  // Graph
    lateinit var mIbPrev: ImageButton
    private lateinit var mBtMonth: Button
    lateinit var mIbNext: ImageButton
    lateinit var mBtChart: Button

    // Parameters
    @JvmField
    val calendar: Calendar = Calendar.getInstance()
    @JvmField
    var mode = 0
    @JvmField
    var year = 0
    @JvmField
    var month = 0

    /**
     * Holds the rows from the last successful query; reading it before the first success throws
     * UninitializedPropertyAccessException, and updateCenterText reads element 0, so the list must
     * be non-empty there.
     */
    lateinit var mListSum: List<DataBalance> // Chart Query Result
    /**
     * In the shown code it is only ever reset to an empty string, each time the center text is
     * rebuilt or cleared.
     */
    @JvmField
    var _centerText = ""
    private lateinit var mGD: GestureDetector

    /**
     * Hides the chart behind the progress bar while BalanceUtils.queryBalanceSummary runs on
     * Dispatchers.IO with the mode and with the year and month read from calendar. Every exception
     * is caught, so control always reaches the lines that hide the progress bar and show the chart
     * again; after a failure result stays null and the previous chart remains.
     */
    suspend fun loadBalances() {
        mPbMain.visibility = View.VISIBLE
        mMpChart.visibility = View.GONE
        var result: UiResult<out List<DataBalance>>? = null

        try {
            result = withContext(Dispatchers.IO) {
                BalanceUtils.queryBalanceSummary(this@ActivityChartPie, mode, calendar[Calendar.YEAR], calendar[Calendar.MONTH], 0)
            }
        }
        catch (ex: Exception) {
            // Cancellation is swallowed without a message; any other exception is printed and, if
            // its message is not blank, shown in a long toast posted to the main thread.
            when (ex) {
                is CancellationException -> {
                    // キャンセル時はエラー表示しない
                }
                else -> {
                    try {
                        ex.printStackTrace()
                        if (!ex.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(this@ActivityChartPie, ex.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }

        mPbMain.visibility = View.GONE
        mMpChart.visibility = View.VISIBLE

        if (result != null) {
            if (result.isError) {
                Toast.makeText(
                    this@ActivityChartPie,
                    result.message,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // A non-error result is asserted to carry a value; a failure inside refreshChart
                // is reported the same way as a query failure instead of escaping the coroutine.
                mListSum = result.value!!
                try {
                    refreshChart()
                } catch (ex: Exception) {
                    try {
                        ex.printStackTrace()
                        if (!ex.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(this@ActivityChartPie, ex.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (_: Exception) {
                    }
                }

            }
        }

    }

    // Create
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_pie)

        // Toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = null

        // 外部からのパラメータを取得
        val extras = intent.extras  // nullを許容
        if (extras != null) {
            mode = extras.getInt("mode")
            year = extras.getInt("year")
            month = extras.getInt("month")
            // The day is set to 1 before the year and month so a lenient Calendar cannot roll
            // over: starting on the 31st and setting February would otherwise resolve to early
            // March. Missing keys read as 0.
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
        }

        // 「<」ボタン
        mIbPrev = toolbar.findViewById(R.id.IB_PREV)
        // The three toolbar controls and the chart button share ChartNavClickListener and are told
        // apart only by the index 0 to 3.
        mIbPrev.setOnClickListener(ChartNavClickListener(this, 0))
        // 「YYYY-MM」ボタン
        mBtMonth = toolbar.findViewById(R.id.B_MONTH)
        mBtMonth.setOnClickListener(ChartNavClickListener(this, 1))
        // 「>」ボタン
        mIbNext = toolbar.findViewById(R.id.IB_NEXT)
        mIbNext.setOnClickListener(ChartNavClickListener(this, 2))

        // ProgressBar
        mPbMain = findViewById(R.id.PB_MAIN)

        // Pie Chart
        mMpChart = findViewById(R.id.MP_CHART)
        mMpChart.setRotationEnabled(false)
        val description = mMpChart.description  // 右下のラベル
        description.isEnabled = false
        val legend = mMpChart.legend    // 凡例非表示
        legend.isEnabled = false
        // Animation
        mMpChart.animateY(1400, Easing.EasingOption.EaseInOutQuad)
        // Listener
        mMpChart.setOnChartValueSelectedListener(PieChartListener(this))
        // Button
        mBtChart = findViewById(R.id.B_CHART)
        mBtChart.setOnClickListener(ChartNavClickListener(this, 3))
        // Gesture
        mGD = GestureDetector(this, SwipeNavigationListener(this, 2))

        // 結果をグラフに反映
        launch {
            // Runs the first load in the activity's coroutine scope; the mode menu items call
            // loadBalances again.
            loadBalances()
        }
    }

    public override fun onResume() {
        super.onResume()
        // Applies the entering variant (true) of the shared transition helper; finish applies the
        // exiting one (false).
        BalanceUtils.applyActivityTransition(this, true)
    }

    // Chart中央に文字を表示
    fun updateCenterText() {
        val caption = getString(R.string.str_syusi)  // 収支
        val format = DecimalFormat("#,##0")
        // Formats the summary total of the first row, so 1234567 becomes 1,234,567 and any
        // fraction is rounded away by "#,##0" before the yen sign is appended.
        val value = format.format(mListSum[0].sumSyusi)
        val text = "${caption}\n${value}円"
        val label = SpannableString(text).also {
            // Draws the caption at 1.1 times the text size and everything after it, the newline
            // plus the amount, at 1.7 times.
            it.setSpan(RelativeSizeSpan(1.1f), 0, caption.length, 0)
            it.setSpan(RelativeSizeSpan(1.7f), caption.length, it.length, 0)
        }
        mMpChart.centerText = label // 中央文字
        _centerText = ""
        mBtChart.text = getString(R.string.str_transition)
    }

    fun refreshChart() {
        // Month and year modes show both arrows and a formatted label, the grand total hides the
        // arrows, and mode 0 leaves the toolbar untouched.
        when (mode) {
            1 -> {
                mIbPrev.visibility = View.VISIBLE
                mBtMonth.text = BalanceUtils.toSpannedHtml(
                    BalanceUtils.formatYearMonthLabel(this, calendar[Calendar.YEAR], calendar[Calendar.MONTH])
                )
                mIbNext.visibility = View.VISIBLE
            }
            2 -> {
                mIbPrev.visibility = View.VISIBLE
                mBtMonth.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatYearLabel(this, calendar[Calendar.YEAR]))
                mIbNext.visibility = View.VISIBLE
            }
            3 -> {
                mIbPrev.visibility = View.GONE
                mBtMonth.setText(R.string.str_grand_total)
                mIbNext.visibility = View.GONE
            }
        }

        // Refresh Graph
        mMpChart.visibility = if (mListSum.isEmpty()) View.INVISIBLE else View.VISIBLE
        val values = mutableListOf<PieEntry>()
        val colors = mutableListOf<Int>()    // Chart Color
        // An empty result makes the chart INVISIBLE, which keeps its layout space, and clears the
        // center text; the empty entry list is still set below, so the old slices disappear.
        if (mListSum.isEmpty()) {
            mMpChart.centerText = ""  // 中央文字表示なし
            _centerText = ""
            mBtChart.text = getString(R.string.str_transition)
        }
        else {
            for (i in 0 until mListSum.size) {
                val data = mListSum[i]
                // Each slice takes the absolute balance and stores the row index i as entry data,
                // so a selection maps back to mListSum; the sign only picks one of two colors,
                // added in entry order. For example, -3000 gives a slice of size 3000 in the
                // negative color.
                val balance = data.syusi
                // 値は絶対値、Entryのdataに行番号を保持
                values.add(PieEntry(Math.abs(balance.toFloat()), data.item, i))
                colors.add(if (balance >= 0) {
                    0xFF009D0E.toInt()
                } else {
                    0xFFFF4C4C.toInt()
                })
            }

            updateCenterText()  // 中央文字更新
        }

        // Pie Chart
        val dataSet = PieDataSet(values, "")
        dataSet.sliceSpace = 2f
        dataSet.selectionShift = 5f
        dataSet.colors = colors
        val pieData = PieData(dataSet)
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.WHITE)
        // Slice labels show absolute values with grouping and no decimals, so 3000.0f reads 3,000
        // and the sign shows only through color.
        pieData.setValueFormatter { value, _, _, _ ->
            DecimalFormat("#,##0").format(value.toDouble())
        }
        mMpChart.data = pieData
        mMpChart.invalidate()

    }

    /**
     * Every touch goes to the swipe detector first; when it reports the event handled, the views
     * below never receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ジェスチャーを先に判定
        return if (mGD.onTouchEvent(ev)) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    public override fun finish() {
        super.finish()
        // Applies the exiting transition variant after super.finish.
        BalanceUtils.applyActivityTransition(this, false)
    }

    // Menu
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chart_pie, menu)
        return true
    }

    /**
     * Each mode item sets mode, invalidates the menu so onPrepareOptionsMenu moves the check mark,
     * and reloads the chart; any other item goes to the superclass.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.M_MODE_1 -> {
                mode = 1
                invalidateOptionsMenu()
                launch {
                    loadBalances()
                }
            }
            R.id.M_MODE_2 -> {
                mode = 2
                invalidateOptionsMenu()
                launch {
                    loadBalances()
                }
            }
            R.id.M_MODE_3 -> {
                mode = 3
                invalidateOptionsMenu()
                launch {
                    loadBalances()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Any other mode, such as 0, returns before any item is checked, so the menu keeps its
        // inflated check state.
        val itemId = when (mode) {
            1 -> R.id.M_MODE_1
            2 -> R.id.M_MODE_2
            3 -> R.id.M_MODE_3
            else -> return true
        }
        menu.findItem(itemId).isChecked = true

        return true
    }

    companion object
    {
        // Gives Java callers a static entry point that delegates to AppActions(0, null).openChart
        // and passes item through unchanged.
        @JvmStatic
        fun start(context: Context, mode: Int, year: Int, month: Int, item: String) =
            AppActions(0, null).openChart(context, mode, year, month, item)
    }
}
