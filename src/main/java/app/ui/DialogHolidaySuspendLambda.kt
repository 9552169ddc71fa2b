/*
 * Coroutine-body object that shows the given HolidayFragment's holidays when invoked with a
 * CoroutineScope.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

class DialogHolidaySuspendLambda(private val fragment: HolidayFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showHolidays()
    }
}
