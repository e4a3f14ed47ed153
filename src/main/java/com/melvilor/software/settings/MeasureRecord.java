/*
 * Describes targetCoord relative to nehCoord as a polar offset: an angle offset, a horizontal
 * radius and a height difference. The record is stored as one comma-separated line. updateResult
 * derives these three values and timestamps them when they change, and toCoord turns them back
 * into a north/east/height offset for a given azimuth. Records whose type, taken from the high
 * byte of typeFlags, is 4 skip the geometry: they report zero angle and height offsets, use half
 * the piling length from PilingStakeoutConfig as the radius, and always count as valid. toString
 * and parse share one field order, with commas in name, remark and antennaSerial escaped as //;//.
 */
package com.melvilor.software.settings;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.PilingStakeoutConfig;

import java.util.Calendar;

public class MeasureRecord
{
	public String name = "";
	
	/**
	 * Set each time updateResult stores new values; an empty timeCode forces the next updateResult
	 * to store and stamp.
	 */
	public String timeCode = "";
	
	/**
	 * Type in bits 8 to 15 and subtype in bits 0 to 7; for example, 0x0302 (770) gives type 3,
	 * subtype 2.
	 */
	public int typeFlags = 0;
	
	public String remark = "";
	
	public tagNEhCoord nehCoord = new tagNEhCoord();

	/**
	 * Subtracted from the computed azimuth in updateResult, and rotated by adjustAngle in
	 * getReferenceAzimuth.
	 */
	public double referenceAngle = 0;
	
	public String antennaSerial = "";

	public tagNEhCoord targetCoord = new tagNEhCoord();
	
	public String displayTime = "";
	
	/**
	 * angleOffset, radius and heightOffset are derived by updateResult, carried through parse and
	 * toString, and zeroed by clearTime.
	 */
	public double angleOffset = 0;
	
	public double radius = 0;
	
	public double heightOffset = 0;
	
	public boolean updateResult() {
		double rotateH = 0.0;
		double distanceH = 0.0;
		double offsetHeight = 0.0;
		
		int nMeasureType = getType();
		if (nMeasureType != 4)
		{
			// For either point, |north| + |east| below 0.0001 counts as an unset coordinate.
			if (Math.abs(nehCoord.getNorth()) + Math.abs(nehCoord.getEast()) < 0.0001 || Math.abs(targetCoord.getNorth()) + Math.abs(targetCoord.getEast()) < 0.0001)
			{
				radius = 0.0;
				return false;
			}
			
			// Coincident points have no bearing, so the record is rejected with radius 0.
			if (Math.abs(nehCoord.getNorth() - targetCoord.getNorth()) + Math.abs(nehCoord.getEast() - targetCoord.getEast()) < 0.0001)
			{
				radius = 0.0;
				return false;
			}
			
			// Example: nehCoord N=100, E=100, h=10 and targetCoord N=103, E=104, h=11.5 give
			// distanceH 5 and offsetHeight 1.5; rotateH is the azimuth minus referenceAngle.
			rotateH = GeoMath.azimuth(nehCoord.getNorth(), nehCoord.getEast(), targetCoord.getNorth(), targetCoord.getEast()) - referenceAngle;
			distanceH = GeoMath.distance2d(nehCoord.getNorth(), nehCoord.getEast(), targetCoord.getNorth(), targetCoord.getEast());
			offsetHeight = targetCoord.getHeight() - nehCoord.getHeight();
		}
		
		// Stores and stamps only when nothing is stored yet or a value moved beyond its tolerance
		// (1e-8 for the angle, 0.0001 for lengths), so recomputing unchanged data keeps the
		// original time; for type 4 all three new values are 0.
		if (timeCode.length() <= 0 || Math.abs(rotateH - angleOffset) > 1e-08 || Math.abs(distanceH - radius) > 0.0001 || Math.abs(offsetHeight - heightOffset) > 0.0001)
		{
			angleOffset = rotateH;
			radius = distanceH;
			heightOffset = offsetHeight;
			timeCode = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());	
			displayTime = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		}
		
