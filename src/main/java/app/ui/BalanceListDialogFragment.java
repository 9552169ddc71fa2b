package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.archive.BundleUtils;
import net.zaldatec.balance_sheet.model.DataBalance;

public final class BalanceListDialogFragment extends DialogFragment {
    public static final int MODE_DEFAULT = 0;

    public FragmentActivity activity;
    public int year;
    public int month;
    public int day;
    public String title = "";
    public BalanceAdapter adapter;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = N();

        Bundle args = this.O();

        // A missing title falls back to "".
        String titleArg = args.getString("title", "");
        title = titleArg;

        // Only the first entry is read. If the list is null, adapter stays null. A present list
        // must hold at least one entry, or get(0) throws.
        ArrayList list = BundleUtils.getParcelableArrayList(args, "list");
        if (list != null) {
            // year, month and day take the first entry's sum values as they stand.
            this.year = ((DataBalance) list.get(0)).getSumTousi();
            this.month = ((DataBalance) list.get(0)).getSumKaisy();
            this.day = ((DataBalance) list.get(0)).getSumSyusi();
            int maxSyusi = ((DataBalance) list.get(0)).getMaxSyusi();
            this.adapter = new BalanceAdapter(maxSyusi, this.activity, list);
        }

        Dialog dialog = new InfoDialog(this, this.activity);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
