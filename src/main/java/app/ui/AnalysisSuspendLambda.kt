/*
 * Wraps refreshAnalysis on an ActivityAnalysis as a suspending extension function.
 */
package app.ui

import net.zaldatec.balance_sheet.ui.ActivityAnalysis

suspend fun ActivityAnalysis.analysisSuspendLambda() {
    refreshAnalysis()
}
