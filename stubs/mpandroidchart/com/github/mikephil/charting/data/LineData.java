// Stand-in for MPAndroidChart (not served here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    final List<LineDataSet> sets;

    public LineData(LineDataSet... sets) { this.sets = new ArrayList<>(Arrays.asList(sets)); }
    /**
     * Unlike MPAndroidChart, this stub appends a null set and does not recompute the data's min
     * and max.
     */
    public void addDataSet(LineDataSet set) { sets.add(set); }
    public List<LineDataSet> getDataSets() { return sets; }
}
