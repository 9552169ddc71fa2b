package net.zaldatec.balance_sheet.ui

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by SettingsClickHandler when the export file-name dialog returns: runs the CSV export
 * under the entered name. A missing "file_name" passes an empty string. The completion argument
 * is not used; the launcher supplies its own.
 */
class ExportNameResultHandler(
    private val settings: ActivitySetting.SettingsFragment,
    private val result: Bundle,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.showProgressAndExport(settings, result.getString("file_name", ""))
    }
}
