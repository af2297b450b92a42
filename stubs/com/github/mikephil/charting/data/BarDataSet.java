/* Stand-in for MPAndroidChart's BarDataSet (see charts/BarChart.java): labelled entries in one colour. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF1565C0;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    /**
     * Ignored here; MPAndroidChart applies it to the value labels.
     */
    public void setValueTextSize(float size) { }
}
