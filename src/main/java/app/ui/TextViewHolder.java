package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.api.client.util.y_2;

/**
 * The row layout must have a TextView with id android.R.id.text1.
 */
public final class TextViewHolder {
    public final TextView v;

    public TextViewHolder(View convertView) {
        y_2.r(convertView, "convertView");
        View findViewById = convertView.findViewById(android.R.id.text1);
        y_2.q(findViewById, "findViewById(...)");
        this.v = (TextView) findViewById;
    }
}
