/*
 * Holds lists of ruler codes, ruler entries, recent distance values and PWM values, plus a total
 * ruler count kept apart from the lists. Getters return the stored lists and setters replace them,
 * so callers share the same list objects and can change the stored data through them.
 */
package com.rentalix.core.bean.edm;

import java.util.ArrayList;

public class EdmFastRegister2 {
    /**
     * These constants only set each list's initial capacity; ArrayList grows past it, so nothing
     * caps the lists at 37, 3 or 11 entries.
     */
    public final static int MAX_MEAS_RULER_COUNT = 37; // 测距码数量
    public final static int MAX_HISTORY_DISTANCE_VALUE_COUNT = 3;// 三次历史距离测量值
    public final static int MAX_PWM_COUNT = 11;

    /**
     * Every list starts empty rather than null, so a fresh object can be read or appended to at
     * once.
     */
    private ArrayList<Integer> mMeasRulerCodeArrayList = new ArrayList<Integer>(MAX_MEAS_RULER_COUNT);
    private ArrayList<MeasRuler> mMeasRulerArrayList = new ArrayList<MeasRuler>(MAX_MEAS_RULER_COUNT);
    private ArrayList<Integer> mDistanceValueArrayList = new ArrayList<Integer>(MAX_HISTORY_DISTANCE_VALUE_COUNT);
    private ArrayList<Integer> mPwmVauleArrayList = new ArrayList<Integer>(MAX_PWM_COUNT);

    /**
     * The total count is set on its own and is not kept in step with the size of either ruler
     * list.
     */
    private int mTotalMeasRulerCount;

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<Integer> getDistanceValueArrayList() {
        return mDistanceValueArrayList;
    }

    public ArrayList<MeasRuler> getMeasRulerArrayList() {
        return mMeasRulerArrayList;
    }

    public ArrayList<Integer> getMeasRulerCodeArrayList() {
        return mMeasRulerCodeArrayList;
    }

    public ArrayList<Integer> getPwmVauleArrayList() {
        return mPwmVauleArrayList;
    }

    public int getTotalMeasRulerCount() {
        return mTotalMeasRulerCount;
    }

    public void setDistanceValueArrayList(ArrayList<Integer> distanceValueArrayList) {
        mDistanceValueArrayList = distanceValueArrayList;
    }

    public void setMeasRulerArrayList(ArrayList<MeasRuler> measRulerArrayList) {
        mMeasRulerArrayList = measRulerArrayList;
    }

    public void setMeasRulerCodeArrayList(ArrayList<Integer> measRulerCodeArrayList) {
        mMeasRulerCodeArrayList = measRulerCodeArrayList;
    }

    public void setPwmVauleArrayList(ArrayList<Integer> pwmVauleArrayList) {
        mPwmVauleArrayList = pwmVauleArrayList;
    }

    public void setTotalMeasRulerCount(int totalMeasRulerCount) {
        mTotalMeasRulerCount = totalMeasRulerCount;
    }
}
