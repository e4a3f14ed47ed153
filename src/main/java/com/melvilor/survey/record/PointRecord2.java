/*
 * Base for point records: holds a geodetic position, a grid coordinate and a timestamp, and writes
 * them as a fixed 56-byte big-endian block that fromBytes reads back in the same order. The
 * constructor stamps the current local time; subclasses supply validity, point type and the offset
 * computation, and OffsetPlaneRecord wraps this block inside its own layout.
 */
package com.melvilor.survey.record;

import app.survey.model.Observation;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;

import java.util.Calendar;

public abstract class PointRecord2 {
	public tagBLHCoord	position = new tagBLHCoord();
	public tagNEhCoord	gridCoord = new tagNEhCoord();
	public tagDateTime	dateTime = new tagDateTime();

	public PointRecord2() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new java.sql.Date(Calendar.getInstance().getTime().getTime()));
		// Adding 50 ms before the truncation below makes it round; since the add goes through the
		// calendar, a carry also reaches the minute, hour and date fields read next.
		calendar.add(Calendar.MILLISECOND, 50);
		dateTime.setYear(calendar.get(Calendar.YEAR));
		dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dateTime.setMinute(calendar.get(Calendar.MINUTE));
		dateTime.setSecond(calendar.get(Calendar.SECOND));
		// Rounds to the nearest 100 ms: 349 gives 300, 350 gives 400,
		// and 950 or more carries into the next second.
		dateTime.setMillisecond(calendar.get(Calendar.MILLISECOND)/100*100);
	}

	public abstract boolean isValid();

	public byte[] toBytes() {
		// Six 8-byte doubles (48) plus two 4-byte ints for date and time make 56 bytes.
		byte[] data = new byte[(8 + 8 + 8) * 2 + (4 + 4)];
		int offset = 0;
		ByteUtils.writeDoubleBE(position.getLatitude(), data, offset); offset += 8;
		ByteUtils.writeDoubleBE(position.getLongitude(), data, offset); offset += 8;
		ByteUtils.writeDoubleBE(position.getAltitude(), data, offset); offset += 8;

		ByteUtils.writeDoubleBE(gridCoord.getNorth(), data, offset); offset += 8;
		ByteUtils.writeDoubleBE(gridCoord.getEast(), data, offset); offset += 8;
		ByteUtils.writeDoubleBE(gridCoord.getHeight(), data, offset); offset += 8;

		// The date packs as year·10000 + month·100 + day, so month 7, day 3 adds 703.
		ByteUtils.writeIntBE(dateTime.getYear() * 10000 + dateTime.getMonth() * 100 + dateTime.getDay(), data, offset); offset += 4;
		// The time packs as hour·10^7 + minute·10^5 + second·1000 + millisecond: 14:05:09.300
		// gives 140000000 + 500000 + 9000 + 300 = 140509300, and hour 23 stays below the int
		// limit.
		ByteUtils.writeIntBE(dateTime.getHour() * 10000000 + dateTime.getMinute() * 100000 + dateTime.getSecond() * 1000 + dateTime.getMillisecond(), data, offset); offset += 4;
		return data;
	}

	public abstract PointType getPointType();
	
	public tagDateTime getDateTime() {
		return dateTime;
	}
	
	public tagNEhCoord getGridCoord() {
		return gridCoord;
	}
	
	public abstract Observation computeOffset();
	
	public void copyFrom(PointRecord2 pointData)
	{
		// Subclasses call this first and then copy their own fields, as OffsetPlaneRecord does.
		position.set(pointData.position);
		gridCoord.set(pointData.gridCoord);
		dateTime.set(pointData.dateTime);
	}
	
	public void fromBytes(byte[] data)
	{
		// Any exception silently stops the read and leaves the later fields unchanged.
		try {
			int offset = 0;

			position.setLatitude(ByteUtils.readDoubleBE(data, offset)); offset += 8;
			position.setLongitude(ByteUtils.readDoubleBE(data, offset)); offset += 8;
			position.setAltitude(ByteUtils.readDoubleBE(data, offset)); offset += 8;

			gridCoord.setNorth(ByteUtils.readDoubleBE(data, offset)); offset += 8;
			gridCoord.setEast(ByteUtils.readDoubleBE(data, offset)); offset += 8;
			gridCoord.setHeight(ByteUtils.readDoubleBE(data, offset)); offset += 8;

			int data1 = ByteUtils.readIntBE(data, offset); offset += 4;
			// Undoes the date packing: year is value/10000, month the middle two digits, day the
			// last two.
			dateTime.setYear(data1/10000);
			dateTime.setMonth(data1%10000/100);
			dateTime.setDay(data1%100);
			data1 = ByteUtils.readIntBE(data, offset); offset += 4;
			// Undoes the time packing: 140509300 splits into hour 14, minute 5, second 9,
			// millisecond 300.
			dateTime.setHour(data1/10000000);
			dateTime.setMinute(data1%10000000/100000);
			dateTime.setSecond(data1%100000/1000);
			dateTime.setMillisecond(data1%1000);
		} catch (Exception e) {

		}
	}
};
