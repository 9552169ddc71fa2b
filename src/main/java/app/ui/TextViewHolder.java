/*
 * Looks up the android.R.id.text1 TextView of a row view once, in the constructor, and keeps it in
 * label. A view without that id fails the non-null check and throws at construction.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewHolder {
    public final TextView label;

    public TextViewHolder(View convertView) {
        Intrinsics.checkNotNullParameter(convertView, "convertView");
        View labelView = convertView.findViewById(android.R.id.text1);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.label = (TextView) labelView;
    }
}
