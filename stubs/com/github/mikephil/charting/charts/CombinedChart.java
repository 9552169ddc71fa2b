// Stand-in for MPAndroidChart (CombinedChart): keeps its bar and line data and settings; draws the grid
// background, plain bars (stacked parts in the set's colours) and the line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends Chart<CombinedData> {
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private int gridBackgroundColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    /**
     * Draws only the grid background, the bars and the lines, with no axes, labels, value texts,
     * legend or description, all of which MPAndroidChart draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (drawGridBackground) {
            // Fills the whole view, where MPAndroidChart fills only the content area inside the
            // axes.
            canvas.drawColor(gridBackgroundColor);
        }
        if (mData == null || w == 0 || h == 0) {
            return;
        }
        // Value and x ranges over every entry (stacked parts counted separately).
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                float[] vals = e instanceof BarEntry ? ((BarEntry) e).getYVals() : null;
                if (vals == null) {
                    vals = new float[]{e.getY()};
                }
                float pos = 0f, neg = 0f;
                for (float v : vals) {
                    if (v >= 0f) pos += v; else neg += v;
                }
                maxY = Math.max(maxY, pos);
                minY = Math.min(minY, neg);
            }
        }
        if (minX > maxX) {
            return;
        }
        float space = getXAxis().getSpaceMin() + getXAxis().getSpaceMax() + 1f;
        float xRange = maxX - minX + space;
        float yRange = maxY - minY == 0f ? 1f : maxY - minY;
        float unit = w / xRange;
        float left = getXAxis().getSpaceMin() + 0.5f;
        paint.setStyle(Paint.Style.FILL);
        BarData barData = mData.getBarData();
        if (barData != null) {
            float half = barData.getBarWidth() / 2f * unit;
            for (BarDataSet set : barData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    float cx = (e.getX() - minX + left) * unit;
                    float[] vals = e.getYVals();
                    float pos = 0f, neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float from = vals[k] >= 0f ? pos : neg;
                        float to = from + vals[k];
                        if (vals[k] >= 0f) pos = to; else neg = to;
                        paint.setColor(set.getColor(k));
                        float y1 = h - (from - minY) / yRange * h;
                        float y2 = h - (to - minY) / yRange * h;
                        canvas.drawRect(cx - half, Math.min(y1, y2), cx + half, Math.max(y1, y2), paint);
                    }
                }
            }
        }
        LineData lineData = mData.getLineData();
        if (lineData != null) {
            paint.setStyle(Paint.Style.STROKE);
            for (LineDataSet set : lineData.getDataSets()) {
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
                for (int i = 1; i < set.getEntryCount(); i++) {
                    Entry a = set.getEntryForIndex(i - 1);
                    Entry b = set.getEntryForIndex(i);
                    canvas.drawLine((a.getX() - minX + left) * unit, h - (a.getY() - minY) / yRange * h,
                            (b.getX() - minX + left) * unit, h - (b.getY() - minY) / yRange * h, paint);
                }
            }
        }
    }
}
