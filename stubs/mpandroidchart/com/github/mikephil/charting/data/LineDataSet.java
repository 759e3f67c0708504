// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {
    final List<Entry> entries;
    final String label;
    int color = 0xFF1565C0;

    public LineDataSet(List<Entry> entries, String label) { this.entries = entries; this.label = label; }
    public List<Entry> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    /**
     * Keeps only the first colour and throws on an empty array; MPAndroidChart keeps them all.
     */
    public void setColors(int... colors) { color = colors[0]; }
    public int getColor() { return color; }

    // Styling the plain drawing does not use: every set is a line in its colour with small circles.
    public void setValueTextColor(int color) {}
    public void setValueTextSize(float size) {}
    public void setLineWidth(float width) {}
    public void setCircleRadius(float radius) {}
    public void setCircleColor(int color) {}
    public void setCircleHoleRadius(float radius) {}
    public void setHighlightEnabled(boolean enabled) {}
    public void setDrawHighlightIndicators(boolean enabled) {}
    public void setHighLightColor(int color) {}
    public void setAxisDependency(YAxis.AxisDependency dependency) {}
}
