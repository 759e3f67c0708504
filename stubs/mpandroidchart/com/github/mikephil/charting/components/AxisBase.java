// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    IAxisValueFormatter formatter;

    // Labels are drawn at the entries' x values, so the step is not needed.
    public void setGranularity(float granularity) {}
    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return formatter; }
}
