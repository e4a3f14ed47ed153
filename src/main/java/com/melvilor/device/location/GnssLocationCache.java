/*
 * Holds the latest GNSS fix as one shared object built on the parsed location item. update copies
 * an incoming item, stamps the receive time, marks the fix valid, halves hrms and vrms for one
 * factory type, and stores the time zone offset for the fix time. It then derives a corrected BLH
 * coordinate and converts it in place into the NEh projection. checkTimeout has to be polled to
 * notice that updates stopped. getDateTime shifts the fix time by the offset stored at the last
 * update.
 */
package com.melvilor.device.location;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.ParseType;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocation2Item;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.PointRecord;

import java.sql.Date;
import java.util.Calendar;

import app.device.config.WorkMode2;

/** GNSS位置缓冲区
  */
public class GnssLocationCache extends tagGnssLocation2Item
{
	/**
	 * Wall-clock milliseconds of the last update call; checkTimeout measures the gap from this
	 * value.
	 */
	long lastUpdateTime = 0;

	/**
	 * Set by every update and cleared by checkTimeout once the gap exceeds 2500 ms.
	 */
	private boolean fixValid = false;

	protected tagBLHCoord blhCoord = new tagBLHCoord();

	protected tagNEhCoord nehCoord = new tagNEhCoord();

	/**
	 * Milliseconds added to the receiver's time by getDateTime; zero until the first update.
	 */
	protected int utcOffsetMillis = 0;

	private static GnssLocationCache instance = null;

	public static GnssLocationCache getInstance()
	{
		// Created lazily on first use; every later call returns the same object, which reset
		// clears instead of replacing.
		if (null == instance)
		{
			instance = new GnssLocationCache();
		}

		return instance;
	}

	/**
	 * 更新经纬度高程坐标
	 */
	public void updateCoordinate()
	{
		// Each call starts again from the raw receiver position, so the base offset and the phase
		// centre height are applied exactly once, not accumulated.
		blhCoord.setLatitude(getLatitude());
		blhCoord.setLongitude(getLongitude());
		blhCoord.setAltitude(getAltitude());

		PointRecord basePoint = BaseCorrectConfig.getInstance();
		// The base correction is added per component only when a base record exists and has an
		// offset; for example latitude 30.0 plus offset 0.00001 gives 30.00001.
		if (basePoint != null && basePoint.hasOffset())
		{
			blhCoord.setLatitude(blhCoord.getLatitude() + basePoint.offset.getLatitude());
			blhCoord.setLongitude(blhCoord.getLongitude() + basePoint.offset.getLongitude());
			blhCoord.setAltitude(blhCoord.getAltitude() + basePoint.offset.getAltitude());
		}

		blhCoord.setAltitude(blhCoord.getAltitude() - AntennaConfig.getInstance().getPhaseCenterHeight());
	}

	/**
	 * The receiver's own (UTC) time of the fix, before getDateTime adds the time zone.
	 */
	public tagDateTime getUtcDateTime()
	{
		return super.getDateTime();
	}

	/** 获取卫星数据时间（加上时区偏移）
	 * 
	 * @return tagDateTime
	 */
	public tagDateTime getDateTime()
	{
		tagDateTime dateTime = super.getDateTime();

		// The fix fields are read as local time by the default Calendar, so only the stored offset
		// moves them. The month is shifted from 1-based to 0-based here and back at the end. For
		// example 23:30:00 with an offset of 28800000 ms becomes 07:30:00, and Calendar rolls the
		// date to the next day.
		Calendar calendaGm = Calendar.getInstance();
		calendaGm.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());

		Date date = new Date(calendaGm.getTime().getTime() + this.utcOffsetMillis);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		tagDateTime itemDateTime = new tagDateTime();
		itemDateTime.setYear(calendar.get(Calendar.YEAR));
		itemDateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		itemDateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		itemDateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		itemDateTime.setMinute(calendar.get(Calendar.MINUTE));
		itemDateTime.setSecond(calendar.get(Calendar.SECOND));
		// The Calendar step carries whole seconds only, so the milliseconds are copied from the
		// unshifted fix.
		itemDateTime.setMillisecond(dateTime.getMillisecond());
		
