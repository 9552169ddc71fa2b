// Stand-in for MPAndroidChart (DataSet, with the BaseDataSet settings): an ordered list of entries with its
// colours and highlight setting, kept as given. The label is only shown in a legend, which the stand-in
// does not draw.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;
    private List<Integer> colors = new ArrayList<Integer>(List.of(Color.DKGRAY));
    private boolean highlightEnabled = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour for entry index i; the colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    /** The stand-in charts draw no value texts, so this is not kept. */
    public void setDrawValues(boolean enabled) {
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
