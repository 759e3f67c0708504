// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

// Draws one bar per entry in the set's colour, scaled to the largest value, with the set's label.
public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(BarData data) { this.data = data; invalidate(); }
    public BarData getData() { return data; }
    /**
     * Ignored here, and no values are drawn at all; MPAndroidChart draws each bar's value text.
     */
    public void setDrawValueAboveBar(boolean enabled) {}
    /**
     * Does nothing here, so bars appear at once; MPAndroidChart's animateY grows them over the
     * given milliseconds.
     */
    public void animateY(int millis) {}

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * d);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            canvas.drawText("No chart data available.", 8 * d, getHeight() / 2f, paint);
            return;
        }
        float max = 1;
        for (BarEntry e : data.getDataSet().getEntries()) max = Math.max(max, e.getY());
        float left = 16 * d, top = 16 * d, bottom = getHeight() - 24 * d;
        float slot = (getWidth() - 2 * left) / data.getDataSet().getEntries().size();
        canvas.drawLine(left, bottom, getWidth() - left, bottom, paint);
        if (data.getDataSet().getLabel() != null) canvas.drawText(data.getDataSet().getLabel(), left, getHeight() - 6 * d, paint);
        paint.setColor(data.getDataSet().getColor());
        for (BarEntry e : data.getDataSet().getEntries()) {
            float x = left + e.getX() * slot;
            canvas.drawRect(x + slot * 0.15f, bottom - e.getY() / max * (bottom - top), x + slot * 0.85f, bottom, paint);
        }
    }
}
