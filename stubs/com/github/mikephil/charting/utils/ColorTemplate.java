/* Stand-in for MPAndroidChart's ColorTemplate (see charts/BarChart.java): distinct bar colours. */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB};
}
