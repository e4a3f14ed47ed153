package com.qx.wz.parser;

import com.qx.wz.parser.sentence.SentenceId;
import com.qx.wz.parser.util.Date;
import com.qx.wz.parser.util.Time;

/**
 * RMC, the recommended minimum data: time, status, position, speed, course and date. parserTime
 * and parserDate read the time and date fields into the hour ... year getters.
 */
public class RMCParser extends PositionParser {

	private static final int UTC_TIME = 0;
	private static final int STATUS = 1;
	private static final int SPEED = 6;
	private static final int COURSE = 7;
	private static final int UTC_DATE = 8;

	private int hour;
	private int minute;
	private int second;
	private int day;
	private int month;
	private int year;

	public RMCParser(String nmea) {
		super(nmea, SentenceId.RMC);
	}

	public void parserTime() {
		Time time = new Time(getStringValue(UTC_TIME));
		hour = time.getHour();
		minute = time.getMinutes();
		second = (int) time.getSeconds();
	}

	public void parserDate() {
		Date date = new Date(getStringValue(UTC_DATE));
		day = date.getDay();
		month = date.getMonth();
		year = date.getYear();
	}

	public char getStatus() {
		return getCharValue(STATUS);
	}

	public double getSpeed() {
		return getDoubleValue(SPEED);
	}

	public double getCourse() {
		return getDoubleValue(COURSE);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}
}
