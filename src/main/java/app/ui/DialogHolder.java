/*
 * Pairs a BalanceFragment with an InfoDialog in one immutable holder.
 */
package app.ui;

public final class DialogHolder {
    public final BalanceFragment fragment;
    public final InfoDialog dialog;

    public DialogHolder(BalanceFragment fragment, InfoDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
