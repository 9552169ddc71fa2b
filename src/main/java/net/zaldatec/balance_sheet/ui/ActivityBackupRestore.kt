/*
 * Runs a settings screen for backup and restore through Google Drive and through files picked with
 * the system document picker. The nested preference fragment signs in with the Drive file scope,
 * builds a Drive client, and then loads a Drive file's creation time and size into the backup
 * summary, which also decides whether restore is enabled. Drive backup, Drive restore and the
 * status lookup each run on the IO dispatcher behind a non-cancelable progress dialog and report
 * their outcome by toast. The activity hosts that fragment and has an options menu for local
 * backup and restore. Its document-picker launchers are registered in onCreate and kept in
 * companion fields, so static helpers can launch them and run the matching work.
 */
@file:OptIn(DelicateCoroutinesApi::class)

package net.zaldatec.balance_sheet.ui

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.AppDatabase
import data.UiResult
import net.zaldatec.balance_sheet.R
import data.SettingsHolder
import app.util.AppActions
import app.ui.AccountPreferenceListener
import app.ui.BackupCoroutine
import app.ui.BackupRestoreListener
import app.ui.DialogActionHandler
import app.ui.ProgressDialogFragment
import app.ui.RestoreDatabaseCoroutine
import app.ui.ScopedActivity
import app.util.BalanceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

/**
 * Hosts BackupRestoreFragment in R.id.FL_SETTING and owns the local-file flow. The companion's
 * launchers and run helpers depend on this activity's onCreate having run.
 */
class ActivityBackupRestore : ScopedActivity() {
    @JvmField
    val resultHandler = BackupRestoreListener(this, 2)

    /**
     * Backup is enabled exactly when signedInAccount is non-null. Restore is enabled only after
     * showBackupStatus gets a non-error result. Signing out or an error result clears the summary
     * and disables restore.
     */
    class BackupRestoreFragment : PreferenceFragmentCompat() {
        // All lateinit fields are assigned in onCreatePreferences, and reading any of them earlier
        // throws.
        lateinit var mActivity: FragmentActivity
        lateinit var mPrefs: SettingsHolder
        lateinit var accountPreference: Preference
        lateinit var mBackup: Preference
        lateinit var mRestore: Preference
        // Stays null until signIn runs, which needs a non-blank stored account name.
        @JvmField
        var signInClient: GoogleSignInClient? = null
        // A non-null value means sign-in succeeded with the Drive file scope. updateBackupState
        // reads it to enable backup and to pick the credential's account.
        @JvmField
        var signedInAccount: GoogleSignInAccount? = null
        // Assigned only in updateBackupState, and only while signed in.
        @JvmField
        var driveService: Drive? = null
        // Both launchers are registered during onCreatePreferences, because
        // registerForActivityResult must run before the fragment is started.
        @JvmField
        var accountPickerLauncher: ActivityResultLauncher<Intent>? = null
        lateinit var mRegisterSignIn: ActivityResultLauncher<Intent>

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.pref_backup_restore, rootKey)
            mActivity = requireActivity()
            mPrefs = SettingsHolder(mActivity)
            // The non-null assertions throw if pref_backup_restore lacks any of the three keys.
            accountPreference = findPreference("account_name")!!
            accountPreference.onPreferenceClickListener = AccountPreferenceListener(this, 0)
            // With a blank stored name the summary defined in the XML is kept.
            if (!mPrefs.getAccountName().isBlank()) {
                accountPreference.summary = mPrefs.getAccountName()
            }

            mBackup = findPreference("backup")!!
            mBackup.onPreferenceClickListener = AccountPreferenceListener(this, 1)

            mRestore = findPreference("restore")!!
            mRestore.onPreferenceClickListener = AccountPreferenceListener(this, 2)

            accountPickerLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                AccountPreferenceListener(this, 3)
            )
            mRegisterSignIn = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                AccountPreferenceListener(this, 4)
            )
            // Must come after mRegisterSignIn is registered, since signIn may launch it straight
            // away.
            if (!mPrefs.getAccountName().isBlank()) {
                signIn()
            }
        }

        fun signIn() {
            // Requests email plus the Drive file scope for the stored account. These scopes are
            // what the last signed-in account is checked against below.
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .setAccountName(mPrefs.getAccountName())
                .build()
            signInClient = GoogleSignIn.getClient(mActivity, signInOptions)
            val lastAccount = GoogleSignIn.getLastSignedInAccount(mActivity)
            signedInAccount = lastAccount
            // Already signed in with every requested scope: no sign-in screen needed
            if (lastAccount != null && lastAccount.grantedScopes.containsAll(signInOptions.scopes)) {
                updateBackupState()
                return
            }
            // Clears any last account that lacks a scope, so backup stays disabled while the
            // sign-in screen is shown.
            signedInAccount = null
            updateBackupState()
            mRegisterSignIn.launch(signInClient!!.signInIntent)
        }

        // Rebuilds the Drive client from the current account whenever sign-in state changes, and
        // after each Drive backup that returns a result.
        fun updateBackupState() {
            val isSignedIn = signedInAccount != null
            mBackup.isEnabled = isSignedIn

            if (isSignedIn) {
                // The credential carries only the Drive file scope, matching what signIn
                // requested.
                val credential = GoogleAccountCredential.usingOAuth2(
                    mActivity,
                    setOf(DriveScopes.DRIVE_FILE)
                )
                credential.selectedAccount = signedInAccount!!.account
                driveService = Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory(),
                    credential
                )
                    .setApplicationName(getString(R.string.app_name))
                    // The root address of Google's APIs is a setting; when it is empty, the
                    // address in google_api_root_url is used.
                    .setRootUrl(
                        PreferenceManager.getDefaultSharedPreferences(mActivity)
                            .getString(AppDatabase.PREF_GOOGLE_API_ROOT, null)
                            ?.takeIf { it.isNotBlank() } ?: getString(R.string.google_api_root_url)
                    )
                    .build()
                // Runs in the fragment's lifecycle scope, so leaving the screen cancels the status
                // lookup. The lookup then sees a CancellationException and rethrows it.
                lifecycleScope.launch { showBackupStatus() }
            } else {
                // Backup was already disabled above. Here the summary is cleared too, and restore
                // is disabled whatever its earlier state.
                mBackup.summary = ""
                mRestore.isEnabled = false
            }
        }

        // Shows a progress dialog, runs the Drive backup off the main thread, dismisses the
        // dialog, and toasts the result message. A non-cancellation exception gives a null result,
        // so no result toast and no refresh follow.
        suspend fun backupToDrive() {
            val dialog = ProgressDialogFragment()
            val args = Bundle()
            args.putString("message", getString(R.string.msg_please_wait))
            args.putBoolean("cancelable", false)
            dialog.arguments = args
            // commitAllowingStateLoss avoids an exception if the state is already saved. The tag
            // lets the dialog be found again for dismissal after the work.
            childFragmentManager.beginTransaction().add(dialog, "DIALOG_PROGRESS")
                .commitAllowingStateLoss()
            try {
                // Forces the dialog to attach before the IO work starts. A failure here is ignored
                // and the work still runs.
                childFragmentManager.executePendingTransactions()
            } catch (ignored: Exception) {
            }

            val uiResult: UiResult<*>? = try {
                withContext(Dispatchers.IO) { BackupToDriveCoroutine(this@BackupRestoreFragment).run() }
            } catch (e: Exception) {
                // Cancellation is expected when the scope ends: it is not reported and ends the
                // job here, as the fragment may be gone. Other errors are toasted through
                // GlobalScope on the main thread, independent of the caller's scope, using the
                // activity captured before the IO call.
                if (e !is CancellationException) {
                    val activity = mActivity
                    try {
                        e.printStackTrace()
                        if (!e.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                } else throw e
                null
            }

            (childFragmentManager.findFragmentByTag("DIALOG_PROGRESS") as? DialogFragment)?.let { progress ->
                progress.dialog?.let { progress.onDismiss(it) }
            }

            // Non-null only when the coroutine returned normally; its message is shown whether or
            // not it reports an error.
            uiResult?.let {
                Toast.makeText(mActivity, it.message, Toast.LENGTH_SHORT).show()
                // A backup changes what Drive holds, so the backup status is reloaded.
                // restoreFromDrive does not do this.
                updateBackupState()
            }
        }

        // Follows the same dialog, dispatch and error steps as backupToDrive, but it only toasts
        // the result and leaves the enabled states and summary as they were.
        suspend fun restoreFromDrive() {
            val dialog = ProgressDialogFragment()
            val args = Bundle()
            args.putString("message", getString(R.string.msg_please_wait))
            args.putBoolean("cancelable", false)
            dialog.arguments = args
            childFragmentManager.beginTransaction().add(dialog, "DIALOG_PROGRESS")
                .commitAllowingStateLoss()
            try {
                childFragmentManager.executePendingTransactions()
            } catch (ignored: Exception) {
            }

            val uiResult: UiResult<*>? = try {
                withContext(Dispatchers.IO) { RestoreFromDriveCoroutine(this@BackupRestoreFragment).run() }
            } catch (e: Exception) {
                // Cancellation is rethrown and ends the coroutine here. Other errors are logged
                // and toasted with the activity captured before the IO call.
                if (e !is CancellationException) {
                    val activity = mActivity
                    try {
                        e.printStackTrace()
                        if (!e.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                } else throw e
                null
            }

            (childFragmentManager.findFragmentByTag("DIALOG_PROGRESS") as? DialogFragment)?.let { progress ->
                progress.dialog?.let { progress.onDismiss(it) }
            }

            uiResult?.let {
                Toast.makeText(mActivity, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Looks up the Drive file off the main thread and writes its creation time and size into
        // the backup summary. It is launched from updateBackupState and uses the same progress
        // dialog tag as backup and restore.
        suspend fun showBackupStatus() {
            val dialog = ProgressDialogFragment()
            val args = Bundle()
            args.putString("message", getString(R.string.msg_please_wait))
            args.putBoolean("cancelable", false)
            dialog.arguments = args
            childFragmentManager.beginTransaction().add(dialog, "DIALOG_PROGRESS")
                .commitAllowingStateLoss()
            try {
                childFragmentManager.executePendingTransactions()
            } catch (ignored: Exception) {
            }

            val result: UiResult<*>? = try {
                withContext(Dispatchers.IO) { FindDriveBackupCoroutine(this@BackupRestoreFragment).run() }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    val activity = mActivity
                    try {
                        e.printStackTrace()
                        if (!e.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                } else throw e
                null
            }

            (childFragmentManager.findFragmentByTag("DIALOG_PROGRESS") as? DialogFragment)?.let { progress ->
                progress.dialog?.let { progress.onDismiss(it) }
            }

            // An exception leaves the summary and restore state unchanged.
            if (result == null) {
                return
            }
            // An error result is treated like being signed out for the summary and restore, while
            // backup stays enabled.
            if (result.isError) {
                mBackup.summary = ""
                mRestore.isEnabled = false
            } else {
                // Precondition: a non-error result holds a non-null Drive File, otherwise the
                // assertion or cast throws.
                val file = result.value!! as File
                // From API 24 the XXX pattern parses a numeric offset or Z. Earlier versions only
                // accept a literal Z, which is then read as UTC.
                val createdFormat = if (Build.VERSION.SDK_INT >= 24) {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
                } else {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                }
                val displayFormat: SimpleDateFormat =
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                val summary = StringBuilder()
                summary.append(getString(R.string.str_previous_backup))
                try {
                    // Converts the Drive timestamp to RFC 3339 text and reparses it, so it can be
                    // shown in the local yyyy/MM/dd HH:mm pattern.
                    val date = createdFormat.parse(file.createdTime.toStringRfc3339())
                    summary.append(displayFormat.format(date!!))
                } catch (e: Exception) {
                    // If parsing fails, the timestamp's own text form is shown rather than
                    // dropping the date.
                    summary.append(file.createdTime)
                }
                summary.append("\n").append(getString(R.string.str_size))
                // Divides by 1024 while the value is strictly above 1024. For example, 1536 bytes
                // becomes 1.5 with index 1, while exactly 1024 bytes stays at index 0.
                var size = file.getSize().toDouble()
                val units = arrayOf("B", "KB", "MB", "GB", "TB")
                var index = 0
                while (size > 1024) {
                    size /= 1024
                    index++
                }
                // Rounds half up to two decimals, then goes through Double, so trailing zeros
                // drop: 1536 bytes shows as 1.5KB, and 1024 bytes as 1024.0B.
                summary.append(
                    BigDecimal(size.toString()).setScale(2, RoundingMode.HALF_UP)
                        .toDouble().toString() + units[index]
                )
                mBackup.summary = summary
                // Restore becomes available only once a backup summary has been built.
                mRestore.isEnabled = true
            }
        }
    }

    /**
     * Adds the fragment and registers both document-picker launchers. The launchers are stored in
     * companion fields, so each new instance overwrites them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // After recreation the FragmentManager restores the fragment itself. Adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.FL_SETTING,
                BackupRestoreFragment()
            ).commit()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mRegisterOpenDocumentTree = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            BackupRestoreListener(this, 0)
        )
        mRegisterOpenDocumentDB = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            BackupRestoreListener(this, 1)
        )
    }

    /**
     * The menu supplies the manual backup and restore items handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_backup_restore, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            // Manual backup opens the picker directly with no confirmation.
            R.id.M_MANUAL_BACKUP -> {
                launchDocumentPicker(item.itemId)
                return true
            }
            R.id.M_MANUAL_RESTORE -> {
                // Manual restore asks first. Only the positive button passes the selected item on
                // to DialogActionHandler, and cancel does nothing.
                val dialogBuilder = MaterialAlertDialogBuilder(this)
                dialogBuilder.setMessage(R.string.msg_restore_check)
                dialogBuilder.setNegativeButton(android.R.string.cancel, null)
                dialogBuilder.setPositiveButton(
                    android.R.string.ok, DialogActionHandler(
                        this,
                        0,
                        item
                    )
                )
                dialogBuilder.show()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The transition helper is called with false after finishing, and with true on each resume.
     */
    override fun finish() {
        super.finish()
        BalanceUtils.applyActivityTransition(this, false)
    }

    override fun onResume() {
        super.onResume()
        BalanceUtils.applyActivityTransition(this, true)
    }

    companion object {
        /**
         * Shared by every instance and reassigned in each onCreate. They stay unset until an
         * ActivityBackupRestore has been created, and reading them before that throws.
         */
        lateinit var mRegisterOpenDocumentTree: ActivityResultLauncher<Intent>
        lateinit var mRegisterOpenDocumentDB: ActivityResultLauncher<Intent>
        @JvmField
        var mSelectedUri: Uri? = null

        // Java callers reach openScreen through this; kind 23 opens this screen.
        @JvmField
        val companion = AppActions(23, null)

        /**
         * Opens this screen through the shared AppActions instance.
         */
        @JvmStatic
        fun start(context: Context) = companion.openScreen(context)

        /**
         * Only the two manual menu IDs launch anything; any other ID is ignored.
         */
        @JvmStatic
        fun launchDocumentPicker(viewId: Int) {
            when (viewId) {
                R.id.M_MANUAL_BACKUP -> {
                    // Backup asks the user to choose a directory tree. The result goes to
                    // BackupRestoreListener with 0.
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    mRegisterOpenDocumentTree.launch(intent)
                }
                R.id.M_MANUAL_RESTORE -> {
                    // Restore asks for one openable file typed application/octet-stream. The
                    // result goes to BackupRestoreListener with 1.
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "application/octet-stream"
                    mRegisterOpenDocumentDB.launch(intent)
                }
                else -> {
                }
            }
        }

        /**
         * Runs the local-file backup on the IO dispatcher behind a progress dialog in the
         * activity's own fragment manager, then toasts the result message. Any exception,
         * cancellation included, leaves the result null, so no result toast appears.
         */
        @JvmStatic
        suspend fun runBackup(activity: ActivityBackupRestore, fileName: String) {
            val fm = activity.supportFragmentManager
            val progressDialog = ProgressDialogFragment.newInstance(
                activity.getString(R.string.msg_please_wait),
                false
            )
            // Uses a tag different from the fragment's dialogs, and is added to the activity's
            // manager rather than a child manager, so the lookup below finds this dialog.
            fm.beginTransaction().add(progressDialog, "DIALOG_PROGRESS_WAIT").commitAllowingStateLoss()
            try {
                fm.executePendingTransactions()
            } catch (ignored: Exception) {
            }

            val uiResult: UiResult<*>? = try {
                withContext(Dispatchers.IO) { BackupCoroutine(activity, fileName).run() }
            } catch (e: Exception) {
                // Only non-cancellation errors are logged and toasted. A blank message skips the
                // toast.
                if (e !is CancellationException) {
                    try {
                        e.printStackTrace()
                        if (!e.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
                null
            }

            (fm.findFragmentByTag("DIALOG_PROGRESS_WAIT") as? DialogFragment)?.let { progress ->
                progress.dialog?.let { progress.onDismiss(it) }
            }

            // Shown only when BackupCoroutine returned normally.
            uiResult?.let {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Mirrors runBackup for the database restore and uses the same dialog tag. It toasts only
         * the returned message and updates no preference state.
         */
        @JvmStatic
        suspend fun runRestore(activity: ActivityBackupRestore) {
            val fm = activity.supportFragmentManager
            val progressDialog = ProgressDialogFragment.newInstance(
                activity.getString(R.string.msg_please_wait),
                false
            )
            fm.beginTransaction().add(progressDialog, "DIALOG_PROGRESS_WAIT").commitAllowingStateLoss()
            try {
                fm.executePendingTransactions()
            } catch (ignored: Exception) {
            }

            val uiResult: UiResult<*>? = try {
                withContext(Dispatchers.IO) { RestoreDatabaseCoroutine(activity).run() }
            } catch (e: Exception) {
                // As in runBackup, every exception becomes a null result. Only errors other than
                // cancellation with a non-blank message are toasted.
                if (e !is CancellationException) {
                    try {
                        e.printStackTrace()
                        if (!e.message.isNullOrBlank()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
                null
            }

            (fm.findFragmentByTag("DIALOG_PROGRESS_WAIT") as? DialogFragment)?.let { progress ->
                progress.dialog?.let { progress.onDismiss(it) }
            }

            // Shown only when RestoreDatabaseCoroutine returned normally.
            uiResult?.let {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
