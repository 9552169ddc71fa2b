/*
 * Adapts the activity's loadBalances call into a suspend (CoroutineScope) -> Unit job; the scope
 * goes unused.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityChartPie

internal class ChartPieJob(private val activity: ActivityChartPie): suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(scope: CoroutineScope) {
		activity.loadBalances()
	}
}
