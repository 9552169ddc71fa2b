/*
 * Shows an analysis screen with three controls: a spinner that picks the kind of analysis, a
 * toolbar action that toggles the order, and a popup with four sort modes. The results appear in a
 * RecyclerView. Each choice is saved as an int in SettingsHolder under "analysis", "order" or
 * "sort", and each change then launches refreshAnalysis as a coroutine from the activity.
 * refreshAnalysis shows a progress bar, runs AnalysisLoader on the IO dispatcher, and then either
 * replaces the adapter's rows or shows the error. onPrepareOptionsMenu reads the same saved ints
 * to pick the icons, which is why invalidateOptionsMenu follows every change.
 */
package net.zaldatec.balance_sheet.ui

import android.content.Context
import app.util.AppActions
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.BalanceUtils
import app.util.ShowErrorToast
import app.ui.AnalysisLoader
import app.ui.RowTypeAdapter
import app.ui.ItemSpinnerAdapter
import app.ui.ScopedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zaldatec.balance_sheet.R
import data.SettingsHolder
import java.util.concurrent.CancellationException

class ActivityAnalysis: ScopedActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) = AppActions(22, null).openScreen(context)
    }

    lateinit var spinner: Spinner;
    lateinit var recyclerView: RecyclerView;
    lateinit var progressBar: ProgressBar;

    lateinit var prefs: SettingsHolder;
    lateinit var adapter: RowTypeAdapter;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analysis)

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        prefs = SettingsHolder(this)

        spinner = findViewById(R.id.spinner)

        spinner.adapter = ItemSpinnerAdapter(toolBar.context, resources.getStringArray(R.array.arr_analysis))

        // Restores the last saved analysis position, which defaults to 0, without animation.
        spinner.setSelection(prefs.preferences.getInt("analysis", 0), false)

        spinner.post(Runnable {
            // The listener is set after setSelection(..., false) so that the initial selection does not trigger it.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position is saved before the reload, so the choice is kept even if
                    // loading fails.
                    prefs.putInt("analysis", position)
                    launch { refreshAnalysis() }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        })

        // The adapter starts with an empty list; only refreshAnalysis fills it.
        adapter = RowTypeAdapter(0, this, ArrayList<Any>())

        progressBar = findViewById(R.id.PB_MAIN)
        recyclerView = findViewById(R.id.RV_MAIN)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        // The first load has to be started here, because the spinner listener is not attached for
        // the restored selection.
        launch {
            refreshAnalysis()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        try {
            // sort menu icon
            when (prefs.preferences.getInt("sort", 0)) {
                0 -> menu.findItem(R.id.M_SORT).setIcon(R.drawable.ic_menu_sort0)
                1 -> menu.findItem(R.id.M_SORT).setIcon(R.drawable.ic_menu_sort1)
                2 -> menu.findItem(R.id.M_SORT).setIcon(R.drawable.ic_menu_sort2)
                // A stored sort outside 0..3 leaves the icon from the menu resource unchanged.
                3 -> menu.findItem(R.id.M_SORT).setIcon(R.drawable.ic_menu_sort3)
            }

            // display order menu icon
            val orderItem = menu.findItem(R.id.M_ORDER)
            // Only 0 shows the order0 icon; any other stored value, such as 1 or 5, shows order1.
            orderItem.setIcon(when (prefs.preferences.getInt("order", 0)) {
                0 -> R.drawable.ic_menu_order0
                else -> R.drawable.ic_menu_order1
            })
        } catch(e: Exception) {
            // A missing menu item or any other failure only prints the stack trace, and the menu
            // is still shown.
            e.printStackTrace()
        }
        return true;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId();
        when (id) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()

            R.id.M_ORDER -> {
                // Flips the value: 0 becomes 1, and any other value becomes 0.
                prefs.putInt("order", if (prefs.preferences.getInt("order", 0) == 0) 1 else 0)
                // Makes onPrepareOptionsMenu run again so the order icon matches the new value.
                invalidateOptionsMenu()
                launch {
                    refreshAnalysis()
                }
            }

            R.id.M_SORT -> {
                // Anchors the popup to the view of the sort action in the toolbar.
                val popup = PopupMenu(this, findViewById(R.id.M_SORT))
                val inflater: MenuInflater = popup.getMenuInflater()
                inflater.inflate(R.menu.menu_sort, popup.getMenu())

                // Marks the current mode as checked; a value outside 0..3 leaves every entry
                // unchecked.
                when (prefs.preferences.getInt("sort", 0)) {
                    0 -> popup.getMenu().findItem(R.id.M_SORT0).setChecked(true)
                    1 -> popup.getMenu().findItem(R.id.M_SORT1).setChecked(true)
                    2 -> popup.getMenu().findItem(R.id.M_SORT2).setChecked(true)
                    3 -> popup.getMenu().findItem(R.id.M_SORT3).setChecked(true)
                }

                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when (item.getItemId()) {
                            // Each branch saves its index, refreshes the toolbar icon and reloads
                            // the list, in that order.
                            R.id.M_SORT0 -> {
                                prefs.putInt("sort", 0)
                                invalidateOptionsMenu()
                                launch {
                                    refreshAnalysis()
                                }
                            }

                            R.id.M_SORT1 -> {
                                prefs.putInt("sort", 1)
                                invalidateOptionsMenu()
                                launch {
                                    refreshAnalysis()
                                }
                            }

                            R.id.M_SORT2 -> {
                                prefs.putInt("sort", 2)
                                invalidateOptionsMenu()
                                launch {
                                    refreshAnalysis()
                                }
                            }

                            R.id.M_SORT3 -> {
                                prefs.putInt("sort", 3)
                                invalidateOptionsMenu()
                                launch {
                                    refreshAnalysis()
                                }
                            }
                        }
                        // The click counts as handled even when the id matches none of the four
                        // entries.
                        return true;
                    }
                })
                popup.show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true;
    }

    /**
     * This must be called on the main thread, because it changes view visibility before and after
     * the IO work.
     */
    suspend fun refreshAnalysis() {
        recyclerView.visibility = View.GONE;
        progressBar.visibility = View.VISIBLE;
        val result = try {
            withContext(Dispatchers.IO) { AnalysisLoader(this@ActivityAnalysis).load() }
        } catch (e: Exception) {
            // A cancelled load, for example when the activity's scope ends, is not reported.
            if (e !is CancellationException) {
                // Report the error on the main thread; failures while reporting are ignored.
                try {
                    e.printStackTrace()
                    val message = e.message
                    if (!message.isNullOrBlank()) {
                        // A toast appears only for exceptions with a non-blank message; others are
                        // just printed.
                        GlobalScope.launch(Dispatchers.Main) { ShowErrorToast(this@ActivityAnalysis, e, null).invokeSuspend(Unit) }
                    }
                } catch (ex: Exception) {
                }
            }
            // A failed load gives null, so the old rows stay on screen after the visibility is
            // restored.
            null
        }
        // The list becomes visible again whether the load succeeded, failed or returned an error
        // result.
        recyclerView.visibility = View.VISIBLE;
        progressBar.visibility = View.GONE;
        if (result == null) return
        if (result.isError) {
            // An error result shows its message and keeps the current rows.
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
        } else {
            // The old rows are cleared and announced first, then the new rows are added and
            // announced as one range. For example, 5 new rows are reported as inserted at
            // positions 0 to 4.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
            adapter.items.addAll(result.value!!)
            adapter.notifyItemRangeInserted(0, adapter.items.size)
        }
    }

    override fun onResume() {
        super.onResume()
        // The transition gets true when the screen resumes.
        BalanceUtils.applyActivityTransition(this, true)
    }

    override fun finish() {
        super.finish()
        // The transition gets false after finish, when the screen closes.
        BalanceUtils.applyActivityTransition(this, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_analysis, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

}
