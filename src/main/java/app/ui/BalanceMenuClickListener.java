/*
 * Drives the two-step flow behind the balance list's menu dialog. With action 0 the listener
 * handles the menu pick. Index 1 sends every row in the fragment's adapter to the parent as a
 * "balance_list" result. Index 0 opens a confirmation whose OK button is a new listener with
 * action 1. Any other action shows a date picker that starts at the fragment's year, month and
 * day, and MoveBalanceDateListener handles the chosen date.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.fragment.app.FragmentManager;
import net.zaldatec.balance_sheet.R;

public final class BalanceMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * A value of 0 means the menu itself was clicked. Any other value means the move was
     * confirmed, and the click index is ignored.
     */
    public final int action;
    public final BalanceFragment fragment;
    public final InfoDialog dialog;

    public BalanceMenuClickListener(BalanceFragment fragment, InfoDialog dialog, int action) {
        this.action = action;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        int action = this.action;
        final InfoDialog dialog = this.dialog;
        final BalanceFragment fragment = this.fragment;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "this$1");
                if (index != 0) {
                    if (index != 1) {
                        // Menu indexes other than 0 and 1 leave everything as it is.
                        break;
                    }
                    String requestKey = fragment.getTag();
                    if (requestKey != null) {
                        FragmentManager manager = fragment.getParentFragmentManager();
                        Bundle bundle = new Bundle();
                        RowTypeAdapter adapter = fragment.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        // The adapter's items go into a new ArrayList, so the bundle holds its own
                        // list rather than the adapter's.
                        bundle.putParcelableArrayList("balance_list", new ArrayList(adapter.items));
                        manager.setFragmentResult(requestKey, bundle);
                    }
                    // The dialog closes whether or not a tag was there to send the result under.
                    dialog.dismiss();
                } else {
                    // Ask for confirmation before picking the date to move to
                    final androidx.fragment.app.FragmentActivity activity = fragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setMessage(R.string.msg_move);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The same fragment and dialog are passed on, so the date step can still
                    // dismiss this menu dialog once a new date is applied.
                    builder.setPositiveButton(android.R.string.ok, new BalanceMenuClickListener(fragment, dialog, 1));
                    builder.show();
                    return;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "this$1");
                final androidx.fragment.app.FragmentActivity pickerActivity = fragment.activity;
                if (pickerActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MoveBalanceDateListener listener = new MoveBalanceDateListener(fragment, dialog);
                int year = fragment.year;
                int month = fragment.month;
                int day = fragment.day;
                DatePickerDialog datePickerDialog = new DatePickerDialog(pickerActivity, R.style.MyAlertDialogTheme_EmptyWidth, listener, year, month, day);
                // A tap outside the picker does not close it.
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;
        }
    }
}
