/*
 * Reports a search task as a ServoTaskState with ATR angles and a distance; state 0x12 is success,
 * and 0x13 or 0x14 is failure.
 */
package com.rentalix.core.bean.servo;

import com.rentalix.core.bean.ServoTaskState;

public class PsSearchRtData extends ServoTaskState {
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

    /**
     * Any other state, such as 0 on a freshly built object, is neither failure nor success.
     */
    @Override
    public boolean isFail() {
        return mState == 0x13 || mState == 0x14;
    }

    @Override
    public boolean isSuccess() {
        return mState == 0x12;
    }

    public void setState(int state) {
        mState = state;
    }

}
