/*
 * Wraps an int that chooses the direction of Encrypt.updateDataDecrypt, where any value other than
 * ENCRYPT runs the substitution backward.
 */
package com.rentalix.core.update;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EncryptOrder {

	public final static int ENCRYPT = 1;
	public final static int DECRYPT = 2;
	
    /**
     * With source retention the allowed values are checked only by lint; at runtime any int is
     * accepted.
     */
    @IntDef({ENCRYPT,DECRYPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}
    private int mWhat;
    
    public EncryptOrder(@Type int what) {
	mWhat = what;
    }
    public int getWhat () {
	return mWhat;
    }
    public void setWhat(@Type int what) {
	mWhat = what;
    }
}
