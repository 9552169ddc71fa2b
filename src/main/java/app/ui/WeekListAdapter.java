/*
 * Shows the seven weekday names as list rows, each colored by day. The constructor reads the
 * Monday-start preference once and orders the names by it. Binding uses the same flag to pick the
 * positions that get the Saturday and Sunday colors, so the list order and the color positions
 * always agree.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import net.zaldatec.balance_sheet.R;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

public final class WeekListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;

    public final ArrayList weekNames;

    /**
     * Read once in the constructor; a later change to the preference only shows after a new
     * adapter is made.
     */
    public final boolean mondayStart;

    public final int sundayColor;

    public final int saturdayColor;

    public final int titleColor;

    public WeekListAdapter(final Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.weekNames = new ArrayList();
        this.sundayColor = ContextCompat.getColor(context, R.color.colorWeekSunday);
        this.saturdayColor = ContextCompat.getColor(context, R.color.colorWeekSaturday);
        this.titleColor = ContextCompat.getColor(context, R.color.colorTitle);
        // This opens the same file the default shared preferences use, by asking for its name.
        final SharedPreferences sharedPrefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        this.mondayStart = sharedPrefs.getBoolean("monStart", false);
        // With Monday start, str_week1 moves from the first position to the last, and the other
        // six keep their order.
        if (this.mondayStart) {
            String name2 = context.getString(R.string.str_week2);
            this.weekNames.add(name2);
            String name3 = context.getString(R.string.str_week3);
            this.weekNames.add(name3);
            String name4 = context.getString(R.string.str_week4);
            this.weekNames.add(name4);
            String name5 = context.getString(R.string.str_week5);
            this.weekNames.add(name5);
            String name6 = context.getString(R.string.str_week6);
            this.weekNames.add(name6);
            String name7 = context.getString(R.string.str_week7);
            this.weekNames.add(name7);
            String name1 = context.getString(R.string.str_week1);
            this.weekNames.add(name1);
        } else {
            String name1 = context.getString(R.string.str_week1);
            this.weekNames.add(name1);
            String name2 = context.getString(R.string.str_week2);
            this.weekNames.add(name2);
            String name3 = context.getString(R.string.str_week3);
            this.weekNames.add(name3);
            String name4 = context.getString(R.string.str_week4);
            this.weekNames.add(name4);
            String name5 = context.getString(R.string.str_week5);
            this.weekNames.add(name5);
            String name6 = context.getString(R.string.str_week6);
            this.weekNames.add(name6);
            String name7 = context.getString(R.string.str_week7);
            this.weekNames.add(name7);
        }
    }

    @Override
    public int getItemCount() {
        // Both constructor branches add seven names, so this is always 7.
        return this.weekNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View row = this.inflater.inflate(R.layout.item_week, parent, false);
        return new WeekViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String weekName = (String) this.weekNames.get(position);
        // The cast relies on every holder coming from onCreateViewHolder above.
        final WeekViewHolder weekViewHolder = (WeekViewHolder) holder;
        weekViewHolder.weekText.setText(weekName);
        int viewBackground;
        // With Monday start, position 5 gets the Saturday color and position 6 the Sunday color;
        // otherwise position 0 gets Sunday and position 6 gets Saturday. So str_week1 gets the
        // Sunday color in both layouts (position 6 or 0), and str_week7 gets the Saturday color
        // (position 5 or 6).
        if (this.mondayStart) {
            if (position == 5) {
                viewBackground = this.saturdayColor;
            } else {
                if (position == 6) {
                    viewBackground = this.sundayColor;
                } else {
                    viewBackground = this.titleColor;
                }
            }
        } else {
            if (position == 0) {
                viewBackground = this.sundayColor;
            } else {
                if (position == 6) {
                    viewBackground = this.saturdayColor;
                } else {
                    viewBackground = this.titleColor;
                }
            }
        }
        // The color is set as the text view's background, not its text color; every other row uses
        // titleColor.
        weekViewHolder.weekText.setBackgroundColor(viewBackground);
    }
}
