/*
 * Packages ActivityBackupRestore.runRestore for one activity as a suspend (CoroutineScope) -> Unit
 * job, ignoring the scope passed in.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore

internal class RunRestoreJob(private val activity: ActivityBackupRestore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ActivityBackupRestore.runRestore(activity)
    }
}
