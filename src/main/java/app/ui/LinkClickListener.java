package app.ui;

import android.view.View;

import app.util.BalanceUtils;

/**
 * Developer button of the exit dialog: opens the store's developer page for values[index].
 */
public final class LinkClickListener implements View.OnClickListener {
    public final InfoDialogFragment fragment;
    public final String[] values;
    public final int index;

    public LinkClickListener(InfoDialogFragment fragment, String[] values, int index) {
        this.fragment = fragment;
        this.values = values;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        BalanceUtils.openDeveloperMarket(fragment.requireActivity(), values[index]);
    }
}