		return itemDateTime;
	}

	/**
	 * 获取投影坐标
	 * 
	 * @return 投影坐标
	 */
	public tagNEhCoord getNehCoord()
	{
		return this.nehCoord;
	}

	/**
	 * 获取解状态
	 * 
	 * @return String
	 */
	public String getSolutionText()
	{
		switch (getSolutionType())
		{
		case FIX_TYPE_OUTDATE:
			return AppUtils.getStringRes(R.string.string_device_expired);
		case FIX_TYPE_NO_DATA:
			return AppUtils.getStringRes(R.string.string_solution_no_data);
		case FIX_TYPE_INVALID:
			return AppUtils.getStringRes(R.string.string_solution_no_signal);
		case FIX_TYPE_GPS:
			return AppUtils.getStringRes(R.string.string_solution_single);
		case FIX_TYPE_DGPS:
			return AppUtils.getStringRes(R.string.string_solution_dgnss);
		case FIX_TYPE_FRTK:
			return AppUtils.getStringRes(R.string.string_solution_float);
		case FIX_TYPE_FIXED:
			return AppUtils.getStringRes(R.string.string_solution_fixed);
		case FIX_TYPE_FIXEDPOS:
			return AppUtils.getStringRes(R.string.string_solution_base);
		case FIX_TYPE_PPP:
			return AppUtils.getStringRes(R.string.string_solution_ppp);
		default:
			break;
		}

		// Solution types without a text fall back to their numeric value.
		return TextFormat.formatInt(getSolutionType().getValue());
	}

	/**
	 * 获取经纬度高程
	 * 
	 * @return 经纬度高程
	 */
	public tagBLHCoord getBlhCoord()
	{
		return this.blhCoord;
	}

	/**
	 * 获取定位信号是否有效
	 * 
	 * @return 是否有效
	 */
	public boolean checkTimeout()
	{
		long lastRev = System.currentTimeMillis();

		// This fires once per gap: after it clears fixValid, later calls return false without
		// repeating the status request until update runs again.
		if (this.fixValid && lastRev - this.lastUpdateTime > 2500)
		{
			this.fixValid = false;

			// A lost stream is shown as a base solution rather than no data only for this parse
			// type in base work mode.
			if (DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_ALLYNAV && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base)
			{
				setSolutionType(FixType.FIX_TYPE_FIXEDPOS);
			}
			else
			{
				setSolutionType(FixType.FIX_TYPE_NO_DATA);
			}

			DeviceConnectionManager.getInstance().requestStatusCheck();
		}

		return this.fixValid;
	}

	/**
	 * 重置
	 */
	public void reset()
	{
		// Acts on the shared instance, whichever object it is called on.
		if (null == instance)
		{
			instance = new GnssLocationCache();
		}
		else
		{
			instance.clear();
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param gps GPS数据项
	 */
	public void update(tagGnssLocation2Item gps)
	{
		this.lastUpdateTime = System.currentTimeMillis();

		this.fixValid = true;

		super.set(gps);

		if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ALLYNAV)
		{
			// The copy from super.set is overwritten with half the incoming value, e.g. hrms 0.02
			// becomes 0.01.
			setHrms((float) (gps.getHrms() * 0.5));
			setVrms((float) (gps.getVrms() * 0.5));
		}

		tagDateTime dateTime = super.getDateTime();
		Calendar calendaGm = Calendar.getInstance();
		calendaGm.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
		// The offset is recomputed on every update from the fix's own date and time.
		this.utcOffsetMillis = GeoMath.timeZoneOffset(calendaGm);

		// The conversion reads blhCoord, so the corrections must be applied first; nehCoord is
		// filled in place with the receiver's date.
		updateCoordinate();
		CoordSystemController.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
	}
}
