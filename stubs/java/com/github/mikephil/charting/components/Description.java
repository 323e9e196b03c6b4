// Stand-in for the MPAndroidChart library (v3.0.x): the chart's description label. It holds only
// the on/off state the app sets; this stand-in draws no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
