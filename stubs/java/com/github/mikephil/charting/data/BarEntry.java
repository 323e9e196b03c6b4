// Stand-in for the MPAndroidChart library (v3.0.x): one bar, at x with height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
