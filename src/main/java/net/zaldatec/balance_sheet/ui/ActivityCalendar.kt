/*
 * Shows a month calendar grid of daily sums read from T_BALANCE, a detail panel for the selected
 * day, and month, year and all-time totals. refreshCalendar rebuilds the 42-cell grid through
 * buildMonthDays and then calls updateTotals. updateDayDetail reads the selected cell from the
 * DayAdapter and fills the info line, the day's sums and its row list. mCal, selectedIndex and
 * mMapHoliday are shared between these methods, and buildMonthDays refills them, so
 * refreshCalendar must run before updateDayDetail whenever the shown month changes. When the
 * current and next year do not both have holiday rows, holidays are imported in the background
 * behind a progress dialog.
 */
package net.zaldatec.balance_sheet.ui

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataBalance
import net.zaldatec.balance_sheet.model.DataDay

import app.ui.BalanceFragment
import app.ui.BalanceListAdapter
import app.ui.CalendarCallbacks
import app.ui.CalendarRef
import app.ui.DayAdapter
import app.ui.ProgressDialogFragment
import app.ui.ScopedActivity
import app.ui.SwipeNavigationListener
import app.ui.WeekGridItemDecoration
import app.ui.WeekListAdapter
import app.util.AppActions
import app.ui.AdScreenSetup
import app.ui.CalendarLongClickListener
import app.ui.DayBalanceSaveListener
import app.ui.InfoDialogFragment
import data.AppDatabase
import data.UiResult
import data.SettingsHolder
import app.util.MoonCalc as QrekiCalc
import app.util.BalanceUtils.applyActivityTransition
import app.util.BalanceUtils.formatAmountBright
import app.util.BalanceUtils.formatDate
import app.util.BalanceUtils.formatDayLabel
import app.util.BalanceUtils.formatYearMonthLabel
import app.util.BalanceUtils.toSpannedHtml
import app.util.BalanceUtils.vibrateOnLongClick
import java.text.DecimalFormat
import java.text.Format
import java.util.Calendar

/**
 * カレンダーのメイン画面。
 * バランスの読み込み、表示、編集管理などを行う
 */
class ActivityCalendar : ScopedActivity() {
	/**
	 * Launcher for ActivitySearch. It is registered at the end of onCreate with a
	 * CalendarCallbacks as its result callback, because a launcher has to be registered before the
	 * activity is started.
	 */
	lateinit var mRegisterSearch: ActivityResultLauncher<Intent>
	lateinit var mPrefs: SettingsHolder
	/**
	 * Read from the "edit_type" setting, which is stored as a string and converted to Int. When it
	 * is 0, showBalanceDialog vibrates before opening the dialog.
	 */
	@JvmField
	var editType = 0
	lateinit var prevMonthButton: ImageButton // 前月へボタン
	lateinit var mBtMonth: Button // 当月ボタン
	lateinit var nextMonthButton: ImageButton // 翌月へボタン
	lateinit var mRvMain: RecyclerView
	lateinit var mTvInfo: TextView

	lateinit var mRvDetail: RecyclerView // バランスの1行ごとの詳細データ用RecyclerView

	lateinit var mTvTousi: TextView
	lateinit var mTvKaisy: TextView
	lateinit var mTvSyusi: TextView
	lateinit var mTvTousiM: TextView
	lateinit var mTvKaisyM: TextView
	lateinit var mTvSyusiM: TextView
	lateinit var mTvTousiY: TextView
	lateinit var mTvKaisyY: TextView
	lateinit var mTvSyusiY: TextView
	lateinit var mTvTousiG: TextView
	lateinit var mTvKaisyG: TextView
	lateinit var mTvSyusiG: TextView

	/**
	 * Holds the month being shown. buildMonthDays walks it forward day by day and then sets it
	 * back to the selected day, so after each refresh its YEAR and MONTH equal selectedYear and
	 * selectedMonth.
	 */
	lateinit var mCal: Calendar
	@JvmField
	var selectedYear: Int = 0
	@JvmField
	var selectedMonth: Int = 0
	@JvmField
	var selectedDay: Int = 0
	/**
	 * Maps day of month to holiday title for the shown month only. buildMonthDays replaces it on
	 * every call, and it stays empty when showHoliday is off.
	 */
	lateinit var mMapHoliday: SparseArray<String>

	/**
	 * 以前の[DayAdapter]のうち、選択されていた物の日付を保存してあり、
	 * `true`である間は、それに該当するアダプターを選択状態にしてしまう。
	 */
	@JvmField
	var hasSavedDay = false

	/**
	 * Created by the first refreshCalendar call and reused afterwards. While it is null,
	 * onPrepareOptionsMenu hides paste and delete.
	 */
	@JvmField
	var mAdapterCalendar: DayAdapter? = null

	/**
	 * Zero-based position (0 to 41) of the selected grid cell. -1 means nothing is chosen yet, and
	 * buildMonthDays then selects today's cell if today lies in the shown month.
	 */
	@JvmField
	var selectedIndex = -1
	/**
	 * Holds the rows of the day last shown by updateDayDetail. showBalanceDialog passes a copy of
	 * it to BalanceFragment.
	 */
	lateinit var mListBalance: ArrayList<DataBalance>
	@JvmField
	var mClipboard: ArrayList<DataBalance>? = null
	lateinit var mAdapterInfo: BalanceListAdapter
	lateinit var mGD: GestureDetector

	lateinit var mAdFrame: FrameLayout
	@JvmField
	var mAdView: AdView? = null
	@JvmField
	var mNativeAdLoader: AdLoader? = null
	@JvmField
	var mNativeAd: NativeAd? = null

