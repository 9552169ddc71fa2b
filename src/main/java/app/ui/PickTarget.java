/*
 * Pairs a HiddenColumnsDialogFragment with an ItemListDialog; both final fields are set once in
 * the constructor.
 */
package app.ui;

public final class PickTarget {
    public final HiddenColumnsDialogFragment fragment;

    public final ItemListDialog dialog;

    public PickTarget(final HiddenColumnsDialogFragment fragment, final ItemListDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
