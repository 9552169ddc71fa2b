/*
 * Shows a dialog listing holidays that HolidayLoader loads on Dispatchers.IO into a
 * HolidayAdapter, and can re-import holidays through AppDatabase behind a progress dialog
 * fragment. onCreateDialog must run first, as it sets mActivity and the views that
 * loadWithProgress and showHolidays use. A successful import sets cancelRequested, so cancelling
 * the dialog afterwards posts a result to the parent fragment manager under this fragment's tag.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.AppActions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import data.AppDatabase
import data.UiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataHoliday

class HolidayFragment : DialogFragment() {

    companion object {
        const val DEFAULT_THEME: Int = 0
    }

    /**
     * Set in onCreateDialog; used as the Context for the database, toasts and error reports.
     */
    lateinit var mActivity: FragmentActivity
    private lateinit var mPbMain: ProgressBar
    private lateinit var mLvMain: ListView
    /**
     * Becomes true only after an import returns a result; onCancel reads it.
     */
    private var cancelRequested = false


    /**
     * Only the import switches to Dispatchers.IO; the fragment transactions, toast and list reload
     * run on the calling coroutine's dispatcher.
     */
    suspend fun loadWithProgress(){
        var result: UiResult<*>? = null

        // プログレスダイアログを表示
        run {
            val fm = parentFragmentManager
            val message = getString(R.string.msg_please_wait)
            val progress: Fragment = ProgressDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            // The wait dialog cannot be dismissed by the user; only the closing step below removes
            // it.
            args.putBoolean("cancelable", false)
            progress.setArguments(args)
            val transaction =
                fm.beginTransaction()
            transaction.add(progress, "DIALOG_PROGRESS_WAIT")
            // commitAllowingStateLoss avoids an exception once state is saved, and
            // executePendingTransactions adds the dialog now instead of on a later main-loop pass.
            transaction.commitAllowingStateLoss()
            try {
                fm.executePendingTransactions()
            } catch (e: Exception) {
                // 表示の失敗は無視する
            }
        }

        // On any exception but cancellation result stays null, so the wait dialog still closes but
        // the list is not reloaded.
        try {
            // ジョブの実行
            result = withContext(Dispatchers.IO){
                AppDatabase.getInstance(mActivity).importHoliday(mActivity)
            }

        }catch(e: Exception){
            // Cancellation ends the job here, as the fragment may be gone; it shows nothing.
            if (e is CancellationException) {
                // キャンセル時は何も表示しない
                throw e
            }else{
                AppActions.reportError(mActivity, e)
            }
        }

        // プログレスダイアログを閉じる(成功時も失敗時も)
        run {
            val fm = parentFragmentManager
            // Looked up by the tag it was added with; if it is absent, nothing is closed.
            val progress = fm.findFragmentByTag("DIALOG_PROGRESS_WAIT") as? DialogFragment
            if (progress != null) {
                val dialog = progress.dialog
                if (dialog != null) {
                    progress.onDismiss(dialog)
                }
            }
        }
        // 結果を表示して一覧を読み直す
        if(result != null) {
            Toast.makeText(mActivity, result.message, Toast.LENGTH_SHORT).show()

            cancelRequested = true

            showHolidays()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mActivity = requireActivity()

        //// dialog_holidayをActivityでinflate ////
        val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(
            R.layout.dialog_holiday,
            mActivity.findViewById<ViewGroup>(R.id.dialog_root)
        )

        mPbMain = layout.findViewById(R.id.PB_MAIN)
        mLvMain = layout.findViewById(R.id.LV_MAIN)
        mLvMain.isScrollingCacheEnabled = false

        val builder = MaterialAlertDialogBuilder(mActivity, DEFAULT_THEME)
        builder.setView(layout)
        builder.setTitle(R.string.pref_holiday);
        builder.setNeutralButton(R.string.str_update, null)
        builder.setNegativeButton(R.string.str_close, null)
        val dialog = builder.create()
        // Disable cancel by outside touch.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener(DialogShowListener(dialog, this))

        return dialog
    }


    /**
     * The list is hidden behind the progress bar while loading and restored whatever the outcome.
     */
    suspend fun showHolidays() {

        mPbMain.visibility = View.VISIBLE
        mLvMain.visibility = View.GONE
        var result: UiResult<List<DataHoliday>>? = null

        try {
            result = withContext(Dispatchers.IO) {
                val task = HolidayLoader(this@HolidayFragment)
                task.loadHolidays()
            }
        }catch (ex: Exception) {
            // Cancellation is swallowed here, so the views below are still restored; other
            // exceptions are reported and leave result null.
            if (ex is CancellationException) {
            } else {
                AppActions.reportError(mActivity, ex)
            }
        }

        mPbMain.visibility = View.GONE
        mLvMain.visibility = View.VISIBLE
        if(result != null) {

            // An error result only shows its message and keeps the previous adapter; success
            // replaces the adapter.
            if(result.isError){
                Toast.makeText(mActivity, result.message, Toast.LENGTH_SHORT).show()
            } else {
                val adapter = HolidayAdapter(mActivity, result.value!!)
                mLvMain.adapter = adapter
            }
        }
    }


    /**
     * A fragment without a tag sends nothing, as the tag is the result key.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (cancelRequested) {
            // Activityに知らせる
            tag?.let { parentFragmentManager.setFragmentResult(it, Bundle()) }
        }
    }


}
