/*
 * Holds the minimum and maximum distance limits, defaulting to 30 and 5000; the setters accept any
 * int without comparing the two.
 */
package com.rentalix.core.bean.servo;

public class PsDistPara {
    private int mMaxDist = 5000; // 默认最大5000
    private int mMinDist = 30; // 默认最小30

    public int getMaxDist() {
        return mMaxDist;
    }

    public int getMinDist() {
        return mMinDist;
    }

    public void setMaxDist(int mMaxDist) {
        this.mMaxDist = mMaxDist;
    }

    public void setMinDist(int mMinDist) {
        this.mMinDist = mMinDist;
    }

}
