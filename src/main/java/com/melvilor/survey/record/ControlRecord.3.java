package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.PointRecord;
import app.device.config.AntennaConfig;
import app.device.config.NamedPosition;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Control-point record that can write its measurements, coordinate-system parameters and
 * statistics as one HTML report.
 */
public class ControlRecord extends RecordSession {

    /**
     * Writes the HTML report to path. Returns false without writing when there are fewer than 4
     * samples, when no current result exists, when the file already exists, or when it cannot be
     * opened. Otherwise it returns true once every section is written.
     */
    public boolean exportHtmlReport(String path) {
        // The statistics below divide by the sample count, and the sample tables assume several
        // rows. A report is therefore produced only from 4 samples up and only once a result has
        // been computed.
        if (this.samples.size() < 4 || this.currentResult == null) {
            return false;
        }
        SafeFileWriter safeFileWriter = new SafeFileWriter(path);
        // An existing file is never overwritten; the caller must choose a fresh path.
        if (safeFileWriter.exists2() || !safeFileWriter.openForWrite()) {
            return false;
        }
        AngleFormat2 angleFormat2 = getLatLonFormat();
        AngleFormat2 angleFormat22 = getAngleFormat();
        UnitType coordSystemID = getCoordSystem();
        int nNumber = getDecimalPlaces();
        // Each section is written out and the builder cleared before the next one starts, so the
        // buffer stays near this initial 4096-character size.
        StringBuilder sb = new StringBuilder(4096);
        sb.append("<head>\r\n");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n");
        sb.append("<title>");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_report));
        sb.append("</title>\r\n");
        sb.append("<style type=\"text/css\">\r\n");
        sb.append("<!--\r\n");
        sb.append(".STYLE4 {color: #FF0000}\r\n");
        sb.append(".STYLE5 {color: #225AD9}\r\n");
        sb.append(".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n");
        sb.append("-->\r\n");
        sb.append("</style>\r\n");
        sb.append("</head>\r\n\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        sb.append("<body>\r\n");
        sb.append("<h3 align=\"center\" class=\"STYLE5\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_report), getIndex()));
        sb.append("</h2>\r\n");
        sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.label_info));
        sb.append("</caption>\r\n");
        String strValue = TextFormat.format2("(%s)", ProjectManager.getInstance().getProjectName());
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_project_name));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(strValue);
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        String strValue2 = ProjectManager.getInstance().getOperator();
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_operator));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(strValue2);
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.string_instrument_serial_no));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(this.currentResult.getSerialNumber());
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        String strValue3 = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_report_time));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(strValue3);
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        tagDateTime dateTimeStart = this.currentResult.getStartTime();
        tagDateTime dateTimeEnd = this.currentResult.getEndTime();
        // Times are turned into seconds of the day. One is taken off the start so both end seconds
        // count. For example, 10:00:00 to 10:00:09 gives 35999 and 36009, which is 10 seconds.
        int nStartSecond = (dateTimeStart.getHour() * 3600 + (dateTimeStart.getMinute() * 60) + dateTimeStart.getSecond()) - 1;
        int nEndSecond = (dateTimeEnd.getHour() * 3600) + (dateTimeEnd.getMinute() * 60) + dateTimeEnd.getSecond();
        // observation crossed midnight
        if (nStartSecond > nEndSecond) {
            // A start later in the day than the end means the end fell on the next day. For
            // example, 23:59:50 to 00:00:10 gives 86389 and 10 + 86400 = 86410, which is 21
            // seconds.
            nEndSecond += 86400;
        }
        sb.append("<tr>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(S)", AppUtils.getStringRes(R.string.string_observation_time)));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.formatInt(nEndSecond - nStartSecond));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_adjust_station_refresh_start_time));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(dateTimeStart.toString());
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_adjust_station_refresh_end_time));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(dateTimeEnd.toString());
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        NamedPosition namedAntennaPosition = this.currentResult.getAntenna();
        // An AntennaConfig is built from the stored antenna, height and mode so that the corrected
        // height below comes from the same rules the device settings use.
        AntennaConfig antennaConfig = new AntennaConfig();
        antennaConfig.setAntenna(namedAntennaPosition);
        antennaConfig.setHeight(this.currentResult.getAntennaHeight());
        antennaConfig.setMeasureMode(this.currentResult.getMeasureMode());
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_antenna_type));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(namedAntennaPosition.name);
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.label_point_detail_measuring_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<td>");
        // Heights are stored in meters and shown in the user's length unit, with the user's
        // decimal places.
        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(antennaConfig.getHeight()), nNumber));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_antenna_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<td>");
        // The corrected height is derived by AntennaConfig from antenna, measured height and
        // measure mode, so it can differ from the measured height row above.
        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(antennaConfig.getCorrectedHeight()), nNumber));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_point_detail_measuring_type));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(antennaConfig.getMeasureMode().getName());
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("</table>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        tagCoordinateSystemParameter coordinateSystemParameter = this.currentResult.getCoordinateSystemParameter();
        // Without stored parameters the whole coordinate-system table is left out. The
        // base-station section further down then falls back to the current global coordinate
        // settings.
        if (coordinateSystemParameter != null) {
            sb.append("</br>\r\n</br>\r\n");
            sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
            sb.append("<caption class=\"STYLE_CAPTION\">");
            sb.append(AppUtils.getStringRes(R.string.title_coordinate_system_parameter));
            sb.append("</caption>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.string_coordinate_system_name));
            sb.append("</th>\r\n");
            sb.append("<td colspan=\"2\">");
            sb.append(coordinateSystemParameter.getName());
            sb.append("</td>");
            sb.append("</tr>\r\n");
            tagEllipsoidParameter tagEllipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
            sb.append("<tr>\r\n");
            // The rowspan of 3 covers the ellipsoid name, semi-major axis and flattening rows
            // below. Adding or removing a row here means changing it.
            sb.append("<th rowspan=\"3\">");
            sb.append(AppUtils.getStringRes(R.string.title_ellipsoid_param));
            sb.append("</th>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.string_ellipsoid_name));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(tagEllipsoidParameter.getName());
            sb.append("</td>");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_ellipsoid_axis), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            // The semi-major axis is a length, so it goes through the unit conversion. The
            // flattening value below is unitless and is printed as stored, with 12 decimals.
            sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagEllipsoidParameter.getSemiMajorAxis()), 6, true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.string_ellipsoid_1_f));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 12, true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
            tagProjectParameter tagProjectParameter = coordinateSystemParameter.getProjectParam();
            // All projection angles are formatted once here so every switch case can reuse them.
            // Latitudes and longitudes use the lat/lon format with hemisphere letters. Grid angle
            // and azimuth use the plain angle format without a hemisphere.
            String s_longitude0 = angleFormat2.formatAngleCompact(tagProjectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
            String s_latitude0 = angleFormat2.formatAngleCompact(tagProjectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_parallel1 = angleFormat2.formatAngleCompact(tagProjectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_parallel2 = angleFormat2.formatAngleCompact(tagProjectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_angle3 = angleFormat22.formatAngleCompact(tagProjectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            String s_azimuth = angleFormat22.formatAngleCompact(tagProjectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            // Each case opens the parameter group with a rowspan header. That number must equal
            // the count of rows the case emits, or the table columns shift. Gauss-Kruger emits 7,
            // Mercator 7, transverse Mercator 8, the lon/lat and 3-degree group 7, the
            // 6-degree/Lambert/Albers group 6, UTM 3, user TM 6, Hotine 8, the XY/YX group 1 and
            // the default 7.
            switch (tagProjectParameter.getType()) {
                case TYPE_PROJECT_GAUSS_KRUGER:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"7\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    // False northing and easting are lengths, converted to the user unit and shown
                    // with 4 decimals. The scale factor rows are unitless and use 10 decimals.
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_parallel1));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_parallel1);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_parallel2));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_parallel2);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    // Gauss-Kruger lists both standard parallels but no scale factor.
                    break;
                case TYPE_PROJECT_MERCATOR:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"7\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_azimuth));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_azimuth);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                case TYPE_PROJECT_TRANSVERSE_MERCATOR:
                    sb.append("<tr>\r\n");
                    // This case has one more row than Mercator, the grid angle, hence 8.
                    sb.append("<th rowspan=\"8\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_grid_angle));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_angle3);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_azimuth));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_azimuth);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                // These three types share one layout: central meridian, offsets, scale, projection
                // height and reference latitude.
                case TYPE_PROJECT_LON_LAT:
                case TYPE_PROJECT_LAT_LON:
                case TYPE_PROJECT_RECT_3DEGREE:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"7\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_central_meridian));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_projection_height));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getProjectionHeight(), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                // This group shows no projection height row, hence 6 rather than 7.
                case TYPE_PROJECT_RECT_6DEGREE:
                case TYPE_PROJECT_LAMBERT:
                case TYPE_PROJECT_ALBERS:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"6\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_central_meridian));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                // For UTM only the type, central meridian and false northing are listed, hence 3.
                case TYPE_PROJECT_UTM:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"3\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_central_meridian));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                case TYPE_PROJECT_USER_TM:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"6\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_central_meridian));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_projection_height), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getProjectionHeight()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                // Hotine formats its angles inline with the same formats as the precomputed
                // strings. It has a single parallel row and adds the azimuth, hence 8.
                case TYPE_PROJECT_HOTINE_OBLIQUE_MERCATOR:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"8\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_longitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(angleFormat2.formatAngleCompact(tagProjectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(angleFormat2.formatAngleCompact(tagProjectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_parallel));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(angleFormat2.formatAngleCompact(tagProjectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_azimuth));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(angleFormat22.formatAngleCompact(tagProjectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
                // Plain XY/YX coordinates carry no projection parameters, so only the type row is
                // emitted.
                case TYPE_PROJECT_COORDINATE_XY:
                case TYPE_PROJECT_COORDINATE_YX:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"1\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    break;
                // Any type not listed above gets the general 7-row layout, including the
                // projection height.
                default:
                    sb.append("<tr>\r\n");
                    sb.append("<th rowspan=\"7\">");
                    sb.append(AppUtils.getStringRes(R.string.title_project_param));
                    sb.append("</th>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_type));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(CoordSystemText.projectionName(tagProjectParameter.getType()));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_central_meridian));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_longitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_northing), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTN()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_false_easting), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getTE()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_scale));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(tagProjectParameter.getTK(), 10));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_projection_projection_height), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagProjectParameter.getProjectionHeight()), 4));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_projection_reference_latitude));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(s_latitude0);
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    break;
            }
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
            // The calibration point rows go into the same parameter table, and only when a valid
            // point is stored. Its rowspan of 3 covers north, east and height.
            PointRecord tagPointRecord = this.currentResult.getCalibratePoint();
            if (tagPointRecord != null && tagPointRecord.isValid()) {
                tagNEhCoord nehcoord = tagPointRecord.getCoord();
                sb.append("<tr>\r\n");
                sb.append("<th rowspan=\"3\">");
                sb.append(AppUtils.getStringRes(R.string.string_station_calibrate_point));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_calibrate_parameter_north), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord.getN()), 4));
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_calibrate_parameter_east), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord.getE()), 4));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_calibrate_parameter_height), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord.getH()), 4));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
            }
            tagItrfParameter tagItrfParameter = coordinateSystemParameter.getItrfParam();
            // The ITRF group is shown only when a frame is set. The rowspan is 5 when the three
            // velocity rows follow, and 2 for type and epoch alone.
            if (tagItrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
                boolean isTime = tagItrfParameter.getInputVelocity();
                sb.append("<tr>\r\n");
                if (isTime) {
                    sb.append("<th rowspan=\"5\">");
                    sb.append(AppUtils.getStringRes(R.string.title_itrf_param));
                    sb.append("</th>\r\n");
                } else {
                    sb.append("<th rowspan=\"2\">");
                    sb.append(AppUtils.getStringRes(R.string.title_itrf_param));
                    sb.append("</th>\r\n");
                }
                String name = CoordSystemText.itrfName(tagItrfParameter.getType());
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.label_itrf_type));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(name);
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatDefault(tagItrfParameter.getSrcEph()));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                if (isTime) {
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append("Vx(mm)");
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDefault(tagItrfParameter.getVelocityX()));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append("Vy(mm)");
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDefault(tagItrfParameter.getVelocityY()));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append("Vz(mm)");
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDefault(tagItrfParameter.getVelocityZ()));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
            }
            tagDatumTransformParameter tagDatumTransformParameter = coordinateSystemParameter.getDatumParam();
            // The datum group rowspan depends on the model. Molodensky has 4 rows: mode plus the
            // three shifts. The origin variants of Bursa and Helmert have 11: mode, three shifts,
            // three rotations, scale and the three origin coordinates. All other models have 8,
            // without origins.
            if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
                String name2 = CoordSystemText.datumName(tagDatumTransformParameter.getMode());
                sb.append("<tr>\r\n");
                if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
                    sb.append("<th rowspan=\"4\">");
                } else if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                    sb.append("<th rowspan=\"11\">");
                } else {
                    sb.append("<th rowspan=\"8\">");
                }
                sb.append(AppUtils.getStringRes(R.string.title_coord_system_datum_convert));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_mode));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(name2);
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dx), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getDX()), 6, true));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dy), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getDY()), 6, true));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_dz), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getDZ()), 6, true));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                // Molodensky has only shifts, so rotation and scale rows are written for the other
                // models only.
                if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
                    // rotations above one arc minute are highlighted for Bursa models
                    if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) {
                        // Rotations are treated as degrees here. Times 60 gives arc minutes for
                        // the highlight test, and times 3600 gives the arc seconds that are
                        // displayed. For example, 0.02 degrees is 1.2 minutes, so the cell is
                        // highlighted and shows 72.000000.
                        if (Math.abs(tagDatumTransformParameter.getRX() * 60.0d) > 1.0d) {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rx));
                            sb.append("</th>\r\n");
                            sb.append("<td class=\"STYLE4\">");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRX() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        } else {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rx));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRX() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        }
                    } else {
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rx));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRX() * 3600.0d, 6, true));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                    }
                    if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) {
                        if (Math.abs(tagDatumTransformParameter.getRY() * 60.0d) > 1.0d) {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_ry));
                            sb.append("</th>\r\n");
                            sb.append("<td class=\"STYLE4\">");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRY() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        } else {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_ry));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRY() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        }
                    } else {
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_ry));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRY() * 3600.0d, 6, true));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                    }
                    if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) {
                        if (Math.abs(tagDatumTransformParameter.getRZ() * 60.0d) > 1.0d) {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rz));
                            sb.append("</th>\r\n");
                            sb.append("<td class=\"STYLE4\">");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRZ() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        } else {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rz));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRZ() * 3600.0d, 6, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        }
                    } else {
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_rz));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getRZ() * 3600.0d, 6, true));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                    }
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_seven_parameter_k));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    // The scale parameter is shown in parts per million. For example, a stored
                    // 2.5e-6 is displayed as 2.5.
                    sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getK() * 1000000.0d, 10, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
                // Only the origin variants carry a rotation origin, which is why those models get
                // the 11-row span above.
                if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_x0), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getX0()), 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_y0), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getY0()), 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_seven_parameter_z0), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagDatumTransformParameter.getZ0()), 6, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
            tagHorizontalTransformParameter tagHorizontalTransformParameter = coordinateSystemParameter.getHorizontalParam();
            if (tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                sb.append("<tr>\r\n");
                // The horizontal group rowspan is 7 for TGO, which adds the two origin rows, and 5
                // otherwise.
                if (tagHorizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                    sb.append("<th rowspan=\"7\">");
                } else {
                    sb.append("<th rowspan=\"5\">");
                }
                sb.append(AppUtils.getStringRes(R.string.title_horizontal_param));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.string_correction_type));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagHorizontalTransformParameter.getDN()), 6));
                sb.append(CoordSystemText.horizontalName(tagHorizontalTransformParameter.getMode()));
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_north), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagHorizontalTransformParameter.getDN()), 6));
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_east), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagHorizontalTransformParameter.getDE()), 6));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                String strValue4 = angleFormat22.formatDefault(tagHorizontalTransformParameter.getCa());
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.string_horizontal_parameter_ca));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(strValue4);
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.string_horizontal_parameter_k));
                sb.append("</th>\r\n");
                sb.append("<td>");
                // The scale factor is printed with 18 decimals, so differences far below one part
                // per million stay visible.
                sb.append(TextFormat.formatDecimals(tagHorizontalTransformParameter.getCk(), 18, true));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                if (tagHorizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagHorizontalTransformParameter.getOrgN()), 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagHorizontalTransformParameter.getOrgE()), 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
            tagVerticalTransformParameter tagVerticalTransformParameter = coordinateSystemParameter.getVerticalParam();
            // The vertical group rowspan follows the rows each mode emits. Fixed height has 2:
            // type and a0. Plane, strip and TGO have 6. The remaining surface model has 9, adding
            // a3 to a5.
            if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_NULL) {
                sb.append("<tr>\r\n");
                if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                    sb.append("<th rowspan=\"2\">");
                } else if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE || tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP || tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
                    sb.append("<th rowspan=\"6\">");
                } else {
                    sb.append("<th rowspan=\"9\">");
                }
                sb.append(AppUtils.getStringRes(R.string.title_vertical_param));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.string_correction_type));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(CoordSystemText.verticalName(tagVerticalTransformParameter.getMode()));
                sb.append("</td>");
                sb.append("</tr>\r\n");
                // TGO stores a balancing shift with slopes. Every other mode stores height-fit
                // coefficients, so the two branches read different parameter objects.
                if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_TGO) {
                    tagHeightFitParameter heightfitParam = tagVerticalTransformParameter.getHeightFit();
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(heightfitParam.getA0()), 6, true));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    // Fixed height uses only the constant term a0. The other fit modes also need
                    // the linear terms and the fit origin.
                    if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatDecimals(heightfitParam.getA1(), 10, true));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatDecimals(heightfitParam.getA2(), 10, true));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                        // Only the surface model carries the quadratic terms a3 to a5.
                        if (tagVerticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(heightfitParam.getA3(), 15, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(heightfitParam.getA4(), 15, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                            sb.append("<tr>\r\n");
                            sb.append("<th>");
                            sb.append(AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5));
                            sb.append("</th>\r\n");
                            sb.append("<td>");
                            sb.append(TextFormat.formatDecimals(heightfitParam.getA5(), 15, true));
                            sb.append("</td>\r\n");
                            sb.append("</tr>\r\n");
                        }
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), coordSystemID.getSymbol()));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(heightfitParam.getN0()), 6));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                        sb.append("<tr>\r\n");
                        sb.append("<th>");
                        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), coordSystemID.getSymbol()));
                        sb.append("</th>\r\n");
                        sb.append("<td>");
                        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(heightfitParam.getE0()), 6));
                        sb.append("</td>\r\n");
                        sb.append("</tr>\r\n");
                    }
                } else {
                    tagVerticalBalancingParameter verticalBalancingParameter = tagVerticalTransformParameter.getVerBalancing();
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_vertical_parameter_dh), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(verticalBalancingParameter.getDH()), 6));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    // Slopes are shown in parts per million. For example, a stored 1.5e-6 is
                    // displayed as 1.500000.
                    sb.append(TextFormat.formatFixed(verticalBalancingParameter.getNorthSlope() * 1000000.0d, 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(verticalBalancingParameter.getEastSlope() * 1000000.0d, 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(verticalBalancingParameter.getOrgN()), 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                    sb.append("<tr>\r\n");
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(verticalBalancingParameter.getOrgE()), 6));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
            if (tagVerticalTransformParameter.getGeoidFile().length() > 0) {
                String geoid_File = tagVerticalTransformParameter.getGeoidFile();
                // 47 is the character code of '/'. Only the part after the last slash is shown, so
                // no full storage path appears in the report. A path whose only slash is at index
                // 0 keeps that slash.
                int nPosition = geoid_File.lastIndexOf(47);
                if (nPosition > 0) {
                    geoid_File = geoid_File.substring(nPosition + 1);
                }
                // When the projection mode equals 1, the file cell is left blank while the geoid
                // mode row is still written.
                String geoidFile = coordinateSystemParameter.getProjectParam().getMode() == 1 ? "" : geoid_File;
                sb.append("<tr>\r\n");
                sb.append("<th rowspan=\"2\">");
                sb.append(AppUtils.getStringRes(R.string.title_geoid_file));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.label_geoid_mode));
                sb.append("</th>\r\n");
                String strValue5 = CoordSystemText.geoidName(tagVerticalTransformParameter.getGeoidMode());
                sb.append("<td>");
                sb.append(strValue5);
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.label_file));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(geoidFile);
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
            }
            if (tagHorizontalTransformParameter.getGridFile().length() > 0) {
                String grid_File = tagHorizontalTransformParameter.getGridFile();
                int nPosition2 = grid_File.lastIndexOf(47);
                if (nPosition2 > 0) {
                    grid_File = grid_File.substring(nPosition2 + 1);
                }
                // The same rule as for the geoid file: projection mode 1 blanks the file name.
                String gridFile = coordinateSystemParameter.getProjectParam().getMode() == 1 ? "" : grid_File;
                sb.append("<tr>\r\n");
                sb.append("<th rowspan=\"2\">");
                sb.append(AppUtils.getStringRes(R.string.title_grid_file));
                sb.append("</th>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(AppUtils.getStringRes(R.string.label_file));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(gridFile);
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
            }
            tagCorrectParameter tagCorrectParameter = coordinateSystemParameter.getCorrectParam();
            // Correction offsets are listed only when enabled. The rowspan of 3 covers north, east
            // and height.
            if (tagCorrectParameter.isEnabled()) {
                sb.append("<tr>\r\n");
                sb.append("<th rowspan=\"3\">");
                sb.append(AppUtils.getStringRes(R.string.title_correct_param));
                sb.append("</th>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_north), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagCorrectParameter.getDN()), 4));
                sb.append("</td>");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_east), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagCorrectParameter.getDE()), 4));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
                sb.append("<tr>\r\n");
                sb.append("<th>");
                sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_correct_parameter_height), coordSystemID.getSymbol()));
                sb.append("</th>\r\n");
                sb.append("<td>");
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagCorrectParameter.getDH()), 4));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
            }
            sb.append("</table>");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
        }
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        // In both sample tables the name cell and the mean-result cells span 4 rows, whatever the
        // number of samples.
        sb.append("<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_coordinate));
        sb.append("</caption>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_name));
        sb.append("</th>\r\n");
        sb.append("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_number));
        sb.append("</th>\r\n");
        sb.append("<th colspan=\"3\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_best_measured_data));
        sb.append("</th>\r\n");
        sb.append("<th colspan=\"3\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_coordinate_result));
        sb.append("</th>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<td height=\"19\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_north), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_east), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_height), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td height=\"19\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_north), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_east), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_height), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        // The row opened here is finished by the first sample inside the loop. Later samples each
        // open their own row.
        sb.append(TextFormat.format2("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", getIndex()));
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // getSampleList feeds the statistics and the record table. getSamples feeds the two
        // coordinate tables. The size check at the top is on this.samples.
        ArrayList<SurveyRecord> samples = getSampleList();
        ArrayList<SurveyRecord> samplesRaw = getSamples();
        // These are the averaged coordinates shown in the result columns. All deviations below are
        // measured against them.
        tagNEhCoord neh_mean = this.currentResult.getNEhCoord();
        tagBLHCoord blh_mean = this.currentResult.getBLHCoord();
        int i = 0;
        while (i < samplesRaw.size()) {
            SurveyRecord pSample = samplesRaw.get(i);
            tagNEhCoord nehcoord22 = pSample.getNEhCoord();
            // Only the first sample adds the mean columns, because those cells span the following
            // rows.
            if (i == 0) {
                sb.append(TextFormat.format2("<td height=\"19\" width=\"58\">%s</td>\r\n", pSample.getNumber()));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getN()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getE()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getH()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(neh_mean.getN()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(neh_mean.getE()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(neh_mean.getH()), nNumber)));
                sb.append("</tr>\r\n");
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            } else {
                sb.append("<tr>\r\n");
                sb.append(TextFormat.format2("<td height=\"19\">%s</td>\r\n", pSample.getNumber()));
                sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getN()), nNumber)));
                sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getE()), nNumber)));
                sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord22.getH()), nNumber)));
                sb.append("</tr>\r\n");
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
            i++;
        }
        sb.append("</table>\r\n");
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        sb.append("<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_wgs84_coordinate));
        sb.append("</caption>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th width=\"91\" rowspan=\"2\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_name));
        sb.append("</th>\r\n");
        sb.append("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_number));
        sb.append("</th>\r\n");
        sb.append("<th colspan=\"6\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_best_measured_data));
        sb.append("</th>\r\n");
        sb.append("<th colspan=\"6\" scope=\"col\">");
        sb.append(AppUtils.getStringRes(R.string.string_coordinate_result));
        sb.append("</th>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<td height=\"19\">");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_latitude));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_longitude));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_altitude), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 X", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Y", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Z", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td height=\"19\">");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_latitude));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_longitude));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_altitude), coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 X", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Y", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Z", coordSystemID.getSymbol()));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append(TextFormat.format2("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", getIndex()));
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        for (int i2 = 0; i2 < samplesRaw.size(); i2++) {
            SurveyRecord pSample2 = samplesRaw.get(i2);
            tagBLHCoord blh2 = pSample2.getBLHCoord();
            // Single-element arrays serve as output parameters for the geocentric conversion.
            double[] dWgsX = new double[1];
            double[] dWgsY = new double[1];
            double[] dWgsZ = new double[1];
            GeoMath.blhToXyzWgs84(blh2.getLatitude(), blh2.getLongitude(), blh2.getAltitude(), dWgsX, dWgsY, dWgsZ);
            if (i2 == 0) {
                sb.append(TextFormat.format2("<td height=\"19\" width=\"58\">%s</td>\r\n", pSample2.getNumber()));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", angleFormat2.formatWithMode(blh2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", angleFormat2.formatWithMode(blh2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(blh2.getAltitude()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", angleFormat2.formatWithMode(blh_mean.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", angleFormat2.formatWithMode(blh_mean.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(blh_mean.getAltitude()), nNumber)));
                // The arrays are reused for the mean once this sample's values are already
                // written, so the order of these lines matters.
                GeoMath.blhToXyzWgs84(blh_mean.getLatitude(), blh_mean.getLongitude(), blh_mean.getAltitude(), dWgsX, dWgsY, dWgsZ);
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ[0]), nNumber)));
                sb.append("</tr>\r\n");
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            } else {
                sb.append("<tr>\r\n");
                sb.append(TextFormat.format2("<td height=\"19\">%s</td>\r\n", pSample2.getNumber()));
                sb.append(TextFormat.format2("<td>%s </td>\r\n", angleFormat2.formatWithMode(blh2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
                sb.append(TextFormat.format2("<td>%s </td>\r\n", angleFormat2.formatWithMode(blh2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
                sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(blh2.getAltitude()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ[0]), nNumber)));
                sb.append("</tr>\r\n");
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
        }
        sb.append("</table>\r\n");
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        sb.append("<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.label_error_analysis));
        sb.append("</caption>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // The initial capacities are rough per-sample estimates of each cell's markup length.
        StringBuilder sbDeltaX = new StringBuilder(samples.size() * 31);
        StringBuilder sbDeltaY = new StringBuilder(samples.size() * 31);
        StringBuilder sbDeltaH = new StringBuilder(samples.size() * 31);
        StringBuilder sbName = new StringBuilder(samples.size() * 16);
        // The deviation table is built column by column. Each quantity collects one row across all
        // samples, and the rows are joined after the loop.
        sbName.append("<tr>\r\n<th>");
        sbName.append(AppUtils.getStringRes(R.string.string_number));
        sbName.append("</th>\r\n");
        sbDeltaX.append("<tr>\r\n<th>");
        sbDeltaX.append("\u0394x(mm)");
        sbDeltaX.append("</th>\r\n");
        sbDeltaY.append("<tr>\r\n<th>");
        sbDeltaY.append("\u0394y(mm)");
        sbDeltaY.append("</th>\r\n");
        sbDeltaH.append("<tr>\r\n<th>");
        sbDeltaH.append("\u0394h(mm)");
        sbDeltaH.append("</th>\r\n");
        double maxDeltaPlane = 0.0d;
        double sumDeltaXYQuad = 0.0d;
        double maxDeltaHeight = 0.0d;
        // Sentinels of plus or minus 1e10 meters, so the first sample always replaces them.
        double minRecordNorth = 10000000000.0d;
        double maxRecordNorth = -10000000000.0d;
        double minRecordEast = 10000000000.0d;
        double maxRecordEast = -10000000000.0d;
        double minRecordHeight = 10000000000.0d;
        double maxRecordHeight = -10000000000.0d;
        int nCountQualified = 0;
        int i3 = 0;
        while (i3 < samples.size()) {
            SurveyRecord pSample3 = samples.get(i3);
            tagNEhCoord nehcoord33 = pSample3.getNEhCoord();
            maxRecordNorth = Math.max(maxRecordNorth, nehcoord33.getN());
            minRecordNorth = Math.min(minRecordNorth, nehcoord33.getN());
            maxRecordEast = Math.max(maxRecordEast, nehcoord33.getE());
            minRecordEast = Math.min(minRecordEast, nehcoord33.getE());
            maxRecordHeight = Math.max(maxRecordHeight, nehcoord33.getH());
            minRecordHeight = Math.min(minRecordHeight, nehcoord33.getH());
            double dDN = nehcoord33.getN() - neh_mean.getN();
            double dDE = nehcoord33.getE() - neh_mean.getE();
            double dDH = nehcoord33.getH() - neh_mean.getH();
            // The plane deviation is the horizontal distance from the mean. For example, 3 mm
            // north and 4 mm east give 5 mm.
            double dDnDe = Math.sqrt(Math.pow(dDN, 2.0d) + Math.pow(dDE, 2.0d));
            sumDeltaXYQuad += Math.pow(dDnDe, 2.0d);
            maxDeltaPlane = Math.max(maxDeltaPlane, dDnDe);
            // Keeps the signed value with the largest magnitude. For example, +0.003 followed by
            // -0.005 leaves -0.005.
            if (Math.abs(maxDeltaHeight) < Math.abs(dDH)) {
                maxDeltaHeight = dDH;
            }
            sbName.append("<td>");
            sbName.append(pSample3.getNumber());
            sbName.append("</td>\r\n");
            boolean isQualified = true;
            // The plane deviation is checked against getHeightLimit and the height deviation
            // against getLimitW. Exceeding either one marks the cell red and makes the sample
            // unqualified.
            if (Math.abs(dDnDe) <= getHeightLimit()) {
                sbDeltaX.append("<td width=\"80\">");
                // Deviations are stored in meters and shown in millimeters with one decimal.
                sbDeltaX.append(TextFormat.formatFixed(dDN * 1000.0d, 1));
                sbDeltaX.append("</td>\r\n");
                sbDeltaY.append("<td width=\"80\">");
                sbDeltaY.append(TextFormat.formatFixed(dDE * 1000.0d, 1));
                sbDeltaY.append("</td>\r\n");
            } else {
                sbDeltaX.append("<td width=\"80\"><span class=\"STYLE4\">");
                sbDeltaX.append(TextFormat.formatFixed(dDN * 1000.0d, 1));
                sbDeltaX.append("</span></td>\r\n");
                sbDeltaY.append("<td width=\"80\"><span class=\"STYLE4\">");
                sbDeltaY.append(TextFormat.formatFixed(dDE * 1000.0d, 1));
                sbDeltaY.append("</span></td>\r\n");
                isQualified = false;
            }
            if (Math.abs(dDH) <= getLimitW()) {
                sbDeltaH.append("<td width=\"80\">");
                sbDeltaH.append(TextFormat.formatFixed(dDH * 1000.0d, 1));
                sbDeltaH.append("</td>\r\n");
            } else {
                sbDeltaH.append("<td width=\"80\"><span class=\"STYLE4\">");
                sbDeltaH.append(TextFormat.formatFixed(dDH * 1000.0d, 1));
                sbDeltaH.append("</span></td>\r\n");
                isQualified = false;
            }
            if (isQualified) {
                nCountQualified++;
            }
            i3++;
        }
        // This is the root mean square of the plane deviations over all samples. For example, 3 mm
        // and 4 mm give sqrt((9 + 16) / 2), about 3.5 mm.
        double dStdDev = Math.sqrt(sumDeltaXYQuad / samples.size());
        String strValue9 = sbName.toString();
        sb.append(strValue9);
        sb.append("</tr>\r\n");
        String strValue6 = sbDeltaX.toString();
        sb.append(strValue6);
        sb.append("</tr>\r\n");
        String strValue7 = sbDeltaY.toString();
        sb.append(strValue7);
        sb.append("</tr>\r\n");
        String strValue8 = sbDeltaH.toString();
        sb.append(strValue8);
        sb.append("</tr>\r\n");
        sb.append("</table>");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        sb.append("</table>\r\n");
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_statistics));
        sb.append("</caption>");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_mean_square_error));
        sb.append(" (mm)</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(dStdDev * 1000.0d, 1)));
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_plane_max));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(maxDeltaPlane * 1000.0d, 1)));
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_height_max));
        sb.append("</th>\r\n");
        // The signed maximum height deviation is shown, so its sign tells which side of the mean
        // it lies on.
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(maxDeltaHeight * 1000.0d, 1)));
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_record_number));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%d</td>\r\n", Integer.valueOf(samples.size())));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_qualified_point));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%d</td>\r\n", Integer.valueOf(nCountQualified)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_limit_point));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%d</td>\r\n", Integer.valueOf(samples.size() - nCountQualified)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_max_north), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(maxRecordNorth), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_min_north), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(minRecordNorth), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_max_east), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(maxRecordEast), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_min_east), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(minRecordEast), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_max_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(maxRecordHeight), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_min_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(minRecordHeight), nNumber)));
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_qualification_rate));
        sb.append("</th>\r\n");
        // Integer division truncates. For example, 7 qualified out of 9 gives 77.
        int percent = (nCountQualified * 100) / samples.size();
        sb.append(TextFormat.format2("<td>%d</td>\r\n", Integer.valueOf(percent)));
        sb.append("</tr>\r\n");
        sb.append("</table>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // The point counts as usable when at least 60 percent of samples qualify. Below that, the
        // conclusion is shown in red.
        if (percent >= 60) {
            sb.append("<p>");
            sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_conclusion_point_can_used));
            sb.append("</p>\r\n");
        } else {
            sb.append("<p>");
            sb.append("<span class=\"STYLE4\">");
            sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_conclusion_point_can_not_used));
            sb.append("</span></p>\r\n");
        }
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        tagGnssRefStationItem baseStation = this.currentResult.getBaseStation();
        if (baseStation != null) {
            sb.append("</br>\r\n</br>\r\n");
            sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
            sb.append("<caption class=\"STYLE_CAPTION\">");
            sb.append(AppUtils.getStringRes(R.string.string_base_information));
            sb.append("</caption>\r\n");
            // The base position is converted with the record's own parameters when present,
            // otherwise with the current coordinate settings, so that its grid coordinates match
            // the rest of the report.
            CCoordinateConvert coordCnvt = new CCoordinateConvert();
            if (coordinateSystemParameter != null) {
                coordCnvt.setCoordinateSystemParameter(coordinateSystemParameter);
            } else {
                coordCnvt.setCoordinateSystemParameter(CoordSystemSetting.getInstance());
            }
            tagBLHCoord tagBLHCoord = new tagBLHCoord();
            tagBLHCoord.setLatitude(baseStation.getLatitude());
            tagBLHCoord.setLongitude(baseStation.getLongitude());
            tagBLHCoord.setAltitude(baseStation.getAltitude());
            tagNEhCoord tagNEhCoord = new tagNEhCoord();
            coordCnvt.blhToNEh(tagBLHCoord, tagNEhCoord);
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.label_point_detail_base_id));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(baseStation.getBaseId());
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.label_point_detail_latitude));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(angleFormat2.formatWithMode(baseStation.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.label_point_detail_longitude));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(angleFormat2.formatWithMode(baseStation.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.label_point_detail_altitude), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(baseStation.getAltitude()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_north), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagNEhCoord.getN()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_east), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagNEhCoord.getE()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.label_point_detail_elevation), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagNEhCoord.getH()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.label_point_detail_ref_distance), coordSystemID.getSymbol()));
            sb.append("</th>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(this.currentResult.getRefDistance()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("</table>\r\n");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
        }
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.label_control_point_record));
        sb.append("</caption>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_number));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_name));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_code));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_north), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_east), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_latitude));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_longitude));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_export_field_define_altitude), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 X", coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Y", coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", "WGS84 Z", coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_base_information));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_observation_time));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append("PDOP");
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append("HDOP");
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append("VDOP");
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_track_sat));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_export_field_define_solution_sat));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.label_point_detail_solution_state));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", "HRMS", coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(TextFormat.format2("%s(%s)", "VRMS", coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.string_cut_angle));
        sb.append("</th>\r\n");
        sb.append("<th>");
        sb.append(AppUtils.getStringRes(R.string.label_point_detail_diff_delay));
        sb.append("</th>\r\n");
        sb.append("</tr>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        for (int i4 = 0; i4 < samples.size(); i4++) {
            SurveyRecord pSample4 = samples.get(i4);
            tagNEhCoord nehcoord4 = pSample4.getNEhCoord();
            sb.append("<tr>\r\n");
            sb.append("<td>");
            // The numbering column counts from 0, in sample-list order.
            sb.append(i4);
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getNumber());
            sb.append("</td>\r\n");
            sb.append("<td>");
            // Every row repeats this record's point code, since the samples carry no code of their
            // own here.
            sb.append(this.pointCode);
            sb.append("</td>\r\n");
            tagBLHCoord blh3 = pSample4.getBLHCoord();
            double[] dWgsX2 = new double[1];
            double[] dWgsY2 = new double[1];
            double[] dWgsZ2 = new double[1];
            GeoMath.blhToXyzWgs84(blh3.getLatitude(), blh3.getLongitude(), blh3.getAltitude(), dWgsX2, dWgsY2, dWgsZ2);
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord4.getN()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord4.getE()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(nehcoord4.getH()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(angleFormat2.formatWithMode(blh3.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(angleFormat2.formatWithMode(blh3.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(blh3.getAltitude()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX2[0]), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY2[0]), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ2[0]), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getBaseStation() == null ? "" : pSample4.getBaseStation().getBaseId());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getObservationTime().toString());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatDefault(pSample4.getPdop()));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatDefault(pSample4.getHdop()));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatDefault(pSample4.getVdop()));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getTrackSatCount());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getSolutionSatCount());
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The solution state column is filled with a fixed text for every sample.
            sb.append("FIXED");
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(pSample4.getHrms()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(pSample4.getVrms()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The cut angle comes from the result, so it is the same on every row.
            sb.append(TextFormat.formatInt(this.currentResult.getCutAngle()));
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The differential delay is rounded up to whole units. For example, 1.2 is shown as 2.
            sb.append(TextFormat.formatLong(Math.ceil(pSample4.getDiffDelay()), true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            // flush before the buffer has to grow
            if (sb.length() > sb.capacity() - 1024) {
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
        }
        sb.append("</table>");
        sb.append("<p>&nbsp; </p>\r\n");
        sb.append("</body>\r\n");
        sb.append("</html>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        safeFileWriter.discard();
        return true;
    }
}
