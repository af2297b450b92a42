/* Stand-in for MPAndroidChart's AxisBase (see charts/BarChart.java): the settings of an axis. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private float textSize = 10f;
    private float axisMinimum;
    private float axisMaximum;
    private boolean enabled = true;
    private IAxisValueFormatter valueFormatter;

    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
    /**
     * Granularity and grid-line settings are dropped here; MPAndroidChart keeps and applies them.
     */
    public void setGranularityEnabled(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
}
