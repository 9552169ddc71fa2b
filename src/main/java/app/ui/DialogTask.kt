/*
 * Coroutine body that runs the holiday import of a HolidayFragment with its wait dialog.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

class DialogTask(private val fragment: HolidayFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadWithProgress()
    }

}
