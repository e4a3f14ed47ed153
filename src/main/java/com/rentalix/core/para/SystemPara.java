/*
 * Holds one static, mutable flag that starts true and is shared across the whole process.
 */
package com.rentalix.core.para;

public class SystemPara {


	public static boolean isUnderTryUseState = true;



}
