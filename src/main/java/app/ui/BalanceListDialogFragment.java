/*
 * Carries a title and a list of DataBalance rows in its arguments Bundle. On dialog creation it
 * reads the totals and the maximum from the first row and builds a BalanceAdapter over the whole
 * list. All of these fields are filled before the InfoDialog is constructed.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.zaldatec.balance_sheet.model.DataBalance;

public final class BalanceListDialogFragment extends DialogFragment {
    public FragmentActivity activity;
    public int sumTousi;
    public int sumKaisy;
    public int sumSyusi;
    public String title = "";
    public BalanceAdapter adapter;

    /** The detail of one summary row: title is the tapped label, list the rows (totals on row 0). */
    public static BalanceListDialogFragment newInstance(String title, List<DataBalance> list) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // The list is copied into an ArrayList because the Bundle stores only ArrayLists of
        // Parcelables, so DataBalance has to be Parcelable.
        args.putParcelableArrayList("list", new ArrayList<>(list));
        BalanceListDialogFragment fragment = new BalanceListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = requireActivity();

        Bundle args = this.requireArguments();

        // A missing title falls back to the empty string, which matches the field's default.
        title = args.getString("title", "");

        ArrayList list = args.getParcelableArrayList("list");
        // When the list is present it must hold at least one row, because every value below is
        // read from index 0; without a list the adapter stays null.
        if (list != null) {
            // The totals are the first entry's sum values as they stand.
            this.sumTousi = ((DataBalance) list.get(0)).getSumTousi();
            this.sumKaisy = ((DataBalance) list.get(0)).getSumKaisy();
            this.sumSyusi = ((DataBalance) list.get(0)).getSumSyusi();
            int maxSyusi = ((DataBalance) list.get(0)).getMaxSyusi();
            this.adapter = new BalanceAdapter(maxSyusi, this.activity, list);
        }

        Dialog dialog = new InfoDialog(this, this.activity);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
