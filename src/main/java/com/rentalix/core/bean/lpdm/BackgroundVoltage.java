/*
 * Mutable holder pairing an int state code with an int voltage reading, both exposed through plain
 * getters and setters.
 */
package com.rentalix.core.bean.lpdm;

public class BackgroundVoltage {
    private int mState;
    /**
     * The explicit zero matches the int default that mState also gets.
     */
    private int mVoltage = 0;
    
    public int getState() {
        return mState;
    }
    
    public int getVoltage() {
        return mVoltage;
    }
    
    public void setState(int state) {
        mState = state;
    }
    
    public void setVoltage(int voltage) {
        mVoltage = voltage;
    }
}
