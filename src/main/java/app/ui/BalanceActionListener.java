/*
 * Handles a choice from the item menu of one balance row: edit the row, hand it to the parent as a
 * fragment result, or delete it after a confirmation prompt. onClick uses the fragment, row and
 * dialog given at construction and branches on the chosen index. Indexes other than 0, 1 and 2 do
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.fragment.app.FragmentManager;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

public final class BalanceActionListener implements DialogInterface.OnClickListener {
    public final BalanceFragment fragment;
    public final DataBalance data;
    public final InfoDialog dialog;

    public BalanceActionListener(BalanceFragment fragment, DataBalance data, InfoDialog dialog) {
        this.fragment = fragment;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        final BalanceFragment fragment = this.fragment;
        // Each stored field is checked for null before use, so a missing one makes the click throw
        // instead of acting on nothing.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        final DataBalance data = this.data;
        Intrinsics.checkNotNullParameter(data, "$data");
        final InfoDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$1");
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    final androidx.fragment.app.FragmentActivity activity = fragment.activity;
                    if (activity != null) {
                        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setTitle(data.getItem());
                        builder.setMessage(R.string.msg_delete);
                        builder.setNegativeButton(android.R.string.cancel, null);
                        // The prompt's OK button passes the row on to a DialogActionHandler built
                        // with 1. Cancel has no listener and only closes the prompt. This path
                        // does not dismiss the menu dialog itself.
                        builder.setPositiveButton(android.R.string.ok, new DialogActionHandler(fragment, 1, data));
                        builder.show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
            }
            else {
                final String requestKey = fragment.getTag();
                // Without a tag there is no request key, so no result is sent, but the dialog is
                // still dismissed.
                if (requestKey != null) {
                    final FragmentManager manager = fragment.getParentFragmentManager();
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("balance", data);
                    manager.setFragmentResult(requestKey, bundle);
                }
                dialog.dismiss();
            }
        }
        else {
            // Index 0 opens the editor for this row, found by its recno.
            BalanceFragment.openEdit(fragment, data.getRecno());
        }
    }
}
