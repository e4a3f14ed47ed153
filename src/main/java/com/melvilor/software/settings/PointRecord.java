/*
 * Stores one point in both geodetic latitude/longitude/altitude and grid north/east/height form,
 * plus offset. offset is the geodetic difference between the point the grid coordinates convert to
 * and blhCoord. updateOffset computes that difference through CoordSystemSetting and stamps the
 * time. getNehOffset turns it back into a grid difference and caches the result in nehOffset until
 * reset, updateOffset, parse or copyFrom clears the cache. toString and parse share a fixed order
 * of 14 fields, with commas in name and remark escaped as //;//.
 */
package com.melvilor.software.settings;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.util.Calendar;

public class PointRecord
{
   public String timeCode = "";
	
	public String name = "";
	
	public tagBLHCoord blhCoord = new tagBLHCoord();
	
	public String remark = "";
	
	public tagNEhCoord nehCoord = new tagNEhCoord();
	
	public String code = "";
	
	public String displayTime = "";
	
	/**
	 * The difference of nehCoord converted to latitude/longitude/altitude minus blhCoord, as set
	 * by updateOffset.
	 */
	public tagBLHCoord offset = new tagBLHCoord();

	/**
	 * Lazily computed grid form of offset. Writing to blhCoord or offset directly does not clear
	 * it, and it is not recomputed when the coordinate system changes afterwards.
	 */
	private tagNEhCoord nehOffset = null;

	public boolean isSameAs(PointRecord pointRecord) {
		// Latitude and longitude use a 1e-8 tolerance, while altitude and grid values use 0.0001;
		// name, code, remark and times are not compared.
		if (Math.abs(this.blhCoord.getLatitude() - pointRecord.blhCoord.getLatitude()) > 1e-08)
			return false;
		if (Math.abs(this.blhCoord.getLongitude() - pointRecord.blhCoord.getLongitude()) > 1e-08)
			return false;
		if (Math.abs(this.blhCoord.getAltitude() - pointRecord.blhCoord.getAltitude()) > 0.0001)
			return false;
		if (Math.abs(this.nehCoord.getNorth() - pointRecord.nehCoord.getNorth()) > 0.0001)
			return false;
		if (Math.abs(this.nehCoord.getEast() - pointRecord.nehCoord.getEast()) > 0.0001)
			return false;
		if (Math.abs(this.nehCoord.getHeight() - pointRecord.nehCoord.getHeight()) > 0.0001)
			return false;
		if (Math.abs(this.offset.getLatitude() - pointRecord.offset.getLatitude()) > 1e-08)
			return false;
		if (Math.abs(this.offset.getLongitude() - pointRecord.offset.getLongitude()) > 1e-08)
			return false;
		if (Math.abs(this.offset.getAltitude() - pointRecord.offset.getAltitude()) > 0.0001)
			return false;

		return true;
	}
	
	/** A correction worth keeping: it carries an offset (BaseCorrectConfig answers with its own flag). */
	public boolean isValid() {
		return hasOffset();
	}

	public boolean hasOffset() {
		// Sums all three components regardless of unit, so an altitude offset of 5e-8 alone
		// already counts as an offset.
		return (Math.abs(this.offset.getLatitude()) + Math.abs(this.offset.getLongitude()) + Math.abs(this.offset.getAltitude()) > 1e-08);
	}

	/**
	 * Converts blhCoord and blhCoord plus offset to grid coordinates and subtracts, so the result
	 * is the grid shift that the geodetic offset causes at this point.
	 */
	public tagNEhCoord getNehOffset() {
		if (null != this.nehOffset ) {
			return this.nehOffset;
		}

		this.nehOffset = new tagNEhCoord();

		// With no offset, the conversions are skipped and a cached zero vector is returned.
		if (!hasOffset()) {
			this.nehOffset.setNorth(0.0);
			this.nehOffset.setEast(0.0);
			this.nehOffset.setHeight(0.0);
			return this.nehOffset;
		}

		tagNEhCoord neHoriginal = CoordSystemSetting.getInstance().toNeh(this.blhCoord.getLatitude(), this.blhCoord.getLongitude(), this.blhCoord.getAltitude());
		tagNEhCoord neHshifted = CoordSystemSetting.getInstance().toNeh(this.blhCoord.getLatitude() + this.offset.getLatitude(), this.blhCoord.getLongitude() + this.offset.getLongitude(), this.blhCoord.getAltitude() + this.offset.getAltitude());

		this.nehOffset.setNorth(neHshifted.getNorth() - neHoriginal.getNorth());
		this.nehOffset.setEast(neHshifted.getEast() - neHoriginal.getEast());
		this.nehOffset.setHeight(neHshifted.getHeight() - neHoriginal.getHeight());

		return this.nehOffset;
	}
	
