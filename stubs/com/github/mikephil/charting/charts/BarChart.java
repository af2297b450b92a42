/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a
 * plain bar chart view. It keeps the data it is given and draws one bar an entry, the data sets of
 * an x side by side, with the x axis's labels below; the zoom, scroll and animation settings are
 * kept and have no effect. Only the members the state and facility screens call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public BarData getData() { return data; }
    public BarData getBarData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) { }
    public void zoomToCenter(float scaleX, float scaleY) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setVisibleXRange(float minXRange, float maxXRange) { }
    public void moveViewToX(float xValue) { }
    /**
     * MPAndroidChart's groupBars moves each entry's x so the sets sit side by side; this stub
     * ignores it, and onDraw places each bar by its index in its set instead of its x.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) { }
    public void animateY(int durationMillis) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        int groups = 0;
        // Heights scale to the largest entry, at least 1, ignoring the axes' minimum and maximum,
        // which MPAndroidChart applies.
        float max = 1;
        for (IBarDataSet set : data.getDataSets()) {
            groups = Math.max(groups, set.getEntries().size());
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getY());
            }
        }
        float labels = 40, width = getWidth(), height = getHeight() - labels;
        float group = width / Math.max(groups, 1), bar = group * 0.8f / data.getDataSets().size();
        paint.setTextSize(labels * 0.6f);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntries().size(); i++) {
                float left = i * group + group * 0.1f + s * bar;
                canvas.drawRect(left, height - height * set.getEntries().get(i).getY() / max, left + bar * 0.9f, height, paint);
            }
        }
        paint.setColor(0xFF212121);
        for (int i = 0; i < groups; i++) {
            String label = xAxis.getValueFormatter() == null ? String.valueOf(i) : xAxis.getValueFormatter().getFormattedValue(i);
            canvas.drawText(label, i * group + group * 0.1f, getHeight() - labels * 0.3f, paint);
        }
    }
}
