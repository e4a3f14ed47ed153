/*
 * Start parameters for an EDM measurement: mode starts at 1, unit at 2 and times at 10.
 */
package com.rentalix.core.bean.edm;

public class EdmStartPara {
    private int mMode = 1;// 模式
    private int mUnit = 2;// 单位
    private int mTimes = 10;// 测量次数

    public int getMode() {
        return mMode;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getUnit() {
        return mUnit;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Accepts any int with no range check.
     */
    public void setTimes(int times) {
        mTimes = times;
    }

    public void setUnit(int unit) {
        mUnit = unit;
    }
}
