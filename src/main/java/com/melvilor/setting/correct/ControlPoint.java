/*
 * Holds one pair of source and corrected plane coordinates and turns it to and from a
 * comma-separated text line used for storage.
 */
package com.melvilor.setting.correct;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

/**
 * 平移旋转控制点数据类
 */
public class ControlPoint
{
	// 原始数据
	public double	sourceX;
	public double	sourceY;

	// 校正数据
	public double	targetX;
	public double	targetY;

	// 高程残差
	public double	heightResidual;

	public ControlPoint()
	{
		this.sourceX = 0.0;
		this.sourceY = 0.0;
		this.targetX = 0.0;
		this.targetY = 0.0;
		this.heightResidual = 0.0;
	}

	public void parse(String string)
	{
		DelimitedRecord record = new DelimitedRecord();
		record.split(string, ",");

		// Counting the empty leading field as 0, toString writes source X/Y at fields 1–2 and
		// target X/Y at fields 4–5, which are the fields read here.
		this.sourceX = record.getDouble(1);
		this.sourceY = record.getDouble(2);
		this.targetX = record.getDouble(4);
		this.targetY = record.getDouble(5);
	}

	// 首字段为空，第3、6字段固定写0
	@Override
	public String toString()
	{
		return StringUtils.format2(",%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", this.sourceX, this.sourceY, 0.0, this.targetX, this.targetY, 0.0);
	}
}
