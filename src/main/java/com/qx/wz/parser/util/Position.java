package com.qx.wz.parser.util;

/**
 * A position in degrees (north and east positive) with its altitude in meters.
 */
public class Position {
	private double latitude;
	private double longitude;
	private double altitude;

	public Position(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Position(double latitude, double longitude, double altitude) {
		this(latitude, longitude);
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	@Override
	public String toString() {
		return "Position{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + '}';
	}
}
