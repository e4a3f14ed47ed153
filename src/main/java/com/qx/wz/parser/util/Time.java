package com.qx.wz.parser.util;

/**
 * A UTC time field "hhmmss" or "hhmmss.ss".
 */
public class Time {
	private final int hour;
	private final int minutes;
	private final double seconds;

	public Time(String time) {
		if (time == null || time.length() < 6) {
			throw new IllegalArgumentException("Invalid time: " + time);
		}
		hour = Integer.parseInt(time.substring(0, 2));
		minutes = Integer.parseInt(time.substring(2, 4));
		seconds = Double.parseDouble(time.substring(4));
	}

	public int getHour() {
		return hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public double getSeconds() {
		return seconds;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.US, "%02d:%02d:%06.3f", hour, minutes, seconds);
	}
}
