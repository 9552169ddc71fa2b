package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityChartPie

/**
 * Another wrapper of ActivityChartPie.loadBalances. The scope argument is ignored.
 */
class ChartPieJob5(private val partner: ActivityChartPie) : suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(p1: CoroutineScope) {
		partner.loadBalances()
	}
}
