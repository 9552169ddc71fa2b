package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.api.client.util.y_2;

import net.zaldatec.balance_sheet.R;

/**
 * 一覧表示画面の曜日表示欄のViewHolderクラス。
 *
 * @constructor ViewHolderクラスの構築を行う
 * @property weekText 曜日文字列を設定するTextView
 */
public final class WeekViewHolder extends j1.g1_2 {
    public final TextView weekText;

    public WeekViewHolder(View iRow) {
        super(iRow);

        // The row must contain TV_WEEK as a TextView, or the cast below throws ClassCastException.
        View view = iRow.findViewById(R.id.TV_WEEK);
        y_2.q(view, "findViewById(...)");
        weekText = (TextView) view;
    }
}
