package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityChartPie

/**
 * Public wrapper of ActivityChartPie.loadBalances as a suspend block. The scope is ignored.
 */
class ChartPieJob4(private val partner: ActivityChartPie) : suspend (CoroutineScope) -> Unit {
	override suspend operator fun invoke(p1: CoroutineScope) {
		partner.loadBalances()
	}
}
