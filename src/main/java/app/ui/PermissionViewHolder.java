package app.ui;

import android.view.View;
import android.widget.TextView;

import net.zaldatec.balance_sheet.R;

/**
 * Looks up both text views once per created row, so binding only has to set the text.
 */
public final class PermissionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView descText;
    public final TextView nameText;

    public PermissionViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_permission_name);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_permission_description);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.descText = (TextView) findViewById2;
    }

}
