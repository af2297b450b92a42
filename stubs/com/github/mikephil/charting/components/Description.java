/* Stand-in for MPAndroidChart's Description (see charts/BarChart.java). */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
