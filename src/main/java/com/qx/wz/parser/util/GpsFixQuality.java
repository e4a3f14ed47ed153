package com.qx.wz.parser.util;

/**
 * The fix quality field of a GGA sentence.
 */
public enum GpsFixQuality {
	INVALID(0), NORMAL(1), DGPS(2), PPS(3), RTK(4), FRTK(5), ESTIMATED(6), MANUAL(7), SIMULATED(8);

	private final int value;

	GpsFixQuality(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	public static GpsFixQuality valueOf(int value) {
		for (GpsFixQuality quality : values()) {
			if (quality.value == value) {
				return quality;
			}
		}
		throw new IllegalArgumentException("Unknown fix quality: " + value);
	}
}
