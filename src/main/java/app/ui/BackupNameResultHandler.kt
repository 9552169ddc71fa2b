package app.ui

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by BackupRestoreListener when the backup file-name dialog returns. The completion
 * argument is not used; the launcher supplies its own.
 */
internal class BackupNameResultHandler(
    private val activity: net.zaldatec.balance_sheet.ui.ActivityBackupRestore,
    private val args: Bundle,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    // A missing "file_name" key passes an empty string to runBackup.
    val fileName = args.getString("file_name", "")
    net.zaldatec.balance_sheet.ui.ActivityBackupRestore.runBackup(activity, fileName)
    }
}
