/*
 * Shows the primary location readout from LocationManager2, marked "[A]" in the title when dual
 * location is on. It covers solution state with a per-system satellite summary, geodetic
 * coordinates and offset-adjusted grid coordinates, correction age, speed, heading, RMS and DOP
 * values, tilt readings, UTC and local times, and reference distance. onCreateView inflates the
 * view once and hides the grid fields when no project is open. refreshView reads the values again
 * on every call.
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
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import app.device.config.WorkMode2;

public class GnssLocationDetailFragment extends CommonV4Fragment{

    @Override
    public String getTitle()
    {
        // The "[A]" suffix pairs with "[B]" on GnssLocation2DetailFragment.
        return AppUtils.getStringRes(R.string.title_gnss_info_detail) + (AppUtils.getAppConfig().isDualLocationEnabled() ? "[A]" : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept after the first inflation (isCacheable is true), so setup runs only
        // once.
        if (null != rootView) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_location_detail, container, false);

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
        if (null == rootView) {
            // Returns early if called before the view exists.
            return;
        }

        LocationManager2 locationManager = LocationManager2.getInstance();

        tagSatelliteInfoListItem satelliteInfo = locationManager.getSatelliteInfo();

        // Builds a summary such as "G8+C10/20": each system with satellites in lock adds its
        // letter and count, joined by "+", then "/" and the total in lock. If the total is
        // positive but no listed system is, the summary becomes "0/" and the total. Without
        // satellite info, or with none in lock, the sample count is shown instead when it is above
        // 0.
        String str = "";
        if (satelliteInfo != null && satelliteInfo.getSatInLock() > 0) {
            if (satelliteInfo.getGpsInLock() > 0) {
                str = TextFormat.format2("G%d", satelliteInfo.getGpsInLock());
            }
            if (satelliteInfo.getGlonassInLock() > 0) {
                if (!str.isEmpty()) {
                    str += "+";
                }
                str += TextFormat.format2("R%d", satelliteInfo.getGlonassInLock());
            }
            if (satelliteInfo.getBdInLock() > 0) {
                if (!str.isEmpty()) {
                    str += "+";
                }
                str += TextFormat.format2("C%d", satelliteInfo.getBdInLock());
            }
            if (satelliteInfo.getGaileoInLock() > 0) {
                if (!str.isEmpty()) {
                    str += "+";
                }
                str += TextFormat.format2("E%d", satelliteInfo.getGaileoInLock());
            }
            if (satelliteInfo.getQzssInLock() > 0) {
                if (!str.isEmpty()) {
                    str += "+";
                }
                str += TextFormat.format2("Q%d", satelliteInfo.getQzssInLock());
            }
            if (satelliteInfo.getIgnssInLock() > 0) {
                if (!str.isEmpty()) {
                    str += "+";
                }
                str += TextFormat.format2("I%d", satelliteInfo.getIgnssInLock());
            }
            if (str.isEmpty()) {
                str = "0";
            }
            str = TextFormat.format2("%s/%d", str, satelliteInfo.getSatInLock());
        } else {
            if (locationManager.getSampleCount() > 0) {
                str = TextFormat.format2("%d", locationManager.getSampleCount());
            }
        }
        
        setViewText(R.id.editText_SolutionState, locationManager.getFixStatusText());

        // A non-empty summary is wrapped in parentheses, as in "(G8+C10/20)"; otherwise the field
        // is cleared.
        if ( str.length() > 0 ) {
            setViewText(R.id.editText_SatelliteNum, TextFormat.format2("(%s)", str));
        } else {
            setViewText(R.id.editText_SatelliteNum, str);
        }

        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 latLonFormat = ProjectManager.getInstance().getLatLonFormatType();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

        tagBLHCoord blhCoord = locationManager.getBlhCoord();
        setViewText(R.id.editText_Longitude, latLonFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        setViewText(R.id.editText_Latitude, latLonFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
        // Altitude goes through setViewTextFull, with the unit symbol passed separately from the
        // number.
        setViewTextFull(R.id.editText_Altitude, TextFormat.formatDefault(unitType.convertFromMeters(blhCoord.getAltitude())), false, unitType.getSymbol());

        tagNEhCoord nehCoord = locationManager.getNehCoord();
        // Grid values are shown relative to offsetCoord, subtracted on each axis; for example,
        // north 1000.5 m with an offset north of 1000.0 m shows 0.5.
        tagNEhCoord nehCoord_N = locationManager.offsetCoord;

        setViewText(R.id.editText_North,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getNorth() - nehCoord_N.getNorth())));
        setViewText(R.id.editText_East,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getEast() - nehCoord_N.getEast())));
        setViewText(R.id.editText_Height,
                TextFormat.formatDefault(unitType.convertFromMeters(nehCoord.getHeight() - nehCoord_N.getHeight())));

        // Correction age is rounded up to a whole number, so 0.4 shows as 1.
        setViewText(R.id.editText_DiffAge, TextFormat.formatWithPrecision(Math.ceil(locationManager.getAgeOfDiff()), true));

        SpeedUnit speedUnit = SettingsStore.getInstance().getSpeedUnitType();
        // Velocity is converted to the chosen speed unit and labelled with it.
        setViewText(R.id.editText_Speed, TextFormat.formatDefault(speedUnit.convert(locationManager.getVelocity())) + speedUnit.getLabel());

        BearingMode bearingModeType = SettingsStore.getInstance().getAzimuthMode();
        // A baseline above 0.0001 m selects getHeading; otherwise getAzimuth is shown. Both use
        // the azimuth mode and the angle format.
        setViewText(R.id.editText_Heading, locationManager.getBaselineLength() > 0.0001 ? bearingModeType.formatBearingDefault(angleFormat, locationManager.getHeading()) : bearingModeType.formatBearingDefault(angleFormat, locationManager.getAzimuth()));

        UnitType hrmsUnitType = ProjectManager.getInstance().getResidualUnit();

        // Values at or below 0.0001 count as unavailable and show "NA".
        setViewText(R.id.editText_HRMS, locationManager.getHrms() > 0.0001 ? (TextFormat.formatFixed(hrmsUnitType.convertFromMeters(locationManager.getHrms()), hrmsUnitType.getPrecision()) + hrmsUnitType.getSymbol()) : "NA");
        setViewText(R.id.editText_VRMS, locationManager.getVrms() > 0.0001 ? (TextFormat.formatFixed(hrmsUnitType.convertFromMeters(locationManager.getVrms()), hrmsUnitType.getPrecision()) + hrmsUnitType.getSymbol()) : "NA");
        setViewText(R.id.editText_PDOP, locationManager.getHdop() > 0.0001 ? TextFormat.formatDefault(locationManager.getPdop()) : "NA");
        setViewText(R.id.editText_HDOP, locationManager.getHdop() > 0.0001 ? TextFormat.formatDefault(locationManager.getHdop()) : "NA");
        setViewText(R.id.editText_VDOP, locationManager.getVdop() > 0.0001 ? TextFormat.formatDefault(locationManager.getVdop()) : "NA");

        // Compares sensor types by value order: the incline angle shows from TYPE_SENSOR_BUBBLE
        // upward and the project azimuth from TYPE_SENSOR_INCLINE upward, so those values must
        // keep that order.
        setViewVisibility(R.id.editText_incline_angle, locationManager.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_project_azimuth, locationManager.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue() ? View.VISIBLE : View.GONE);

        // Both tilt texts are set even while hidden.
        setViewText(R.id.editText_incline_angle, angleFormat.formatDefault(locationManager.getTiltAngle()));
        setViewText(R.id.editText_project_azimuth, bearingModeType.formatBearingDefault(angleFormat, locationManager.getTiltAzimuth()));

        // Both times use zero-padded fields, so hour 9 and millisecond 40 print as "09" and "040".
        tagDateTime gnssTime = locationManager.getDateTime();
        setViewText(R.id.editText_UtcDateTime, TextFormat.format2("%d-%02d-%02d %02d:%02d:%02d.%03d",
                gnssTime.getYear(), gnssTime.getMonth(), gnssTime.getDay(),
                gnssTime.getHour(), gnssTime.getMinute(), gnssTime.getSecond(), gnssTime.getMillisecond()));

        tagDateTime melvilorTime = locationManager.getLocalTime();
        setViewText(R.id.editText_LocalDateTime, TextFormat.format2("%d-%02d-%02d %02d:%02d:%02d.%03d",
                melvilorTime.getYear(), melvilorTime.getMonth(), melvilorTime.getDay(),
                melvilorTime.getHour(), melvilorTime.getMinute(), melvilorTime.getSecond(), melvilorTime.getMillisecond()));

        // The reference distance is shown only when a reference station is known and the receiver
        // works as a Rover; otherwise the localized none string is shown.
        setViewText(R.id.editText_RefDistance,
                locationManager.getRefStation() != null && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover
                        ? TextFormat.format2("%s%s",
                        TextFormat.formatDefault(unitType.convertFromMeters(locationManager.getGridDistance())),
                        unitType.getSymbol())
                        : AppUtils.getStringRes(R.string.string_none));
    }

}
