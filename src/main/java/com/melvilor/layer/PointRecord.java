/*
 * Holds one point and converts it to and from a comma line: toString writes an empty first field
 * then count, kind, east and north, which parse reads back from fields one to four.
 */
package com.melvilor.layer;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

public class PointRecord {
	
	public int			count = 0;
	public int			kind = 0;
	public double	east = 0;
	public double	north = 0;
	public double  altitude = 0;

	public PointRecord()
	{
	}	
	
	@Override
	public String toString() {
		return StringUtils.format2(",%d,%d,%.4f,%.4f", count, kind, east, north);
	}

	public void parse(String value) {
		DelimitedRecord d = new DelimitedRecord();
		d.split(value, ",");
		count = d.getInt(1);
		kind = d.getInt(2);
		east = d.getDouble(3);
		north = d.getDouble(4);
	}

}
