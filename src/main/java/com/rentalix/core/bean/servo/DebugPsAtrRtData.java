/*
 * Carries ATR angles and a distance as a ServoTaskState; state 0x06 means failure, and every other
 * state, including 0 before any setState, counts as success.
 */
package com.rentalix.core.bean.servo;

import com.rentalix.core.bean.ServoTaskState;

public class DebugPsAtrRtData extends ServoTaskState {
    /**
     * The same value is used for both axes and also appears in PsSearchRtData and SearchRtData.
     */
    public static final int ATR_VA_OVERFLOW = 12996000;
    public static final int ATR_HA_OVERFLOW = 12996000;

    public int mAtrHa;
    public int mAtrVa;
    public int mDist;
    private int mState;
    public int taskFailReason;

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
        return mState == 0x06;
    }

    /** return false for fail. */
    @Override
    public boolean isSuccess() {
        return !isFail();
    }

    public void setState(int state) {
        mState = state;
    }

}
