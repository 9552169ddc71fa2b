/*
 * Holds the two text views of a permission row, looked up once when the row is created so that
 * binding only sets their text.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import net.zaldatec.balance_sheet.R;

public final class PermissionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView descText;
    public final TextView nameText;

    public PermissionViewHolder(View view) {
        super(view);
        // Both ids must exist in the row layout; a missing one fails the null check with an
        // exception when the holder is built.
        View nameView = view.findViewById(R.id.tv_permission_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.nameText = (TextView) nameView;
        View descView = view.findViewById(R.id.tv_permission_description);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(descView, "findViewById(...)");
        this.descText = (TextView) descView;
    }

}
