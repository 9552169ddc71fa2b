/*
 * Holds a single BalanceFragment reference in an immutable holder.
 */
package app.ui;

public final class OwnerHolder {
    public final BalanceFragment fragment;

    public OwnerHolder(BalanceFragment fragment) {
        this.fragment = fragment;
    }
}
