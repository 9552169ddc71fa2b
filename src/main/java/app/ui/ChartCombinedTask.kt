package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityChartCombined

/**
 * ChartCombinedTask - Coroutine body that loads the chart data of ActivityChartCombined
 */
class ChartCombinedTask(private val chart: ActivityChartCombined) : suspend (CoroutineScope) -> Unit {
    
    /**
     * Lets loadChartData be launched wherever a suspend (CoroutineScope) -> Unit body fits.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ActivityChartCombined.loadChartData(chart)
    }
    
}
