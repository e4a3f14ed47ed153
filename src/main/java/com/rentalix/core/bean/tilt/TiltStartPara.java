/*
 * Holds a units setting and a mode setting as ints; the no-argument constructor starts both at 1,
 * and the setters accept any value.
 */
package com.rentalix.core.bean.tilt;

public class TiltStartPara {
	
	private int units_;	///< 单位
	private int mode_;	///< 模式

	public TiltStartPara() {
		this.units_ = 1;
		this.mode_ = 1;
	}

	public int getMode_() {
		return mode_;
	}

	public int getUnits_() {
		return units_;
	}

	public void setMode_(int mode_) {
		this.mode_ = mode_;
	}

	public void setUnits_(int units_) {
		this.units_ = units_;
	}

}
