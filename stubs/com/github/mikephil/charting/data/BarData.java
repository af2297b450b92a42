/* Stand-in for MPAndroidChart's BarData (see charts/BarChart.java): the data sets a chart shows. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public void clearValues() { dataSets.clear(); }
    public void setBarWidth(float width) { }
}
