/*
 * Suspends while ActivitySum reloads its summary.
 */
package app.ui

internal suspend fun sumRefresh(sum: net.zaldatec.balance_sheet.ui.ActivitySum) {
    sum.loadSummary()
}
