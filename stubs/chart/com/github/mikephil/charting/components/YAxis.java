// Stand-in for the MPAndroidChart 2.x charting library, which no registry here serves: only the
// members that InfoFragment calls. Setters that only style take their value and change nothing drawn.
package com.github.mikephil.charting.components;

/** A value axis; the chart scales its bars to the maximum. */
public class YAxis extends AxisBase {

    private float axisMaxValue = 100f;

    public void setAxisMinValue(float min) {
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
