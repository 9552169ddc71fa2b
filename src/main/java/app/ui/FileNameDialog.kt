/*
 * Asks the user for a file name in a Material alert dialog and hands the result back through the
 * fragment result API. onCreateDialog prefills the field from the file_name argument, reads the
 * required extension from ext, and attaches an EditorActionListener and a DialogShowListener, each
 * given this fragment. confirm then validates the name, completes the extension and posts it under
 * the fragment's tag before closing.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.zaldatec.balance_sheet.R

class FileNameDialog : DialogFragment() {
    lateinit var mActivity: FragmentActivity
    lateinit var mEtValue: EditText
    /**
     * Extension the confirmed name must end with; a missing ext argument becomes an empty string.
     */
    lateinit var mExt: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mActivity = requireActivity()
        mExt = requireArguments().getString("ext", "")
        val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutView = inflater.inflate(R.layout.dialog_file_name, mActivity.findViewById<ViewGroup>(R.id.dialog_root))
        mEtValue = layoutView.findViewById<EditText>(R.id.ET_VALUE)
        mEtValue.setText(requireArguments().getString("file_name"))
        // Selecting the whole prefilled name lets typing replace it in one go.
        mEtValue.selectAll()
        mEtValue.setOnEditorActionListener(EditorActionListener(1, this))
        val builder = MaterialAlertDialogBuilder(mActivity, 0)
        builder.setView(layoutView)
        builder.setTitle(R.string.dialog_title_file_name)
        builder.setNegativeButton(android.R.string.cancel, null)
        // Both buttons get null listeners here; the built dialog is handed to a DialogShowListener
        // when it is shown.
        builder.setPositiveButton(android.R.string.ok, null)
        val dialog = builder.create()
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener(DialogShowListener(this, dialog))
        return dialog
    }

    // Validates the entered name, appends the extension if missing and returns it under this dialog's tag
    fun confirm() {
        var fileName : String
        // A blank name shows a toast and refocuses the field, leaving the dialog open.
        if (mEtValue.getText().toString().trim().isBlank()) {
            Toast.makeText(mActivity, getString(R.string.msg_file_name_blank), Toast.LENGTH_SHORT).show()
            mEtValue.requestFocus()
        } else {
            fileName = mEtValue.getText().toString().trim()
            // E.g. with ext ".csv", "report" becomes "report.csv" while "report.csv" is kept as
            // is.
            if (!fileName.endsWith(mExt)) {
                fileName += mExt
            }
            val requestKey = tag
            // Without a tag there is no request key, so no result is posted, though the dialog is
            // still dismissed.
            if (requestKey != null) {
                val arguments = Bundle()
                arguments.putString("file_name", fileName)
                parentFragmentManager.setFragmentResult(requestKey, arguments)
            }
            dismiss()
        }
    }
}
