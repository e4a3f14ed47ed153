/*
 * Shows a second location readout, taken mostly from GnssLocationCache and marked "[B]" in the
 * title when dual location is on. It covers solution state, satellite count, geodetic and grid
 * coordinates, correction age, RMS, baseline, heading, and UTC and local times. onCreateView
 * inflates the view once and hides the grid fields when no project is open. refreshView redraws
 * the values on each call, while baseline length and heading still come from LocationManager2.
 */
package com.melvilor.device.gnssinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.GnssLocationCache;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

public class GnssLocation2DetailFragment extends CommonV4Fragment{

    @Override
    public String getTitle()
    {
        // The "[B]" suffix pairs with "[A]" on GnssLocationDetailFragment, so the two readouts can
        // be told apart when dual location is on.
        return AppUtils.getStringRes(R.string.title_gnss_info_detail) + (AppUtils.getAppConfig().isDualLocationEnabled() ? "[B]" : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept after the first inflation (isCacheable is true), so later calls reuse
        // it without running setup again.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_location2_detail, container, false);

        setupInputFields(R.id.editText_North, R.id.editText_East);

        if (!ProjectManager.getInstance().isOpened()) {
            this.setViewVisibility(R.id.editText_North, View.GONE);
            this.setViewVisibility(R.id.editText_East, View.GONE);
            this.setViewVisibility(R.id.editText_Height, View.GONE);
        }

        return rootView;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }


    @Override
    public void refreshView() {
        // Returns early if called before the view exists.
        if (null == rootView) {
            return;
        }

        GnssLocationCache gnssLocationCache = GnssLocationCache.getInstance();
        String str = "";
        // The count is shown in parentheses only when it is above 0, so 12 gives "(12)"; otherwise
        // the field is cleared.
        if (gnssLocationCache.getGgaSatInLock() > 0) {
            str = TextFormat.format2("%d", gnssLocationCache.getGgaSatInLock());
        }

        setViewText(R.id.editText_SolutionState, gnssLocationCache.getSolutionText());

        if ( str.length() > 0 ) {
            setViewText(R.id.editText_SatelliteNum, TextFormat.format2("(%s)", str));
        } else {
            setViewText(R.id.editText_SatelliteNum, str);
        }

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormatType();

        tagBLHCoord blhCoord = gnssLocationCache.getBlhCoord();
        setViewText(R.id.editText_Longitude, angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        setViewText(R.id.editText_Latitude, angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
        setViewText(R.id.editText_Altitude, TextFormat.formatDefault(unitType.convertFromMeters(blhCoord.getAltitude())));

        tagNEhCoord nehCoord = gnssLocationCache.getNehCoord();
        setViewText(R.id.editText_North,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getNorth())));
        setViewText(R.id.editText_East,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getEast())));
        setViewText(R.id.editText_Height,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getHeight())));

        // Correction age is rounded up to a whole number, so 1.2 shows as 2.
        setViewText(R.id.editText_DiffAge, TextFormat.formatWithPrecision(Math.ceil(gnssLocationCache.getAgeOfDiff()), true));

        UnitType hrmsUnitType = ProjectManager.getInstance().getResidualUnit();

        // RMS at or below 0.0001 m counts as unavailable and shows "NA"; otherwise it is converted
        // to the residual unit and fixed to that unit's precision.
        setViewText(R.id.editText_HRMS, gnssLocationCache.getHrms() > 0.0001 ? (TextFormat.formatFixed(hrmsUnitType.convertFromMeters(gnssLocationCache.getHrms()), hrmsUnitType.getPrecision()) + hrmsUnitType.getSymbol()) : "NA");
        setViewText(R.id.editText_VRMS, gnssLocationCache.getVrms() > 0.0001 ? (TextFormat.formatFixed(hrmsUnitType.convertFromMeters(gnssLocationCache.getVrms()), hrmsUnitType.getPrecision()) + hrmsUnitType.getSymbol()) : "NA");
        // Baseline length and heading come from LocationManager2, not from the cache, so they need
        // not match the cached fix.
        setViewText(R.id.editText_BaselineLength, TextFormat.formatDefault(unitType.convertFromMeters(LocationManager2.getInstance().getBaselineLength())) + unitType.getSymbol());

        AngleFormat2 headingFormat = ProjectManager.getInstance().getAngleFormatType();
        BearingMode bearingModeType = SettingsStore.getInstance().getAzimuthMode();
        setViewText(R.id.editText_Heading, bearingModeType.formatBearingDefault(headingFormat, LocationManager2.getInstance().getHeading()));

        tagDateTime gnssTime = gnssLocationCache.getUtcDateTime();
        // Fields are zero-padded, so month 3, second 5 and millisecond 7 print as "03", "05" and
        // "007".
        setViewText(R.id.editText_UtcDateTime, TextFormat.format2("%d-%02d-%02d %02d:%02d:%02d.%03d",
                gnssTime.getYear(), gnssTime.getMonth(), gnssTime.getDay(),
                gnssTime.getHour(), gnssTime.getMinute(), gnssTime.getSecond(), gnssTime.getMillisecond()));

        tagDateTime melvilorTime = gnssLocationCache.getDateTime();
        setViewText(R.id.editText_LocalDateTime, TextFormat.format2("%d-%02d-%02d %02d:%02d:%02d.%03d",
                melvilorTime.getYear(), melvilorTime.getMonth(), melvilorTime.getDay(),
                melvilorTime.getHour(), melvilorTime.getMinute(), melvilorTime.getSecond(), melvilorTime.getMillisecond()));
    }

}
