/*
 * Mutable holder for one window area: a horizontal and vertical centre and a horizontal and
 * vertical range, all plain ints behind simple accessors.
 */
package com.rentalix.service.core.fram.para.naming;

/**
 * <p>
 *  表示一个窗格
 * </p>
 */
public class UserPsWindowArea {

    /**
     * PS视窗区域位置 POS X
     */
    private int mPsWindowAreaCenterHz = 0;

    /**
     * PS视窗区域位置 POS Z
     */
    private int mPsWindowAreaCenterV = 0;

    /**
     * PS视窗区域大小范围 状态 X
     */
    private int mPsWindowAreaRangeHz = 1080000;

    /**
     * PS视窗区域大小范围 状态 Z
     */
    private int mPsWindowAreaRangeV = 720000;

    /**
     * A new instance starts with both centres at 0 and the ranges at 1080000 (Hz) and 720000 (V);
     * these defaults stay until a setter overwrites them.
     */
    public int getmPsWindowAreaCenterHz() {
        return mPsWindowAreaCenterHz;
    }

    public int getmPsWindowAreaCenterV() {
        return mPsWindowAreaCenterV;
    }

    public int getmPsWindowAreaRangeHz() {
        return mPsWindowAreaRangeHz;
    }

    public int getmPsWindowAreaRangeV() {
        return mPsWindowAreaRangeV;
    }

    /**
     * Setters accept any int with no range or sign check, so a negative range or an off-screen
     * centre is stored as given.
     */
    public void setmPsWindowAreaCenterHz(int mPsWindowAreaCenterHz) {
        this.mPsWindowAreaCenterHz = mPsWindowAreaCenterHz;
    }

    public void setmPsWindowAreaCenterV(int mPsWindowAreaCenterV) {
        this.mPsWindowAreaCenterV = mPsWindowAreaCenterV;
    }

    public void setmPsWindowAreaRangeHz(int mPsWindowAreaRangeHz) {
        this.mPsWindowAreaRangeHz = mPsWindowAreaRangeHz;
    }

    public void setmPsWindowAreaRangeV(int mPsWindowAreaRangeV) {
        this.mPsWindowAreaRangeV = mPsWindowAreaRangeV;
    }
}
