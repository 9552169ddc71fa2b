package net.zaldatec.balance_sheet.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by DialogClickListener when the Drive backup is confirmed: backupToDrive uploads the
 * database. The completion argument is not used.
 */
class BackupTaskCoroutine(
    private val fragment: ActivityBackupRestore.BackupRestoreFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.backupToDrive()
    }
}
