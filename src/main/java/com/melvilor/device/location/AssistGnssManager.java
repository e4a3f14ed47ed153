/*
 * Singleton survey record that holds the latest GNSS fix. updateFromLocation copies a location in
 * and fills the time-zone, antenna and coordinate fields, while isFixFresh reports whether that
 * fix is still under 2.5 s old. The reference station is exposed only while the differential age
 * is positive.
 */
package com.melvilor.device.location;

import com.melvilor.base.GeoMath;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.survey.record.SurveyRecord;

import java.util.Calendar;

public class AssistGnssManager extends SurveyRecord
{
	private static AssistGnssManager instance = null;

	public static AssistGnssManager getInstance()
	{
		if (null == instance)
		{
			instance = new AssistGnssManager();
		}
		return instance;
	}

	public AssistGnssManager()
	{
	}

	@Override
	public tagGnssRefStationItem getRefStation()
	{
		// A differential age at or below 0.0001 counts as no correction, so null is returned even
		// when a station is stored.
		if (getAgeOfDiff() <= 0.0001)
		{
			return null;
		}

		return refStation;
	}

	@Override
	public void setRefStation(tagGnssRefStationItem gnssItem)
	{
		if (null == refStation)
		{
			refStation = new tagGnssRefStationItem();
		}
		// Values are assigned into a station object owned by this record, which is created on
		// first use.
		refStation.assign(gnssItem);
	}

	public static final Object LOCK = new Object();

	private boolean fixValid = false;
	long lastFixTime = 0;
	public boolean isFixFresh()
	{
		long now = System.currentTimeMillis();
		// The fix expires 2500 ms after the last update, and the UI refresh runs only on the call
		// that clears fixValid.
		if(fixValid && (now - lastFixTime > 2500)) {
			fixValid = false;
			DeviceManager.getInstance().refreshUi();
		}

		return fixValid;
	}

	public void resetInstance()
	{
		if (null == instance)
		{
			instance = new AssistGnssManager();
		}
		else
		{
			instance.clear();
			// Clears the singleton's record data and drops this object's reference station.
			refStation = null;
		}
	}
	public void updateFromLocation(tagGnssLocationItem location) {

		// Marks the fix as fresh before any fields are filled, which starts the 2500 ms window
		// used by isFixFresh.
		lastFixTime = System.currentTimeMillis();
		fixValid = true;

		super.assign(location);

		sampleCount = getSampleCount();
		epochCount = getEpochCount();

		tagDateTime dateTime = getDateTime();

		Calendar utc = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1, while the conversion below is given the
		// 1-based month.
		utc.set(dateTime.getYear(), dateTime.getMonth()-1, dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
		timeOffset = GeoMath.timeZoneOffset(utc);
		codeInfo = AntennaConfig.getInstance().getAntennaInfo();
		mountType = AntennaConfig.getInstance().getMeasureType();
		distance = AntennaConfig.getInstance().getMeasureHeight();
		setAntennaHeight(AntennaConfig.getInstance().getAntennaHeight());
		BaseCorrectConfig baseCorrectConfig = BaseCorrectConfig.getInstance();
		// The base-correction config serves as the coordinate system, and its name is copied
		// before coordinates are updated and converted.
		coordSystem = baseCorrectConfig;
		coordSystemName = coordSystem.name;
		updateCoordinates();
		CoordSystemSetting.getInstance().convertBlhToNeh(blhCoord, nehCoord, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
	}

}