	public void reset() {
		this.timeCode = "";
		
		this.name = "";
		
		this.blhCoord.setLatitude(0.0);
		this.blhCoord.setLongitude(0.0);
		this.blhCoord.setAltitude(0.0);
		
		this.remark = "";
		
		this.nehCoord.setNorth(0.0);
		this.nehCoord.setEast(0.0);
		this.nehCoord.setHeight(0.0);
		
		this.code = "";
		
		this.displayTime = "";

		this.nehOffset = null;
		
		this.offset.setLatitude(0.0);
		this.offset.setLongitude(0.0);
		this.offset.setAltitude(0.0);
	}
	
	public boolean updateOffset() {
		// Example: if nehCoord converts to altitude 50.25 while blhCoord has altitude 50.0, the
		// altitude offset becomes 0.25.
		tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(this.nehCoord.getNorth(), this.nehCoord.getEast(), this.nehCoord.getHeight());
		// Clears the cache before offset changes, so the next getNehOffset recomputes from the new
		// values.
		this.nehOffset = null;
		
		this.offset.setLatitude(blh.getLatitude() - this.blhCoord.getLatitude());
		this.offset.setLongitude(blh.getLongitude() - this.blhCoord.getLongitude());
		this.offset.setAltitude(blh.getAltitude() - this.blhCoord.getAltitude());
		// Stamps on every call, even when the offset is unchanged or zero.
		timeCode = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
		displayTime = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

		return hasOffset();
	}

	public void parse(String strData) {
		// Resets before checking the input, so null, empty or short input leaves a blank record.
		this.reset();
		
		if (strData == null || strData.isEmpty()) {
			return;
		}
		
		DelimitedRecord record = new DelimitedRecord();
		if (record.split(strData, ",") < 10) {
			return;
		}

		this.timeCode = record.getString(0);

		this.name = record.getString(1).replace("//;//", ",");

		this.blhCoord.setLatitude(record.getDouble(2));
		this.blhCoord.setLongitude(record.getDouble(3));
		this.blhCoord.setAltitude(record.getDouble(4));

		this.remark = record.getString(5).replace("//;//", ",");

		this.nehCoord.setNorth(record.getDouble(6));
		this.nehCoord.setEast(record.getDouble(7));
		this.nehCoord.setHeight(record.getDouble(8));

		this.code = record.getString(9);

		this.displayTime = record.getString(10);

		this.offset.setLatitude(record.getDouble(11));
		this.offset.setLongitude(record.getDouble(12));
		this.offset.setAltitude(record.getDouble(13));

		// Clears the cache so the parsed offset is converted afresh on the next request.
		this.nehOffset = null;
	}
	
	@Override
	public String toString() {
		// Latitude and longitude use 10 decimals and lengths use 4, which keeps a save and parse
		// inside the isSameAs tolerances; code and displayTime are written unescaped, so they must
		// not contain commas.
		return TextFormat.format2("%s,%s,%.10f,%.10f,%.4f,%s,%.4f,%.4f,%.4f,%s,%s,%.10f,%.10f,%.4f",
				timeCode, 
				name.replace(",", "//;//"),
				blhCoord.getLatitude(),
				blhCoord.getLongitude(),
				blhCoord.getAltitude(),
				remark.replace(",", "//;//"),
				nehCoord.getNorth(),
				nehCoord.getEast(),
				nehCoord.getHeight(),
				code,
				displayTime,
				offset.getLatitude(),
				offset.getLongitude(),
				offset.getAltitude());
	}

	/**
	 * Copies values into this record's own coordinates and drops the cache, so it is recomputed
	 * from the copied offset.
	 */
	public void copyFrom(PointRecord pointRecord) {
		this.timeCode = pointRecord.timeCode;

		this.name = pointRecord.name;

		this.blhCoord.setLatitude(pointRecord.blhCoord.getLatitude());
		this.blhCoord.setLongitude(pointRecord.blhCoord.getLongitude());
		this.blhCoord.setAltitude(pointRecord.blhCoord.getAltitude());

		this.remark = pointRecord.remark;

		this.nehCoord.setNorth(pointRecord.nehCoord.getNorth());
		this.nehCoord.setEast(pointRecord.nehCoord.getEast());
		this.nehCoord.setHeight(pointRecord.nehCoord.getHeight());

		this.code = pointRecord.code;

		this.displayTime = pointRecord.displayTime;

		this.offset.setLatitude(pointRecord.offset.getLatitude());
		this.offset.setLongitude(pointRecord.offset.getLongitude());
		this.offset.setAltitude(pointRecord.offset.getAltitude());

		this.nehOffset = null;
	}
}
