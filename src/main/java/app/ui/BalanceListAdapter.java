/*
 * Shows a list of DataBalance records in a RecyclerView. onCreateViewHolder inflates
 * R.layout.row_info into an InfoViewHolder, and onBindViewHolder fills that holder's item, memo
 * and amount views from the record at the given position. The constructor stores the passed list
 * without copying it, so the item count and bound data follow whatever the list holds when the
 * RecyclerView asks.
 */
package app.ui;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;
import android.view.ViewGroup;

public final class BalanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<DataBalance> balances;
    public final LayoutInflater inflater;

    public BalanceListAdapter(Context context, ArrayList<DataBalance> balances) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
        this.balances = balances;
    }

    @Override
    public final int getItemCount() {
        return this.balances.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates InfoViewHolder, whatever the
        // viewType.
        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
        DataBalance dataBalance = this.balances.get(position);
        String item = dataBalance.getItem();
        infoViewHolder.itemText.setText(item);
        String memo = dataBalance.getMemo();
        infoViewHolder.memoText.setText(memo);
        // The getSyusi value is turned into an HTML string by formatAmountDark and then into a
        // Spanned, so its markup shows as styled text rather than raw tags.
        Spanned spannedHtml = BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountDark(dataBalance.getSyusi()));
        infoViewHolder.amountText.setText(spannedHtml);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself, and parent is still
        // passed so the row's layout params resolve.
        View row = this.inflater.inflate(R.layout.row_info, parent, false);
        Intrinsics.checkNotNullExpressionValue(row, "inflate(...)");
        return new InfoViewHolder(row);
    }
}
