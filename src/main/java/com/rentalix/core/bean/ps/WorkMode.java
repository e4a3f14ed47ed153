package com.rentalix.core.bean.ps;

/**
 * Work mode byte sent by Ps.open.
 */
public class WorkMode {
    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
