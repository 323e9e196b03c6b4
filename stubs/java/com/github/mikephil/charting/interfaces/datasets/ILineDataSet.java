// Stand-in for the MPAndroidChart library (v3.0.x): a data set drawn as a line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    int getCircleColor();

    float getCircleHoleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();
}
