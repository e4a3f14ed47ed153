/*
 * CAL_fwj gives the direction from (x1, y1) to (x2, y2) in [0, 2π), counted from the x axis toward
 * y. For example, a difference of (1, 0) gives 0, (0, 1) gives π/2, (−1, 0) gives π, and
 * coincident points give 0. calcAngle takes heading, pitching and roll in radians and stores the
 * direction of (Y, X) as slopeAzimuth. It stores π/2 − asin(cos roll · cos pitching) as
 * slopeVangle, which is 0 when roll and pitching are both 0.
 */
package com.gartator.ARstakeout.coordinate;

import java.io.Serializable;

public class SlopeData implements Serializable{
	public static final long serialVersionUID = 123456L;
	public double slopeAzimuth; // 方位角
	public double slopeVangle;	// 倾角

	public double heading;
	public double pitching;
	public double roll;


	public static double CAL_fwj(double x1, double y1, double x2, double y2) {
		double x = x2 - x1;
		double y = y2 - y1;
		double angle;

		if (x == 0)
			angle = Math.signum(y) * Math.PI / 2;
		else {
			angle = Math.atan(y / x);
			if (x < 0)
				angle += Math.PI;
		}
		if (angle < 0)
			angle = angle + 2 * Math.PI;

		return angle;

	}

	public void calcAngle() {
		double azimuth;
		double dB_sz;//视坡角 视倾角
		double X;
		double Y;

		X = -Math.sin(roll) * Math.cos(heading)
				+ Math.cos(roll) * Math.sin(pitching) * Math.sin(heading);

		Y = Math.sin(roll) * Math.sin(heading) + Math.cos(roll)
				* Math.sin(pitching) * Math.cos(heading);

		dB_sz = Math.PI / 2 - Math.asin(Math.cos(roll) * Math.cos(pitching));

		azimuth = CAL_fwj(0, 0, Y, X);

		slopeAzimuth = azimuth;
		slopeVangle = dB_sz;
	}

}
