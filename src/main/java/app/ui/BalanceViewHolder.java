package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivitySearch;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for a balance entry. A click sends that entry's date back to ActivitySearch.
 */
public final class BalanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BalanceListAdapter2 adapter;
    public final TextView dayView;
    public final TextView itemView;
    public final TextView tousiView;
    public final TextView kaisyView;
    public final TextView syusiView;
    public final TextView memoView;

    public BalanceViewHolder(BalanceListAdapter2 balanceListAdapter2, View itemView) {
        super(itemView);
        this.adapter = balanceListAdapter2;
        View findViewById = itemView.findViewById(R.id.TV_DAY);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.dayView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.TV_ITEM);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.itemView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.TV_TOUSI);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.tousiView = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.TV_KAISY);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.kaisyView = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.TV_SYUSI);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.syusiView = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.TV_MEMO);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.memoView = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.V_SELECTOR);
        Context context = itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Gives the V_SELECTOR overlay a focus selector background built from the row's context.
        findViewById7.setBackground(BalanceUtils.createFocusSelector(context));
        itemView.setOnClickListener(this);
    }

    /** Returns the clicked row's date to ActivitySearch and closes it. */
    @Override
    public final void onClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        BalanceListAdapter2 balanceAdapter = this.adapter;
        // With no SearchHolder on the adapter, clicks do nothing.
        if (((SearchHolder) balanceAdapter.holder) != null) {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is unbound or
            // being removed. Such clicks are ignored.
            if (adapterPosition > -1) {
                SearchHolder holder = (SearchHolder) balanceAdapter.holder;
                if (holder != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(balanceAdapter, "adapter");
                    DataBalance dataBalance = balanceAdapter.getItem(adapterPosition);
                    ActivitySearch activity = holder.activity;
                    Intent intent = activity.resultIntent;
                    // A missing result intent ends the click with an exception, and nothing is
                    // returned to the caller.
                    if (intent == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mReturnIntent");
                        throw null;
                    }
                    // Month is passed as stored, 0-based like Calendar.MONTH.
                    Bundle bundle = new Bundle();
                    bundle.putInt("year", dataBalance.getYear());
                    bundle.putInt("month", dataBalance.getMonth());
                    bundle.putInt("day", dataBalance.getDay());
                    intent.putExtras(bundle);
                    Intent intent2 = activity.resultIntent;
                    if (intent2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mReturnIntent");
                        throw null;
                    }
                    // -1 is Activity.RESULT_OK. The caller reads year, month and day from this
                    // intent.
                    activity.setResult(-1, intent2);
                    activity.finish();
                }
            }
        }
    }
}
