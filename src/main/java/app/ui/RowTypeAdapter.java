/*
 * RecyclerView adapter that serves three kinds of row from one class, chosen by the type passed to
 * the constructor: 0 shows DataAnalysis summaries, 1 shows DataBalance rows, and 2 shows
 * DataBalance rows with their date as search results. onCreateViewHolder, onBindViewHolder and
 * getItemCount all switch on the same type, so the holder created and the cast made when binding
 * always agree. Amounts are shown as grouped integers, and syusi values, like the search date, are
 * passed through BalanceUtils and parsed as HTML.
 */
package app.ui;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataAnalysis;
import net.zaldatec.balance_sheet.model.DataBalance;
import app.util.BalanceUtils;

public final class RowTypeAdapter extends RecyclerView.Adapter {
    public final int type;
    /**
     * Raw list whose element type depends on type: DataAnalysis for 0, DataBalance otherwise.
     */
    public final List items;
    /**
     * Kept as Object and cast to Context where used; it is set for every type except 1, because
     * only the analysis count text and the search date read it.
     */
    public Object context;
    public final LayoutInflater inflater;
    /**
     * The pattern "#,##0" groups thousands and drops decimals, so 1234567 becomes 1,234,567 with
     * the default locale's separator.
     */
    public final DecimalFormat intFormat;
    /**
     * Set only in the branch for types other than 1 and 2, because only analysis rows show a win
     * rate.
     */
    public Object ratioFormat;
    public Object holder;

    /**
     * The list is stored as given, not copied, so later changes to it appear once the adapter is
     * notified.
     */
    public RowTypeAdapter(int type, Context context, ArrayList items) {
        this.type = type;
        if (type == 1) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.intFormat = new DecimalFormat("#,##0");
        } else if (type != 2) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
            this.intFormat = new DecimalFormat("#,##0");
            this.ratioFormat = new DecimalFormat("0.00");
        } else {
            this.context = context;
            this.inflater = LayoutInflater.from((Context) this.context);
            this.items = items;
            this.intFormat = new DecimalFormat("#,##0");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout and holder chosen here must match the cast that onBindViewHolder makes for
        // the same type: item_analysis with AnalysisViewHolder, row_balance with
        // BalanceRowViewHolder, row_search with SearchRowViewHolder.
        switch (this.type) {
            case 0:
                view = this.inflater.inflate(R.layout.item_analysis, parent, false);
                return new AnalysisViewHolder(view);
            case 1:
                view = this.inflater.inflate(R.layout.row_balance, parent, false);
                return new BalanceRowViewHolder(this, view);
            default:
                view = this.inflater.inflate(R.layout.row_search, parent, false);
                return new SearchRowViewHolder(this, view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                {
                    AnalysisViewHolder viewHolder = (AnalysisViewHolder) holder;

                    /* Bind Analysis data to view holder. */
                    final DataAnalysis item = (DataAnalysis) this.items.get(position);

                    String title = item.getAnalysis();
                    viewHolder.analysisText.setText(title);

                    Spanned sumBalance = BalanceUtils.toSpannedHtml(
                            BalanceUtils.formatAmountDark(item.getSumSyusi())
                    );
                    viewHolder.sumBalanceText.setText(sumBalance);

                    String text = this.intFormat.format(Integer.valueOf(item.getSumTousi()));
                    viewHolder.sumTousiText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(item.getSumKaisy()));
                    viewHolder.sumKaisyText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(item.getMaxTousi()));
                    viewHolder.maxTousiText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(item.getMaxKaisy()));
                    viewHolder.maxKaisyText.setText(text);

                    // String.format fills the placeholders of str_count_txt in order with
                    // getCountSum, getCountWin, getCountLos and getCountDrw.
                    Context ctx = (Context) this.context;
                    String countFormat = ctx.getString(R.string.str_count_txt);
                    Object[] countArgs = new Object[] {
                            Integer.valueOf(item.getCountSum()),
                            Integer.valueOf(item.getCountWin()),
                            Integer.valueOf(item.getCountLos()),
                            Integer.valueOf(item.getCountDrw())
                    };
                    // Arrays.copyOf with length 4 keeps all four elements, so the arguments passed
                    // are the same as countArgs.
                    String countText = String.format(countFormat, Arrays.copyOf(countArgs, 4));
                    viewHolder.countText.setText(countText);

                    // ratioFormat "0.00" rounds to two decimals, so a win rate of 66.666 is shown
                    // as 66.67%.
                    StringBuilder winText = new StringBuilder(
                            ((DecimalFormat) this.ratioFormat).format(item.getWinRate())
                    );
                    winText.append('%');
                    viewHolder.winText.setText(winText);

                    return;
                }
            case 1:
                {
                    BalanceRowViewHolder viewHolder = (BalanceRowViewHolder) holder;

                    /* Bind a balance data to view holder. */
                    final DataBalance item = (DataBalance) this.items.get(position);

                    String text = item.getItem();
                    viewHolder.itemText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(item.getTousi()));
                    viewHolder.tousiText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(item.getKaisy()));
                    viewHolder.kaisyText.setText(text);

                    // formatAmountDark's result is parsed as HTML, so the cell shows a Spanned rather
                    // than plain text.
                    Spanned syusi = BalanceUtils.toSpannedHtml(
                            BalanceUtils.formatAmountDark(item.getSyusi())
                    );
                    viewHolder.syusiText.setText(syusi);

                    text = item.getMemo();
                    viewHolder.memoText.setText(text);

                    return;
                }
            default:
                {
                    SearchRowViewHolder viewHolder = (SearchRowViewHolder) holder;

                    /* Bind a balance data to view holder. */
                    final DataBalance balance = (DataBalance) this.items.get(position);

                    // formatDate's result is also parsed as HTML; it needs the context, which the
                    // constructor sets for type 2.
                    Spanned spanned = BalanceUtils.toSpannedHtml(
                            BalanceUtils.formatDate(
                                    (Context) context,

                                    /* Date */
                                    balance.getYear(),
                                    balance.getMonth(),
                                    balance.getDay()
                            )
                    );
                    viewHolder.dayText.setText(spanned);

                    String text = balance.getItem();
                    viewHolder.itemText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(balance.getTousi()));
                    viewHolder.tousiText.setText(text);

                    text = this.intFormat.format(Integer.valueOf(balance.getKaisy()));
                    viewHolder.kaisyText.setText(text);

                    spanned = BalanceUtils.toSpannedHtml(
                            BalanceUtils.formatAmountDark(balance.getSyusi())
                    );
                    viewHolder.syusiText.setText(spanned);

                    text = balance.getMemo();
                    viewHolder.memoText.setText(text);

                    return;
                }
        }
    }

    @Override
    public final int getItemCount() {
        int count;
        // Every case returns the size of items, so the row count always follows the list.
        switch (this.type) {
            case 0:
                count = this.items.size();
                break;
            case 1:
                count = this.items.size();
                break;
            default:
                count = this.items.size();
        }

        return count;
    }

    /**
     * Casts the row to DataBalance, so it fits types 1 and 2; with type 0 the elements are
     * DataAnalysis, and the cast throws ClassCastException.
     */
    public final DataBalance getItem(int pos) {
        DataBalance balance;
        switch (this.type) {
            case 1:
                balance = (DataBalance) this.items.get(pos);
                break;
            default:
                balance = (DataBalance) this.items.get(pos);
        }

        return balance;
    }
}
