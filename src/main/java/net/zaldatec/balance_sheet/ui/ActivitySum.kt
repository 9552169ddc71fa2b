/*
 * Shows balance totals and a list of balances for one month, one year or a grand total, chosen by
 * the "mode" intent extra. onCreate reads the mode and the year and month into calendar, wires the
 * toolbar buttons, list and swipe detector, then starts loadSummary. loadSummary runs the query on
 * the IO dispatcher using mode, calendar and the stored "viewMode" preference, then fills the
 * labels and adapter on the main thread. The menu items change "viewMode" and reload. loadDetail
 * shows a progress dialog, loads details on the IO dispatcher, then opens a list dialog with them.
 */
package net.zaldatec.balance_sheet.ui

import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.BalanceAdapter
import app.ui.BalanceListDialogFragment
import app.ui.ProgressDialogFragment
import app.ui.ScopedActivity
import app.ui.SumHolder
import app.ui.SumNavigationClickListener
import app.ui.SwipeNavigationListener
import app.ui.SumDetailLoader
import app.util.BalanceUtils
import app.util.ShowErrorToast
import data.UiResult
import data.SettingsHolder

import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataBalance

import java.text.DecimalFormat
import java.text.Format
import java.util.Calendar
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivitySum : ScopedActivity() {
	lateinit var mIbPrev: ImageButton
	lateinit var mBtMonth: Button
	lateinit var mIbNext: ImageButton
	lateinit var mTvTousi: TextView
	lateinit var mTvKaisy: TextView
	lateinit var mTvSyusi: TextView
	lateinit var mPbMain: ProgressBar
	lateinit var mRvMain: RecyclerView
	lateinit var mPrefs: SettingsHolder
	@JvmField
	val calendar: Calendar = Calendar.getInstance()
	@JvmField
	var mode = 0
	lateinit var mListSum: List<DataBalance>
	lateinit var mAdapter: BalanceAdapter
	lateinit var mListDetail: List<DataBalance>
	lateinit var mGD: GestureDetector
	@JvmField
	var flag = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_sum)
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)
		title = null
		mPrefs = SettingsHolder(this)
		intent.extras?.let { extras ->
			mode = extras.getInt("mode")
			when (mode) {
				MODE_YEARMONTH -> {
					// The day is set to 1 before the month so a lenient Calendar cannot roll over:
					// starting on the 31st and setting February would otherwise land in early
					// March.
					calendar[Calendar.DAY_OF_MONTH] = 1
					calendar[Calendar.YEAR] = extras.getInt("year")
					calendar[Calendar.MONTH] = extras.getInt("month")
				}
				// Only the year changes here; month and day keep their current values, and
				// loadSummary still passes the month to the query.
				MODE_YEAR      -> calendar[Calendar.YEAR] = extras.getInt("year")
			}
		}
		mIbPrev = toolbar.findViewById(R.id.IB_PREV)
		// The three buttons share one listener class and are told apart by the index 0, 1 or 2.
		mIbPrev.setOnClickListener(SumNavigationClickListener(this, 0))
		mBtMonth = toolbar.findViewById(R.id.B_MONTH)
		mBtMonth.setOnClickListener(SumNavigationClickListener(this, 1))
		mIbNext = toolbar.findViewById(R.id.IB_NEXT)
		mIbNext.setOnClickListener(SumNavigationClickListener(this, 2))
		mTvTousi = findViewById(R.id.TV_TOUSI)
		mTvKaisy = findViewById(R.id.TV_KAISY)
		mTvSyusi = findViewById(R.id.TV_SYUSI)
		// The adapter starts with an empty ArrayList because loadSummary casts balances to
		// MutableList and refills it in place, so this list must stay mutable.
		mAdapter = BalanceAdapter(0, this, ArrayList<DataBalance>()).apply { listener = SumHolder(this@ActivitySum) }
		mPbMain = findViewById(R.id.PB_MAIN)
		mRvMain = findViewById<RecyclerView>(R.id.RV_MAIN).apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(this@ActivitySum)
			addItemDecoration(DividerItemDecoration(this@ActivitySum, DividerItemDecoration.VERTICAL).apply {
				// If the drawable cannot be loaded, the decoration keeps its default divider.
				ContextCompat.getDrawable(this@ActivitySum, R.drawable.recycler_view_divider_dark)?.let { d -> setDrawable(d) }
			})
			adapter = mAdapter
		}
		mGD = GestureDetector(this, SwipeNavigationListener(this, 3))
		// launch uses the activity itself as the coroutine scope, so this load runs on that scope.
		launch { loadSummary() }
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_sum, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Each view item stores 0, 1 or 2 under "viewMode", invalidates the menu so
			// onPrepareOptionsMenu re-checks the right item, and reloads the summary.
			R.id.M_VIEW_0 -> {
				mPrefs.putInt("viewMode", 0)
				invalidateOptionsMenu()
				launch { loadSummary() }
			}
			R.id.M_VIEW_1 -> {
				mPrefs.putInt("viewMode", 1)
				invalidateOptionsMenu()
				launch { loadSummary() }
			}
			R.id.M_VIEW_2 -> {
				mPrefs.putInt("viewMode", 2)
				invalidateOptionsMenu()
				launch { loadSummary() }
			}
			else          -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		when (mode) {
			MODE_YEARMONTH -> {
				menu.findItem(R.id.M_VIEW_1).setTitle(R.string.menu_view_1_1)
				menu.findItem(R.id.M_VIEW_2).setTitle(R.string.menu_view_2_1)
			}
			MODE_YEAR      -> {
				menu.findItem(R.id.M_VIEW_1).setTitle(R.string.menu_view_1_2)
				menu.findItem(R.id.M_VIEW_2).setTitle(R.string.menu_view_2_2)
			}
			MODE_GRANDTOTAL -> {
				menu.findItem(R.id.M_VIEW_1).setTitle(R.string.menu_view_1_3)
				menu.findItem(R.id.M_VIEW_2).setTitle(R.string.menu_view_2_3)
			}
		}
		// A stored value outside 0 to 2 leaves no item checked.
		when (mPrefs.preferences.getInt("viewMode", 0)) {
			0    -> menu.findItem(R.id.M_VIEW_0).isChecked = true
			1    -> menu.findItem(R.id.M_VIEW_1).isChecked = true
			2    -> menu.findItem(R.id.M_VIEW_2).isChecked = true
		}
		return true
	}

	override fun onResume() {
		super.onResume()
		BalanceUtils.applyActivityTransition(this, true)
	}

	override fun finish() {
		super.finish()
		BalanceUtils.applyActivityTransition(this, false)
	}

	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// The gesture detector sees every touch first; when it consumes an event, the views never
		// receive it.
		return mGD.onTouchEvent(ev) || super.dispatchTouchEvent(ev)
	}

	suspend fun loadSummary() {
		// The list is hidden while loading and shown again on every outcome, including failure.
		mPbMain.visibility = View.VISIBLE
		mRvMain.visibility = View.GONE
		val result: UiResult<*>? = try {
			withContext(Dispatchers.IO) { BalanceUtils.queryBalanceSummary(this@ActivitySum, mode, calendar[Calendar.YEAR], calendar[Calendar.MONTH], mPrefs.preferences.getInt("viewMode", 0)) }
		} catch (e: Exception) {
			// Cancellation is not reported. Every exception makes result null, so the labels and
			// list keep their previous contents.
			if (e !is CancellationException) {
				try {
					e.printStackTrace()
					// The error toast is shown independently of this coroutine
					if (e.message.orEmpty().isNotBlank()) GlobalScope.launch(Dispatchers.Main) { ShowErrorToast(this@ActivitySum, e, null).invokeSuspend(Unit) }
				} catch (ignored: Exception) {
				}
			}
			null
		}
		mPbMain.visibility = View.GONE
		mRvMain.visibility = View.VISIBLE
		if (result != null) {
			if (result.isError) {
				Toast.makeText(this@ActivitySum, result.message, Toast.LENGTH_SHORT).show()
			} else {
				@Suppress("UNCHECKED_CAST")
				mListSum = result.value as List<DataBalance>
				// Any mode other than the first two, including 0, hides the arrows and shows the
				// grand-total label.
				when (mode) {
					MODE_YEARMONTH -> mBtMonth.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatYearMonthLabel(this@ActivitySum, calendar[Calendar.YEAR], calendar[Calendar.MONTH]))
					MODE_YEAR      -> mBtMonth.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatYearLabel(this@ActivitySum, calendar[Calendar.YEAR]))
					else           -> {
						mIbPrev.visibility = View.GONE
						mBtMonth.setText(R.string.str_grand_total)
						mIbNext.visibility = View.GONE
					}
				}
				var sumTousi = 0
				var sumKaisy = 0
				var sumSyusi = 0
				var maxSyusi = 0
				// All totals come from the first element only; an empty result shows zeros and a
				// max of 0.
				if (mListSum.size > 0) {
					sumTousi = mListSum[0].getSumTousi()
					sumKaisy = mListSum[0].getSumKaisy()
					sumSyusi = mListSum[0].getSumSyusi()
					maxSyusi = mListSum[0].getMaxSyusi()
				}
				// Groups digits using the default locale, for example 1234567 becomes "1,234,567".
				val format: Format = DecimalFormat("#,##0")
				mTvTousi.text = format.format(sumTousi)
				mTvKaisy.text = format.format(sumKaisy)
				mTvSyusi.text = BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountBright(sumSyusi))
				// The largest value is passed to the adapter before the rows change.
				mAdapter.maxValue = maxSyusi
				(mAdapter.balances as MutableList<DataBalance>).run {
					clear()
					addAll(mListSum)
				}
				// The whole data set is announced as changed because the list was replaced in
				// place, and the view then scrolls back to the top.
				mAdapter.notifyDataSetChanged()
				mRvMain.layoutManager?.scrollToPosition(0)
			}
		}
	}

	suspend fun loadDetail(balance: DataBalance) {
		val fm = supportFragmentManager
		// Container id 0 adds the dialog without a host view. commitAllowingStateLoss avoids an
		// exception after state is saved. Running the pending transactions right away makes the
		// dialog appear before the load and lets it be found by tag later.
		fm.beginTransaction().add(0, ProgressDialogFragment.newInstance(getString(R.string.msg_please_wait), false), DIALOG_PROGRESS).commitAllowingStateLoss()
		try {
			fm.executePendingTransactions()
		} catch (e: Exception) {
		}
		val result: UiResult<*>? = try {
			withContext(Dispatchers.IO) { SumDetailLoader(this@ActivitySum, balance).load() }
		} catch (e: Exception) {
			if (e !is CancellationException) {
				try {
					e.printStackTrace()
					// The error toast is shown independently of this coroutine
					if (e.message.orEmpty().isNotBlank()) GlobalScope.launch(Dispatchers.Main) { ShowErrorToast(this@ActivitySum, e, null).invokeSuspend(Unit) }
				} catch (ignored: Exception) {
				}
			}
			null
		}
		(fm.findFragmentByTag(DIALOG_PROGRESS) as? DialogFragment)?.let { fragment -> fragment.dialog?.let { d -> fragment.onDismiss(d) } }
		// The progress dialog, closed just above through onDismiss, is removed before the result
		// is handled, on both success and failure.
		if (result != null) {
			if (result.isError) {
				Toast.makeText(this@ActivitySum, result.message, Toast.LENGTH_SHORT).show()
			} else {
				@Suppress("UNCHECKED_CAST")
				mListDetail = result.value as List<DataBalance>
				val detailFm = supportFragmentManager
				// The detail dialog gets the balance's item and the loaded list, and is added the
				// same way as the progress dialog.
				detailFm.beginTransaction().add(0, BalanceListDialogFragment.newInstance(balance.getItem(), mListDetail), DIALOG_DETAIL).commitAllowingStateLoss()
				try {
					detailFm.executePendingTransactions()
				} catch (e: Exception) {
				}
			}
		}
	}

	companion object {
		// Values of the "mode" extra
		private const val MODE_YEARMONTH = 1
		private const val MODE_YEAR = 2
		private const val MODE_GRANDTOTAL = 3

		/**
		 * Fragment tags. loadDetail uses the progress tag to find and dismiss that dialog.
		 */
		private const val DIALOG_PROGRESS = "DIALOG_PROGRESS"
		private const val DIALOG_DETAIL = "DIALOG_DETAIL"
	}
}
