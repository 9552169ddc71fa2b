package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.api.client.util.y_2;

import alert.AlertBuilder;
import androidx.fragment.app.n0_2;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

/**
 * Item menu for one balance row. Index 0 edits, 1 sends the row as a result, and 2 asks before
 * deleting.
 */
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
        y_2.r(fragment, "this$0");
        final DataBalance data = this.data;
        y_2.r(data, "$data");
        final InfoDialog dialog = this.dialog;
        y_2.r(dialog, "this$1");
        if (index != 0) {
            if (index != 1) {
                // Indexes other than 0, 1 and 2 do nothing and leave the dialog open.
                if (index == 2) {
                    final androidx.fragment.app.x_2 activity = fragment.mActivity;
                    if (activity != null) {
                        final AlertBuilder builder = new AlertBuilder(activity, 0);
                        builder.setTitle(data.getItem());
                        builder.setMessage(R.string.msg_delete);
                        builder.addNegativeButton();
                        // Deletion runs only from the confirmation's positive button, which
                        // receives the row.
                        builder.addPositiveButton(new DialogActionHandler(fragment, 1, data));
                        builder.show();
                        return;
                    }
                    y_2.P("mActivity");
                    throw null;
                }
            }
            else {
                final String h = fragment.H;
                if (h != null) {
                    final n0_2 manager = fragment.n();
                    final Bundle bundle = new Bundle();
                    // A single row goes under "balance", and CalendarCallbacks turns it into a
                    // one-item clipboard.
                    bundle.putParcelable("balance", data);
                    manager.X(bundle, h);
                }
                dialog.dismiss();
            }
        }
        else {
            // Editing opens by record number. This dialog is not dismissed here.
            BalanceFragment.launchEdit(fragment, data.getRecno());
        }
    }
}
