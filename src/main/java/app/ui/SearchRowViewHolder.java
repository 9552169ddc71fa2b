/*
 * Looks up the six text views of one search result row and gives the row a focus selector
 * background. A click on the row finds its DataBalance through the RowTypeAdapter and writes that
 * row's year, month and day into the ActivitySearch result intent. The activity then finishes with
 * RESULT_OK. The click path works only when adapter.holder is a SearchHolder pointing back to the
 * activity.
 */
package app.ui;

import android.app.Activity;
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
import kotlin.jvm.internal.Intrinsics;

public final class SearchRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final RowTypeAdapter adapter;
    public final TextView dayText;
    public final TextView itemText;
    public final TextView tousiText;
    public final TextView kaisyText;
    public final TextView syusiText;
    public final TextView memoText;

    /**
     * Views are looked up once per holder, and a missing id makes the not-null check throw.
     */
    public SearchRowViewHolder(RowTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View day = itemView.findViewById(R.id.TV_DAY);
        Intrinsics.checkNotNullExpressionValue(day, "findViewById(...)");
        this.dayText = (TextView) day;
        View item = itemView.findViewById(R.id.TV_ITEM);
        Intrinsics.checkNotNullExpressionValue(item, "findViewById(...)");
        this.itemText = (TextView) item;
        View tousi = itemView.findViewById(R.id.TV_TOUSI);
        Intrinsics.checkNotNullExpressionValue(tousi, "findViewById(...)");
        this.tousiText = (TextView) tousi;
        View kaisy = itemView.findViewById(R.id.TV_KAISY);
        Intrinsics.checkNotNullExpressionValue(kaisy, "findViewById(...)");
        this.kaisyText = (TextView) kaisy;
        View syusi = itemView.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(syusi, "findViewById(...)");
        this.syusiText = (TextView) syusi;
        View memo = itemView.findViewById(R.id.TV_MEMO);
        Intrinsics.checkNotNullExpressionValue(memo, "findViewById(...)");
        this.memoText = (TextView) memo;
        View selector = itemView.findViewById(R.id.V_SELECTOR);
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The selector drawable is built from the row's own context.
        selector.setBackground(BalanceUtils.createFocusSelector(context));
        // The holder is its own click listener, so onClick runs for taps anywhere on the row.
        itemView.setOnClickListener(this);
    }

    /** Returns the clicked row's date to ActivitySearch and closes it. */
    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        RowTypeAdapter rowAdapter = this.adapter;
        // When no holder has been set on the adapter, clicks are ignored.
        if (rowAdapter.holder != null) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION is -1, returned while the row has no settled adapter position, and such
            // clicks are ignored.
            if (adapterPosition > RecyclerView.NO_POSITION) {
                // The cast throws ClassCastException if adapter.holder is some other type.
                SearchHolder holder = (SearchHolder) rowAdapter.holder;
                if (holder != null) {
                    Intrinsics.checkNotNullParameter(rowAdapter, "adapter");
                    DataBalance balance = rowAdapter.getItem(adapterPosition);
                    ActivitySearch activity = holder.activity;
                    Intent intent = activity.resultIntent;
                    // A null result intent throws UninitializedPropertyAccessException naming
                    // mReturnIntent.
                    if (intent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mReturnIntent");
                        throw null;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("year", balance.getYear());
                    bundle.putInt("month", balance.getMonth());
                    bundle.putInt("day", balance.getDay());
                    // putExtras merges the bundle, so the year, month and day keys replace any
                    // earlier values on the same intent.
                    intent.putExtras(bundle);
                    Intent resultIntent = activity.resultIntent;
                    if (resultIntent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mReturnIntent");
                        throw null;
                    }
                    // The caller reads year, month and day from this intent.
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    // Finishing returns control to the caller with the intent set just above.
                    activity.finish();
                }
            }
        }
    }
}
