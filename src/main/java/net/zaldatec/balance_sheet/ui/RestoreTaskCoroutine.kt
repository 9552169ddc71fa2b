package net.zaldatec.balance_sheet.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by DialogClickListener when the Drive restore is confirmed: restoreFromDrive downloads
 * the backup over the database. The completion argument is not used.
 */
class RestoreTaskCoroutine(
    private val fragment: ActivityBackupRestore.BackupRestoreFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.restoreFromDrive()
    }
}
