package app.ui;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;

/**
 * Slice selection of the pie chart: the tapped slice's row (its entry's data is the row index)
 * becomes the selected item, shown in the centre with its balance; the chart button then opens
 * the combined chart for that item. No selection restores the total.
 */
public final class PieChartListener implements OnChartValueSelectedListener {
    public final ActivityChartPie pie;

    public PieChartListener(ActivityChartPie activityChartPie) {
        this.pie = activityChartPie;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null || !(e.getData() instanceof Integer)) {
            return;
        }
        int index = (Integer) e.getData();
        if (index < 0 || index >= pie.mListSum.size()) {
            return;
        }
        DataBalance row = pie.mListSum.get(index);
        String item = row.getItem() == null ? "" : row.getItem();
        String caption = item;
        String text = caption + "\n" + new DecimalFormat("#,##0").format(row.getSyusi()) + "円";
        SpannableString label = new SpannableString(text);
        label.setSpan(new RelativeSizeSpan(1.1f), 0, caption.length(), 0);
        label.setSpan(new RelativeSizeSpan(1.7f), caption.length(), label.length(), 0);
        pie.mMpChart.setCenterText(label);
        pie._centerText = item;
        pie.mBtChart.setText(item + " " + pie.getString(R.string.str_transition));
    }

    @Override
    public void onNothingSelected() {
        pie.updateCenterText();
    }
}
