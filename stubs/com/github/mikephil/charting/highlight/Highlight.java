// Stand-in for MPAndroidChart (Highlight): a selected value; the stand-in only selects pie slices, by index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /** The slice index. */
    public float getX() {
        return x;
    }
}
