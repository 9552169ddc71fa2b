/*
 * Supplies string items to a spinner, using simple_list_item_1 for the closed view and
 * my_spinner_item for drop-down rows. Drop-down rows are inflated through
 * ThemedSpinnerAdapter.Helper, so the theme given to setDropDownViewTheme is the one they get. The
 * theme getter and setter both delegate to that helper.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.R;

public final class ItemSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
    public final ThemedSpinnerAdapter.Helper themeHelper;

    public ItemSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (view == null) {
            ThemedSpinnerAdapter.Helper helper = this.themeHelper;
            // Fall back to the default inflater when no drop-down theme is set
            view = helper.getDropDownViewInflater()
                    .inflate(R.layout.my_spinner_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.TV_ITEM)).setText(getItem(position));
        // A recycled view is returned with only its TV_ITEM text replaced, so every drop-down row
        // must come from a layout that contains TV_ITEM.
        return view;
    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        return this.themeHelper.getDropDownViewTheme();
    }

    @Override
    public final void setDropDownViewTheme(Resources.Theme theme) {
        this.themeHelper.setDropDownViewTheme(theme);
    }
}
