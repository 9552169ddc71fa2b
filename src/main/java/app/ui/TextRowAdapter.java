/*
 * Shows each element of a list as text in an inflated row_item layout held by ItemViewHolder. The
 * item count reads the list's size on every call, so changes to the shared list show once the
 * adapter is notified.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.R;

public final class TextRowAdapter extends RecyclerView.Adapter {
    public PickTarget pickTarget;
    public ColumnParams columnParams;
    public final LayoutInflater inflater;
    public final List items;

    public TextRowAdapter(FragmentActivity activity, List items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies layout params.
        View row = this.inflater.inflate(R.layout.row_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(row, "inflate(...)");
        return new ItemViewHolder(this, row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Each element is cast to CharSequence, so a list holding other types throws
        // ClassCastException at bind time.
        CharSequence text = (CharSequence) this.items.get(position);
        itemViewHolder.itemText.setText(text);
    }
}
