/*
 * Reads the fields of a V sentence by fixed position and turns them into typed values: satellite
 * counts, speed, course, flags, CPU figures, a position, and a UTC time and date. Nearly every
 * getter passes one index constant to a field accessor from the parent. getAltitudeUnits first
 * checks the unit character. getPosition combines latitude and longitude with the altitude, which
 * it converts to meters. One constructor parses an existing sentence string, and the other creates
 * an empty 20-field sentence for a talker.
 */
package com.qx.wz.parser;

import com.qx.wz.parser.sentence.SentenceId;
import com.qx.wz.parser.sentence.TalkerId;
import com.qx.wz.parser.util.Position;
import com.qx.wz.parser.util.Time;
import com.qx.wz.parser.util.Units;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NAVParser extends PositionParser {

	/**
	 * Each constant is a zero-based field index, running from UTC time at 0 to live count at 19.
	 * These 20 positions match the field count given in the talker constructor.
	 */
	private static final int ALTITUDE = 5;
	private static final int ALTITUDE_UNITS = 6;
	private static final int BEIDOU_IN_USE = 11;
	private static final int CN0_GREAT_THAN_40 = 12;

	private static final int COURSE = 8;

	private static final int DGPS_AGE = 14;
	private static final int ERROR_FLAG = 16;
	private static final int GNSS_CPU = 17;
	private static final int HORIZONTAL_DILUTION = 13;
	private static final int INS_CPU = 18;

	private static final int LATITUDE = 1;
	private static final int LAT_HEMISPHERE = 2;
	private static final int LIVE_COUNT = 19;
	private static final int LONGITUDE = 3;
	private static final int LON_HEMISPHERE = 4;

	private static final int QUALITY_FLAG = 15;

	private static final int SATELLITES_IN_USE = 10;
	private static final int SPEED = 7;
	private static final int UTC_DATE = 9;
	private static final int UTC_TIME = 0;
	private static final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");

	/**
	 * These are the only unit characters getAltitudeUnits accepts, and the check is
	 * case-sensitive. Any other character, such as 'm' or 'F', raises a ParseException.
	 */
	char ALT_UNIT_METERS = 'M';
	char ALT_UNIT_FEET = 'f';

	public NAVParser(String sentence) {
		super(sentence, SentenceId.V);
	}

	public double getAltitude() {
		return getDoubleValue(ALTITUDE);
	}

	public Units getAltitudeUnits() {
		char altUnits = getCharValue(ALTITUDE_UNITS);
		if (altUnits != ALT_UNIT_METERS && altUnits != ALT_UNIT_FEET)
			throw new ParseException(String.format("Invalid altitude unit indicator: %s", altUnits));

		return Units.valueOf(altUnits);
	}

	/**
	 * Get number of beidou satellites in use.
	 * 
	 * @return number of beidou satellites
	 */
	public int getBeidouCount() {
		return getIntValue(BEIDOU_IN_USE);
	}

	public int getCn0GreatThan40Count() {
		return getIntValue(CN0_GREAT_THAN_40);
	}

	/**
	 * Get course.
	 * 
	 * @return course
	 */
	public double getCourse() {
		return getDoubleValue(COURSE);
	}

	/**
	 * Get DGPS age, or 0 if the field can't be read.
	 */
	public int getDgpsAge() {
		// A missing or non-numeric field makes getIntValue throw, and the catch turns that into 0.
		// Callers therefore cannot tell an absent age from a real age of 0.
		int dgpsAge = 0;
		try {
			dgpsAge = getIntValue(DGPS_AGE);
		} catch (Exception e) {
			// ignored, falls back to 0
		}
		return dgpsAge;
	}

	/**
	 * 错误标识
	 * 
	 * @return error flag
	 */
	public String getErrorFlag() {
		return getStringValue(ERROR_FLAG);
	}

	/**
	 * GNSS CPU使用率
	 */
	public int getGnssCpu() {
		return getIntValue(GNSS_CPU);
	}

	/**
	 * Get horizontal dilution of precision.
	 * 
	 * @return dilution
	 */
	public String getHorizontalDOP() {
		// The value is returned as the raw field text and is never parsed as a number.
		return getStringValue(HORIZONTAL_DILUTION);
	}

	public int getInsCpu() {
		return getIntValue(INS_CPU);
	}

	public int getLiveCount() {
		return getIntValue(LIVE_COUNT);
	}

	public Position getPosition() {
		Position position = parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
		// Altitude is set only when both the value and the unit field are present. Without them,
		// the position keeps whatever parsePosition produced.
		if (hasValue(ALTITUDE) && hasValue(ALTITUDE_UNITS)) {
			double a = getAltitude();
			// Feet are converted to meters, so 100 ft becomes 30.48 m. A meters value is passed
			// through unchanged.
			a = getAltitudeUnits().equals(Units.FEET) ? a * 0.3048 : a;
			position.setAltitude(a);
		}
		return position;
	}

	/**
	 * 状态标识
	 */
	public char getQualityFlag() {
		return getCharValue(QUALITY_FLAG);
	}

	/**
	 * Get number of satellites in use.
	 * 
	 * @return number of satellites
	 */
	public int getSatelliteCount() {
		return getIntValue(SATELLITES_IN_USE);
	}

	/**
	 * Get speed.
	 * 
	 * @return speed
	 */
	public double getSpeed() {
		return getDoubleValue(SPEED);
	}

	/**
	 * Get UTC time.
	 * 
	 * @return UTC time
	 */
	public Time getTime() {
		return new Time(getStringValue(UTC_TIME));
	}

	/**
	 * 获取日期
	 * 
	 * @return 日期
	 */
	public Date getUtcDate() {
		String data = getStringValue(UTC_DATE);
		// The raw date field is parsed by the parser's own Date type and then converted to a
		// java.util.Date.
		return new com.qx.wz.parser.util.Date(data).toDate();
	}

	public NAVParser(TalkerId talkerId) {
		// Creates a blank sentence with 20 fields, one for each index constant above.
		super(talkerId, SentenceId.V, 20);
	}

}
