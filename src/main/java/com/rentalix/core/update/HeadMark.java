/*
 * Wraps one of thirteen int type markers in a mutable holder; the class only stores the value and
 * returns it.
 */
package com.rentalix.core.update;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeadMark {

	/**
	 * The thirteen values are all distinct, so a stored int identifies exactly one TYPE constant.
	 */
	public static final int TYPE_EDM = 3590431;
	public static final int TYPE_TPP = 9638273;
	public static final int TYPE_AGF = 3987654;
	public static final int TYPE_PTF = 1947639;
	public static final int TYPE_EFM = 3876543;
	public static final int TYPE_PTM = 2098763;
	public static final int TYPE_ANG = 4789601;
	public static final int TYPE_SYS = 1378695;
	public static final int TYPE_SYS_DC = 2209890;
	public static final int TYPE_TIT = 6958323;
	public static final int TYPE_SVO = 3930012;
	public static final int TYPE_LEVEL_SYS = 3292356;
	public static final int TYPE_LPDM = 9392859;

    /**
     * Lists all thirteen constants for lint, but with source retention the constructor and setWhat
     * still accept any int at runtime.
     */
    @IntDef({TYPE_EDM, TYPE_TPP, TYPE_AGF, TYPE_PTF,
	    TYPE_EFM, TYPE_PTM , TYPE_ANG, TYPE_SYS, TYPE_SYS_DC,
	    TYPE_TIT, TYPE_SVO, TYPE_LEVEL_SYS, TYPE_LPDM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}
    private int mWhat;
    
    public HeadMark(@Type int what) {
	mWhat = what;
    }
    public int getWhat () {
	return mWhat;
    }
    /**
     * The marker can be replaced after construction, so every holder of the same object sees the
     * change.
     */
    public void setWhat(@Type int what) {
	mWhat = what;
    }
}
