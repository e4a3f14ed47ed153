package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * Stand-in for MPAndroidChart v1's BarDataSet (only on JitPack): a labelled series of bars in one
 * color.
 */
public class BarDataSet {
    private final ArrayList<BarEntry> entries;
    private final String label;
    private int color = 0xFF000000;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<BarEntry> getYVals() {
        return entries;
    }
}
