// Stand-in for MPAndroidChart (Highlight): a selected value, by x position (for a pie: the entry index)
// and data-set index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && ((Highlight) o).x == x && ((Highlight) o).dataSetIndex == dataSetIndex;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight(x=" + x + ", dataSetIndex=" + dataSetIndex + ")";
    }
}
