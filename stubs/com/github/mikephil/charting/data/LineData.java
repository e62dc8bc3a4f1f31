// Stand-in for MPAndroidChart v3.0.x (not served): the data of a LineChart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super();
    }

    public LineData(LineDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
