// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.data;

public class BarData {
    final BarDataSet set;

    public BarData(BarDataSet set) { this.set = set; }
    public BarDataSet getDataSet() { return set; }
}
