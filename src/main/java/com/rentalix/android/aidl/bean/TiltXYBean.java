package com.rentalix.android.aidl.bean;

/**
 * @desc 倾斜偏心数据
 */
public class TiltXYBean implements ICanReg {
    /**{ º为单位,X:沿光轴，Y:沿横轴,Z:沿立轴,m为单位,需乘以1000000}**/
    public int  mXOffset = 0;//倾斜偏心x-(º * 10000)
    /**
     * Stored as an int of degrees times 10000, for example 1.5 degrees is 15000.
     */
    public int  mYOffset = 0;//倾斜偏心y-(º * 10000)
}
