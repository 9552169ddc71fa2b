/*
 * Suspends while the pie chart activity loads its balances.
 */
package app.ui

internal suspend fun pieChartLoad(pie: net.zaldatec.balance_sheet.ui.ActivityChartPie) {
    pie.loadBalances()
}
