/*
 * Runs the app's settings screen: the activity hosts a preference fragment and adds a menu for
 * external links, the About dialog and a developer list, and whenever it finishes it reopens
 * ActivityCalendar. The fragment binds each preference to a SettingsClickHandler whose integer
 * mode selects the action, and registers three result launchers whose callbacks are also
 * SettingsClickHandler instances. Export and import go through launchDocumentPicker to a system
 * picker. The two suspend functions then show a non-cancelable wait dialog, run the work on
 * Dispatchers.IO, close the dialog and toast the result's message. Failures are printed and shown
 * as a long toast unless they are cancellations or have a blank message.
 */
package net.zaldatec.balance_sheet.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import callback.ResultCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import app.util.AppActions
import app.ui.AboutDialog
import app.ui.DialogClickListener
import app.ui.ProgressDialogFragment
import app.ui.SettingsClickHandler
import data.HolidaySummaryHelper
import data.SettingsHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.zaldatec.balance_sheet.R
import data.UiResult
import app.util.BalanceUtils

/**
 * Screen host: onCreate puts SettingsFragment into FL_SETTING, and back, Up and finish all lead to
 * ActivityCalendar.
 */
class ActivitySetting : AppCompatActivity() {

    /* **********************************************
     * 内部クラス
     ********************************************** */
    class SettingsFragment : PreferenceFragmentCompat() {

        companion object {
            /**
             * Shared key: showWait adds the progress dialog under this tag and dismissWait looks
             * it up by the same tag, so both must use this one value.
             */
            const val WAIT_TAG = "DIALOG_PROGRESS_WAIT"

            //--- Android Manifest
            @JvmField
            val PERMISSIONS = arrayOf(
                    "android.permission.GET_ACCOUNTS",
            )
        }

        //--- 親要素
        lateinit var mActivity: FragmentActivity

        //--- 各設定項目
        lateinit var mHoliday: Preference
        /**
         * The casts in onCreatePreferences require the XML entries for these keys to be
         * ColorPreferenceCompat; another preference type there would throw when the screen is
         * built.
         */
        lateinit var mFocusColor: ColorPreferenceCompat
        lateinit var mTodayColor: ColorPreferenceCompat
        /**
         * launchDocumentPicker compares the clicked preference against these two fields, so they
         * must hold the instances found in onCreatePreferences.
         */
        lateinit var mExport: Preference
        lateinit var mImport: Preference

        //--- ファイルピッカー
        lateinit var mRegisterOpenDocumentTree: ActivityResultLauncher<Intent>
        /**
         * Callback is SettingsClickHandler mode 9; it receives the ActivityResult of the CSV
         * picker started for import.
         */
        lateinit var mRegisterOpenDocumentCsv: ActivityResultLauncher<Intent>
        /**
         * Callback is SettingsClickHandler mode 8 and receives a map from permission name to
         * granted flag.
         */
        lateinit var mRegisterRequestPermissionAccount: ActivityResultLauncher<Array<String>>
        @JvmField
        var pendingUri: Uri? = null

        //--- 祝日ヘルパー
        lateinit var mPrefs: SettingsHolder

        //--- 各種ダイアログクライアント
        @JvmField
        val clickHandler: SettingsClickHandler = SettingsClickHandler(this, 7)

        /* **********************************************
         * onCreatePreferences
         ********************************************** */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

            // Fragment の初期化
            this.setPreferencesFromResource(R.xml.pref_setting, rootKey)
            // Runs after the fragment is attached, so requireActivity returns the host here
            // instead of throwing.
            mActivity = this.requireActivity()
            // Set before any click handler can run, since the handlers are created after it in
            // this method.
            mPrefs = SettingsHolder(mActivity)

