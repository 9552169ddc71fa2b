/*
 * Holds one calendar cell and turns focus, tap and long press on its selector view into calendar
 * actions. A focus change moves the selection: the flags in the adapter's shared day list are
 * swapped, both cells are rebound, and then the calendar receives the new index. The calendar's
 * editType decides which gesture opens the balance dialog: 1 for a tap, 0 for a long press.
 */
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
        View child;
        child = view.findViewById(R.id.V_SELECTOR);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.selector = child;
        child = view.findViewById(R.id.TV_DAY);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.dayText = (TextView) child;
        child = view.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.sumText = (TextView) child;
        // All three listeners sit on the selector view, not on the whole cell.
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
        final int position;
        final int selectedIndex;
        if (adapter.focusCalendar != null) {
            position = getAdapterPosition();
            // Only focus gains on a holder with a valid position count; losing focus and rows
            // being removed are ignored.
            if (position > -1 && hasFocus) {
                selectedIndex = adapter.selectedPosition;
                // Refocusing the cell that is already selected, as happens when DayAdapter
                // requests focus during binding, stops here without a rebind.
                if (selectedIndex != position) {
                    List<DataDay> days = adapter.days;
                    days.get(selectedIndex).setIsSelect(false);
                    DayAdapter dayAdapter = adapter;
                    // The old cell is rebound while selectedPosition still holds the old index;
                    // binding the new cell later writes the new index into it.
                    dayAdapter.notifyItemChanged(adapter.selectedPosition);
                    days.get(position).setIsSelect(true);
                    dayAdapter.notifyItemChanged(position);
                    CalendarRef calendarRef = adapter.focusCalendar;
                    if (calendarRef != null) {
                        ActivityCalendar calendar = calendarRef.calendar;
                        // The calendar is updated only when the selection actually moved to a
                        // different cell.
                        calendar.selectedIndex = position;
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
        final int position;
        if (adapter.clickCalendar != null) {
            position = getAdapterPosition();
            if (position > -1) {
                CalendarRef calendarRef = adapter.clickCalendar;
                if (calendarRef != null) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    ActivityCalendar calendar = calendarRef.calendar;
                    // With editType 1 a tap opens the balance dialog for this day; with any other
                    // value a tap does nothing here.
                    if (calendar.editType == 1) {
                        calendar.showBalanceDialog(adapter.getItem(position));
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
        final int position;
        if (adapter.longClickCalendar != null) {
            position = getAdapterPosition();
            if (position > -1) {
                // Long pressing an unselected cell first requests focus for it, so onFocusChange
                // can make it the selected day before any dialog opens.
                if (adapter.selectedPosition != position) {
                    view.requestFocus();
                }
                CalendarRef calendarRef = adapter.longClickCalendar;
                if (calendarRef != null) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    ActivityCalendar calendar = calendarRef.calendar;
                    // 編集種類
                    if (calendar.editType == 0) {
                        calendar.showBalanceDialog(adapter.getItem(position));
                    }
                }
            }
        }
        // Always true, consuming the long press whether or not a dialog opened.
        return true;
    }

}
