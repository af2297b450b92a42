/* Stand-in for MPAndroidChart's BarEntry (see charts/BarChart.java): an x and its stacked values. */
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float x;
    private final float[] vals;

    public BarEntry(float x, float[] vals) {
        this.x = x;
        this.vals = vals;
    }

    public float getX() { return x; }

    /** The bar's height: the sum of its stacked values. */
    public float getY() {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }
}
