/*
 * Pairs one function with the key code that triggers it; a key of -1 means unset.
 */
package com.melvilor.software.setting;

import com.melvilor.survey.function.FunctionType;

public class ShortCutItem {
	///<功能
	public FunctionType function = FunctionType.FUNCTION_TYPE_NULL;
	
	///<键码
	public int key = -1;

}
