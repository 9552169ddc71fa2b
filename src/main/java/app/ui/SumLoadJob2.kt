package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivitySum

/**
 * Wraps ActivitySum.loadSummary as a suspend block, the same as SumLoadJob.
 */
internal class SumLoadJob2(private val parent: ActivitySum): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        parent.loadSummary()
    }
}
