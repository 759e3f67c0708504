// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.TreeSet;

// Draws each data set as a polyline in its colour with small circles at the points, x labels from
// the x axis formatter, the left axis' range, the set labels and the description.
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }

    // Animation and touch settings: the drawing is static.
    public void animateX(int millis) {}
    public void animateY(int millis) {}
    public void setDragEnabled(boolean enabled) {}
    public void setDrawGridBackground(boolean enabled) {}
    public void setDrawMarkers(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void setScaleEnabled(boolean enabled) {}
    public void setTouchEnabled(boolean enabled) {}

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * d);
        paint.setTextAlign(Paint.Align.LEFT);
        TreeSet<Float> xs = new TreeSet<>();
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    xs.add(e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (xs.isEmpty()) {
            canvas.drawText("No chart data available.", 8 * d, getHeight() / 2f, paint);
            return;
        }
        float minX = xs.first(), spanX = Math.max(xs.last() - minX, 1), spanY = Math.max(maxY - minY, 1);
        float left = 40 * d, top = 16 * d, right = getWidth() - 16 * d, bottom = getHeight() - 40 * d;
        float sx = (right - left) / spanX, sy = (bottom - top) / spanY;

        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextSize(xAxis.getTextSize() * d);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x : xs) {
            String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x, xAxis) : number(x);
            canvas.drawText(label, left + (x - minX) * sx, bottom + 14 * d, paint);
        }
        // Only the left axis gets labels; getAxisRight only stores settings, while MPAndroidChart
        // also draws the right axis by default.
        if (axisLeft.isEnabled()) {
            paint.setTextSize(axisLeft.getTextSize() * d);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(number(maxY), left - 4 * d, top + 4 * d, paint);
            canvas.drawText(number(minY), left - 4 * d, bottom, paint);
        }

        paint.setTextSize(10 * d);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(2 * d);
        // Set labels are drawn even when the legend is disabled; in MPAndroidChart
        // setEnabled(false) on the legend hides it.
        float legendX = left;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + (e.getX() - minX) * sx, y = bottom - (e.getY() - minY) * sy;
                if (i > 0) canvas.drawLine(px, py, x, y, paint);
                canvas.drawCircle(x, y, 3 * d, paint);
                px = x;
                py = y;
            }
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), legendX, getHeight() - 6 * d, paint);
                legendX += paint.measureText(set.getLabel()) + 12 * d;
            }
        }
        // Description text starts null here and its enabled flag is never read; MPAndroidChart
        // shows a default description unless it is disabled.
        if (description.getText() != null && !description.getText().isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(description.getTextSize() * d);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - 6 * d, paint);
        }
    }

    private static String number(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