	/**
	 * One listener serves both the "DIALOG_FINISH" and the "DIALOG_BALANCE" fragment result
	 * requests.
	 */
	val mResultListener: CalendarCallbacks = CalendarCallbacks(this)


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)


		setContentView(R.layout.activity_calendar)
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)

		title = null

		// 戻るボタン
		onBackPressedDispatcher.addCallback {
			// The listener is registered before the dialog is shown so that the "DIALOG_FINISH"
			// result reaches mResultListener. The back press itself does not finish the activity
			// here.
			supportFragmentManager.setFragmentResultListener("DIALOG_FINISH", this@ActivityCalendar, mResultListener)
			InfoDialogFragment().show(supportFragmentManager, "DIALOG_FINISH")
		}

		mAdFrame = findViewById<FrameLayout>(R.id.FL_AD)

		MobileAds.initialize(this, AdScreenSetup(this, 0))

		mPrefs = SettingsHolder(this)
		editType = mPrefs.getString("edit_type", "0").toInt()


		mCal = Calendar.getInstance()



		prevMonthButton = toolbar.findViewById<ImageButton>(R.id.IB_PREV)
		prevMonthButton.setOnClickListener {
			// Only the month moves here, and selectedIndex is kept, so the same grid position is
			// selected in the new month, which may be an empty cell. refreshCalendar has to run
			// before updateDayDetail so that the adapter items match the new month.
			mCal.add(Calendar.MONTH, -1)
			refreshCalendar()
			updateDayDetail()
		}


		mBtMonth = toolbar.findViewById<Button>(R.id.B_MONTH)
		mBtMonth.setOnClickListener {
			// A fresh Calendar together with selectedIndex -1 makes buildMonthDays select today's
			// cell again.
			mCal = Calendar.getInstance()
			selectedIndex = -1
			refreshCalendar()
			updateDayDetail()
		}
		mBtMonth.setOnLongClickListener(CalendarLongClickListener(this, 1))


		nextMonthButton = toolbar.findViewById<ImageButton>(R.id.IB_NEXT)
		nextMonthButton.setOnClickListener {
			mCal.add(Calendar.MONTH, 1)
			refreshCalendar()
			updateDayDetail()
		}

		// A date is restored only when the saved day is positive. An empty grid cell saves day 0
		// and is therefore ignored. hasSavedDay tells buildMonthDays to select the cell whose day
		// equals selectedDay.
		if (savedInstanceState != null && savedInstanceState.getInt("day") > 0) {
			hasSavedDay = true
			mCal.set(Calendar.YEAR, savedInstanceState.getInt("year"))
			mCal.set(Calendar.MONTH, savedInstanceState.getInt("month"))
			mCal.set(Calendar.DAY_OF_MONTH, savedInstanceState.getInt("day"))
		}

		// selectedDay is copied from mCal here so that the restored day is the value
		// buildMonthDays matches against.
		selectedYear = mCal.get(Calendar.YEAR)
		selectedMonth = mCal.get(Calendar.MONTH)
		selectedDay = mCal.get(Calendar.DAY_OF_MONTH)


		val rvWeek = findViewById<RecyclerView>(R.id.RV_WEEK)
		rvWeek.itemAnimator = null
		rvWeek.setHasFixedSize(true)
		// Seven columns, one per weekday. This is the weekday header row that sits above the day
		// grid.
		rvWeek.layoutManager = GridLayoutManager(this, 7)
		rvWeek.addItemDecoration(WeekGridItemDecoration())
		rvWeek.adapter = WeekListAdapter(this)

		mRvMain = findViewById<RecyclerView>(R.id.RV_MAIN).apply {
			itemAnimator = null
			setHasFixedSize(true)
			layoutManager = GridLayoutManager(this@ActivityCalendar, 7)
			addItemDecoration(WeekGridItemDecoration())
		}

		mTvInfo = findViewById<TextView>(R.id.TV_INFO)
		mAdapterInfo = BalanceListAdapter(this, ArrayList<DataBalance>())
		mRvDetail = findViewById<RecyclerView>(R.id.RV_DETAIL).apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(
				this@ActivityCalendar,
				LinearLayoutManager.VERTICAL,
				false
			)
			val divider = DividerItemDecoration(this@ActivityCalendar, DividerItemDecoration.VERTICAL)
			val drawable = ContextCompat.getDrawable(this@ActivityCalendar, R.drawable.recycler_view_divider)
			// The divider drawable is replaced only when the resource resolves. Otherwise the
			// decoration keeps its default drawable.
			if (drawable != null) {
				divider.setDrawable(drawable)
			}
			addItemDecoration(divider)
			adapter = mAdapterInfo
		}
		mTvTousi = findViewById<TextView>(R.id.TV_TOUSI)
		mTvKaisy = findViewById<TextView>(R.id.TV_KAISY)
		mTvSyusi = findViewById<TextView>(R.id.TV_SYUSI)
		mTvTousiM = findViewById<TextView>(R.id.TV_TOUSI_M)
		mTvKaisyM = findViewById<TextView>(R.id.TV_KAISY_M)
		mTvSyusiM = findViewById<TextView>(R.id.TV_SYUSI_M)


		mTvTousiY = findViewById<TextView>(R.id.TV_TOUSI_Y)
		mTvKaisyY = findViewById<TextView>(R.id.TV_KAISY_Y)
		mTvSyusiY = findViewById<TextView>(R.id.TV_SYUSI_Y)

		mTvTousiG = findViewById<TextView>(R.id.TV_TOUSI_G)
		mTvKaisyG = findViewById<TextView>(R.id.TV_KAISY_G)
		mTvSyusiG = findViewById<TextView>(R.id.TV_SYUSI_G)

		val monthTotal = findViewById<LinearLayout>(R.id.LL_MONTH_TOTAL)
		// Modes 1, 2 and 3 belong to the month, year and grand total blocks, the same values the
		// options menu uses. A click opens ActivitySum and a long click opens the pie chart.
		monthTotal.setOnClickListener { openSummary(1) }
		monthTotal.setOnLongClickListener {
			openChart(1)
			true
		}
		val yearTotal = findViewById<LinearLayout>(R.id.LL_YEAR_TOTAL)
		yearTotal.setOnClickListener { openSummary(2) }
		yearTotal.setOnLongClickListener {
			openChart(2)
			true
		}
		val grandTotal = findViewById<LinearLayout>(R.id.LL_GRAND_TOTAL)
		grandTotal.setOnClickListener { openSummary(3) }
		grandTotal.setOnLongClickListener {
			openChart(3)
			true
		}

		// mGD is fed every touch from dispatchTouchEvent, before any child view sees it.
		mGD = GestureDetector(this, SwipeNavigationListener(this))

		// When the summary section is hidden here, onPrepareOptionsMenu leaves the M_SUMMARY menu
		// item visible instead.
		if (!mPrefs.getBoolean("show_summary", true)) {
			findViewById<View>(R.id.LL_SUMMARY_TITLE).visibility = View.GONE
			findViewById<View>(R.id.LL_SUMMARY).visibility = View.GONE
		}

		// The grid is drawn first with whatever holiday rows already exist. The import below
		// redraws it once it succeeds.
		refreshCalendar()

		// 今年と来年の祝日が登録済みかチェック
		val curYear = Calendar.getInstance().get(Calendar.YEAR)
		// isFilled becomes true only when the grouped query returns two rows, meaning both curYear
		// and curYear + 1 have at least one holiday. A query error leaves it false, which triggers
		// the import.
		var isFilled = false
		try {
			val db = AppDatabase.getInstance(this).readableDatabase
			db.rawQuery(
				" SELECT year FROM T_HOLIDAY WHERE year = ? OR year = ? GROUP BY year",
				arrayOf<String?>(curYear.toString(), (curYear + 1).toString())
			)?.use { c ->
				isFilled = c.count == 2
			}
		} catch (e: Exception) {
			AppDatabase.reportError(this, e)
		}

		// 祝日が読み込まれて無いようであれば、2年分読み込み
		if (isFilled) {
			updateDayDetail()
		} else {
			// Runs on the activity's own coroutine scope. In this branch updateDayDetail is called
			// only from inside loadWithProgress, and only after a successful import.
			launch {
				loadWithProgress()
			}
		}

		mRegisterSearch = registerForActivityResult(
			ActivityResultContracts.StartActivityForResult(),
			CalendarCallbacks(this)
		)
	}


	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_calendar, menu)

		// MenuBuilderの場合にアイコンを表示する
		if (menu is MenuBuilder) {
			menu.setOptionalIconsVisible(true)
		}

		return true
	}



	override fun onDestroy() {
		super.onDestroy()
		// Both ad objects are nullable and are released only if they were ever created.
		mAdView?.destroy()
		mNativeAd?.destroy()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Handle item selection
		val itemId: Int = item.itemId


		if (itemId == R.id.M_CHART_MONTH_TOTAL) {
			openChart(1)
			return true
		} else if (itemId == R.id.M_CHART_YEAR_TOTAL) {
			openChart(2)
			return true
		} else if (itemId == R.id.M_CHART_GRAND_TOTAL) {
			openChart(3)
			return true
		} else if (itemId == R.id.M_SEARCH) {
			mRegisterSearch.launch(
				Intent(
					this,
					ActivitySearch::class.java
				)
			)
			return true
		} else if (itemId == R.id.M_PREFERENCE) {
			// This calendar is finished after starting ActivitySetting, so it does not stay on the
			// back stack.
			ActivitySetting.start(this)
			finish()
			return true
		} else if (itemId == R.id.M_MONTH_TOTAL) {
			openSummary(1)
			return true
		} else if (itemId == R.id.M_YEAR_TOTAL) {
			openSummary(2)
			return true
		} else if (itemId == R.id.M_GRAND_TOTAL) {
			openSummary(3)
			return true
		} else if (itemId == R.id.M_PASTE) {
			// getItem returns a nullable cell for selectedIndex. When it is null, no dialog
			// appears, yet the item still counts as handled. DayBalanceSaveListener performs the
			// paste when OK is pressed.
			val detail = mAdapterCalendar?.getItem(selectedIndex)
			if (detail != null) {
				val builder = MaterialAlertDialogBuilder(this)
				builder.setTitle(
					toSpannedHtml(
						formatDayLabel(this, detail.day)
					)
				)
				builder.setMessage(R.string.msg_paste)
				builder.setNegativeButton(android.R.string.cancel, null)

				// OK(貼り付け)
				builder.setPositiveButton(android.R.string.ok, DayBalanceSaveListener(this, detail, 0))

				builder.show()
			}
			return true
		} else if (itemId == R.id.M_DELETE) {
			val detail = mAdapterCalendar?.getItem(selectedIndex)
			if (detail != null) {
				val builder = MaterialAlertDialogBuilder(this)
				builder.setTitle(
					toSpannedHtml(
						formatDayLabel(this, detail.day)
					)
				)
				builder.setMessage(R.string.msg_delete)
				builder.setNegativeButton(android.R.string.cancel, null)

				// OK(削除)
				builder.setPositiveButton(android.R.string.ok) { _, _ ->
					AppDatabase.getInstance(this).writableDatabase.delete(
						"T_BALANCE",
						"year = ? AND month = ? AND day = ?",
						arrayOf(detail.year.toString(), detail.month.toString(), detail.day.toString())
					)
					refreshCalendar()
					updateDayDetail()
				}

				builder.show()
			}
			return true
		} else if (itemId == R.id.M_ANALYSIS) {
			ActivityAnalysis.start(this)
			return true
		} else {
			// Handle other cases
			return super.onOptionsItemSelected(item)
		}
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		if (mAdapterCalendar == null) {
			menu.findItem(R.id.M_PASTE).setVisible(false)
			menu.findItem(R.id.M_DELETE).setVisible(false)
		} else {
			// Paste shows only for a real day (day > 0) when the clipboard is non-empty, and
			// delete shows only when the day has data. updateDayDetail ends with
			// invalidateOptionsMenu, so this check runs again after every selection change.
			val detail = mAdapterCalendar!!.getItem(selectedIndex)
			if (detail != null) {
				menu.findItem(R.id.M_PASTE)
					.setVisible((detail.day > 0) && !mClipboard.isNullOrEmpty())
				menu.findItem(R.id.M_DELETE).setVisible(detail.isData)
			}
		}

		if (mPrefs.getBoolean("show_summary", true)) {
			// The menu entry is hidden when the summary panel is visible, since both offer the
			// same content.
			menu.findItem(R.id.M_SUMMARY).setVisible(false)
		}


		return true
	}

	public override fun onResume() {
		super.onResume()

		// Paired with applyActivityTransition(this, false) in finish.
		applyActivityTransition(this, true)

		mAdView?.resume()
	}

	/**
	 * The first call creates the adapter and attaches its three CalendarRef callbacks. Later calls
	 * refill the same days list in place and notify the adapter, so the adapter object is kept.
	 * updateTotals runs last because it reads mCal, which buildMonthDays has just reset to the
	 * shown month.
	 */
	fun refreshCalendar() {
		if (mAdapterCalendar == null) {
			val adapter = DayAdapter(
				this, buildMonthDays()
			)
			mAdapterCalendar = adapter
			adapter.focusCalendar = CalendarRef(this)
			adapter.clickCalendar = CalendarRef(this)
			adapter.longClickCalendar = CalendarRef(this)

			mRvMain.adapter = adapter
		} else {
			val newList = buildMonthDays()
			val days = mAdapterCalendar!!.days
			days.clear()
			days.addAll(newList)
			mAdapterCalendar!!.notifyDataSetChanged()
		}
		updateTotals()
	}

	/**
	 * プログレスダイアログを表示してデータを読み込み、結果を表示する
	 */
	@OptIn(DelicateCoroutinesApi::class)
	suspend fun loadWithProgress() {
		val fm = supportFragmentManager

		val dlg = ProgressDialogFragment.newInstance(
			getString(R.string.msg_please_wait),
			false
		)
		// The dialog is added with commitAllowingStateLoss and then executed at once so that it is
		// on screen before the IO work begins. Exceptions from executing the transaction are
		// ignored.
		fm.beginTransaction().add(dlg, "DIALOG_PROGRESS").commitAllowingStateLoss()
		try {
			fm.executePendingTransactions()
		} catch (ex: Exception) {
		}

		var importResult: UiResult<*>? = null
		try {
			// importHoliday runs on Dispatchers.IO, and its UiResult is what decides whether the
			// grid is redrawn.
			importResult = withContext(Dispatchers.IO) {
				AppDatabase.getInstance(this@ActivityCalendar).importHoliday(this@ActivityCalendar)
			}
		} catch (t: Exception) {
			// Cancellation is not shown as a toast. Any failure leaves importResult null, which skips
			// the redraw below.
			if (t !is CancellationException) {
				try {
					t.printStackTrace()
					val message = t.message
					if (!(message == null || message.isBlank())) {
						GlobalScope.launch(Dispatchers.Main) {
							Toast.makeText(this@ActivityCalendar, message, Toast.LENGTH_LONG).show()
						}
					}
				} catch (ex: Exception) {
				}
			}
		}

		// The dialog is found again by its tag and closed by calling onDismiss, which happens only
		// when its Dialog exists.
		val fragment = supportFragmentManager.findFragmentByTag("DIALOG_PROGRESS")
		if (fragment is DialogFragment) {
			val dialog = fragment.dialog
			if (dialog != null) {
				fragment.onDismiss(dialog)
			}
		}

		// On success, the result message is shown and the grid and detail panel are redrawn so
		// that the new holidays appear.
		if (importResult != null) {
			Toast.makeText(
				this, importResult.message,
				Toast.LENGTH_SHORT
			).show()

			refreshCalendar()
			updateDayDetail()
		}
	}

	fun openSummary(mode: Int) {
		val year = selectedYear
		val month = selectedMonth


		val summaryIntent = Intent(this, ActivitySum::class.java)
		// The extras carry the mode (1 month, 2 year, 3 grand total) and the zero-based month.
		summaryIntent.putExtra("mode", mode)
		summaryIntent.putExtra("year", year)
		summaryIntent.putExtra("month", month)

		startActivity(summaryIntent)
	}

	fun openChart(mode: Int) {
		ActivityChartPie.start(this, mode, selectedYear, selectedMonth, "")
	}


	/**
	 * Builds exactly 42 cells, six weeks of seven days, when no query fails. As side effects it
	 * moves mCal, refills mMapHoliday, sets the month button label, and updates selectedIndex,
	 * selectedYear, selectedMonth and selectedDay.
	 */
	fun buildMonthDays(): ArrayList<DataDay> {
		// 表の42日分を取得
		val detailList = ArrayList<DataDay>()

		val now = Calendar.getInstance()
		val curYear = now.get(Calendar.YEAR)
		val curMonth = now.get(Calendar.MONTH)
		val curDay = now.get(Calendar.DAY_OF_MONTH)

		// The walk starts at day 1 so that its weekday fixes the position of the first cell.
		mCal.set(Calendar.DAY_OF_MONTH, 1)


		// startDay is the 1-based grid position of day 1. For a month that starts on a Wednesday
		// it is 4 when weeks start on Sunday, leaving cells 1 to 3 empty, and 3 when weeks start
		// on Monday. A Sunday start under Monday-first gives 7, the last column of the first row.
		var startDay = 0
		if (mPrefs.getBoolean("monStart", false)) {
			// 月曜始まりの場合は、月曜が先頭になるように位置を決める
			when (mCal.get(Calendar.DAY_OF_WEEK)) {
				Calendar.SUNDAY -> {
					startDay = 7
				}

				Calendar.MONDAY -> {
					startDay = 1
				}

				Calendar.TUESDAY -> {
					startDay = 2
				}

				Calendar.WEDNESDAY -> {
					startDay = 3
				}

				Calendar.THURSDAY -> {
					startDay = 4
				}

				Calendar.FRIDAY -> {
					startDay = 5
				}

				Calendar.SATURDAY -> {
					startDay = 6
				}
			}
		} else {
			// 日曜始まりの場合は、曜日の番号がそのまま位置になる
			when (mCal.get(Calendar.DAY_OF_WEEK)) {
				Calendar.SUNDAY -> {
					startDay = 1
				}

				Calendar.MONDAY -> {
					startDay = 2
				}

				Calendar.TUESDAY -> {
					startDay = 3
				}

				Calendar.WEDNESDAY -> {
					startDay = 4
				}

				Calendar.THURSDAY -> {
					startDay = 5
				}

				Calendar.FRIDAY -> {
					startDay = 6
				}

				Calendar.SATURDAY -> {
					startDay = 7
				}
			}
		}

		val year = mCal.get(Calendar.YEAR)
		val month = mCal.get(Calendar.MONTH)

		try {
			val db = AppDatabase.getInstance(this).readableDatabase

			// 祝日を読み取り
			mMapHoliday = SparseArray<String>()
			// The month parameter is the zero-based Calendar month, so T_HOLIDAY and T_BALANCE
			// store months in that form.
			if (mPrefs.getBoolean("showHoliday", true)) {
				db.rawQuery(
					" SELECT day, title FROM T_HOLIDAY WHERE year = ? AND   month = ?",
					arrayOf<String?>(year.toString(), month.toString())
				).use { c ->
					while (c.moveToNext()) {
						mMapHoliday.put(c.getInt(0), c.getString(1))
					}
				}
			}


			// データを読み取り
			val dayTotals = SparseArray<DataDay>()
			// Sums are grouped per day. Having a key in dayTotals is what marks a day as having
			// data.
			db.rawQuery(
				" SELECT day, SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE WHERE year = ? AND   month = ? GROUP BY day",
				arrayOf<String?>(year.toString(), month.toString())
			).use { c ->
				while (c.moveToNext()) {
					val dayNo = c.getInt(0)
					val totals = DataDay(c.getInt(1), c.getInt(2), c.getInt(3))
					dayTotals.put(dayNo, totals)
				}
			}


			mBtMonth.setText(
				toSpannedHtml(
					formatYearMonthLabel(
						this, year,
						month
					)
				)
			)

			// n runs from 1 to 42. A cell is filled only when n ≥ startDay and mCal is still
			// inside the month, and mCal advances only on filled cells, so every cell after the
			// month's end stays empty. For example, a 30-day month with startDay 4 fills cells 4
			// to 33 (indexes 3 to 32).
			for (n in 1 until 43) {
				val dayYear = mCal.get(Calendar.YEAR)
				val dayMonth = mCal.get(Calendar.MONTH)
				val day = mCal.get(Calendar.DAY_OF_MONTH)
				val weekday = mCal.get(Calendar.DAY_OF_WEEK) // 曜日を数値で得る

				val cell = DataDay()

				if (n >= startDay && dayMonth == month) {
					// 日付の設定
					cell.year = dayYear
					cell.month = dayMonth
					cell.day = day
					cell.week = weekday

					// The year compared is the shown year, taken before the walk starts.
					if ((year == curYear) && (dayMonth == curMonth) && (day == curDay)) {
						// 当日
						cell.markAsToday()

						// Today is selected only when no selection exists yet. The stored index is
						// zero-based, hence n - 1.
						if (selectedIndex == -1) {
							// 新しい選択付けをする
							selectedIndex = n - 1
						}
					}
					// A restored day overrides today's selection. updateDayDetail clears
					// hasSavedDay afterwards.
					if ((hasSavedDay) && (day == selectedDay)) {
						selectedIndex = n - 1
					}

					// 祝日の設定
					if (weekday != Calendar.SUNDAY) {
						cell.setIsHoliday(mMapHoliday.get(day) != null)
					}

					// データの合計
					if ((dayTotals.get(day)) != null) {
						cell.setIsData(true)
						cell.tousi = dayTotals.get(day)!!.tousi
						cell.kaisy = dayTotals.get(day)!!.kaisy
						cell.syusi = dayTotals.get(day)!!.syusi
					}

					mCal.add(Calendar.DAY_OF_MONTH, 1) // 次の日へ移動
				}

				detailList.add(cell) // 当月以外の枠には空のデータを追加
			}
		} catch (e: Exception) {
			AppDatabase.reportError(this, e)
		}

		// 選択中の日付を保存
		detailList[selectedIndex].setIsSelect(true)
		// The walk has left mCal in the following month, so the year and month are put back before
		// the selected day is set.
		mCal.set(Calendar.YEAR, year)
		mCal.set(Calendar.MONTH, month)
		selectedYear = year
		selectedMonth = month

		// An empty cell has day 0, and mCal then falls back to day 1. For example, index 35 in a
		// month that ends at index 32 gives selectedDay 0.
		selectedDay = detailList[selectedIndex].day
		mCal.set(
			Calendar.DAY_OF_MONTH,
			if (selectedDay == 0) 1 else selectedDay
		)

		return detailList
	}

	/**
	 * Does nothing when the adapter or the selected cell is missing, apart from clearing
	 * hasSavedDay. For a real day it builds the info line from the date, an optional six-day
	 * label, an optional solar term and a holiday title, then shows the day's sums and loads its
	 * rows.
	 */
	fun updateDayDetail() {
		val adapter = mAdapterCalendar
		if (adapter != null) {
			val selItem = adapter.getItem(selectedIndex)
			if (selItem != null) {
				if (selItem.day > 0) {
					val sb = StringBuilder()
					sb.append(
						formatDate(
							this, selItem.year,
							selItem.month,
							selItem.day
						)
					)

					// The label is computed by converting the date to a Julian day with
					// QrekiCalc.julianDay (month passed 1-based), finding the preceding point
					// where the sun longitude is a multiple of 90, then three more points 30
					// degrees apart, and five new-moon dates. From these it builds a lunar month
					// table, finds the lunar month and day, and picks the label from their sum.
					if (mPrefs.getBoolean("sixWeek", true)) {
						sb.append("  ")

						// 六曜: 旧暦の月と日を求めて算出する
						val qYear = selItem.year
						val qMonth = selItem.month + 1
						val qDay = selItem.day
						QrekiCalc.year = qYear
						QrekiCalc.month = qMonth
						QrekiCalc.day = qDay
						val jd = QrekiCalc.julianDay(qYear, qMonth, qDay)
						QrekiCalc.jd = jd
						val qreki = QrekiCalc.qreki
						qreki[0] = QrekiCalc.year
						qreki[2] = QrekiCalc.month
						qreki[3] = QrekiCalc.day
						val jdInt = jd.toInt()

						// 直前の二分二至
						var tm1 = jdInt.toDouble()
						var tm2 = jd - tm1 - 0.375
						// The longitude is rounded down to a multiple of 90, so 100.3 becomes 90.
						val nibunLongitude = ((QrekiCalc.sunLongitude((tm1 - 2451545.0) / 36525.0 + (tm2 + 0.5) / 36525.0) / 90.0).toInt() * 90).toDouble()
						var delta1 = 0.0
						var delta2 = 1.0
						// On each step the longitude error is normalized into ±180 degrees and
						// converted to days at 365.2/360 days per degree. The whole days are
						// subtracted from tm1 and the fraction from tm2, and tm2 is kept
						// non-negative by borrowing a day from tm1. For example, an error of 10.3
						// degrees gives dt ≈ 10.45, so delta1 = 10 and delta2 ≈ 0.45. The loop
						// stops once the total step falls below the threshold.
						while (QrekiCalc.abs(delta1 + delta2) > 1.1574074074074073e-05) {
							var diff = QrekiCalc.sunLongitude((tm1 - 2451545.0) / 36525.0 + (tm2 + 0.5) / 36525.0) - nibunLongitude
							if (diff > 180.0) {
								diff -= 360.0
							} else if (diff < -180.0) {
								diff += 360.0
							}
							val dt = diff * 365.2 / 360.0
							delta1 = dt.toInt().toDouble()
							delta2 = dt - delta1
							tm1 -= delta1
							tm2 -= delta2
							if (tm2 < 0.0) {
								tm2 += 1.0
								tm1 -= 1.0
							}
						}
						val nibun0 = QrekiCalc.nibun[0]
						// The two parts are recombined into one Julian day by undoing the 0.375
						// offset and adding tm1.
						nibun0[0] = tm2 + 0.375
						nibun0[0] = nibun0[0] + tm1
						val nibunJd = nibun0[0]
						nibun0[1] = nibunLongitude

						// 中気
						val chu = QrekiCalc.chu
						// chu[0] holds that point. Each of chu[1] to chu[3] is searched from 32
						// days after the previous one, with a target longitude rounded down to a
						// multiple of 30.
						chu[0][0] = nibunJd
						chu[0][1] = nibunLongitude
						QrekiCalc.index = 1
						while (QrekiCalc.index < 4) {
							val prev = QrekiCalc.index - 1
							val start = chu[prev][0] + 32.0
							var t1 = start.toInt().toDouble()
							var t2 = start - t1 - 0.375
							val chuLongitude = (QrekiCalc.sunLongitude((t1 - 2451545.0) / 36525.0 + (t2 + 0.5) / 36525.0) / 30.0).toInt() * 30.0
							var c1 = 0.0
							var c2 = 1.0
							while (QrekiCalc.abs(c1 + c2) > 1.1574074074074073e-05) {
								var diff = QrekiCalc.sunLongitude((t1 - 2451545.0) / 36525.0 + (t2 + 0.5) / 36525.0) - chuLongitude
								if (diff > 180.0) {
									diff -= 360.0
								} else if (diff < -180.0) {
									diff += 360.0
								}
								val dt = diff * 365.2 / 360.0
								c1 = dt.toInt().toDouble()
								c2 = dt - c1
								t1 -= c1
								t2 -= c2
								if (t2 < 0.0) {
									t2 += 1.0
									t1 -= 1.0
								}
							}
							val current = QrekiCalc.index
							val entry = chu[current]
							entry[0] = t2 + 0.375
							entry[0] = entry[0] + t1
							entry[1] = chuLongitude
							QrekiCalc.index = current + 1
						}

						// 朔日
						val saku = QrekiCalc.saku
						// Each following new moon is searched from the previous one plus 30 days.
						// When two consecutive results are within 26 whole days of each other, the
						// search is repeated from the previous one plus 35.
						saku[0] = QrekiCalc.calcSaku(chu[0][0])
						var i = 1
						while (true) {
							QrekiCalc.index = i
							if (i >= 5) {
								break
							}
							QrekiCalc.jd = saku[i - 1] + 30.0
							saku[i] = QrekiCalc.calcSaku(QrekiCalc.jd)
							val cur = QrekiCalc.index
							if (QrekiCalc.abs((saku[cur - 1].toInt() - saku[cur].toInt()).toDouble()) <= 26.0) {
								val again = QrekiCalc.index
								saku[again] = QrekiCalc.calcSaku(saku[again - 1] + 35.0)
							}
							i = QrekiCalc.index + 1
						}
						val saku1 = saku[1].toInt()
						val chu0 = chu[0][0].toInt()
						// Realigns the list so that saku[0] is the last new moon on or before
						// chu[0]. If saku[1] is already on or before it, the entries shift left
						// and a new last entry is computed. If saku[0] is after it, the entries
						// shift right and a new first entry is searched from 27 days earlier.
						if (saku1 <= chu0) {
							var k = 0
							while (true) {
								QrekiCalc.index = k
								if (k >= 5) {
									break
								}
								val next = k + 1
								saku[k] = saku[next]
								k = next
							}
							saku[4] = QrekiCalc.calcSaku(saku[3] + 35.0)
						} else if (saku[0].toInt() > chu0) {
							QrekiCalc.index = 4
							while (QrekiCalc.index > 0) {
								val idx = QrekiCalc.index
								saku[idx] = saku[idx - 1]
								QrekiCalc.index = idx - 1
							}
							saku[0] = QrekiCalc.calcSaku(saku[0] - 27.0)
						}

						// 旧暦の月の並び（月, 閏月フラグ, 朔日）
						var leapFlag = if (saku[4].toInt() <= chu[3][0].toInt()) 1 else 0
						// Each row is {month number, leap flag, first Julian day}.
						val months = Array(5) { IntArray(3) }
						val first = months[0]
						// The first month number is the chu[0] longitude divided by 30, plus 2, so
						// a longitude of 270 gives 11.
						first[0] = (chu[0][1] / 30.0).toInt() + 2
						val firstMonth = first[0]
						if (first[1] > 12) {
							first[0] = firstMonth - 12
						}
						first[2] = saku[0].toInt()
						first[1] = 0
						QrekiCalc.index = 1
						while (QrekiCalc.index < 5) {
							val idx = QrekiCalc.index
							if (leapFlag == 1 && idx != 1) {
								val prev = idx - 1
								val chuDay = chu[prev][0].toInt()
								val sakuDay = saku[prev].toInt()
								// The month at prev is marked leap when its chu does not fall
								// strictly between its own start and the next start. It then
								// repeats the number of the month before it and carries flag 1.
								// Only one month is marked, because leapFlag is cleared.
								if (chuDay <= sakuDay || chuDay >= saku[idx].toInt()) {
									val leap = months[prev]
									leap[0] = months[idx - 2][0]
									leap[1] = 1
									leap[2] = sakuDay
									leapFlag = 0
								}
							}
							val entry = months[idx]
							// Each month is the previous number plus 1, wrapping 13 back to 1.
							// After a leap month the sequence reads, for example, 3, 4, leap 4, 5.
							val lunarMonth = months[idx - 1][0] + 1
							entry[0] = lunarMonth
							if (lunarMonth > 12) {
								entry[0] = lunarMonth - 12
							}
							entry[2] = saku[idx].toInt()
							entry[1] = 0
							QrekiCalc.index = idx + 1
						}

						// 該当する旧暦の月を探す
						QrekiCalc.index = 0
						var pos = 0
						var state = 0
						while (true) {
							pos = QrekiCalc.index
							if (pos >= 5) {
								state = 0
								break
							}
							val start = months[pos][2]
							if (jdInt < start) {
								state = 1
								break
							}
							if (jdInt == start) {
								state = 2
								break
							}
							pos++
							QrekiCalc.index = pos
						}
						if (state == 0 || state == 1) {
							pos--
							QrekiCalc.index = pos
						}
						val found = months[QrekiCalc.index]
						qreki[1] = found[1]
						val lunarMonth = found[0]
						qreki[2] = lunarMonth
						val lunarDay = jdInt - found[2] + 1
						qreki[3] = lunarDay
						// A lunar month above 9 that is greater than the Gregorian month, such as
						// lunar month 11 on a January date, belongs to the previous year.
						if (lunarMonth > 9 && lunarMonth > QrekiCalc.month) {
							qreki[0] = qreki[0] - 1
						}
						// Inside this fixed Julian-day range the lunar day is shifted up by one,
						// rolling over to day 1 of the next month after day 30.
						if (2457810.0 <= jd && jd <= 2457839.0) {
							qreki[3] = lunarDay + 1
							if (qreki[3] > 30) {
								qreki[2] = lunarMonth + 1
								qreki[3] = 1
							}
						}
						// The index is (month + day - 2) mod 6. Lunar month 1 day 1 gives index 0,
						// and month 3 day 5 also gives 0.
						sb.append(
							arrayOf(
								"\u5148\u52dd", "\u53cb\u5f15", "\u5148\u8ca0", "\u4ecf\u6ec5",
								"\u5927\u5b89", "\u8d64\u53e3"
							)[(qreki[2] + qreki[3] - 2) % 6]
						)
					}

					// A term name is shown only when the 15-degree section of the sun longitude
					// changes between this day and the next. The name is chosen by the next day's
					// section divided by 15. For example, 14.8 followed by 15.7 gives section 15
					// and index 1.
					if (mPrefs.getBoolean("show24Sekki", true)) {
						// 二十四節気: 当日と翌日で太陽黄経の区切りが変われば表示
						val jd = QrekiCalc.julianDay(selItem.year, selItem.month + 1, selItem.day)
						val floor = Math.floor(QrekiCalc.jd)
						val longitude = QrekiCalc.sunLongitude((floor - 2451545.0) / 36525.0 + (jd - floor - 0.375 + 0.5) / 36525.0)
						val nextJd = jd + 1.0
						val nextFloor = Math.floor(nextJd)
						val nextLongitude = QrekiCalc.sunLongitude((nextFloor - 2451545.0) / 36525.0 + (nextJd - nextFloor - 0.375 + 0.5) / 36525.0)
						val section = Math.floor(longitude / 15.0) * 15.0
						val nextSection = Math.floor(nextLongitude / 15.0) * 15.0
						val sekki: String
						if (section != nextSection) {
							sekki = arrayOf(
								"\u6625\u5206", "\u6e05\u660e", "\u7a40\u96e8", "\u7acb\u590f",
								"\u5c0f\u6e80", "\u8292\u7a2e", "\u590f\u81f3", "\u5c0f\u6691", "\u5927\u6691",
								"\u7acb\u79cb", "\u51e6\u6691", "\u767d\u9732", "\u79cb\u5206", "\u5bd2\u9732",
								"\u971c\u964d", "\u7acb\u51ac", "\u5c0f\u96ea", "\u5927\u96ea", "\u51ac\u81f3",
								"\u5c0f\u5bd2", "\u5927\u5bd2", "\u7acb\u6625", "\u96e8\u6c34", "\u5553\u87c4"
							)[(nextSection / 15).toInt()]
						} else {
							sekki = ""
						}
						if (!sekki.isBlank()) {
							sb.append("  ")
							sb.append(sekki)
						}
					}
					// This relies on mMapHoliday having been filled by buildMonthDays for the same
					// month.
					if (mMapHoliday.get(selItem.day) != null) {
						sb.append("  ")
						sb.append(mMapHoliday.get(selItem.day))
					}

					mTvInfo.setText(sb.toString())

					if (selItem.isData) {
						// "#,##0" groups thousands and drops fractions, so 1234567 becomes
						// "1,234,567".
						val nf: Format = DecimalFormat("#,##0")

						mTvTousi.setText(nf.format(selItem.tousi))
						mTvKaisy.setText(nf.format(selItem.kaisy))
						mTvSyusi.setText(toSpannedHtml(formatAmountBright(selItem.syusi)))
					} else {
						mTvTousi.setText(null)
						mTvKaisy.setText(null)
						mTvSyusi.setText(null)
					}

					val loaded = ArrayList<DataBalance>()
					try {
						// SELECT * is read by column position, so T_BALANCE columns must be
						// ordered recno, year, month, day, item, tousi, kaisy, syusi, memo.
						AppDatabase.getInstance(this).readableDatabase.rawQuery(
							" SELECT * FROM T_BALANCE WHERE year = ? AND   month = ? AND   day = ? ORDER BY recno",
							arrayOf<String?>(
								selItem.year.toString(),
								selItem.month.toString(),
								selItem.day.toString()
							)
						).use { c ->
							while (c.moveToNext()) {
								val detailItem = DataBalance()

								detailItem.recno = c.getInt(0)
								detailItem.year = c.getInt(1)
								detailItem.month = c.getInt(2)
								detailItem.day = c.getInt(3)
								detailItem.item = c.getString(4)
								detailItem.tousi = c.getInt(5)
								detailItem.kaisy = c.getInt(6)
								detailItem.syusi = c.getInt(7)
								detailItem.memo = c.getString(8)


								loaded.add(detailItem)
							}
						}
					} catch (e: Exception) {
						AppDatabase.reportError(this, e)
					}

					// The adapter's own list is cleared and refilled in place rather than
					// replaced, so the adapter keeps the same list object.
					this.mListBalance = loaded
					val items = mAdapterInfo.balances
					items.clear()
					items.addAll(loaded)
					mAdapterInfo.notifyDataSetChanged()
					mRvDetail.layoutManager?.scrollToPosition(0)
				} else {
					// For an empty cell the info line is replaced, and the sums and the row list
					// are cleared.
					mTvInfo.setText("\u3000")
					mTvTousi.setText(null)
					mTvKaisy.setText(null)
					mTvSyusi.setText(null)

					mAdapterInfo.balances.clear()
					mAdapterInfo.notifyDataSetChanged()
				}
				// Recomputes paste and delete visibility for the new selection in
				// onPrepareOptionsMenu.
				invalidateOptionsMenu()
			}
		}

		// Cleared after the first detail update, so later refreshes select today or keep the
		// current index.
		this.hasSavedDay = false
	}

	fun updateTotals() {
		// y and m come from mCal, which buildMonthDays has left on the shown month.
		val y = mCal.get(Calendar.YEAR)
		val m = mCal.get(Calendar.MONTH)

		try {
			val db = AppDatabase.getInstance(this).readableDatabase

			val nf: Format = DecimalFormat("#,##0")

			// ■月集計
			db.rawQuery(
				" SELECT SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE WHERE year = ? AND   month = ?",
				arrayOf<String?>(y.toString(), m.toString())
			).use { c ->
				if (c.moveToFirst()) {
					mTvTousiM.setText(nf.format(c.getInt(0)))
					mTvKaisyM.setText(nf.format(c.getInt(1)))
					mTvSyusiM.setText(
						toSpannedHtml(
							formatAmountBright(
								c.getInt(2)
							)
						)
					)
				}
			}

			// ■年集計
			db.rawQuery(
				" SELECT SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE WHERE year = ?",
				arrayOf<String?>(y.toString())
			).use { c ->
				if (c.moveToFirst()) {
					mTvTousiY.setText(nf.format(c.getInt(0)))
					mTvKaisyY.setText(nf.format(c.getInt(1)))
					mTvSyusiY.setText(
						toSpannedHtml(
							formatAmountBright(
								c.getInt(2)
							)
						)
					)
				}
			}

			// ■全集計
			db.rawQuery(
				" SELECT SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE",
				null
			).use { c ->
				if (c.moveToFirst()) {
					mTvTousiG.setText(nf.format(c.getInt(0)))
					mTvKaisyG.setText(nf.format(c.getInt(1)))
					mTvSyusiG.setText(
						toSpannedHtml(
							formatAmountBright(
								c.getInt(2)
							)
						)
					)
				}
			}
		} catch (e: Exception) {
			AppDatabase.reportError(this, e)
		}
	}


	/**
	 * 指定した日の詳細データ（mListBalance）を渡して、収支入力ダイアログを開く。
	 */
	fun showBalanceDialog(detail: DataDay) {
		// Only real days open the dialog. mListBalance holds the rows of the day last shown by
		// updateDayDetail, so detail should be the selected cell. The dialog's result goes to
		// mResultListener under "DIALOG_BALANCE".
		if (detail.day > 0) {
			if (editType == 0) {
				vibrateOnLongClick(this)
			}

			val fm = supportFragmentManager

			val fragment = BalanceFragment()
			val args = Bundle()
			args.putInt("year", detail.year)
			args.putInt("month", detail.month)
			args.putInt("day", detail.day)
			args.putParcelableArrayList("list", ArrayList(mListBalance))
			fragment.arguments = args

			fm.setFragmentResultListener("DIALOG_BALANCE", this, mResultListener)

			fm.beginTransaction().add(fragment, "DIALOG_BALANCE").commitAllowingStateLoss()
			try {
				fm.executePendingTransactions()
			} catch (e: Exception) {
			}
		}
	}


	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// When the gesture detector consumes an event, child views never receive it.
		return if (mGD.onTouchEvent(ev)) true else super.dispatchTouchEvent(ev)
	}

	override fun finish() {
		super.finish()

		applyActivityTransition(this, false)
	}

	override fun onPause() {
		super.onPause()
		mAdView?.pause()
	}

	/**
	 * 選択中の日付を保存する。
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		val detail = mAdapterCalendar?.getItem(selectedIndex)
		if (detail != null) {
			outState.putInt("year", detail.year)
			outState.putInt("month", detail.month)
			outState.putInt("day", detail.day)
		}
	}

	/**
	 * 広告読み込み
	 */
	fun loadAd() {
		try {
			mNativeAd?.destroy()
			mNativeAd = null

			val adLoader = AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
				.forNativeAd(CalendarCallbacks(this))
				.withNativeAdOptions(NativeAdOptions.Builder().build())
				.build()
			mNativeAdLoader = adLoader
			adLoader.loadAd(AdRequest.Builder().build())
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
