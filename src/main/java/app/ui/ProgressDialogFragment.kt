/*
 * Shows a progress dialog with a message and reports its cancellation back through the fragment
 * manager. newInstance stores the message and cancel flag, which are read when the dialog is
 * built, and a cancel posts an empty result under the fragment's own tag.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.zaldatec.balance_sheet.R

class ProgressDialogFragment : DialogFragment() {
    companion object {
        /**
         * The message and flag go into arguments, so a fragment recreated by the system rebuilds
         * the same dialog.
         */
        fun newInstance(message: String, cancelable: Boolean): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("message", message)
                putBoolean("cancelable", cancelable)
            }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = activity.findViewById<ViewGroup>(R.id.dialog_root)
        val dialogView = inflater.inflate(R.layout.dialog_progress, root)
        val args = requireArguments()
        dialogView.findViewById<TextView>(R.id.tv_message).text = args.getString("message", "")
        val builder = MaterialAlertDialogBuilder(activity)

        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCancelable(args.getBoolean("cancelable", false))
        // Touches outside never cancel, even when cancelling with back is allowed.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // Callers listen on the tag they added the fragment with, e.g. DIALOG_PROGRESS; an
        // untagged fragment reports nothing.
        val requestKey = tag
        if(requestKey!=null) {
            parentFragmentManager.setFragmentResult(requestKey, Bundle())
        }
    }
}
