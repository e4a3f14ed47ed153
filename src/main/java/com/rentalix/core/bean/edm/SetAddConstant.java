/*
 * Pairs a type code with one constant value that starts at 0.
 */
package com.rentalix.core.bean.edm;

public class SetAddConstant {

	public int type;

	public int mConst = 0;
}
