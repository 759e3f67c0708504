// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    boolean enabled = true;
    float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    /**
     * No clamp to 6–24 here, unlike MPAndroidChart.
     */
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
}
