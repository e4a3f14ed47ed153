/*
 * Mutable holder for one float, exposed both as a public field and through accessors.
 */
package com.rentalix.core.bean.tilt;

public class TiltTempValue {
	
	public float tempValue;

	public float getTempValue() {
		return tempValue;
	}

	public void setTempValue(float tempValue) {
		this.tempValue = tempValue;
	}
	
	

}
