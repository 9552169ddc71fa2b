/*
 * Looks up the three text views of one list row a single time and keeps them in final fields,
 * throwing at construction if any of them is missing from the row layout.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.R;

/**
 * Not a RecyclerView holder: caches the three text views of one inflated list row so later binds
 * skip the lookups.
 */
public final class HolidayViewHolder {
    public final TextView headerText;
    public final TextView dayText;
    public final TextView titleText;

    public HolidayViewHolder(View view) {
        // A null view fails here, and the error names it "convertView".
        Intrinsics.checkNotNullParameter(view, "convertView");
        View headerTextView = view.findViewById(R.id.TV_HEADER);
        // Throws if the row layout has no TV_HEADER; the cast below also requires that view to be
        // a TextView.
        Intrinsics.checkNotNullExpressionValue(headerTextView, "findViewById(...)");
        this.headerText = (TextView) headerTextView;
        View dayTextView = view.findViewById(R.id.TV_DAY);
        Intrinsics.checkNotNullExpressionValue(dayTextView, "findViewById(...)");
        this.dayText = (TextView) dayTextView;
        View titleTextView = view.findViewById(R.id.TV_TITLE);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleText = (TextView) titleTextView;
    }
}
