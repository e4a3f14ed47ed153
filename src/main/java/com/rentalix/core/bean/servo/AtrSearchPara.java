/*
 * Carries the parameters for an ATR search, a box type plus horizontal and vertical ranges as
 * fixed-point ints, set by the constructor and changeable through setters.
 */
package com.rentalix.core.bean.servo;

public class AtrSearchPara {
    private int mAtrSearchType; // 搜索框选择：0-小框；1-大框
    /**
     * At the stated unit of one hundred-thousandth of a degree, 60.0 degrees is stored as 6000000.
     */
    private int mHorizontalRange; // 水平幅度：0-60.0度（0×10000);单位：十万分之一度。
    private int mVerticalRange; // 垂直幅度：0-60.0度（0×10000);单位：十万分之一度。

    // mAtrSearchType只适用短焦模式
    public AtrSearchPara(int hRange, int vRange, int atrSearchType) {
        // The argument order is horizontal, vertical, then type, which differs from the field
        // order; no range is checked.
        mHorizontalRange = hRange;
        mVerticalRange = vRange;
        mAtrSearchType = atrSearchType;
    }

    public int getAtrSearchType() {
        return mAtrSearchType;
    }

    public int getHorizontalRange() {
        return mHorizontalRange;
    }

    public int getVerticalRange() {
        return mVerticalRange;
    }

    public void setAtrSearchType(int mAtrSearchType) {
        this.mAtrSearchType = mAtrSearchType;
    }

    public void setHorizontalRange(int mHorizontalRange) {
        this.mHorizontalRange = mHorizontalRange;
    }

    public void setVerticalRange(int mVerticalRange) {
        this.mVerticalRange = mVerticalRange;
    }

}
