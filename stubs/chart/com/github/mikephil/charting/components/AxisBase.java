// Stand-in for the MPAndroidChart 2.x charting library, which no registry here serves: only the
// members that InfoFragment calls. Setters that only style take their value and change nothing drawn.
package com.github.mikephil.charting.components;

/** What the x and y axes share. */
public abstract class AxisBase {

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridLineWidth(float width) {
    }
}
