/* Stand-in for MPAndroidChart's XAxis (see charts/BarChart.java). */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public void setCenterAxisLabels(boolean enabled) { }
}
