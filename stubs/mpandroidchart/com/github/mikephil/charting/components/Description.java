// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    String text;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
