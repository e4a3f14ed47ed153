/*
 * Plain data holder for one point with its bounding extent, scale, angle, radius and length; valid
 * starts false and every number starts at zero.
 */
package com.melvilor.project.format;

import app.cad.element.PointEntity;

public class FormatPointData
{
	public boolean valid = false;

	public double minX = 0; // 最小X坐标(米)
	public double minY = 0; // 最小Y坐标(米)
	public double maxX = 0; // 最大X坐标(米)
	public double maxY = 0; // 最大Y坐标(米)

	public double scale = 0; // 比例

	public PointEntity point = new PointEntity();

	public double angle = 0; // 角度

	public double radius = 0; // 半径

	public double length = 0; // 长度
}
