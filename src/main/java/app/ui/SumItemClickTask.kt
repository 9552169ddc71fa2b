package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivitySum

/**
 * The block a tap on a summary row starts: opens the detail of the row at index (balanceItem).
 * The scope argument is unused.
 */
class SumItemClickTask(private val sum: ActivitySum, private val source: BalanceAdapter, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        balanceItem(sum, source, index)
    }
}
