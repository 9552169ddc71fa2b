/*
 * Casts the adapter entry at index to DataBalance and loads its detail.
 */
package app.ui

internal suspend fun balanceItem(sum: net.zaldatec.balance_sheet.ui.ActivitySum, source: BalanceAdapter, index: Int) {
    val balance = source.balances[index] as net.zaldatec.balance_sheet.model.DataBalance
    sum.loadDetail(balance)
}
