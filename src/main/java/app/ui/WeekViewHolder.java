/*
 * Holds the weekday TextView of a list row, found by R.id.TV_WEEK once when the holder is built; a
 * row without that view makes the null check throw.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.zaldatec.balance_sheet.R;

/**
 * 一覧表示画面の曜日表示欄のViewHolderクラス。
 *
 * @constructor ViewHolderクラスの構築を行う
 * @property weekText 曜日文字列を設定するTextView
 */
public final class WeekViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView weekText;

    public WeekViewHolder(View iRow) {
        super(iRow);

        View view = iRow.findViewById(R.id.TV_WEEK);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        weekText = (TextView) view;
    }
}
