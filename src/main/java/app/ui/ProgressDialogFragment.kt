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

/**
 * Create it through newInstance so the message and cancelable arguments are always present.
 */
class ProgressDialogFragment : DialogFragment() {
    companion object {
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
        val inflaterService = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = activity.findViewById<ViewGroup>(R.id.dialog_root)
        val dialogView = inflaterService.inflate(R.layout.dialog_progress, root)
        val arg = requireArguments()
        dialogView.findViewById<TextView>(R.id.tv_message).text = arg.getString("message", "")
        val ab = MaterialAlertDialogBuilder(activity)

        ab.setView(dialogView)
        val d = ab.create()
        // Not cancelable when the argument is missing.
        d.setCancelable(arg.getBoolean("cancelable", false))
        // Touching outside never closes it, even when it is cancelable.
        d.setCanceledOnTouchOutside(false)

        return d
    }

    /**
     * On cancel, sends an empty result keyed by this fragment's tag to the listener registered
     * under that key. Without a tag, nothing is sent.
     */
    override fun onCancel(dialog: DialogInterface) {
        val fr = tag
        if(fr!=null) {
            parentFragmentManager.setFragmentResult(fr, Bundle())
        }
    }
}
