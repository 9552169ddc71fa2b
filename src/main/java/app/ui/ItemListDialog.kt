/*
 * Shows a full-width dialog listing column values fetched for the host fragment's mode, column and
 * item. On creation it starts loading in the host's lifecycle scope. A cancelable progress
 * fragment is added under the tag DIALOG_PROGRESS and the query runs on the IO dispatcher. The
 * progress dialog is then closed, and the list is built or an error toast is shown. The host
 * supplies the fragment manager, the activity used as context, and the optional listener that
 * hears when the progress dialog is cancelled.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import data.UiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.zaldatec.balance_sheet.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class ItemListDialog(dialogFragment: HiddenColumnsDialogFragment, activity: FragmentActivity) : Dialog(activity, R.style.MyAlertDialogTheme_FullWidth){
    /**
     * Exposed as a plain field so Java code reads it directly; it is set once from the constructor
     * argument.
     */
    @JvmField
    val host: HiddenColumnsDialogFragment

    init {
        host = dialogFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the host fragment's lifecycle, so loading is cancelled when that lifecycle is
        // destroyed.
        host.lifecycleScope.launch {
            loadItems(host.mode, host.column, host.item)
        }
    }

    // Shows a progress dialog while the items are loaded in the background, then fills the list.
    suspend fun loadItems(mode: Int, column: String, item: String) {
        val fm = host.parentFragmentManager
        val progress = ProgressDialogFragment.newInstance("Loading...", true)
        // ProgressDialogFragment reports a cancel as a result keyed by its tag, so registering
        // under the same key lets the host react; with no listener nothing is registered.
        host.progressResultListener?.let { fm.setFragmentResultListener("DIALOG_PROGRESS", host, it) }
        fm.beginTransaction().add(progress, "DIALOG_PROGRESS").commitAllowingStateLoss()
        try {
            // Forces the add to run now so the progress dialog is in place before the query
            // starts; a failure here is ignored and loading goes on.
            fm.executePendingTransactions()
        } catch (e: Exception) {
        }

        val result: UiResult<*>? = try {
            withContext(Dispatchers.IO) {
                ColumnValuesQuery(host, mode, column, item).query()
            }
        } catch (e: Exception) {
            // Cancellation stays silent; other failures are printed and, when they carry a
            // message, shown as a long toast posted to the main thread.
            if (e !is CancellationException) {
                val activity = host.mActivity
                try {
                    e.printStackTrace()
                    if (!e.message.isNullOrBlank()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (_: Exception) {
                }
            }
            // A null result skips both branches below, so the list is never filled.
            null
        }

        val progressFragment = host.parentFragmentManager.findFragmentByTag("DIALOG_PROGRESS") as? DialogFragment
        // Runs after both success and failure, so the progress dialog does not outlive the load.
        progressFragment?.dialog?.let { progressFragment.onDismiss(it) }

        if (result != null) {
            if (result.isError) {
                Toast.makeText(host.mActivity, result.message, Toast.LENGTH_SHORT).show()
                dismiss()
            } else {
                setContentView(R.layout.dialog_item)
                findViewById<TextView>(R.id.TV_TITLE).text =
                    host.getString(if (column == "item") R.string.str_item else R.string.str_memo)
                findViewById<ImageButton>(R.id.IB_CLOSE).setOnClickListener { dismiss() }
                val activity = host.mActivity
                // On success the value is expected to be a non-null list, and each element becomes
                // one row.
                val list = result.value!! as List<*>
                val adapter = TextRowAdapter(activity, list)
                // Only mode 0 lets a row be picked; every mode gets the column parameters.
                if (mode == 0) {
                    adapter.pickTarget = PickTarget(host, this)
                }
                adapter.columnParams = ColumnParams(host, mode, this, column)
                val recycler = findViewById<RecyclerView>(R.id.RV_MAIN)
                recycler.setHasFixedSize(false)
                recycler.layoutManager = LinearLayoutManager(host.mActivity)
                val dividerContext = host.mActivity
                val divider = DividerItemDecoration(dividerContext, DividerItemDecoration.VERTICAL)
                // If the drawable cannot be loaded, the default divider is kept.
                ContextCompat.getDrawable(dividerContext, R.drawable.recycler_view_divider)?.let { divider.setDrawable(it) }
                recycler.addItemDecoration(divider)
                recycler.adapter = adapter
            }
        }
    }
}
