/*
 * Holds the result of CalAngleTurnOffset: signed horizontal and vertical rotations in
 * tenth-arc-seconds, each wrapped into [-180°, 180°) there. It also holds a turn-error value that
 * starts at 600 and is left unchanged by CalAngleTurnOffset.
 */
package com.rentalix.core.correct.turn;

public class TurnOffset {

    // 角度计数器误差(不含鼓轮机械误差)
    private int mTurnError = 600;

    // 转站旋转水平角偏差值，用于驱动仪器转站，方向为逆时针方向为正，或添加负号
    private int mHaOffset = 0;

    // 转站旋转竖直角偏差值，用于驱动仪器转站，方向为向上转动为正，或添加负号
    private int mVaOffset = 0;

    public TurnOffset() {

    }

    public int getHaOffset() {
        return mHaOffset;
    }

    public int getTurnError() {
        return mTurnError;
    }

    public int getVaOffset() {
        return mVaOffset;
    }

    public void setHaOffset(int haOffset) {
        this.mHaOffset = haOffset;
    }

    public void setTurnError(int turnError) {
        this.mTurnError = turnError;
    }

    public void setVaOffset(int vaOffset) {
        mVaOffset = vaOffset;
    }

}
