/*
 * Passes the fragment's mode, column and item arguments to loadItems; absent strings become empty.
 */
package app.ui

internal suspend fun columnFilter(dialog: ItemListDialog, fragment: HiddenColumnsDialogFragment) {
    val mode = fragment.requireArguments().getInt("mode");
    val column = fragment.requireArguments().getString("column", "")
    val item = fragment.requireArguments().getString("item", "")
    dialog.loadItems(mode, column, item)
}
