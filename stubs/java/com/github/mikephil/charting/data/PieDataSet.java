// Stand-in for the MPAndroidChart library (v3.0.x): the slices of a pie, coloured in turn from
// the set's colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }
}
