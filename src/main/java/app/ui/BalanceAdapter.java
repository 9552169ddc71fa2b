/*
 * Binds a list of DataBalance rows to row_sum views. Each row shows its label, two amounts with
 * thousands separators, an HTML-styled syusi amount, and a bar sized by the absolute syusi against
 * maxValue. Zero and positive amounts use the plus bar and negative ones the minus bar, with the
 * other bar hidden, so a recycled view never shows both.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

/**
 *
 * @property listener SumHolder型のlistener
 * @property maxValue 残高の最大値
 */
public final class BalanceAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public SumHolder listener;
    /**
     * This is the caller's list itself, not a copy, so changes made to it show up once the adapter
     * is notified.
     */
    public final List balances;
    public final DecimalFormat formatter;
    public int maxValue;

    /**
     * 一覧表示RecyclerViewのAdapterクラスを構築する
     *
     * @param iContext コンテキスト
     * @param iValue 残高最大値
     * @param iBalances List
     */
    public BalanceAdapter(int iValue, final Context iContext, final ArrayList iBalances) {
        super();

        Intrinsics.checkNotNullParameter(iContext, "context");
        inflater = LayoutInflater.from(iContext);
        balances = iBalances;
        // Groups thousands and drops fractions, e.g. 1234567 becomes 1,234,567 and -1234 becomes
        // -1,234.
        formatter = new DecimalFormat("#,##0");
        maxValue = iValue;
    }

    /**
     * 項目の数を返す
     *
     * @return 項目数
     */
    @Override
    public final int getItemCount() {

        return this.balances.size();
    }

    /**
     * RecylerViewのViewHolder生成コールバック関数
     *
     * @param iParent 親
     * @param iViewType 表示タイプ（未使用）
     * @return viewHolder
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup iParent, final int iViewType) {

        Intrinsics.checkNotNullParameter(iParent, "parent");
        View view = this.inflater.inflate(R.layout.row_sum, iParent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        // The holder gets this adapter as well as the inflated row.
        return new SumItemViewHolder(this, view);
    }

    /**
     * ViewHolderへのバインド処理
     *
     * @param iHolder SumItemViewHolder
     * @param iPosition ArrayList 配列番号
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder iHolder, final int iPosition) {
        SumItemViewHolder holder = (SumItemViewHolder) iHolder;
        DataBalance balance = (DataBalance) balances.get(iPosition);

        // 項目
        holder.itemText.setText(balance.getItem());

        // 投資
        holder.tousiText.setText(formatter.format(balance.getTousi()));

        holder.kaisyText.setText(formatter.format(balance.getKaisy()));

        // 収支
        holder.syusiText.setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountDark(balance.getSyusi())));

        // グラフ
        ProgressBar plusProgress = holder.plusProgress;
        ProgressBar minusProgress = holder.minusProgress;

        // Zero counts as positive. Example: syusi -300 with maxValue 1200 hides the plus bar and
        // fills a quarter of the minus bar. Visibility is set in both branches because holders are
        // reused for other rows.
        if (balance.getSyusi() >= 0) {
            minusProgress.setVisibility(View.GONE);
            plusProgress.setMax(maxValue);
            plusProgress.setProgress(Math.abs(balance.getSyusi()));
            plusProgress.setVisibility(View.VISIBLE);
        } else {
            plusProgress.setVisibility(View.GONE);
            minusProgress.setMax(maxValue);
            minusProgress.setProgress(Math.abs(balance.getSyusi()));
            minusProgress.setVisibility(View.VISIBLE);
        }
    }
}
