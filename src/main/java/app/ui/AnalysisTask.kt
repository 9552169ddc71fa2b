package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityAnalysis

/**
 * AnalysisTask - Coroutine body that refreshes the analysis of ActivityAnalysis
 */
class AnalysisTask(private val analysis: ActivityAnalysis) : suspend (CoroutineScope) -> Unit {
    
    /**
     * Lets refreshAnalysis be launched wherever a suspend (CoroutineScope) -> Unit body fits.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        analysis.refreshAnalysis()
    }
    
}
