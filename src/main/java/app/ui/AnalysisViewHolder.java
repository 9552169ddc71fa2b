/*
 * Holds the eight TextViews of one analysis row, looked up once from the inflated item view so
 * RowTypeAdapter's type-0 binding can set their text without repeating findViewById.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zaldatec.balance_sheet.R;

public final class AnalysisViewHolder extends RecyclerView.ViewHolder {
    public final TextView analysisText;
    public final TextView sumBalanceText;
    public final TextView sumTousiText;
    public final TextView sumKaisyText;
    public final TextView maxTousiText;
    public final TextView maxKaisyText;
    public final TextView countText;
    public final TextView winText;

    public AnalysisViewHolder(View itemView) {
        // Each id must exist in the inflated row layout (item_analysis in RowTypeAdapter); a
        // missing id leaves that field null, and binding then fails on it.
        super(itemView);
        this.analysisText = (TextView) itemView.findViewById(R.id.TV_ANALYSIS);
        this.sumBalanceText = (TextView) itemView.findViewById(R.id.TV_SUM_SYUSI);
        this.sumTousiText = (TextView) itemView.findViewById(R.id.TV_SUM_TOUSI);
        this.sumKaisyText = (TextView) itemView.findViewById(R.id.TV_SUM_KAISY);
        this.maxTousiText = (TextView) itemView.findViewById(R.id.TV_MAX_TOUSI);
        this.maxKaisyText = (TextView) itemView.findViewById(R.id.TV_MAX_KAISY);
        this.countText = (TextView) itemView.findViewById(R.id.TV_COUNT);
        this.winText = (TextView) itemView.findViewById(R.id.TV_WIN);
    }
}
