/*
 * Wraps the static loadChartData call for an ActivityChartCombined as a suspending extension.
 */
package app.ui

import net.zaldatec.balance_sheet.ui.ActivityChartCombined

suspend fun ActivityChartCombined.chartCombinedSuspendLambda() {
    ActivityChartCombined.loadChartData(this)
}
