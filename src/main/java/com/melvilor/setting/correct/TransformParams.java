/*
 * Holds the plane transform fitted from control points: X/Y offsets, rotation in degrees and
 * scale. copyFrom copies all four values and ignores null.
 */
package com.melvilor.setting.correct;

/**
 * 平移旋转参数类
 */
public class TransformParams
{
	// 平移量
	public double	offsetX		= 0.0;
	public double	offsetY		= 0.0;

	// 旋转角（度）
	public double	rotation	= 0.0;

	// 缩放比例
	public double	scale		= 1.0;

	// 将参数的数值复制到当前对象
	public void copyFrom(TransformParams params)
	{
		if (null == params)
		{
			return;
		}

		this.offsetX = params.offsetX;
		this.offsetY = params.offsetY;
		this.rotation = params.rotation;
		this.scale = params.scale;

	}
}
