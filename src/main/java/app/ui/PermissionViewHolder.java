package app.ui;

import android.view.View;
import android.widget.TextView;

import net.zaldatec.balance_sheet.R;

/**
 * Looks up both text views once per created row, so binding only has to set the text.
 */
public final class PermissionViewHolder extends j1.g1_2 {
    public final TextView descText;
    public final TextView nameText;

    public PermissionViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_permission_name);
        com.google.api.client.util.y_2.q(findViewById, "findViewById(...)");
        this.nameText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_permission_description);
        com.google.api.client.util.y_2.q(findViewById2, "findViewById(...)");
        this.descText = (TextView) findViewById2;
    }

}
