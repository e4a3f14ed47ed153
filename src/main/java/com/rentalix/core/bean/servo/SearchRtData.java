/*
 * Reports a search task's progress as a ServoTaskState with ATR angles, a refresh flag and a fail
 * reason; state 0x11 means in field, 0x12 success, and 0x13 or 0x14 failure.
 */
package com.rentalix.core.bean.servo;

import com.rentalix.core.bean.ServoTaskState;

public class SearchRtData extends ServoTaskState {
    public static final int ATR_VA_OVERFLOW = 12996000;
    public static final int ATR_HA_OVERFLOW = 12996000;

    private int mState;
    public int mAtrVa;

    public int mAtrHa;

    /**
     * Changed only by the full constructor or by direct assignment, since there is no setter.
     */
    public boolean isRefresh = false;

    public int taskFailReason;// 任务失败时有效。104-电机故障。105-伺服系统故障。106-超时

    /**
     * Leaves the state at 0, which none of the state checks match, and both angles at 0.
     */
    public SearchRtData() {
    }

    /**
     * creates a new instance of SearchRtData.
     * 
     * @param state
     * @param aHa
     * @param aVa
     * @param isRef
     * @param failReason
     */
    public SearchRtData(int state, int aHa, int aVa, boolean isRef, int failReason) {
        mState = state;
        mAtrHa = aHa;
        mAtrVa = aVa;
        isRefresh = isRef;
        taskFailReason = failReason;
    }

    @Override
    public int getFailFlag() {
        return taskFailReason;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean isFail() {
        return mState == 0x13 || mState == 0x14;
    }

    /**
     * In field is separate from success: at 0x11 both isFail and isSuccess return false.
     */
    public boolean isInField() {
        return mState == 0x11;
    }

    @Override
    public boolean isSuccess() {
        return mState == 0x12;
    }

    public void setState(int state) {
        mState = state;
    }
}
