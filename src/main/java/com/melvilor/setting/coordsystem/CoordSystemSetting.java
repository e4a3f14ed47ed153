package com.melvilor.setting.coordsystem;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagXYZCoord;

/**
 * The current coordinate system under the name most of the program uses: the one
 * CoordSystemController instance, so both names convert with the same parameters. The members
 * here are the names its callers use for the controller's own conversions and parameters.
 */
public class CoordSystemSetting extends CoordSystemController
{
	public static CoordSystemSetting getInstance()
	{
		return (CoordSystemSetting) CoordSystemController.getInstance();
	}

	public tagNEhCoord toNEh(double latitude, double longitude, double altitude)
	{
		return toNeh(latitude, longitude, altitude);
	}

	public tagNEhCoord toLocal(double latitude, double longitude, double altitude)
	{
		return toNeh(latitude, longitude, altitude);
	}

	public tagNEhCoord blhToNeh(double latitude, double longitude, double altitude)
	{
		return toNeh(latitude, longitude, altitude);
	}

	/**
	 * Grid coordinate of a position observed on the given date: the position is first moved to
	 * the system's ITRF epoch when the system has one (local systems), then projected.
	 */
	public void blhToNeh(tagBLHCoord blh, tagNEhCoord result, int year, int month, int day)
	{
		tagBLHCoord translated = new tagBLHCoord();
		if (!transformItrf(blh, translated, getItrfParam(), year, month, day))
		{
			translated = blh;
		}
		fillNehFromBlh(translated.getLatitude(), translated.getLongitude(), translated.getAltitude(), result);
	}

	/**
	 * Inverse of the dated blhToNeh: the position observed on the given date whose grid coordinate
	 * is neh. The ITRF epoch shift has no inverse of its own, so it is taken off by iteration.
	 */
	public void nehToBlh(tagNEhCoord neh, tagBLHCoord result, int year, int month, int day)
	{
		tagBLHCoord target = nehToBlh(neh.getNorth(), neh.getEast(), neh.getHeight());
		result.set(target);
		tagBLHCoord translated = new tagBLHCoord();
		for (int i = 0; i < 3 && transformItrf(result, translated, getItrfParam(), year, month, day); i++)
		{
			result.setLatitude(result.getLatitude() + target.getLatitude() - translated.getLatitude());
			result.setLongitude(result.getLongitude() + target.getLongitude() - translated.getLongitude());
			result.setAltitude(result.getAltitude() + target.getAltitude() - translated.getAltitude());
		}
	}

	public void calculateNEh(tagBLHCoord blh, tagNEhCoord result, int year, int month, int day)
	{
		blhToNeh(blh, result, year, month, day);
	}

	/** Transverse Mercator grid on WGS84 around the given meridian and reference latitude. */
	public tagNEhCoord toLocalNEh(tagBLHCoord blh, double dCentralMeridian, double dReferenceLatitude)
	{
		return toNehWithMeridian(blh, dCentralMeridian, dReferenceLatitude);
	}

	public tagBLHCoord toBlh(double N, double E, double height)
	{
		return nehToBlh(N, E, height);
	}

	public tagBLHCoord toBLH(double N, double E, double height)
	{
		return nehToBlh(N, E, height);
	}

	public tagBLHCoord calculateBLH(double N, double E, double height)
	{
		return nehToBlh(N, E, height);
	}

	public tagXYZCoord toXyz(tagBLHCoord blh)
	{
		return blhToXyz(blh);
	}

	public tagXYZCoord toXYZ(tagBLHCoord blh)
	{
		return blhToXyz(blh);
	}

	public tagBLHCoord toTargetBLH(tagBLHCoord blh)
	{
		return blhToLocal(blh);
	}

	/** The local (target datum) position of an RTCM system's point; false for other systems. */
	public boolean calculateCorrection(double latitude, double longitude, tagBLHCoord result)
	{
		if (getSystemType() != CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			return false;
		}
		tagBLHCoord blh = new tagBLHCoord();
		blh.setLatitude(latitude);
		blh.setLongitude(longitude);
		blh.setAltitude(0.0);
		tagBLHCoord local = blhToLocal(blh);
		result.setLatitude(local.getLatitude());
		result.setLongitude(local.getLongitude());
		result.setAltitude(local.getAltitude());
		return true;
	}

	public tagProjectParameter getProjectParameter()
	{
		return getProjectParam();
	}

	public tagProjectParameter getProjectionParams()
	{
		return getProjectParam();
	}

	public tagProjectParameter getProjectionParameter()
	{
		return getProjectParam();
	}

	public tagProjectParameter getProjectionParam()
	{
		return getProjectParam();
	}

	public tagProjectParameter getCurrentParam()
	{
		return getProjectParam();
	}

	public void setProjectParameter(tagProjectParameter value)
	{
		setProjectParam(value);
	}

	public tagEllipsoidParameter getEllipsoidParameter()
	{
		return getEllipsoidParam();
	}

	public tagCorrectParameter getCorrectParameter()
	{
		return getCorrectParam();
	}

	public void setCorrectParameter(tagCorrectParameter value)
	{
		setCorrectParam(value);
	}

	public void setCoordinateParameter(tagCoordinateSystemParameter param)
	{
		loadParameters(param);
	}

	public String getSystemName()
	{
		return getName();
	}

	public CoordSystemType getCoordSystemType()
	{
		return getSystemType();
	}

	public double getConvergence()
	{
		return getGridConvergence();
	}

	/** Rotation of the four-parameter horizontal transformation, in radians. */
	public double getRotateAngle()
	{
		return getHorizontalParam().getCa();
	}

	/** Angle from grid north to true north at the last reference position, in radians. */
	public double getProjectAngle()
	{
		return getGridConvergence();
	}

	public void setReferencePosition(double latitude, double longitude)
	{
		updateGridConvergence(latitude, longitude);
	}

	public void setCallback(AdjustCallback callback)
	{
		setAdjustCallback(callback);
	}

	public void setCoordSystemFile(String fileName)
	{
		setCoordSystemName(fileName);
	}

	public boolean checkLimitDate(int year, int month, int day)
	{
		return checkExpireDate(year, month, day);
	}

	public boolean applyParameters()
	{
		return applyCoordSystem();
	}

	public boolean applyProjectParameter()
	{
		return applyCoordSystem();
	}

	public boolean applyCorrectParameter()
	{
		return applyCoordSystem();
	}

	public boolean saveParameter()
	{
		return applyCoordSystem();
	}

	/** Raw receiver bytes that may carry the RTCM coordinate-system messages. */
	public void inputRawData(byte[] data, int length)
	{
		updateRtcmBytes(data, length);
	}

	/** RTCM coordinate-system messages relayed as data. */
	public void inputTpiData(byte[] data, int length)
	{
		updateRtcmData(data, length);
	}
}
