package app.ui

/**
 * Runs showHolidays in the calling coroutine; its exceptions reach the caller.
 */
suspend fun HolidayFragment.dialogHolidaySuspendLambda() {
    showHolidays()
}
