/*
 * Holds a single ActivitySum reference in an immutable holder.
 */
package app.ui;

import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumHolder {
    public final ActivitySum activity;

    public SumHolder(ActivitySum activity) {
        this.activity = activity;
    }
}
