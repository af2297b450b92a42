/* Stand-in for MPAndroidChart's IAxisValueFormatter (see charts/BarChart.java). */
package com.github.mikephil.charting.formatter;

public interface IAxisValueFormatter {
    String getFormattedValue(float value);
}
