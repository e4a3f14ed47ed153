package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stand-in for MPAndroidChart v1's BarData (only on JitPack): the x labels and the bar series,
 * drawn in groups with groupSpace percent of a bar width between groups.
 */
public class BarData {
    private final ArrayList<String> xVals;
    private final ArrayList<BarDataSet> dataSets;
    private float groupSpace = 80;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }

    public float getGroupSpace() {
        return groupSpace;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getYMax() {
        float max = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }
}
