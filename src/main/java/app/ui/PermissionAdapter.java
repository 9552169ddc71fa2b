/*
 * Shows a fixed array of permission strings in a RecyclerView, one row per entry. Each row is
 * inflated from row_permission and split into a name and a description. The array is never
 * replaced after construction, so the item count is always its length.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.zaldatec.balance_sheet.R;

public final class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final String[] rows;

    @Override
    public final int getItemCount() {
        return this.rows.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each row is "name#description".
        List parts = kotlin.text.StringsKt.split(this.rows[position], new String[]{"#"}, false, 0);
        // A split with limit 0 keeps every piece. A row with no # gives one part, and parts.get(1)
        // then throws IndexOutOfBoundsException. With extra # signs, for example "a#b#c", the name
        // is a, the description is b, and c is ignored.
        PermissionViewHolder permissionViewHolder = (PermissionViewHolder) viewHolder;
        CharSequence name = (CharSequence) parts.get(0);
        permissionViewHolder.nameText.setText(name);
        CharSequence description = (CharSequence) parts.get(1);
        permissionViewHolder.descText.setText(description);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View row = this.inflater.inflate(R.layout.row_permission, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(row, "inflate(...)");
        return new PermissionViewHolder(row);
    }

    public PermissionAdapter(FragmentActivity activity, String[] rows) {
        // The inflater is taken once from the activity and reused for every row.
        this.inflater = LayoutInflater.from(activity);
        this.rows = rows;
    }
}
