/*
 * Runs the parent activity's loadSummary as a suspend (CoroutineScope) -> Unit job; the given
 * scope is ignored.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivitySum

internal class SumLoadJob(private val parent: ActivitySum): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        parent.loadSummary()
    }
}
