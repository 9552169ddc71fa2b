package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.appcompat.widget.n3_2;

import com.google.api.client.util.y_2;

import net.zaldatec.balance_sheet.R;

import wrapper.ThemedContextWrapper;

public final class ItemSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
    public final n3_2 themeHelper;

    public ItemSpinnerAdapter(Context context, String[] strArr) {
        super(context, android.R.layout.simple_list_item_1, strArr);
        this.themeHelper = new n3_2(context);
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        y_2.r(viewGroup, "parent");
        // Recycled views are reused as they are; only the text is reset on each call.
        if (view == null) {
            n3_2 helper = this.themeHelper;
            Object dropDownInflater = helper.c;
            // Fall back to the default inflater when no drop-down theme is set
            view = ((LayoutInflater) (dropDownInflater == null ? helper.b : dropDownInflater))
                    .inflate(R.layout.my_spinner_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.TV_ITEM)).setText((CharSequence) getItem(i));
        return view;
    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        // Null when no custom drop-down theme has been set.
        LayoutInflater layoutInflater = (LayoutInflater) this.themeHelper.c;
        if (layoutInflater == null) {
            return null;
        }
        return layoutInflater.getContext().getTheme();
    }

    @Override
    public final void setDropDownViewTheme(Resources.Theme theme) {
        n3_2 helper = this.themeHelper;
        LayoutInflater layoutInflater = null;
        // A null theme clears the custom inflater. The context's own theme reuses the default
        // inflater. Any other theme gets an inflater over a wrapped context.
        if (theme != null) {
            if (!theme.equals(((Context) helper.a).getTheme())) {
                layoutInflater = LayoutInflater.from(new ThemedContextWrapper((Context) helper.a, theme));
            } else {
                layoutInflater = (LayoutInflater) helper.b;
            }
        }
        helper.c = layoutInflater;
    }
}
