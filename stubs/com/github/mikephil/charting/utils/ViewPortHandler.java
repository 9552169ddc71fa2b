// Stand-in for MPAndroidChart (ViewPortHandler): only named by IValueFormatter; holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
