// Stand-in for MPAndroidChart (BarData): bar data sets and the bar width in x units (0.85, the library's
// default).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private final float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }
}
