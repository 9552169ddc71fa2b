/*
 * Renders the calendar's day cells in a RecyclerView and shares selection state with
 * DayViewHolder. Colors for weekdays, Saturdays, Sundays, today and the focus frame are resolved
 * once in the constructor, the last two from the default shared preferences. onBindViewHolder
 * paints each DataDay and records the selected position in selectedPosition, which DayViewHolder
 * reads when it moves the selection. The three CalendarRef fields route focus, tap and long-press
 * events back to the calendar, and each handler does nothing while its field is null.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataDay;

import app.util.BalanceUtils;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import android.preference.PreferenceManager;

/**
 * カレンダー日表示用アダプタークラス
 */
public final class DayAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself is kept, not copied; DayViewHolder flips the isSelect flags of its
     * entries directly.
     */
    public final List<DataDay> days;
    public final LayoutInflater inflater;
    public final int dayColor;
    public final int sundayColor;
    public final int saturdayColor;
    public final int todayColor;
    public final GradientDrawable focusDrawable;
    /**
     * Index of the selected cell, written only in onBindViewHolder, so it keeps the old index
     * until the newly selected cell is rebound.
     */
    public int selectedPosition;

    /**
     * フォーカス受信時のカレンダーデータ
     */
    public CalendarRef focusCalendar;

    /**
     * 項目選択時のカレンダーデータ
     */
    public CalendarRef clickCalendar;

    /**
     * 長タップ時のカレンダーデータ
     */
    public CalendarRef longClickCalendar;

    /**
     * コンストラクタ
     *
     * @param context 呼び出し元コンテキスト
     * @param days    表示するカレンダーデータ
     */
    public DayAdapter(final Context context, final ArrayList<DataDay> days) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.inflater = LayoutInflater.from(context);
        this.days = days;
        // 曜日を示す文字色（平日）
        this.dayColor = ContextCompat.getColor(context, R.color.colorDay);
        // 曜日を示す文字色（日曜）
        this.sundayColor = ContextCompat.getColor(context, R.color.colorDaySunday);
        // 曜日を示す文字色（土曜）
        this.saturdayColor = ContextCompat.getColor(context, R.color.colorDaySaturday);
        // Missing preference values fall back to the integer resources, so with nothing stored the
        // defaults default_today_color and default_focus_color apply.
        SharedPreferences todayPrefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        // 当日の背景色
        this.todayColor = todayPrefs.getInt("today_color", context.getResources().getInteger(R.integer.default_today_color));
        GradientDrawable focusFrame = new GradientDrawable();
        SharedPreferences focusPrefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        // フォーカス時の枠線色
        int focusColor = focusPrefs.getInt("focus_color", context.getResources().getInteger(R.integer.default_focus_color));
        // 枠線の太さと色
        focusFrame.setStroke(context.getResources().getDimensionPixelSize(R.dimen.selected_stroke_width), focusColor);
        // A transparent fill leaves only the stroke, so the focus drawable draws a frame around
        // the cell without hiding its content.
        focusFrame.setColor(ContextCompat.getColor(context, android.R.color.transparent));
        this.focusDrawable = focusFrame;
    }

    /**
     * 表示セルの形を作って返す
     *
     * @param parent   ペアレント
     * @param viewType ビューの種類
     * @return 日表示用のViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // ViewHolderのレイアウトをResourceから取得
        View row = inflater.inflate(R.layout.item_day, parent, false);
        Intrinsics.checkNotNullExpressionValue(row, "inflate(...)");
        return new DayViewHolder(this, row);
    }

    /**
     * 表示項目ごとの処理
     *
     * @param itemHolder 表示項目を保持しているViewHolder
     * @param position   表示位置
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int position) {
        DayViewHolder holder = (DayViewHolder) itemHolder;
        // データを取得
        DataDay data = getItem(position);
        // 保持しているViewのtextに値をセット
        holder.dayText.setText(((data.getDay() == 0)) ? null : String.valueOf(data.getDay()));
        // 収支額
        holder.sumText.setText(data.isData()
                ? BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountDark(data.getSyusi())) : null);
        int color;
        TextView textView = holder.dayText;
        // 日曜日・祝日の場合は日曜日の色に
        if (data.getWeek() != Calendar.SUNDAY && !data.isHoliday()) {
            // 土曜日の場合は土曜日の色に
            color = (data.getWeek() == Calendar.SATURDAY) ? this.saturdayColor
                    : this.dayColor;
        } else {
            color = this.sundayColor;
        }
        textView.setTextColor(color);
        // 当日の場合は背景色を設定
        if (data.isToday()) {
            textView.setBackgroundColor(this.todayColor);
        } else {
            // Clearing the background here, and the frame below, resets views recycled from a cell
            // that was today or selected.
            textView.setBackground(null);
        }
        View view = holder.selector;
        // 選択中の場合はフォーカス枠を表示
        if (data.isSelect()) {
            // selectedPosition is updated before requestFocus, so the focus listener that fires
            // sees its own position as already selected and changes nothing.
            this.selectedPosition = position;
            view.requestFocus();
            view.setBackground(focusDrawable);
        } else {
            view.setBackground(null);
        }
    }

    /**
     * 1件のデータの中身を取得して返す
     *
     * @param position 配列のインデックス
     * @return 1件ぶんの<code>DataDay</code>
     */
    public DataDay getItem(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return (days.get(position));
    }

    /**
     * 必ずオーバーライドが必要なメソッド
     * 表示データ件数を取得して返す
     *
     * @return 表示データの件数
     */
    @Override
    public int getItemCount() {
        return (days.size());
    }
}
