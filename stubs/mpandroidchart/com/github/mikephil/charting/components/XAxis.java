// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM, BOTH_SIDED }

    // Layout settings the plain drawing does not use: labels always go below.
    public void setPosition(XAxisPosition position) {}
    public void setGranularityEnabled(boolean enabled) {}
    public void setLabelCount(int count) {}
    public void setAvoidFirstLastClipping(boolean enabled) {}
}
