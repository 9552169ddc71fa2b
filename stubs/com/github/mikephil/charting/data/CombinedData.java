// Stand-in for MPAndroidChart (CombinedData): bar data and line data shown in one chart. Its data sets are
// the bar sets followed by the line sets.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        this.barData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        this.lineData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public void notifyDataChanged() {
        mDataSets.clear();
        if (barData != null) {
            mDataSets.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            mDataSets.addAll(lineData.getDataSets());
        }
    }
}
