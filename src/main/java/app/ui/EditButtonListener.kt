/*
 * Handles taps on the edit screen's helper buttons, with the constructor index picking the action.
 * Indexes 1 to 4 step the tousi or kaisy field down or up by a unit read from ActivityEdit's
 * preferences, write the result back and put the caret at its end. Index 0 and any other index
 * hide the keyboard and open a HiddenColumnsDialogFragment for the item or the memo, whose result
 * goes to ActivityEdit's fragmentResultListener.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.util.BalanceUtils.parseIntOrZero
import net.zaldatec.balance_sheet.ui.ActivityEdit

/**
 * Holds the screen whose fields and fragment manager are changed, and the index that fixes the
 * action taken on every click.
 */
class EditButtonListener (
        val edit: ActivityEdit, val index: Int
    ) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 ->
            {// item: hide the keyboard and open the input dialog for the item
                edit.mEtItem.requestFocus()
                val imm = edit.mEtItem.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edit.mEtItem.windowToken, 0)
                var fm = edit.supportFragmentManager
                var dialog = HiddenColumnsDialogFragment.newInstance("item", "")
                // The listener is registered under the same key as the dialog's tag, with the
                // activity as lifecycle owner, before the dialog is added; if the activity has no
                // listener, nothing is registered.
                edit.fragmentResultListener?.let {
                    fm.setFragmentResultListener("DIALOG_ITEM", edit, it)
                }
                // commitAllowingStateLoss lets the add go through even after the activity state is
                // saved, and executePendingTransactions runs it at once; an exception thrown there
                // is dropped, so the click still ends normally.
                fm.beginTransaction().add(dialog, "DIALOG_ITEM").commitAllowingStateLoss()
                try {
                    fm.executePendingTransactions()
                } catch (e: Exception) {
                }
                return
            }
            1 ->
            {// tousi: subtract one unit, never below zero
                edit.mEtTousi.requestFocus()
                // A blank field is first set to "0" so the parse below starts from zero.
                if(edit.mEtTousi.getText().toString().trim().isBlank())
                {
                    edit.mEtTousi.setText("0")
                }
                var tousi = parseIntOrZero(edit.mEtTousi.getText().toString().trim())
                // The decrement step comes from the unitTousiG preference, default "1000"; e.g.
                // 300 minus 1000 gives -700, which is clamped to 0.
                tousi -= parseIntOrZero(edit.mPrefs.getString("unitTousiG", "1000"))
                if(tousi < 0)
                {
                    tousi = 0
                }
                edit.mEtTousi.setText(Integer.toString(tousi))
                // Moves the caret to the end of the new number.
                edit.mEtTousi.setSelection(tousi.toString().length)
                return
            }
            2 ->
            {// tousi: add one unit, keeping the old value when it would exceed seven digits
                edit.mEtTousi.requestFocus()
                if(edit.mEtTousi.getText().toString().trim().isBlank())
                {
                    edit.mEtTousi.setText("0")
                }

                var tousi = parseIntOrZero(edit.mEtTousi.getText().toString().trim())
                // The increment step comes from the unitTousi preference, a key separate from the
                // one read by the subtract button.
                tousi += parseIntOrZero(edit.mPrefs.getString("unitTousi", "1000"))
                // The check caps the field at seven digits: e.g. 9999500 plus 1000 gives 10000499,
                // so the field is re-read and stays 9999500.
                if(tousi > 9999999)
                {
                    tousi = parseIntOrZero(edit.mEtTousi.getText().toString().trim())
                }
                edit.mEtTousi.setText(Integer.toString(tousi))
                edit.mEtTousi.setSelection(tousi.toString().length)
                return
            }
            3 ->
            {// kaisy: subtract one unit, never below zero
                edit.mEtKaisy.requestFocus()
                if(edit.mEtKaisy.getText().toString().trim().isBlank())
                {
                    edit.mEtKaisy.setText("0")
                }
                var kaisy = parseIntOrZero(edit.mEtKaisy.getText().toString().trim())
                // As with tousi, the kaisy decrement reads unitKaisyG and the increment below
                // reads unitKaisy, both defaulting to "1000".
                kaisy -= parseIntOrZero(edit.mPrefs.getString("unitKaisyG", "1000"))
                if(kaisy < 0)
                {
                    kaisy = 0
                }
                edit.mEtKaisy.setText(Integer.toString(kaisy))
                edit.mEtKaisy.setSelection(kaisy.toString().length)
                return
            }
            4 ->
            {// kaisy: add one unit, keeping the old value when it would exceed seven digits
                edit.mEtKaisy.requestFocus()
                if(edit.mEtKaisy.getText().toString().trim().isBlank())
                {
                    edit.mEtKaisy.setText("0")
                }

                var kaisy = parseIntOrZero(edit.mEtKaisy.getText().toString().trim())
                kaisy += parseIntOrZero(edit.mPrefs.getString("unitKaisy", "1000"))
                // Same seven-digit cap as for tousi: a sum above 9999999 is dropped and the
                // current field value is written back unchanged.
                if(kaisy > 9999999)
                {
                    kaisy = parseIntOrZero(edit.mEtKaisy.getText().toString().trim())
                }
                edit.mEtKaisy.setText(Integer.toString(kaisy))
                edit.mEtKaisy.setSelection(kaisy.toString().length)
                return
            }
            else ->
            {// memo: hide the keyboard and open the input dialog for the memo
                edit.mEtMemo.requestFocus()
                val imm = edit.mEtMemo.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edit.mEtMemo.windowToken, 0)
                var fm = edit.supportFragmentManager
                // The memo dialog also receives the current item text as its second argument,
                // while the item dialog gets an empty one.
                var dialog = HiddenColumnsDialogFragment.newInstance("memo", edit.mEtItem.getText().toString().trim())
                edit.fragmentResultListener?.let {
                    fm.setFragmentResultListener("DIALOG_MEMO", edit, it)
                }
                fm.beginTransaction().add(dialog, "DIALOG_MEMO").commitAllowingStateLoss()
                try {
                    fm.executePendingTransactions()
                } catch (e: Exception) {
                }
                return
            }
        }
    }
}
