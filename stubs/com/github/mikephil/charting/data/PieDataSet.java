// Stand-in for MPAndroidChart v3.0.x (not served): the slices of a pie; slice i takes colour i.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
