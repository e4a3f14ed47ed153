/*
 * Provides static geometry, geodesy and parsing helpers. Geodetic latitude, longitude and height
 * convert to and from earth-centred XYZ on an ellipsoid given by its semi-major axis and inverse
 * flattening, with WGS84 wrappers, and 3D distances between geodetic points go through that XYZ
 * form. Plane helpers cover azimuths, angle differences, segment intersection and
 * segment-rectangle tests. The remaining methods turn calendar times into GPS week and seconds of
 * week, parse date strings and numbers with zero defaults, and format disk usage. Methods with
 * several outputs write them to index 0 of caller-supplied one-element arrays.
 */
package com.melvilor.base;

import android.os.StatFs;
import android.text.format.Formatter;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;

import java.util.Calendar;

public class GeoMath
{
	/**
	 * Geodetic-to-ECEF conversion: with flattening f = 1/rf and e2 = 2f - f², the prime-vertical
	 * radius N = r / sqrt(1 - e2 sin²B) gives X = (N+h)cosB cosL, Y = (N+h)cosB sinL and Z =
	 * (N(1-e2)+h)sinB. Inputs are in degrees and metres; latitude 0, longitude 0 and height 0 give
	 * the point (r, 0, 0).
	 */
	public static void blhToXyz(double dLatitude, double dLongitude, double dHeight, double r, double rf, double[] pX, double[] pY, double[] pZ)
	{
		double f =  1.0f / rf;
		double lon = dLongitude * Math.PI / 180.0f ;
		double lat = dLatitude * Math.PI / 180.0f ;

		double e2 =  2*f - f*f;
		double cosB = Math.cos(lat);
		double sinB = Math.sin(lat);
		double rn = r / Math.sqrt(1 - e2 * sinB*sinB);
		
		double nh = rn + dHeight;
		
		pX[0] = (nh) * cosB * Math.cos(lon);
		pY[0] = (nh) * cosB * Math.sin(lon);
		pZ[0] = (rn * (1 - e2) + dHeight) * sinB;
	}

	static public void blhToXyzWgs84(double dBLH_B, double dBLH_L, double dBLH_H, double[] pPointX, double[] pPointY, double[] pPointZ)
	{
		// WGS84 semi-major axis in metres and inverse flattening.
		double r = 6378137;
		double rf = 298.257223563;
		blhToXyz(dBLH_B, dBLH_L, dBLH_H, r, rf, pPointX, pPointY, pPointZ);
	}	
	
	/**
	 * Counts days since the start of 1980 up to and including the given day, subtracts 6 to move
	 * the origin to the GPS epoch, then splits the count into a week number and seconds within the
	 * week. For example, a shifted count of 20 gives week 2 and 6 * 86400 seconds plus the time of
	 * day.
	 */
	static public void toGpsTime(tagDateTime time, int millisecondsTaiOffset, int[] pGpsWeek, double[] pGpsTime)
	{
		int iDay = 0;
		// Leap years follow the Gregorian rule: divisible by 4 but not by 100, or divisible by
		// 400.
		for (int i = 1980; i < time.getYear(); i++)
		{
			if ((((i % 4 == 0) && (i % 100 != 0)) || (i % 400 == 0)))
				iDay += 366;
			else
				iDay += 365;
		}

		for (int i = 1; i < time.getMonth(); i++)
		{
			if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12)
				iDay += 31;
			else if (i == 4 || i == 6 || i == 9 || i == 11)
				iDay += 30;
			else if (((time.getYear() % 4 == 0) && (time.getYear() % 100 != 0)) || (time.getYear() % 400 == 0))
				iDay += 29;
			else
				iDay += 28;
		}
		// Only months before the given month were summed above, so the day of month completes the
		// count.
		iDay +=  time.getDay(); 

		iDay -= 6;

		//计算周
		pGpsWeek[0] = iDay / 7;
		// millisecondsTaiOffset is in milliseconds, hence the 0.001 factor, and it is subtracted
		// from the seconds of week.
		pGpsTime[0] = (iDay % 7) * 86400 + time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond() + time.getMillisecond()*0.001 - millisecondsTaiOffset*0.001;

