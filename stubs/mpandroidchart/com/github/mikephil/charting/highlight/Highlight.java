// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
