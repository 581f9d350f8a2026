// Stand-in for the MPAndroidChart 2.x charting library, which no registry here serves: only the
// members that InfoFragment calls. Setters that only style take their value and change nothing drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** The labels of the bars and their data sets. */
public class BarData {

    private final List<String> xVals;
    private final List<IBarDataSet> dataSets = new ArrayList<>();
    private boolean highlightEnabled = true;

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void clearValues() {
        dataSets.clear();
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