		// 604800 is the number of seconds in a week; one step of carry or borrow brings a value
		// that the offset pushed past either end back into [0, 604800).
		if (pGpsTime[0] >= 604800)
		{
			pGpsTime[0] -= 604800;
			pGpsWeek[0]++;
		}
		else if (pGpsTime[0] < 0)
		{
			pGpsTime[0] += 604800;
			pGpsWeek[0]--;
		}
	}
	
	/// <summary>
	/// 空间三维坐标转大地坐标系坐标(空间三维坐标->大地坐标)
	/// </summary>
	/// <param name="x">大地空间直角tagXYZCoord系中的X值[in]:(m)</param>
	/// <param name="y">大地空间直角tagXYZCoord系中的Y值[in]:(m)</param>
	/// <param name="z">大地空间直角tagXYZCoord系中的Z值[in]:(m)</param>
	/// <param name="r">长半轴[in]:(m)</param>
	/// <param name="rf">扁率的倒数[in]</param>
	/// <param name="pLatitude">纬度[out]:(度)</param>
	/// <param name="pLongitude">经度[out]:(度)</param>
	/// <param name="pHeight">高度[out]:(m)</param>
	public static void xyzToBlh(double x, double y, double z, double r, double rf, double[] pLatitude, double[] pLongitude, double[] pHeight)
	{
		  double f =  1.0f / rf;
		  double e2 = 2 * f - f * f;
		
		  // Longitude needs no iteration: atan2 gives it directly, in (-180, 180] degrees after
		  // conversion.
		  double lon = Math.atan2(y, x);
		  double B = 0;
		  double oldB = 0;
		  // The first guess for height is the distance from the earth's centre minus r, and the
		  // first latitude comes from it; each pass then recomputes N and height from the latest
		  // latitude, and the latitude from those.
		  double h = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)) - r;
		  B = Math.atan2(z / Math.sqrt(x * x + y * y),
								  1 - e2 * r / (r + h));
		  double dCurrentH = 0;

		  // Passes repeat until the latitude changes by at most 1e-11 rad and the height by at
		  // most 1e-5 m.
		  do
		  {
			  oldB = B;
			  double W = Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
			  double N = r / W;
			  dCurrentH = h;
			  h = z / Math.sin(B) - N * (1 - e2);

			  B = Math.atan2(z / Math.sqrt(x * x + y * y),
							  1 - e2 * N / (N + h));

		  } while (Math.abs(B - oldB) > Math.pow(10 , -11) || Math.abs(h - dCurrentH) > Math.pow(10 , -5));

		  // Latitude stays in radians through the final height step and is converted to degrees
		  // only at the end.
		  pLatitude[0] = B;

		  double W = Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
		  double N = r / W;

		  pHeight[0] = z / Math.sin(B) - N * (1 - e2);

		  pLatitude[0] = pLatitude[0] * 180.0f / Math.PI;
		  pLongitude[0] = lon * 180.0f / Math.PI;	
	}

	/// <summary>
	/// 空间三维坐标转大地坐标系坐标(空间三维坐标->大地坐标)
	/// </summary>
	/// <param name="x">大地空间直角tagXYZCoord系中的tagXYZCoord值[in]:</param>
	/// <param name="y">大地空间直角tagXYZCoord系中的tagXYZCoord值[in]:</param>
	/// <param name="z">大地空间直角tagXYZCoord系中的tagXYZCoord值[in]:</param>
	/// <param name="pLatitude">纬度[out]:(度)</param>
	/// <param name="pLongitude">经度[out]:(度)</param>
	/// <param name="pHeight">高度[out]:(m)</param>
	static public void xyzToBlhWgs84(double x, double y, double z, double[] pLatitude, double[] pLongitude, double[] pHeight)
	{
		double r = 6378137;
		double rf = 298.257223563;
		
		xyzToBlh(x, y, z, r, rf, pLatitude, pLongitude, pHeight);
	}	
	
	/// <summary>
	/// 两条方向线段夹角差值(单位度)
	/// </summary>
	/// <returns>True:角度计算成功;False:角度计算失败(向量模太小)</returns>
	static public boolean segmentAngleDiff(double dX10, double dY10, double dX11, double dY11, double dX20, double dY20, double dX21, double dY21, double[] dDiffAngle)
	{
		//如果直线方向向量模接近零，则退出方向角计算
		if ((Math.abs(dX10 - dX11) < 1E-6) && (Math.abs(dY10 - dY11) < 1E-6))
		{
			// A segment shorter than 1e-6 in both X and Y has no usable direction, so false is
			// returned and dDiffAngle is left untouched.
			return false;
		}

		if ((Math.abs(dX20 - dX21) < 1E-6) && (Math.abs(dY20 - dY21) < 1E-6))
		{
			return false;
		}

		// Each direction runs from the second point of its segment to the first (point 0 minus
		// point 1).
		double dAngle10 = Math.atan2(dY10 - dY11, dX10 - dX11) * 180.0f / Math.PI;
		double dAngle20 = Math.atan2(dY20 - dY21, dX20 - dX21) * 180.0f / Math.PI;

		// Angles within 1e-6 of zero or below are moved up by 360, then folded back below 360,
		// so 0 stays 0.
		if (dAngle10 < 1e-6)
		{
			dAngle10 += 360.0f;
		}
		if (dAngle10 >= 360.0f)
		{
			dAngle10 -= 360.0f;
		}
		

		if (dAngle20 < 1e-6)
		{
			dAngle20 += 360.0f;
		}
		if (dAngle20 >= 360.0f)
		{
			dAngle20 -= 360.0f;
		}

		// The difference is not folded, so it lies in [0, 360): directions of 10 and 350 degrees
		// give 340.
		dDiffAngle[0] = Math.abs(dAngle10 - dAngle20);

		return true;	
	}
	
	/// <summary>
	/// 线段 2d 方位角
	/// </summary>
	/// <returns>方位角</returns>
	static public double azimuth(double dX10, double dY10, double dX11, double dY11)
	{
		// Angle of the vector from the first point to the second, measured from +X toward +Y; e.g.
		// (0,0) to (0,-1) gives -90, which the loop lifts to 270.
		double dAngle10 = Math.atan2(dY11 - dY10, dX11 - dX10) * 180.0f / Math.PI;

		while (dAngle10 < 0.0)
		{
			dAngle10 += 360.0f;
		}

		return dAngle10;
	}

	static public double normalizeAngle360(double dAngle)
	{
		// Each pass moves the value by 360, e.g. -370 becomes 350 and 725 becomes 5.
		while (dAngle < 0.0)
		{
			dAngle += 360.0f;
		}
		
		while (dAngle >= 360.0)
		{
			dAngle -= 360.0f;
		}
		
		return dAngle;
	}	
	
	/// <summary>
	/// 向量(a-c)与(b-c)的叉积
	/// </summary>
	private static double crossProduct(double ax, double ay, double bx, double by, double cx, double cy)  
     {  
         // Positive when b lies counterclockwise of a as seen from c, negative when clockwise,
         // zero when the three points are collinear.
         return (ax-cx)*(by-cy) - (bx-cx)*(ay-cy);    
     } 
	
	/// <summary>
	/// 线段相交计算
	/// </summary>
	static public boolean segmentsIntersect(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy)  
    {  
        // Bounding boxes that do not overlap on X or on Y rule out an intersection before any
        // cross product is computed.
        if (Math.max(ax, bx) < Math.min(cx, dx)){  
            return false;  
        }  
        if (Math.max(cx, dx) < Math.min(ax, bx)){  
            return false;  
        }  
        if (Math.max(ay, by) < Math.min(cy, dy)){  
            return false;  
        }  
        if (Math.max(cy, dy) < Math.min(ay, by)){  
            return false;  
        }  
        // Each segment must straddle the line through the other. A product of zero, as when an
        // endpoint lies on the other segment, does not reject, so touching segments count as
        // intersecting.
        if (crossProduct(cx, cy, bx, by, ax, ay)  
                * crossProduct(bx, by, dx, dy, ax, ay) < 0){  
            return false;  
        }  
        if (crossProduct(ax, ay, dx, dy, cx, cy)  
                * crossProduct(dx, dy, bx, by, cx, cy) < 0){  
            return false;  
        }  
        return true;  
   }  
	
	static public double distance2d(double dX10, double dY10, double dX11, double dY11)
	{
		return Math.sqrt(Math.pow(dX11 - dX10, 2) + Math.pow(dY11 - dY10, 2));
	}
	
	static public double distance3d(double dX10, double dY10, double dZ10, double dX11, double dY11, double dZ11)
	{
		// Passes the arguments on as two latitude, longitude and height triples, each point
		// keeping its own height.
		return distance3dEcef(dX10, dY10, dZ10, dX11, dY11, dZ11, false);
	}
	
	/**
	 * Converts both geodetic points to WGS84 XYZ and returns the straight-line distance in metres;
	 * with bSameHeight the second point takes the first point's height.
	 */
	static public double distance3dEcef(double dLatitude10, double dLongitude10, double dHeight10, double dLatitude11, double dLongitude11, double dHeight11, boolean bSameHeight)
	{
		double[] dX10 = new double[1];
		double[] dY10 = new double[1];
		double[] dZ10 = new double[1];
		double[] dX11 = new double[1];
		double[] dY11 = new double[1];
		double[] dZ11 = new double[1];
		
		GeoMath.blhToXyzWgs84(dLatitude10, dLongitude10, dHeight10, dX10, dY10, dZ10);
		GeoMath.blhToXyzWgs84(dLatitude11, dLongitude11, bSameHeight?dHeight10:dHeight11, dX11, dY11, dZ11);	

		return Math.sqrt(Math.pow(dX10[0] - dX11[0], 2) + Math.pow(dY10[0] - dY11[0], 2) + Math.pow(dZ10[0] - dZ11[0], 2));
	}
	
	static public double distanceBlh(tagBLHCoord blh10, tagBLHCoord blh11, boolean bSameHeight)
	{	
		return distance3dEcef(blh10.getLatitude(), blh10.getLongitude(), blh10.getAltitude(), blh11.getLatitude(), blh11.getLongitude(), blh11.getAltitude(), bSameHeight);
	}
	
	static public double distanceNEh(tagNEhCoord NEh10, tagNEhCoord NEh11)
	{
		return distanceNEhFlagged(NEh10, NEh11, false);
	}
	
	static public double distanceNEhFlagged(tagNEhCoord NEh10, tagNEhCoord NEh11, boolean bSameHeight)
	{
		// With bSameHeight the height term is dropped, leaving the plane distance from east and
		// north alone.
		return Math.sqrt(Math.pow(NEh10.getEast() - NEh11.getEast(), 2) + Math.pow(NEh10.getNorth() - NEh11.getNorth(), 2) + (bSameHeight ? 0.0f : Math.pow(NEh10.getHeight() - NEh11.getHeight(), 2)));
	}
	
	/**
	 * Expects a date and a time separated by one space, the date split by '-' into year, month and
	 * day, and the time split by ':' into hour, minute and seconds. Any part that does not split
	 * into exactly three pieces leaves its fields as the tagDateTime constructor set them, and
	 * unparsable pieces become 0.
	 */
	static public tagDateTime parseDateTime(String sDateTime)
	{
		tagDateTime	datetime = new tagDateTime();
		String[]	sTime = sDateTime.split(" ");
		String		sDate = "";
		String		sHourTime = "";
		
		// Anything other than exactly two space-separated pieces keeps both strings empty, and an
		// empty string splits into one piece, so neither block below sets fields.
		if ((null == sTime) || (2 != sTime.length))
		{
		}
		else
		{
			sDate = sTime[0];
			sHourTime = sTime[1];
		}
		
		String[]	sDateInfo = sDate.split("-");
		
		if (null != sDateInfo && sDateInfo.length == 3)
		{
			datetime.setYear(GeoMath.parseInt(sDateInfo[0]));
			datetime.setMonth(GeoMath.parseInt(sDateInfo[1]));
			datetime.setDay(GeoMath.parseInt(sDateInfo[2]));
		}
		
        String[]	sHourInfo = sHourTime.split(":");

        if (null != sHourInfo && sHourInfo.length == 3)
        {
            datetime.setHour(GeoMath.parseInt(sHourInfo[0]));
            datetime.setMinute(GeoMath.parseInt(sHourInfo[1]));
            // Fractional seconds feed the millisecond field, e.g. "12.5" gives second 12 and
            // millisecond 500; the casts truncate.
            double dSecond = GeoMath.parseDouble(sHourInfo[2]);
            datetime.setSecond((int)dSecond);
            datetime.setMillisecond((int)((dSecond - datetime.getSecond()) * 1000));
        }
		
		return datetime;
	}
	
	/**
	 * Returns "used/total" as formatted by Formatter.formatFileSize, where used is total minus
	 * available blocks; 1000 blocks of 4096 bytes with 250 available give 3072000 used of 4096000
	 * total. Without a context, or when StatFs throws, the result is an empty string.
	 */
	static public String diskUsage(String sPath)
	{
		if (null == AppUtils.context)
		{
			return "";
		}
		
		try
		{
			StatFs stat_fs = new StatFs(sPath);
			
			long blockSize = stat_fs.getBlockSize();
			long totalBlocks = stat_fs.getBlockCount();
			long availableBlock = stat_fs.getAvailableBlocks();
			
			long totalSpace = totalBlocks * blockSize;
			long freeSpace = totalSpace - availableBlock * blockSize;
			
			
			String sFreeSize = Formatter.formatFileSize(AppUtils.context, totalSpace);
			String sTotalSize = Formatter.formatFileSize(AppUtils.context, freeSpace);
			
			return TextFormat.format2("%s/%s", sTotalSize, sFreeSize);
		}
		catch(Exception ex)	
		{
			return "";
		}
	}
	
	/**
	 * 获取时区偏移量
	 *
	 * @param calendar 可以是任意时区，系统自动进行偏移量运算
	 * @return 系统时区偏移量(毫秒) + 夏令时时间偏移量(毫秒)
	 */
	static public int timeZoneOffset(Calendar calendar)
	{
		// The zone offset comes from a new default-zone Calendar and the daylight-saving offset
		// from the given calendar; both are in milliseconds.
		return Calendar.getInstance().get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
	}
	
	static public int parseInt(String sLongInt)
	{
		return GeoMath.parseIntOrDefault(sLongInt, 0);
	}
	
	/**
	 * Any exception, including one from null or non-numeric text, yields defaultValue; " 12" also
	 * gives the default because Integer.parseInt does not trim.
	 */
	static public int parseIntOrDefault(String sLongInt, int defaultValue)
	{
		int value;
        try
        {
        	value = Integer.parseInt(sLongInt);
        }
        catch (Exception e)
        {
        	value = defaultValue;
        }
        
        return value;
	}	
	
	static public double parseDouble(String sDouble)
	{
		// Null or unparsable input returns 0.0, so a real zero and a parse failure look the same.
		double dResult = 0.0;
        try
        {
        	dResult = Double.parseDouble(sDouble);
        }
        catch (Exception e)
        {
        }
        
        return dResult;		
	}

	
	static public long parseLong(String sLongInt)
	{
        // Same fallback rule as parseIntOrDefault, with a fixed default of 0.
        long value;
        try
        {
        	value = Long.parseLong(sLongInt);
        }
        catch (Exception e)
        {
        	value = 0;
        }
        
        return value;
	}

	// The same computations under the names part of the code uses.

	static public int getTimeZoneOffset(Calendar calendar)
	{
		return timeZoneOffset(calendar);
	}

	static public double calcAzimuth(double dX10, double dY10, double dX11, double dY11)
	{
		return azimuth(dX10, dY10, dX11, dY11);
	}

	static public double calculateAzimuth(double dX10, double dY10, double dX11, double dY11)
	{
		return azimuth(dX10, dY10, dX11, dY11);
	}

	static public int ParseInt(String sLongInt)
	{
		return parseInt(sLongInt);
	}

	static public int toInt(String sLongInt)
	{
		return parseInt(sLongInt);
	}

	static public double calcDistance(double dX10, double dY10, double dX11, double dY11)
	{
		return distance2d(dX10, dY10, dX11, dY11);
	}

	static public double distance(double dX10, double dY10, double dX11, double dY11)
	{
		return distance2d(dX10, dY10, dX11, dY11);
	}

	static public double distance(tagNEhCoord NEh10, tagNEhCoord NEh11, boolean bSameHeight)
	{
		return distanceNEhFlagged(NEh10, NEh11, bSameHeight);
	}

	static public double normalizeAngle(double dAngle)
	{
		return normalizeAngle360(dAngle);
	}

	static public void convertXyzToBlh(double x, double y, double z, double[] pLatitude, double[] pLongitude, double[] pHeight)
	{
		xyzToBlhWgs84(x, y, z, pLatitude, pLongitude, pHeight);
	}

	/**
	 * Whether the segment (ax,ay)-(bx,by) touches the rectangle with corners (x1,y1) and (x2,y2):
	 * an end inside it, or the segment crossing one of its sides.
	 */
	static public boolean isSegmentInRect(double ax, double ay, double bx, double by, double x1, double y1, double x2, double y2)
	{
		// The corners may be given in any order; sorting them into min and max lets the side tests
		// below assume a normal rectangle.
		double minX = Math.min(x1, x2), maxX = Math.max(x1, x2);
		double minY = Math.min(y1, y2), maxY = Math.max(y1, y2);
		if ((ax >= minX && ax <= maxX && ay >= minY && ay <= maxY) || (bx >= minX && bx <= maxX && by >= minY && by <= maxY))
			return true;
		// With both ends outside, the segment can only touch the rectangle by crossing a side,
		// tested in turn along minY, maxX, maxY and minX.
		return segmentsIntersect(ax, ay, bx, by, minX, minY, maxX, minY)
				|| segmentsIntersect(ax, ay, bx, by, maxX, minY, maxX, maxY)
				|| segmentsIntersect(ax, ay, bx, by, maxX, maxY, minX, maxY)
				|| segmentsIntersect(ax, ay, bx, by, minX, maxY, minX, minY);
	}
}
