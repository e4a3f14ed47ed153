package com.melvilor.survey.electric;

import com.melvilor.base.TextFormat;

import java.util.ArrayList;

import app.cad.element.PointEntity;

/**
 * One tower position of the electric line with its direction piles: front piles at frontDistance
 * along the line (toward the next tower) and side piles at sideDistance across the line (square to
 * the bisector of the previous and next directions). A symmetric station also has the mirrored
 * piles through the center. x is north and y is east, as in the line layer.
 */
public class Station {
	private PointEntity centerPoint = new PointEntity();
	private double frontDistance = 0.0;
	private double sideDistance = 0.0;
	private boolean symmetric = false;
	private double nextDirection = 0.0;
	private double previousDirection = 0.0;
	private ArrayList<PointEntity> targets = new ArrayList<PointEntity>();

	public PointEntity getCenterPoint() {
		return centerPoint;
	}

	public void setCenterPoint(PointEntity point) {
		centerPoint.copyFrom(point);
	}

	public double getFrontDistance() {
		return frontDistance;
	}

	public void setFrontDistance(double value) {
		frontDistance = value;
	}

	public double getSideDistance() {
		return sideDistance;
	}

	public void setSideDistance(double value) {
		sideDistance = value;
	}

	public boolean isSymmetric() {
		return symmetric;
	}

	public void setSymmetric(boolean value) {
		symmetric = value;
	}

	public void setNextDirection(double azimuth) {
		nextDirection = azimuth;
	}

	public void setPreviousDirection(double azimuth) {
		previousDirection = azimuth;
	}

	public int getTargetCount() {
		return targets.size();
	}

	public PointEntity getTargetPoint(int index) {
		return targets.get(index);
	}

	/**
	 * Rebuilds the piles from the center, distances and directions; false (and no piles) when both
	 * distances are zero.
	 */
	public boolean calculate() {
		targets.clear();
		if (frontDistance < 0.0001 && sideDistance < 0.0001) {
			return false;
		}

		// Half of the turn from the previous to the next direction, wrapped into [-180, 180].
		double turn = nextDirection - previousDirection;
		if (turn > 180.0) turn -= 360.0;
		if (turn < -180.0) turn += 360.0;
		double bisector = previousDirection + turn / 2.0;

		if (frontDistance >= 0.0001) {
			addTarget("F", nextDirection, frontDistance);
			if (symmetric) {
				addTarget("B", nextDirection + 180.0, frontDistance);
			}
		}
		if (sideDistance >= 0.0001) {
			addTarget("R", bisector + 90.0, sideDistance);
			if (symmetric) {
				addTarget("L", bisector - 90.0, sideDistance);
			}
		}
		return true;
	}

	private void addTarget(String suffix, double azimuth, double distance) {
		double angle = azimuth * Math.PI / 180.0;
		PointEntity target = new PointEntity();
		target.pointName = TextFormat.format2("%s-%s", centerPoint.pointName, suffix);
		target.x = centerPoint.x + distance * Math.cos(angle);
		target.y = centerPoint.y + distance * Math.sin(angle);
		target.z = centerPoint.z;
		targets.add(target);
	}

	/** front,side,symmetric, then the center point as PointEntity writes it. */
	@Override
	public String toString() {
		return TextFormat.format("%.4f,%.4f,%d,%s", frontDistance, sideDistance, symmetric ? 1 : 0, centerPoint.toString());
	}

	public boolean parse(String line) {
		String[] fields = line.split(",", 4);
		if (fields.length < 4) {
			return false;
		}
		try {
			frontDistance = Double.parseDouble(fields[0].trim());
			sideDistance = Double.parseDouble(fields[1].trim());
			symmetric = Integer.parseInt(fields[2].trim()) == 1;
		} catch (NumberFormatException e) {
			return false;
		}
		return centerPoint.parse(fields[3]);
	}
}
