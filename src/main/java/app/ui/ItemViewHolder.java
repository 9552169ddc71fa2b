package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.n0_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.x_2;

import com.google.api.client.util.y_2;

import java.util.Arrays;

import app.drive.BalanceUtils;
import dialog.ConfirmDialogBuilder;
import net.zaldatec.balance_sheet.R;
import recycler.RowViewHolder;

/**
 * Row holder for a text list: a click returns the item, and a long click asks to hide or show it.
 */
public final class ItemViewHolder extends RowViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextRowAdapter owner;
    public final TextView itemText;

    public ItemViewHolder(TextRowAdapter textRowAdapter, View view) {
        super(view);
        this.owner = textRowAdapter;
        View itemTextView = view.findViewById(R.id.TV_ITEM);
        y_2.q(itemTextView, "findViewById(...)");
        this.itemText = (TextView) itemTextView;
        View selectorView = view.findViewById(R.id.V_SELECTOR);
        Context context = view.getContext();
        y_2.q(context, "getContext(...)");
        selectorView.setBackground(BalanceUtils.createFocusSelector(context));
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        PairHolder holder;
        y_2.r(view, "view");
        TextRowAdapter textRowAdapter = this.owner;
        // Without a data source, clicks are ignored.
        if (textRowAdapter.dataSource == null) {
            return;
        }
        int position = getPosition();
        // Position -1 means the holder has no current row, so the click is ignored.
        if (position > -1 && (holder = textRowAdapter.dataSource) != null) {
            t_2 fragment = holder.first;
            String tag = fragment.H;
            if (tag != null) {
                n0_2 manager = fragment.n();
                Bundle bundle = new Bundle();
                bundle.putString("item", (String) textRowAdapter.items.get(position));
                manager.X(bundle, tag);
            }
            // Dismissed even when the fragment has no tag and no result was sent.
            holder.second.dismiss();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        y_2.r(view, "view");
        TextRowAdapter textRowAdapter = this.owner;
        if (textRowAdapter.itemSource == null) {
            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;
        }
        int position = getPosition();
        if (position > -1) {
            ColumnParams columnParams = textRowAdapter.itemSource;
            if (columnParams != null) {
                HiddenColumnsDialogFragment hiddenColumnsDialogFragment = columnParams.fragment;
                x_2 currentActivity = hiddenColumnsDialogFragment.activity;
                if (currentActivity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                BalanceUtils.vibrateOnLongClick(currentActivity);
                x_2 dialogActivity = hiddenColumnsDialogFragment.activity;
                if (dialogActivity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(dialogActivity, 0);
                int mode = columnParams.mode;
                ItemListDialog itemListDialog = columnParams.dialog;
                String column = columnParams.column;
                // Mode 0 asks to hide the item and any other mode asks to show it; the item text
                // fills the message's placeholder.
                String string = hiddenColumnsDialogFragment.s(mode == 0 ? R.string.msg_confirm_hidden : R.string.msg_confirm_visible);
                y_2.q(string, "getString(...)");
                String format = String.format(string, Arrays.copyOf(new Object[]{(String) textRowAdapter.items.get(position)}, 1));
                y_2.q(format, "format(format, *args)");
                builder.setMessage(format);
                builder.setCancelButton();
                // The change happens only if the user confirms; position is captured now, not at
                // confirm time.
                builder.setOkListener(new HideColumnClickListener(itemListDialog, mode, column, textRowAdapter, position));
                builder.show();
            }
        }
        return true;
    }
}
