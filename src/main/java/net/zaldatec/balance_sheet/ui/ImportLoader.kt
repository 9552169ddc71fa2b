package net.zaldatec.balance_sheet.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched by SettingsClickHandler once the CSV file to import has been picked (pendingUri is set).
 * The completion argument is not used.
 */
class ImportLoader(
    private val settings: ActivitySetting.SettingsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.showProgressAndImport(settings)
    }
}
