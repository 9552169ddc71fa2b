package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.api.client.util.y_2;

import net.zaldatec.balance_sheet.R;

import recycler.RowViewHolder;

/**
 * Row holder for row_info; views are found once per holder so binding only sets text.
 */
public final class InfoViewHolder extends RowViewHolder {
    public final TextView itemText;
    public final TextView memoText;
    public final TextView amountText;

    public InfoViewHolder(View view) {
        super(view);
        View itemTextView = view.findViewById(R.id.TV_ITEM);
        y_2.q(itemTextView, "findViewById(...)");
        this.itemText = (TextView) itemTextView;
        View memoTextView = view.findViewById(R.id.TV_MEMO);
        y_2.q(memoTextView, "findViewById(...)");
        this.memoText = (TextView) memoTextView;
        // TV_SYUSI is the view that later receives the formatted amount.
        View amountTextView = view.findViewById(R.id.TV_SYUSI);
        y_2.q(amountTextView, "findViewById(...)");
        this.amountText = (TextView) amountTextView;
    }
}
