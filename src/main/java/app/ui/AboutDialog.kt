package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util.BalanceUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.zaldatec.balance_sheet.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar

class AboutDialog : DialogFragment() {
    /**
     * Assigned at the start of onCreateDialog; reading it before then throws because it is
     * lateinit.
     */
    lateinit var mActivity: FragmentActivity
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mActivity = requireActivity()
        val layoutInflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = layoutInflater.inflate(R.layout.dialog_about, mActivity.findViewById(R.id.dialog_root))
        
        val appNameSub = getString(R.string.app_name_sub)
        // A blank subtitle shows the name alone; otherwise "Name" and "Sub" become "Name (Sub)".
        if (appNameSub.isBlank())
        {
            dialogView.findViewById<TextView>(R.id.TV_NAME).text = getString(R.string.app_name)
        }
        else
        {
            val text = getString(R.string.app_name) + " (" + appNameSub + ")"
            dialogView.findViewById<TextView>(R.id.TV_NAME).text = text
        }
        
        val copyright = String.format(getString(R.string.app_copyright), Calendar.getInstance().get(Calendar.YEAR))
        dialogView.findViewById<TextView>(R.id.TV_COPYRIGHT).text = copyright
        
        try
        {
            // API 33 and later take the flags-object overload, and older releases the deprecated
            // int overload, both with the same flag value.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.packageManager.getPackageInfo(
                    mActivity.packageName, 
                    PackageManager.PackageInfoFlags.of(1)
                )
            } else {
                @Suppress("DEPRECATION")
                mActivity.packageManager.getPackageInfo(mActivity.packageName, 1)
            }
            // The version is set before the asset is read, so a failed asset read leaves the
            // version text in place.
            dialogView.findViewById<TextView>(R.id.TV_VER).text = "Ver ${packageInfo.versionName}"
            
            // assetsからdescription.txtを読み込む。
            val inputStream = requireContext().assets.open("description.txt")
            // Both use blocks close the reader and the stream even when reading throws.
            inputStream.use { stream ->
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    val stringBuilder = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        stringBuilder.append(line).append("\n")
                        line = reader.readLine()
                    }
                    // Removes the newline added after the last line; an empty file leaves the
                    // builder empty, so this throws and the catch below handles it.
                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    dialogView.findViewById<TextView>(R.id.TV_DESCRIPTION).text = stringBuilder.toString()
                }
            }
        }
        catch (ex: Exception)
        {
            // Failures are only logged, and the dialog still opens with any unset text views as
            // the layout defines them.
            ex.printStackTrace()
        }
        
        // The icon opens this app's page in the store.
        dialogView.findViewById<ImageButton>(R.id.IB_ICON).setOnClickListener { BalanceUtils.openAppInMarket(mActivity, mActivity.packageName) }
        
        val builder = MaterialAlertDialogBuilder(mActivity, DEFAULT_THEME)
        builder.setView(dialogView)
        
        return builder.create()
    }
    
    override fun onCancel(dialog: DialogInterface) {
        val tag = tag
        if (tag != null)
        {
            // The parent matches this result by the tag as request key; a fragment shown without a
            // tag sends nothing.
            parentFragmentManager.setFragmentResult(tag, Bundle())
        }
    }
    
    companion object {
        const val DEFAULT_THEME: Int = 0
    }
}
