// Stand-in for MPAndroidChart (ViewPortHandler): only passed to value formatters; holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public ViewPortHandler() {
    }
}
