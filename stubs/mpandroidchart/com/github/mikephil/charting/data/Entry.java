// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.data;

public class Entry {
    final float x, y;

    public Entry(float x, float y) { this.x = x; this.y = y; }
    public float getX() { return x; }
    public float getY() { return y; }
}
