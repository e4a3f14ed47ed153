/*
 * Holds five integer constants as public fields, each starting at 0.
 */
package com.rentalix.core.bean.edm;

public class AddConstant {
    public int mPrismConst = 0;
    public int mNoPrismConst = 0;
    public int mLongDisConst = 0;
    public int mNoPrismPlusConstant = 0;
    public int mReflectorConst = 0;
}
