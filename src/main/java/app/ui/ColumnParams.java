/*
 * Holds a fragment, a mode, a dialog and a column name together as one immutable value.
 */
package app.ui;

public final class ColumnParams {
    public final HiddenColumnsDialogFragment fragment;
    public final int mode;
    public final ItemListDialog dialog;
    public final String column;

    public ColumnParams(HiddenColumnsDialogFragment fragment, int mode, ItemListDialog dialog, String column) {
        this.fragment = fragment;
        this.mode = mode;
        this.dialog = dialog;
        this.column = column;
    }
}