		return isValid();
	}
	
	/**
	 * clearTime also empties timeCode, so the next updateResult always stamps a new time.
	 */
	public void reset() {
		clearTime();
		
		name = "";
		
		typeFlags = 0;
		
		remark = "";
		
		nehCoord.setNorth(0.0);
		nehCoord.setEast(0.0);
		nehCoord.setHeight(0.0);

		referenceAngle = 0;
		
		antennaSerial = "";

		targetCoord.setNorth(0.0);
		targetCoord.setEast(0.0);
		targetCoord.setHeight(0.0);
	}
	
	public void clearTime() {
		timeCode = "";

		displayTime = "";

		angleOffset = 0.0;

		radius = 0.0;

		heightOffset = 0.0;
	}
	
	public double getAngleOffset() {
		if (this.getType() == 4) {
			return 0.0;
		}
		return angleOffset;
	}
	
	/**
	 * Reads bits 8 to 15; getType() == 4 switches every derived getter below to its fixed value.
	 */
	public int getType() {
		return ((typeFlags >> 8) & 0xFF);
	}
	
	public int getSubType() {
		return (typeFlags & 0xFF);
	}
	
	/**
	 * Type 1 adds 90 degrees, type 3 adds 180, type 2 returns the azimuth unchanged, and any other
	 * type, including 0 and 4, subtracts 90; each shifted result goes through normalizeAngle360.
	 */
	public double adjustAngle(double azimuth) {
		switch(getType())
		{
		case 1:
			return GeoMath.normalizeAngle360(azimuth + 90.0);
		case 2:
			return azimuth;
		case 3:
			return GeoMath.normalizeAngle360(azimuth + 180.0);
		}
		return GeoMath.normalizeAngle360(azimuth - 90.0);
	}
	
	public double getHeightOffset() {
		if (this.getType() == 4) {
			return 0.0;
		}
		return heightOffset;
	}
	
	public double getRadius() {
		if (this.getType() == 4) {
			// For example, a piling length of 0.8 gives radius 0.4.
			return PilingStakeoutConfig.getInstance().getPilingLength() / 2.0f;
		}
		return radius;
	}
	
	/**
	 * The result has no origin added: north is radius times the cosine and east is radius times
	 * the sine of (azimuth + angleOffset) degrees, for example azimuth 90, offset 0, radius 2 give
	 * north near 0 and east 2.
	 */
	public tagNEhCoord toCoord(double azimuth) {
		tagNEhCoord calcCoord = new tagNEhCoord();
		double degree = (azimuth + this.getAngleOffset()) * 3.141592653589793 / 180.0;
		calcCoord.setNorth(this.getRadius() * Math.cos(degree));
		calcCoord.setEast(this.getRadius() * Math.sin(degree));
		calcCoord.setHeight(getHeightOffset());
		
		return calcCoord;
	}
	
	public double getReferenceAzimuth() {
		return adjustAngle(referenceAngle);
	}
	
	/**
	 * Compares only the type flags and the derived values, not names, coordinates or times.
	 */
	public boolean isSameAs(MeasureRecord otherRecord) {
		if (this.typeFlags != otherRecord.typeFlags)
			return false;
		
		if (Math.abs(this.angleOffset - otherRecord.angleOffset) > 1e-08)
			return false;
		
		if (Math.abs(this.radius - otherRecord.radius) > 0.0001)
			return false;
		
		if (Math.abs(this.heightOffset - otherRecord.heightOffset) > 0.0001)
			return false;
		
		return true;
	}
	
	public boolean isValid() {
		if (this.getType() == 4) {
			return true;
		}
		if (Math.abs(radius) > 0.0001) {
			return true; 
		}
		return false;
	}
	
	public void parse(String strData) {
		// Null input leaves the record unchanged, while any non-null input first resets it, so a
		// line with fewer than 10 fields leaves it blank.
		if (strData == null)
			return;
		
		this.reset();
		
		DelimitedRecord record = new DelimitedRecord();
		int nFieldCount = record.split(strData, ",");
		if (nFieldCount < 10)
		{
			return;
		}
		
		// a leading name column is present only when the line has all 16 fields
		int nIndex = 0;
		// The older layout has at most 15 fields, so the field count tells the layouts apart
		// whatever the contents of the individual fields.
		if (nFieldCount >= 16)
		{
			name = record.getString(nIndex++).replace("//;//", ",");
		}

		timeCode = record.getString(nIndex++);
		
		typeFlags = record.getInt(nIndex++);
		
		remark = record.getString(nIndex++).replace("//;//", ",");

		// Assigns new coordinate objects, unlike copyFrom, so a reference taken earlier to
		// nehCoord or targetCoord keeps the old values.
		this.nehCoord = new tagNEhCoord();
		this.nehCoord.setNorth(record.getDouble(nIndex++));
		this.nehCoord.setEast(record.getDouble(nIndex++));
		this.nehCoord.setHeight(record.getDouble(nIndex++));

		referenceAngle = record.getDouble(nIndex++);
		antennaSerial = record.getString(nIndex++).replace("//;//", ",");

		this.targetCoord = new tagNEhCoord();
		this.targetCoord.setNorth(record.getDouble(nIndex++));
		this.targetCoord.setEast(record.getDouble(nIndex++));
		this.targetCoord.setHeight(record.getDouble(nIndex++));
		displayTime = record.getString(nIndex++);

		angleOffset = record.getDouble(nIndex++);

		radius = record.getDouble(nIndex++);

		heightOffset = record.getDouble(nIndex++);
	}

	/**
	 * Copies into this record's own coordinate objects, so the two records share no mutable state.
	 */
	public void copyFrom(MeasureRecord measureRecord) {
		this.name = measureRecord.name;

		this.timeCode = measureRecord.timeCode;

		this.typeFlags = measureRecord.typeFlags;

		this.remark = measureRecord.remark;

		this.nehCoord.setNorth(measureRecord.nehCoord.getNorth());
		this.nehCoord.setEast(measureRecord.nehCoord.getEast());
		this.nehCoord.setHeight(measureRecord.nehCoord.getHeight());

		this.referenceAngle = measureRecord.referenceAngle;

		this.antennaSerial = measureRecord.antennaSerial;

		this.targetCoord.setNorth(measureRecord.targetCoord.getNorth());
		this.targetCoord.setEast(measureRecord.targetCoord.getEast());
		this.targetCoord.setHeight(measureRecord.targetCoord.getHeight());

		this.displayTime = measureRecord.displayTime;

		this.angleOffset = measureRecord.angleOffset;
		this.radius = measureRecord.radius;
		this.heightOffset = measureRecord.heightOffset;
	}

	/**
	 * Lengths are written with 4 decimals and angles with 10, so rounding stays within the 0.0001
	 * and 1e-8 tolerances of isSameAs across a save and parse.
	 */
	@Override
	public String toString() {
		// Name comes first; parse detects it by the number of fields and depends on this order.
		return TextFormat.format2("%s,%s,%d,%s,%.4f,%.4f,%.4f,%.10f,%s,%.4f,%.4f,%.4f,%s,%.10f,%.4f,%.4f",
				name.replace(",", "//;//"),
				timeCode,
				typeFlags,
				remark.replace(",", "//;//"),
				nehCoord.getNorth(),
				nehCoord.getEast(),
				nehCoord.getHeight(),
				referenceAngle,
				antennaSerial.replace(",", "//;//"),
				targetCoord.getNorth(),
				targetCoord.getEast(),
				targetCoord.getHeight(),
				displayTime,
				angleOffset,
				radius,
				heightOffset);
	}
}
