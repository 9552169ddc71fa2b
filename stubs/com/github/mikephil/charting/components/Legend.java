// Stand-in for MPAndroidChart (Legend): the chart legend; only on/off is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
