// Stand-in for the MPAndroidChart 2.x charting library, which no registry here serves: only the
// members that InfoFragment calls. Setters that only style take their value and change nothing drawn.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { BELOW_CHART_LEFT }

    public void setPosition(LegendPosition position) {
    }

    public void setFormSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }
}
