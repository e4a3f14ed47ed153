package com.melvilor.survey.stakeout;

/**
 *
 * 放样偏距设置数据
 *
 */
public class StakeoutOffset {
	// 横向偏距
	public double offsetEast = 0.0;
	// 纵向偏距
	public double offsetNorth = 0.0;

}
