// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    final List<BarEntry> entries;
    final String label;
    /**
     * MPAndroidChart's data sets start with a lighter blue.
     */
    int color = 0xFF1565C0;

    public BarDataSet(List<BarEntry> entries, String label) { this.entries = entries; this.label = label; }
    public List<BarEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
}
