/*
 * Start parameters for an angle operation, with unit and mode both starting at 1 until a setter
 * changes them.
 */
package com.rentalix.core.bean.angle;

public class AngleStartPara {
    public int mUnit = 1;// 单位
    public int mMode = 1;// 模式

    public int getmMode() {
        return mMode;
    }

    public int getmUnit() {
        return mUnit;
    }

    public void setmMode(int mMode) {
        this.mMode = mMode;
    }

    public void setmUnit(int mUnit) {
        this.mUnit = mUnit;
    }
}
