package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.api.client.util.y_2;

import net.zaldatec.balance_sheet.R;

/**
 * Not a RowViewHolder: caches the three text views of one inflated view so later binds skip the
 * lookups.
 */
public final class HeaderViewHolder {
    public final TextView headerText;
    public final TextView dayText;
    public final TextView titleText;

    public HeaderViewHolder(View view) {
        y_2.r(view, "convertView");
        View headerTextView = view.findViewById(R.id.TV_HEADER);
        y_2.q(headerTextView, "findViewById(...)");
        this.headerText = (TextView) headerTextView;
        View dayTextView = view.findViewById(R.id.TV_DAY);
        y_2.q(dayTextView, "findViewById(...)");
        this.dayText = (TextView) dayTextView;
        View titleTextView = view.findViewById(R.id.TV_TITLE);
        y_2.q(titleTextView, "findViewById(...)");
        this.titleText = (TextView) titleTextView;
    }
}
