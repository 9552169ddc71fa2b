package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivitySum

/**
 * Public wrapper of ActivitySum.loadSummary as a suspend block. The scope is ignored.
 */
class SumLoadJob4(private val parent: ActivitySum) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        parent.loadSummary()
    }
}