            // 各設定項目の取得
            //------------------------------------------------------
            mHoliday = this.findPreference<Preference>("holiday")!!
            // The summary is computed once, when the preferences are built; it only changes if
            // this method runs again.
            mHoliday.summary = HolidaySummaryHelper.getSummary(mActivity)
            // Mode 0; modes 1 to 6 below go to the other preferences, one mode per key.
            mHoliday.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    0
                )
            //------------------------------------------------------
            mFocusColor = (this.findPreference<Preference>("focus_color")!! as ColorPreferenceCompat)
            //------------------------------------------------------
            mTodayColor = (this.findPreference<Preference>("today_color")!! as ColorPreferenceCompat)
            //------------------------------------------------------
            this.findPreference<Preference>("default_color")!!.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    1
                )
            //------------------------------------------------------
            this.findPreference<Preference>("hidden_item")!!.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    2
                )
            //------------------------------------------------------
            this.findPreference<Preference>("hidden_memo")!!.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    3
                )
            //------------------------------------------------------
            mExport = this.findPreference<Preference>("export")!!
            // Mode 4 starts the export flow, which reaches launchDocumentPicker with this
            // preference.
            mExport.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    4
                )
            //------------------------------------------------------
            mImport = this.findPreference<Preference>("import")!!
            mImport.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    5
                )
            //------------------------------------------------------
            this.findPreference<Preference>("backup_restore")!!.onPreferenceClickListener =
                SettingsClickHandler(
                    this,
                    6
                )

            //--- ファイルピッカー起動ボタンのハンドラ設定
            // SettingsClickHandler takes every result type (mode picks the branch), so each launcher casts it.
            mRegisterOpenDocumentTree = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsClickHandler(this, 10) as ActivityResultCallback<ActivityResult>)
            // Registration sits here because it has to happen while the fragment is being created;
            // registering later, for example inside launchDocumentPicker, would fail. Mode 10
            // handles the folder chosen for export.
            mRegisterOpenDocumentCsv = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsClickHandler(this, 9) as ActivityResultCallback<ActivityResult>)
            // Only the generic casts tell the launcher which result type to expect; every one of
            // them wraps the same handler class.
            mRegisterRequestPermissionAccount = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), SettingsClickHandler(this, 8) as ActivityResultCallback<Map<String, Boolean>>)

        }

        /* **********************************************
         * 実行処理
         ********************************************** */
        /**
         * 待機ダイアログを表示してから処理を実行し、結果をトーストで表示する
         */
        suspend fun showProgressAndExport(fragment: SettingsFragment, fileName: String) {

            // 待機ダイアログの表示
            showWait(fragment)
            // An exception thrown by the export becomes null, so the code always reaches
            // dismissWait and only skips the toast.
            val result: UiResult<*>? = try {
                // Only the export itself moves to the IO pool; showWait, dismissWait and the toast
                // run on the caller's context.
                withContext(Dispatchers.IO) {
                    ExportCsvCoroutine(fragment, fileName).run()
                }
            } catch (e: Exception) {
                // A cancellation caught here is ignored by reportFailure, yet the wait dialog is
                // still closed below.
                reportFailure(fragment, e)
                null
            }

            // Runs on success and on failure alike; without it the non-cancelable dialog would
            // stay on screen.
            dismissWait(fragment)

            // Null means failure, which reportFailure has already reported, so no second toast
            // appears.
            if (result != null) {
                Toast.makeText(fragment.mActivity, result.message, Toast.LENGTH_SHORT).show()
            }

        }

        /**
         * 待機ダイアログを表示してから処理を実行し、結果をトーストで表示する
         */
        suspend fun showProgressAndImport(fragment: SettingsFragment) {

            // 待機ダイアログの表示
            showWait(fragment)
            // Same flow as showProgressAndExport: an exception becomes null so the wait dialog below
            // is always dismissed.
            val result: UiResult<*>? = try {
                withContext(Dispatchers.IO) {
                    // Same flow as export, except that the import coroutine takes only the
                    // fragment and no file name.
                    ImportDatabaseCoroutine(fragment).run()
                }
            } catch (e: Exception) {
                reportFailure(fragment, e)
                null
            }

            dismissWait(fragment)

            if (result != null) {
                Toast.makeText(fragment.mActivity, result.message, Toast.LENGTH_SHORT).show()
            }

        }

        /**
         * Must run before the work starts, so that dismissWait can later find the dialog by
         * WAIT_TAG.
         */
        private fun showWait(fragment: SettingsFragment) {
            val manager = fragment.parentFragmentManager
            val message = fragment.getString(R.string.msg_please_wait)
            // The dialog reads its text and its cancelable flag from the arguments; false keeps
            // the user from closing it while the job runs.
            val dialog: Fragment = ProgressDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("message", message)
                putBoolean("cancelable", false)
            }
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state.
            manager.beginTransaction().apply {
                add(dialog, WAIT_TAG)
            }.commitAllowingStateLoss()
            try {
                // Executes the add at once so the dialog is attached before the IO work begins;
                // any exception is ignored, since the commit itself has already been made.
                manager.executePendingTransactions()
            } catch (_: Exception) {
                // 処理なし
            }
        }

        private fun reportFailure(fragment: SettingsFragment, e: Exception) {
            // Cancelling the coroutine is not an error to show, so it produces neither a stack
            // trace nor a toast.
            if (e is CancellationException) return
            val activity = fragment.mActivity
            try {
                e.printStackTrace()
                // A failure with an empty or blank message is only printed.
                if (e.message.isNullOrBlank()) return
                // メインスレッドでエラーを表示する
                GlobalScope.launch(Dispatchers.Main) {
                    // The toast is posted to the main thread because reportFailure may be called
                    // from any thread.
                    Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                }
            } catch (_: Exception) {
                // 処理なし
            }

        }

        /**
         * If no fragment has the tag, or its dialog has not been created yet, this does nothing.
         */
        private fun dismissWait(fragment: SettingsFragment) {
            // 待機ダイアログを閉じる
            fragment.parentFragmentManager.let {
                val fragmentDialog = it.findFragmentByTag(WAIT_TAG)
                if (fragmentDialog is DialogFragment) {
                    // Passes the live dialog to the fragment's own onDismiss handler, rather than
                    // calling dismiss.
                    fragmentDialog.dialog?.let { dialog -> fragmentDialog.onDismiss(dialog) }
                }
            }
        }

        /**
         * ファイルピッカーの起動
         */
        fun launchDocumentPicker(preference: Preference) {
            try {
                var intent: Intent
                var launcher: ActivityResultLauncher<Intent>
                // Chooses by which bound preference was clicked; any other preference returns
                // without launching.
                when (preference) {
                    mExport -> {
                        // Export asks for a directory tree, and its result arrives in
                        // SettingsClickHandler mode 10.
                        intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        launcher = mRegisterOpenDocumentTree
                    }
                    mImport -> {
                        intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        launcher = mRegisterOpenDocumentCsv
                        // Only openable documents are offered, so the picker returns URIs whose
                        // content can be read.
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        // The type is left open and EXTRA_MIME_TYPES narrows the choice to the two
                        // CSV MIME types listed.
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/comma-separated-values", "text/csv"))
                    }
                    else -> return
                }
                // Launching can throw, for example when no app handles the intent; the catch below
                // reports that as a toast.
                launcher.launch(intent)
            } catch (e: Exception) {
                // Same reporting as reportFailure: print the trace, skip blank messages, and toast
                // on the main thread.
                val activity = mActivity
                try {
                    e.printStackTrace()
                    if (e.message.isNullOrBlank()) return
                    // メインスレッドでエラーを表示する
                    GlobalScope.launch(Dispatchers.Main) {
                        Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                    }
                } catch (_: Exception) {
                    // 処理なし
                }
            }
        }
    }

    companion object {
        @JvmField
        val companion = AppActions(0, null)

        @JvmStatic
        fun start(context: Context) = companion.openScreen(context)
    }

    // Kind 7: the About dialog sends only an empty bundle when it is cancelled, so nothing is done.
    val resultListener = ResultCallback(7, this)

    /** アプリ固有(独自)メニューの生成 */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
            menuInflater.inflate(R.menu.menu_setting, menu)
            return true
    }

    /**
     * Back is intercepted to call finish, which the override below turns into a return to
     * ActivityCalendar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        onBackPressedDispatcher.addCallback { finish() }

        // On recreation the fragment manager restores SettingsFragment itself; replacing it again
        // would throw away the restored fragment.
        if ( savedInstanceState == null )
        {
            val transaction = supportFragmentManager.beginTransaction().apply {
                replace(R.id.FL_SETTING, SettingsFragment())
            }
            transaction.commit()
        }
        // The Up arrow is handled as android.R.id.home in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    //--- menu option
    //------------------------------------------
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when( item.itemId )
        {
            // Routes through the back dispatcher, so Up and Back end in the same finish path.
            android.R.id.home -> {
                this.onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.M_FOLLOW -> {
                try {
                    // The resource is a format string; the handle is put in through String.format
                    // before the URL is parsed.
                    val url = String.format(getString(R.string.url_twitter_profile), "example_dev")
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        // CLEAR_TASK together with NEW_TASK starts the viewer in a fresh task,
                        // apart from this app's stack.
                        flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
                catch(e: Exception) { e.printStackTrace() }
                // Returns true even when no app can open the link; the failure is only printed.
                true
            }
            R.id.M_ABOUT -> {
                val manager = supportFragmentManager
                val dialog: Fragment = AboutDialog()
                dialog.arguments = Bundle()
                // The listener is registered under the dialog's tag before the dialog is added and
                // is tied to this activity's lifecycle, so a result is delivered only while the
                // screen is active.
                manager.setFragmentResultListener("DIALOG_ABOUT", this@ActivitySetting, resultListener)
                manager.beginTransaction().apply {
                    add(dialog, "DIALOG_ABOUT")
                }.commitAllowingStateLoss()
                try {
                    // Shows the dialog immediately; a failure here is ignored.
                    manager.executePendingTransactions()
                }
                catch (_: Exception) { }
                true
            }
            R.id.M_PRIVACY -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.url_privacy_policy))).apply {
                        flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
                catch(e: Exception) { e.printStackTrace() }
                true
            }
            R.id.M_DEVELOPER -> {
                // Builds a list dialog with a cancel button; picking an entry calls
                // DialogClickListener mode 2 with the entry's index.
                val builder = MaterialAlertDialogBuilder(this, R.style.MyAlertDialogTheme_Monospace)
                builder.setTitle(R.string.menu_developer)
                builder.setNegativeButton(android.R.string.cancel, null)
                // The string array is cast to the CharSequence array that setItems accepts.
                val entries = resources.getStringArray(R.array.developer_entries) as Array<CharSequence>
                // 一覧項目とクリック時の処理を設定する
                builder.setItems(entries, DialogClickListener(2, this))
                builder.show()
                true
            }
            else -> { super.onOptionsItemSelected(item) }
        }
    }

    override fun onResume() {
        super.onResume()
        // true applies the transition for entering the screen; finish applies it with false for
        // leaving.
        BalanceUtils.applyActivityTransition(this, true)
        return
    }
    override fun finish() {
        // Every way out of this screen, whether Back, Up or finish, opens ActivityCalendar first,
        // then closes this activity.
        startActivity(Intent(this, ActivityCalendar::class.java))
        super.finish()
        // Called after super.finish so that the leaving transition applies to this close.
        BalanceUtils.applyActivityTransition(this, false)
    }
}
