/*
 * Looks up the item, memo and amount TextViews of one list row once, by ids TV_ITEM, TV_MEMO and
 * TV_SYUSI, so binding only sets text. If the row layout lacks any of these ids, the not-null
 * check fails in the constructor.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.R;

import androidx.recyclerview.widget.RecyclerView;

public final class InfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView itemText;
    public final TextView memoText;
    public final TextView amountText;

    public InfoViewHolder(View view) {
        super(view);
        View itemTextView = view.findViewById(R.id.TV_ITEM);
        Intrinsics.checkNotNullExpressionValue(itemTextView, "findViewById(...)");
        this.itemText = (TextView) itemTextView;
        View memoTextView = view.findViewById(R.id.TV_MEMO);
        Intrinsics.checkNotNullExpressionValue(memoTextView, "findViewById(...)");
        this.memoText = (TextView) memoTextView;
        View amountTextView = view.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(amountTextView, "findViewById(...)");
        this.amountText = (TextView) amountTextView;
    }
}
