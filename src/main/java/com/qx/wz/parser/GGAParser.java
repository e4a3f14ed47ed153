package com.qx.wz.parser;

import com.qx.wz.parser.sentence.SentenceId;
import com.qx.wz.parser.util.GpsFixQuality;
import com.qx.wz.parser.util.Position;
import com.qx.wz.parser.util.Time;

/**
 * GGA, the fix data: time, position, fix quality, satellites, HDOP, altitude, geoid separation,
 * age and station of the differential data.
 */
public class GGAParser extends PositionParser {

	private static final int UTC_TIME = 0;
	private static final int LATITUDE = 1;
	private static final int LAT_HEMISPHERE = 2;
	private static final int LONGITUDE = 3;
	private static final int LON_HEMISPHERE = 4;
	private static final int FIX_QUALITY = 5;
	private static final int SATELLITES_IN_USE = 6;
	private static final int HORIZONTAL_DILUTION = 7;
	private static final int ALTITUDE = 8;
	private static final int ALTITUDE_UNITS = 9;
	private static final int GEOIDAL_HEIGHT = 10;
	private static final int DGPS_AGE = 12;
	private static final int DGPS_STATION_ID = 13;

	public GGAParser(String nmea) {
		super(nmea, SentenceId.GGA);
	}

	/**
	 * Latitude and longitude in degrees, with the altitude (meters) when the sentence has one.
	 */
	public Position getPosition() {
		Position position = parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
		if (hasValue(ALTITUDE)) {
			position.setAltitude(getDoubleValue(ALTITUDE));
		}
		return position;
	}

	/**
	 * Puts the latitude and longitude into the sentence; toString then gives the new text.
	 */
	public void setPosition(Position position) {
		setPositionValues(position, LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
	}

	public GpsFixQuality getFixQuality() {
		return GpsFixQuality.valueOf(getIntValue(FIX_QUALITY));
	}

	public int getSatelliteCount() {
		return getIntValue(SATELLITES_IN_USE);
	}

	public double getHorizontalDOP() {
		return getDoubleValue(HORIZONTAL_DILUTION);
	}

	public double getAltitude() {
		return getDoubleValue(ALTITUDE);
	}

	public double getGeoidalHeight() {
		return getDoubleValue(GEOIDAL_HEIGHT);
	}

	public double getDgpsAge() {
		return getDoubleValue(DGPS_AGE);
	}

	public String getDgpsStationId() {
		return getStringValue(DGPS_STATION_ID);
	}

	public Time getTime() {
		return new Time(getStringValue(UTC_TIME));
	}
}
