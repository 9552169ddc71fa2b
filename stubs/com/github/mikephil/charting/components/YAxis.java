// Stand-in for MPAndroidChart (YAxis): a vertical axis; only on/off is used.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
