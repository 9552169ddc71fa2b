/*
 * Lets the user fill an item field and a memo field, by typing or through picker dialogs whose
 * results arrive at searchHandler. A search runs SearchQuery off the main thread and lists the
 * rows in a RecyclerView. loadResults refills the adapter's list in place and scrolls back to the
 * top. SearchQuery, SearchClickListener and SearchHolder all receive this activity, so its public
 * fields are the state they share, and onCreate must have set up the progress bar, list and
 * adapter before any load runs.
 */
package net.zaldatec.balance_sheet.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.UiResult
import app.ui.RowTypeAdapter
import app.ui.SearchHolder
import app.ui.SearchQuery
import app.ui.ScopedActivity
import app.ui.SearchClickListener
import app.util.BalanceUtils
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataBalance

class ActivitySearch : ScopedActivity() {
    lateinit var mEtItem: EditText
    lateinit var mEtMemo: EditText
    private lateinit var mPbMain: ProgressBar
    private lateinit var mRvMain: RecyclerView    // Result List

    companion object {
        /**
         * Set as the result at creation; 0 is the value of Activity.RESULT_CANCELED.
         */
        const val RESULT_CODE = 0
    }

    lateinit var resultIntent: Intent

    private lateinit var mAdapter: RowTypeAdapter

    // ===== Event Handler =====
    // Picker result: the picked value (bundle key "item") fills the field whose dialog sent it
    // (DIALOG_ITEM or DIALOG_MEMO), with the cursor at its end.
    val searchHandler = FragmentResultListener { requestKey, bundle ->
        val field = if (requestKey == "DIALOG_MEMO") mEtMemo else mEtItem
        // Any request key other than DIALOG_MEMO targets the item field; a bundle without the
        // "item" key changes nothing.
        val value = bundle.getString("item") ?: return@FragmentResultListener
        field.setText(value)
        field.setSelection(value.length)
    }

    /**
     * Lets code that cannot suspend start a search by launching loadResults in the activity's
     * coroutine scope.
     */
    private val loadResultsAction: () -> Unit = {
        launch {
            loadResults()
        }
    }

    /**
     * Shows the progress bar in place of the list while SearchQuery runs on Dispatchers.IO. Every
     * exception is caught: cancellation silently, others with a printed trace and a long toast. So
     * the progress bar is always hidden again, and a null or error result leaves the previous rows
     * on screen.
     */
    suspend fun loadResults() {
        mPbMain.visibility = View.VISIBLE
        mRvMain.visibility = View.GONE
        var result: UiResult<List<DataBalance>>? = null

        try {
            result = withContext(Dispatchers.IO) {
                SearchQuery(this@ActivitySearch).query()
            }
        }
        catch (ex: Exception) {
            if (ex !is CancellationException) {
                try {
                    ex.printStackTrace()
                    if (!ex.message.isNullOrBlank()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            Toast.makeText(this@ActivitySearch, ex.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                catch (_: Exception) {
                }
            }
        }

        mPbMain.visibility = View.GONE
        mRvMain.visibility = View.VISIBLE

        if (result != null) {
            if (result.isError) {
                Toast.makeText(
                    this@ActivitySearch,
                    result.message,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The adapter's own list is cleared and refilled rather than replaced, then
                // notifyDataSetChanged redraws every row; an empty result empties the list, and
                // each new search starts scrolled to position 0.
                val list = result.value!!
                mAdapter.items.apply {
                    clear()
                    addAll(list)
                }
                mAdapter.notifyDataSetChanged()
                mRvMain.layoutManager?.scrollToPosition(0)
            }
        }



    }

    // Create
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        resultIntent = Intent()
        // Set before anything else, so leaving the screen returns RESULT_CODE with resultIntent
        // unless setResult is called again later.
        setResult(RESULT_CODE, resultIntent)

        // 科目検索
        mEtItem = findViewById(R.id.ET_ITEM)
        findViewById<ImageButton>(R.id.IB_SEARCH_ITEM).setOnClickListener(SearchClickListener(this, 0))
        // 摘要検索
        mEtMemo = findViewById(R.id.ET_MEMO)
        findViewById<ImageButton>(R.id.IB_SEARCH_MEMO).setOnClickListener(SearchClickListener(this, 1))
        // 検索ボタン
        findViewById<Button>(R.id.B_SEARCH).setOnClickListener(SearchClickListener(this, 2))

        // Result List
        mAdapter = RowTypeAdapter(2, this, ArrayList<DataBalance>())
        // The adapter starts with row type 2 and an empty list that loadResults fills later.
        mAdapter.apply {
            holder = SearchHolder(this@ActivitySearch)     // クリック時のイベント
        }
        mPbMain = findViewById(R.id.PB_MAIN)
        mRvMain = findViewById<RecyclerView>(R.id.RV_MAIN).also {    // Result
            // Tells RecyclerView that changes to its content do not change the size of the list
            // view itself.
            it.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(this)
            it.layoutManager = layoutManager
            // The dark divider drawable is applied only if it loads; otherwise the decoration
            // keeps its default divider.
            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_dark)?.let { drawable ->
                dividerItemDecoration.setDrawable(drawable)
            }
            it.addItemDecoration(dividerItemDecoration)
            it.adapter = mAdapter
        }
    }

    public override fun onResume() {
        super.onResume()
        // Applies the entering variant of the shared transition helper; finish applies the exiting
        // one.
        BalanceUtils.applyActivityTransition(this, true)
    }

    public override fun finish() {
        super.finish()
        BalanceUtils.applyActivityTransition(this, false)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow goes through the back dispatcher, so any registered back callbacks run
            // before the default back handling.
            android.R.id.home -> {
                    this.onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
