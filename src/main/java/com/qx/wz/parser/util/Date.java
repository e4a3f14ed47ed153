package com.qx.wz.parser.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A UTC date field "ddMMyy"; two-digit years are 2000-2099.
 */
public class Date {
	private final int day;
	private final int month;
	private final int year;

	public Date(String date) {
		if (date == null || date.length() != 6) {
			throw new IllegalArgumentException("Invalid date: " + date);
		}
		day = Integer.parseInt(date.substring(0, 2));
		month = Integer.parseInt(date.substring(2, 4));
		year = 2000 + Integer.parseInt(date.substring(4, 6));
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

	/**
	 * Midnight UTC of this date.
	 */
	public java.util.Date toDate() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}
}
