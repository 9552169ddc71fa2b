/*
 * Click handler for the search screen whose behaviour depends on index. Index 0 or 1 focuses the
 * item or memo field, hides the keyboard and opens a HiddenColumnsDialogFragment for that column;
 * any other index hides the keyboard and reloads results in a coroutine. The dialog's result comes
 * back through the activity's searchHandler, registered under the same key that is used as the
 * dialog's tag. showDialogFragment adds the dialog and flushes the transaction at once.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.launch
import net.zaldatec.balance_sheet.ui.ActivitySearch

class SearchClickListener(val activity: ActivitySearch, val index : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(index){
            0 -> {
                activity.mEtItem.run {
                    requestFocus()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }
                activity.supportFragmentManager.run {
                    val dialog = HiddenColumnsDialogFragment.newInstance("item", "")
                    val resultKey = "DIALOG_ITEM"
                    // Registered before the dialog is shown so that its result under this key
                    // reaches searchHandler; when searchHandler is null, no listener is set.
                    activity.searchHandler?.let { setFragmentResultListener(resultKey, activity, it) }
                    showDialogFragment(dialog, resultKey)
                }
            }
            1 -> {
                activity.mEtMemo.run {
                    requestFocus()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, 0)
                }
                activity.supportFragmentManager.run {
                    // The memo dialog receives the trimmed item text as its second argument, while
                    // the item dialog receives an empty string.
                    val dialog = HiddenColumnsDialogFragment.newInstance("memo", activity.mEtItem.text.toString().trim())
                    val resultKey = "DIALOG_MEMO"
                    activity.searchHandler?.let { setFragmentResultListener(resultKey, activity, it) }
                    showDialogFragment(dialog, resultKey)
                }
            }
            else -> {
                // The keyboard is hidden only when some view currently has focus.
                activity.currentFocus?.let {
                    val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
                // The coroutine is launched in the activity's own scope, which the call to launch
                // on the activity requires ActivitySearch to provide.
                activity.launch {
                    activity.loadResults()
                }
            }
        }
    }
}

/**
 * Adds the dialog under tag, even after state is saved, and runs the add at once; a failure while
 * running it is ignored so the click cannot crash.
 */
private fun FragmentManager.showDialogFragment(dialog: DialogFragment, tag: String) {
    beginTransaction().add(dialog, tag).commitAllowingStateLoss()
    try {
        executePendingTransactions()
    } catch (e: Exception) {
    }
}
