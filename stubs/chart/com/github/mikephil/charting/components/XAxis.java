// Stand-in for the MPAndroidChart 2.x charting library, which no registry here serves: only the
// members that InfoFragment calls. Setters that only style take their value and change nothing drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
