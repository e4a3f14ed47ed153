/*
 * Holds a labelled point and a reference origin in latitude/longitude/altitude, derives their
 * horizontal difference as an offset, and converts that offset to north/east/height on demand. The
 * converted value is cached in cachedNehOffset, and updateOffset and clear drop that cache, so
 * updateOffset must run after position or origin are changed directly. parse reads a
 * comma-separated line and toString writes one; commas inside the label are stored as //;// so
 * they cannot split fields.
 */
package com.melvilor.layer;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemController;

public class CoordinateRecord
{
	//坐标点
	public tagBLHCoord	position	= new tagBLHCoord();
	
	//描述
	public String	label = "";
	
	//偏移基准点
	public tagBLHCoord	origin	= new tagBLHCoord();
	
	//配置偏移值
	public tagBLHCoord	offset	= new tagBLHCoord();
	
	/**
	 * Filled lazily by getNehOffset; null means the next call must recompute it.
	 */
	private tagNEhCoord cachedNehOffset = null;

	/**
	 * The offset is position minus origin in latitude and longitude only, and its altitude is
	 * forced to 0. For position (30.5, 114.2) and origin (30.4, 114.0) the offset is about (0.1,
	 * 0.2), so hasOffset returns true.
	 */
	public boolean updateOffset()
	{
		cachedNehOffset = null;
		offset.setLatitude(position.getLatitude() - origin.getLatitude());
		offset.setLongitude(position.getLongitude() - origin.getLongitude());
		offset.setAltitude(0.0);
		
		return hasOffset();
	}
	
	public void clear()
	{
		label = "";
		
		position.setLatitude(0.0);
		position.setLongitude(0.0);
		position.setAltitude(0.0);
		
		origin.setLatitude(0.0);
		origin.setLongitude(0.0);
		origin.setAltitude(0.0);
		
		cachedNehOffset = null;
		offset.setLatitude(0.0);
		offset.setLongitude(0.0);
		offset.setAltitude(0.0);
	}
	
	//得到NEh偏差值
	public tagNEhCoord getNehOffset()
	{
		
		// The cached instance itself is returned, so a caller that modifies it changes what later
		// calls return.
		if (cachedNehOffset != null)
		{
			return cachedNehOffset;
		}
		cachedNehOffset = new tagNEhCoord();

		//偏差重置
		if (!hasOffset())
		{
			cachedNehOffset.setNorth(0.0);
			cachedNehOffset.setHeight(0.0);
			cachedNehOffset.setEast(0.0);
		}
		else 
		{
			// The zero coordinate and the offset are both converted, with blhOrg's longitude and
			// latitude (both 0) as the extra arguments, and subtracting the two results gives the
			// offset in north/east/height.
			tagBLHCoord blhOrg = new tagBLHCoord();
			blhOrg.setLatitude(0.0);
			blhOrg.setLongitude(0.0);
			blhOrg.setAltitude(0.0);
			
			tagNEhCoord nehOrg = CoordSystemController.getInstance().toNehWithMeridian(blhOrg, blhOrg.getLongitude(), blhOrg.getLatitude());
			tagNEhCoord nehN = CoordSystemController.getInstance().toNehWithMeridian(offset, blhOrg.getLongitude(), blhOrg.getLatitude());
			
			cachedNehOffset.setNorth(nehN.getNorth() - nehOrg.getNorth());
			cachedNehOffset.setEast(nehN.getEast() - nehOrg.getEast());
			cachedNehOffset.setHeight(nehN.getHeight() - nehOrg.getHeight());
		}
		
		return cachedNehOffset;
	}

	/**
	 * A point whose absolute latitude and longitude sum to less than 1E-8 counts as unset, so a
	 * cleared record, or one with either point at 0,0, is invalid.
	 */
	public boolean isInvalid()
	{
		return ((Math.abs(origin.getLatitude()) + Math.abs(origin.getLongitude())) < 1E-8
				|| (Math.abs(position.getLatitude()) + Math.abs(position.getLongitude())) < 1E-8);
	}

	public boolean hasOffset()
	{
		// Altitude is ignored here; an offset of 0,0 returns false, and getNehOffset then reports
		// zeros.
		return (Math.abs(this.offset.getLatitude()) + Math.abs(this.offset.getLongitude())) > 1E-8;
	}

	/**
	 * Field 0 is the label, fields 1 to 3 are the position's latitude, longitude and altitude, and
	 * fields 4 to 6 are the origin's. The offset is then rebuilt and the cache is dropped.
	 */
	public void parse(String strCoordRecord)
	{
		DelimitedRecord csvRecord = new DelimitedRecord();
		csvRecord.split(strCoordRecord, ",");
		
		this.label = csvRecord.getString(0).replace("//;//", ",");
		
		this.position.setLatitude(csvRecord.getDouble(1));
		this.position.setLongitude(csvRecord.getDouble(2));
		this.position.setAltitude(csvRecord.getDouble(3));
		
		this.origin.setLatitude(csvRecord.getDouble(4));
		this.origin.setLongitude(csvRecord.getDouble(5));
		this.origin.setAltitude(csvRecord.getDouble(6));
		
		updateOffset();
	}
	
	public void copyFrom(CoordinateRecord rhs)
	{
		this.label = rhs.label;
		
		// Coordinates are copied value by value into this record's own coordinate objects, and a
		// cached conversion goes into a fresh tagNEhCoord.
		this.position.setLatitude(rhs.position.getLatitude());
		this.position.setLongitude(rhs.position.getLongitude());
		this.position.setAltitude(rhs.position.getAltitude());
		
		this.origin.setLatitude(rhs.origin.getLatitude());
		this.origin.setLongitude(rhs.origin.getLongitude());
		this.origin.setAltitude(rhs.origin.getAltitude());
		
		// The offset is copied as stored rather than recomputed from position and origin.
		this.offset.setLatitude(rhs.offset.getLatitude());
		this.offset.setLongitude(rhs.offset.getLongitude());
		this.offset.setAltitude(rhs.offset.getAltitude());
		
		if (rhs.cachedNehOffset == null)
		{
			this.cachedNehOffset = null;
		}
		else 
		{
			this.cachedNehOffset = new tagNEhCoord();
			this.cachedNehOffset.set(rhs.cachedNehOffset);
		}
		
	}

	@Override
	public String toString()
	{
		return TextFormat.format2("%s,%s,%s", this.label.replace(",", "//;//"), this.position.toString(), this.origin.toString());
	}
}
