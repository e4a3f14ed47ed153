/*
 * Start parameters whose unit and algorithm mode both start at 1.
 */
package com.rentalix.core.bean.atr;

public class StartPara {
    private int mUnit = 1;// 单位
    /**
     * mReserved stays 0 and has no accessor, so nothing outside this class can read or change it.
     */
    private int mReserved = 0;// 保留
    private int mAlgorithmMode = 1; // 算法模式

    public int getAlgorithmMode() {
        return mAlgorithmMode;
    }

    public int getUnit() {
        return mUnit;
    }

    public void setAlgorithmMode(int algorithmMode) {
        mAlgorithmMode = algorithmMode;
    }

    public void setUnit(int unit) {
        mUnit = unit;
    }

}
