package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataDay;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 日表示用セルを定義する
 */
public final class DayViewHolder extends RecyclerView.ViewHolder implements
        View.OnFocusChangeListener, View.OnClickListener, View.OnLongClickListener {
    public final DayAdapter adapter;
    public final View selector;
    public final TextView dayText;
    public final TextView sumText;

    /**
     * コンストラクタ
     *
     * @param adapter アダプター
     * @param view    ビュー
     */
    public DayViewHolder(DayAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View tv;
        tv = view.findViewById(R.id.V_SELECTOR);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        this.selector = tv;
        tv = view.findViewById(R.id.TV_DAY);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        this.dayText = (TextView) tv;
        tv = view.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        this.sumText = (TextView) tv;
        // All three listeners sit on the selector, not the root view, so focus and taps are
        // tracked on the overlay.
        this.selector.setOnFocusChangeListener(this);
        this.selector.setOnClickListener(this);
        this.selector.setOnLongClickListener(this);
    }

    /**
     * フォーカス時の処理
     *
     * @param view     フォーカスイン時のビュー
     * @param hasFocus フォーカスを獲得した場合は<code>true</code>、フォーカスを失った場合はfalse
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        Intrinsics.checkNotNullParameter(view, "view");
        final int day;
        final int selectedIndex;
        if (adapter.focusCalendar != null) {
            day = getAdapterPosition();
            // Only gaining focus on a different cell moves the selection; losing focus or
            // refocusing the current cell does nothing.
            if (day > -1 && hasFocus) {
                selectedIndex = adapter.selectedPosition;
                if (selectedIndex != day) {
                    List<DataDay> days = adapter.days;
                    // The old cell is cleared and redrawn before the new one is marked; each
                    // notify covers one item. selectedPosition is not written here; it changes
                    // when the new cell is rebound.
                    days.get(selectedIndex).setIsSelect(false);
                    DayAdapter observable = adapter;
                    observable.notifyItemChanged(adapter.selectedPosition);
                    days.get(day).setIsSelect(true);
                    observable.notifyItemChanged(day);
                    CalendarRef backend = adapter.focusCalendar;
                    if (backend != null) {
                        ActivityCalendar calendar = backend.calendar;
                        // selectedIndex is set before updateDayDetail, so the detail shows the
                        // focused day.
                        calendar.selectedIndex = day;
                        calendar.updateDayDetail();
                    }
                }
            }
        }
    }

    /**
     * クリック（項目選択）時の処理
     *
     * @param view タップされたビュー
     */
    @Override
    public void onClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final int day;
        if (adapter.clickCalendar != null) {
            day = getAdapterPosition();
            if (day > -1) {
                CalendarRef backend = adapter.clickCalendar;
                if (backend != null) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    ActivityCalendar calendar = backend.calendar;
                    // editType 1 opens the balance dialog on tap; editType 0 opens it on long
                    // press.
                    if (calendar.editType == 1) {
                        calendar.showBalanceDialog(adapter.getItem(day));
                    }
                }
            }
        }
    }

    /**
     * 長押し時の処理
     *
     * @param view タップされたビュー
     * @return 処理結果
     */
    @Override
    public boolean onLongClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final int day;
        if (adapter.longClickCalendar != null) {
            day = getAdapterPosition();
            if (day > -1) {
                // Focus is requested first, so the selection moves to this cell before any dialog
                // opens.
                if (adapter.selectedPosition != day) {
                    view.requestFocus();
                }
                CalendarRef backend = adapter.longClickCalendar;
                if (backend != null) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    ActivityCalendar calendar = backend.calendar;
                    // 編集種類
                    if (calendar.editType == 0) {
                        calendar.showBalanceDialog(adapter.getItem(day));
                    }
                }
            }
        }
        // Always true, so the long press is consumed.
        return true;
    }

}
