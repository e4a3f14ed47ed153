/*
 * Wraps an int that selects which of the three substitution table pairs Encrypt.updateDataDecrypt
 * uses.
 */
package com.rentalix.core.update;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EncryptType {

	/**
	 * These values serve only as switch keys; a value outside them makes updateDataDecrypt leave
	 * the buffer unchanged.
	 */
	public static final int ENCRYPT_NUM_1 = 435769;
	public static final int ENCRYPT_NUM_2 = 556932;
	public static final int ENCRYPT_NUM_3 = 998573;

	
    @IntDef({ENCRYPT_NUM_1, ENCRYPT_NUM_2,ENCRYPT_NUM_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}
    private int mWhat;
    
    public EncryptType(@Type int what) {
	mWhat = what;
    }
    public int getWhat () {
	return mWhat;
    }
    public void setWhat(@Type int what) {
	mWhat = what;
    }
}
