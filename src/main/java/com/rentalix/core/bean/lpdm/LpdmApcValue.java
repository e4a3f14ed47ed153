/*
 * Wraps one int APC value, initialised to zero, behind a getter and setter.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmApcValue {
    private int mApc = 0;
    
    public int getApc() {
        return mApc;
    }
    
    public void setApc(int apc) {
        mApc = apc;
    }
}
