/*
 * Mutable pair of horizontal and vertical angles that CalAngleTurnOffset.aimToOtherFace returns as
 * its prediction for pointing at the same target on the other face.
 */
package com.rentalix.core.correct.turn;

//计算转站  瞬发测量值
public class AimAngleData {

    // 去掉倾斜改正与视准轴改正的瞬发测量水平角
    private int mAimHa;
    // 去掉指标差与垂直轴倾斜的瞬发测量竖直角
    private int mAimVa;

    public AimAngleData(int aimHa, int aimVa) {
        mAimHa = aimHa;
        mAimVa = aimVa;
    }

    public int getAimHa() {
        return mAimHa;
    }

    public int getAimVa() {
        return mAimVa;
    }

    public void setAimHa(int aimHa) {
        mAimHa = aimHa;
    }

    public void setAimVa(int aimVa) {
        mAimVa = aimVa;
    }
}
