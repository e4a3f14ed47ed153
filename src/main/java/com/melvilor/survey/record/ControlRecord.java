/*
 * Collects GNSS control-point samples in timed rounds and writes a control point report, either as
 * an Excel workbook or as an HTML page. Each incoming epoch goes to onRecordStart, which stores it
 * only when the session is recording, the solution is one of the accepted fixed types, the fix has
 * held for settings.timeout seconds and settings.retryDelay has passed since the last sample.
 * onSampleAdded then names and stores the sample, and it ends the session through clear() once the
 * configured rounds are done. Thresholds come from a ToleranceSettings passed to applySetting when
 * one is set, otherwise from the PointRecordConfig that getSettings loads. Both export methods
 * need at least four raw samples and a built currentResult. They take the best four records from
 * getSamples for the coordinate tables and judge the records from getSampleList against
 * getHeightLimit and getLimitW.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.FileUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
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
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaConfig;
import app.device.config.NamedPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.PointType;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import java.util.Collections;
import java.util.Comparator;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.setting.coordsystem.CoordSystemText;

/**
 * Relies on state inherited from RecordSession that this class uses without declaring: samples,
 * currentResult, settings, workInfo, recordState, startTime and stationName. It also relies on the
 * inherited helpers getSampleList, getAverageCoord, getRejectReason, getLocationSource,
 * getSampleCount, getTotalReadings, buildResult, buildRecord and getPointName. Changes to how the
 * base class fills samples or currentResult show up directly in both reports and in the recording
 * gate.
 */
public class ControlRecord extends RecordSession {

    /**
     * Tolerance profile passed in through applySetting. While it is non-null it takes priority
     * over the matching values of settings in getCoordSystemType, getRecordInterval, getLimitW,
     * getHeightLimit, getProfileName, getReceiverCount and getSampleLimit. resetRecord leaves it
     * untouched, so a profile stays in force across repeated collections until it is replaced.
     */
    private ToleranceSettings   setting         = null;

    /**
     * Zero-based round counter. onSampleAdded turns it into the letter of each sample name, 'a'
     * for 0 and 'b' for 1. The session finishes once the counter reaches settings.retryCount.
     */
    private int                 groupIndex      = 0;
    /**
     * Number of samples taken so far in the current round. It is reset to 0 when it reaches
     * settings.maxRetries. Plus one, it gives the number part of the sample name, so the first
     * sample of a round ends in 1.
     */
    private int                 pointIndex      = 0;
    /**
     * Time in milliseconds when the current run of accepted fixes started. onRecordStart restarts
     * it on every epoch without an accepted solution type. A sample is therefore taken only after
     * settings.timeout seconds of uninterrupted fix.
     */
    private long                fixWaitStart    = 0;
    /**
     * Time in milliseconds of the last stored sample. It is 0 after resetRecord, so the interval
     * computed from it is very large and the first sample of a collection never waits for
     * settings.retryDelay.
     */
    private long                lastRecordTime  = 0;

    /**
     * Length unit for every distance and coordinate in the reports. When it is null,
     * getCoordSystem falls back to the project length unit each time it is called.
     */
    private UnitType        coordSystem     = null;

    /**
     * Format for the projection grid angle, the azimuth and the horizontal rotation in the
     * reports. When it is null, getFixFilter uses the project angle format.
     */
    private AngleFormat2 fixFilter   = null;
    /**
     * Format for latitudes, longitudes and the geographic projection angles in the reports. When
     * it is null, getGnssFilter uses the project latitude/longitude format.
     */
    private AngleFormat2 gnssFilter    = null;

    //报告点位数字精度
    private int                 selectedIndex  = -1;

    /**
     * Loads settings through the getSettings override of this class, so the control-point store
     * conditions are in place before the first resetRecord reloads them.
     */
    public ControlRecord() {
        super();

        settings = getSettings();
    }

    /**
     * Number of decimals for lengths and coordinates in both reports. Any value of 0 or less,
     * including the initial -1, falls back to the software distance decimal setting, so zero
     * decimals cannot be chosen through setSelectedIndex. For example, 3 gives 3, while 0 gives
     * the global value.
     */
    private int getSelectedIndex() {
        return (selectedIndex <= 0 ? SoftwareSettings.getInstance().getDistanceDecimal() : selectedIndex);
    }

    /**
     * Returns the format set through setFixFilter. Otherwise it reads the project angle format at
     * the moment of the call, so a project change between exports is picked up.
     */
    private AngleFormat2 getFixFilter() {
        return (null != fixFilter) ? fixFilter : ProjectManager.getInstance().getAngleFormatType();
    }

    /**
     * Returns the format set through setGnssFilter. Otherwise it reads the project
     * latitude/longitude format at call time.
     */
    private AngleFormat2 getGnssFilter() {
        return (null != gnssFilter) ? gnssFilter : ProjectManager.getInstance().getLatLonFormatType();
    }

    /**
     * Writes the report as a single-sheet workbook through jxl and returns true once the workbook
     * has been written and closed. It returns false without touching any file when fewer than four
     * raw samples exist or no result has been built. Rows follow a running cursor, index: each
     * section starts at the cursor and moves it by the rows it wrote. A row added to a section
     * therefore also needs that section's cursor step and merge range raised.
     */
    public boolean exportReport(String strAdjustReportFileName) {
        if (samples.size() < 4 || null == currentResult) {
            return false;
        }

        // Formats and unit are read once here, so every cell of one export uses the same formats
        // even if a setter is called while the export runs.
        AngleFormat2 filterGNSSLocalAngle = getGnssFilter();
        AngleFormat2 filterFixLocalAngle = getFixFilter();
        UnitType coordSystem = getCoordSystem();

        //导出精度
        int decimal = getSelectedIndex();

        // The formats start as null. If building them throws, the exception is only printed and
        // the export goes on with whichever formats were built.
        jxl.write.WritableCellFormat arialRedFont       = null;
        jxl.write.WritableCellFormat arialBoldFormat    = null;
        jxl.write.WritableCellFormat arialBoldFormat4   = null;
        jxl.write.WritableCellFormat arialLeftFormat    = null;

        try {
            // Section heading format, named arialRedFont: bold 10-point Arial, centred on a light
            // turquoise background.
            jxl.write.WritableFont arialFont10Red = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            arialRedFont = new jxl.write.WritableCellFormat(arialFont10Red);
            arialRedFont.setAlignment(jxl.format.Alignment.CENTRE);
            arialRedFont.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

            // Column header format: bold 10-point Arial, centred, with no background.
            jxl.write.WritableFont arialFont12BoldUnderline = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            arialBoldFormat = new jxl.write.WritableCellFormat(arialFont12BoldUnderline);
            arialBoldFormat.setAlignment(jxl.format.Alignment.CENTRE);

            // Plain 10-point centred format used for most label and value cells.
            jxl.write.WritableFont arial10BoldFont4 = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
            arialBoldFormat4 = new jxl.write.WritableCellFormat(arial10BoldFont4);
            arialBoldFormat4.setAlignment(jxl.format.Alignment.CENTRE);

            // Red 12-point centred text on turquoise. It is used for the sheet title and for the
            // final conclusion line.
            jxl.write.WritableFont arial10 = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12);
            arial10.setColour(jxl.format.Colour.RED);
            arialLeftFormat = new jxl.write.WritableCellFormat(arial10);
            arialLeftFormat.setAlignment(jxl.format.Alignment.CENTRE);
            arialLeftFormat.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);
        } catch (jxl.write.WriteException e) {
            e.printStackTrace();
        }

        String strAdjustReportExportFileName = strAdjustReportFileName;

        // 导出文件至外部存储
        //如果文件是在share文档中,先保存至临时文件,再复制至share文档中
        boolean   bShared = FileUtils.isSharedPath(strAdjustReportFileName);
        if (bShared)
        {
            // A shared target is first written to the project temp folder under the same file
            // name. For example, a shared path ending in report.xls is written to the temp path
            // plus /report.xls and copied back only after success.
            strAdjustReportExportFileName = ProjectManager.getInstance().getTempPath() + "/" + new File(strAdjustReportFileName).getName();

            File file = new File(strAdjustReportExportFileName);
            if (file.exists())
            {
                // An old temp file of that name is deleted, so the workbook is built in a fresh
                // file.
                file.delete();
            }
        }

        //生成Excel文件
        boolean bResult = true;
        jxl.write.WritableSheet sheet = null;
        jxl.write.WritableWorkbook book = null;
        try {
            // The software's default text encoding is given to the workbook settings. The local
            // variable strTimeZone holds that encoding.
            String strTimeZone = SoftwareSettings.getInstance().getDefaultTextEncoding();

            jxl.WorkbookSettings wbSettings = new jxl.WorkbookSettings();
            wbSettings.setEncoding(strTimeZone);

            // The file is created when missing before Workbook.createWorkbook opens it for
            // writing.
            File file = new File(strAdjustReportExportFileName);
            if (!file.exists())
            {
                file.createNewFile();
            }

            book = jxl.Workbook.createWorkbook(file, wbSettings);
            // A single sheet named ControlPointReport at position 0 holds the whole report. The
            // title row merges columns 0 to 7, the width of the widest tables below.
            sheet = book.createSheet("ControlPointReport", 0);

            String strFormatReportSheetTitle = getPointName();

            sheet.addCell(new jxl.write.Label(0, 0, AppUtils.getString(R.string.string_gps_control_point_report) + "(" + strFormatReportSheetTitle + ")", arialLeftFormat));
            sheet.mergeCells(0, 0, 7, 0);

            sheet.addCell(new jxl.write.Label(0, 2, AppUtils.getString(R.string.label_info), arialRedFont));
            sheet.mergeCells(0, 2, 1, 2);

            // Rows 3 to 13 hold session information, with the label in column 0 and the value in
            // column 1. The project name is wrapped in parentheses.
            sheet.addCell(new jxl.write.Label(0, 3, AppUtils.getString(R.string.label_project_name), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 3, TextFormat.format("(%s)", ProjectManager.getInstance().getProjectName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 4, AppUtils.getString(R.string.label_operator), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 4, ProjectManager.getInstance().getOperator(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 5, AppUtils.getString(R.string.string_instrument_serial_no), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 5, currentResult.getOperatorName(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 6, AppUtils.getString(R.string.label_report_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 6, TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()), arialBoldFormat4));

            // Observation time counts both end seconds, because the start is taken one second
            // earlier. For example, 10:00:00 to 10:00:09 gives 36009 - 35999 = 10 s. Only hour,
            // minute and second are used, so spans of a day or more cannot be shown.
            tagDateTime obsTimeStart = currentResult.getBaseTime();
            tagDateTime obsTimeEnd = currentResult.getRecordTime();
            int iTimeSpanSecond = (obsTimeStart.getHour() * 3600 + obsTimeStart.getMinute() * 60 + obsTimeStart.getSecond() - 1);
            int iTimeSpanSecondEnd = (obsTimeEnd.getHour() * 3600 + obsTimeEnd.getMinute() * 60 + obsTimeEnd.getSecond());
            //跨天
            if (iTimeSpanSecond  > iTimeSpanSecondEnd) {
                // A smaller end second means the run crossed midnight, so one day of seconds is
                // added. For example, a start of 23:59:58 gives 86397, and an end of 00:00:02
                // gives 2 + 86400 = 86402, so the span is 5 s.
                iTimeSpanSecondEnd += 86400;
            }

            sheet.addCell(new jxl.write.Label(0, 7, TextFormat.format("%s(S)", AppUtils.getString(R.string.string_observation_time)), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 7, TextFormat.formatInt(iTimeSpanSecondEnd - iTimeSpanSecond), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 8, AppUtils.getString(R.string.string_adjust_station_refresh_start_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 8, obsTimeStart.toString(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 9, AppUtils.getString(R.string.string_adjust_station_refresh_end_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 9, obsTimeEnd.toString(), arialBoldFormat4));

            //对中杆类型
            NamedPosition   measuringPole =  currentResult.getCodeInfo();
            // The antenna name comes from the NamedPosition in currentResult.getCodeInfo(). The
            // same object feeds AntennaConfig below, so a null there ends the export in the catch
            // with false.
            sheet.addCell(new jxl.write.Label(0, 10, AppUtils.getString(R.string.label_antenna_type), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 10, measuringPole.name, arialBoldFormat4));

            //杆高
            sheet.addCell(new jxl.write.Label(0, 11, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_measuring_height), coordSystem.getUnitName()), arialBoldFormat4));
            // Pole height is currentResult.getDistance(), converted with the report unit and
            // printed with the chosen decimals.
            sheet.addCell(new jxl.write.Label(1, 11, TextFormat.formatDouble(coordSystem.convert(currentResult.getDistance()), decimal), arialBoldFormat4));

            //天线高
            AntennaConfig   antennaConfig = new AntennaConfig();
            // The antenna height is not stored on the result. AntennaConfig derives it from the
            // antenna, the pole height and the mount type, so all three setters must run before
            // getAntennaHeight is read.
            antennaConfig.setAntenna(measuringPole);
            antennaConfig.setHeight(currentResult.getDistance());
            antennaConfig.setMeasureMode(currentResult.getMountType());
            sheet.addCell(new jxl.write.Label(0, 12, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_antenna_height), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 12, TextFormat.formatDouble(coordSystem.convert(antennaConfig.getAntennaHeight()), decimal), arialBoldFormat4));

            //测量方式
            sheet.addCell(new jxl.write.Label(0, 13, AppUtils.getString(R.string.label_point_detail_measuring_type), arialBoldFormat4));
            // The measuring type row shows the display name of the result's mount type, the same
            // value given to AntennaConfig above.
            sheet.addCell(new jxl.write.Label(1, 13, currentResult.getMountType().getDisplayName(), arialBoldFormat4));

            // Row 14 is left empty. The coordinate system section starts at row 15, and from here
            // every row position is taken from index.
            int index = 15;
            tagCoordinateSystemParameter cs = currentResult.getCoordSystemParameter();
            // The whole coordinate system section is skipped when the result carries no
            // parameters. The cursor then stays at 15 for the base station section.
            if (null != cs) {
                sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_coordinate_system_parameter), arialRedFont));
                // The literal 15 here equals index, because index has not moved yet.
                sheet.mergeCells(0, 15, 2, 15);
                sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_coordinate_system_name), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, cs.getSystemName(), arialBoldFormat4));
                sheet.mergeCells(1, index + 1, 2, index + 1);

                tagEllipsoidParameter param = cs.getEllipsoid();
                //椭球参数
                sheet.addCell(new jxl.write.Label(0, index + 2, AppUtils.getString(R.string.title_ellipsoid_param), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_ellipsoid_name), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 2, param.getName(), arialBoldFormat4));

                // The ellipsoid title in column 0 is merged over its three rows: name, semi-major
                // axis and inverse flattening.
                sheet.mergeCells(0, index + 2, 0, index + 4);

                sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_ellipsoid_axis), coordSystem.getUnitName()), arialBoldFormat4));
                // The semi-major axis is a length, so it goes through the unit conversion and gets
                // 5 decimals. The inverse flattening below has no unit and gets 12 decimals.
                sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDecimal(coordSystem.convert(param.getSemiMajorAxis()), 5, true), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_ellipsoid_1_f), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDecimal(param.getInverseFlattening(), 12, true), arialBoldFormat4));

                tagProjectParameter project = cs.getProjectParameter();

                //投影参数
                sheet.addCell(new jxl.write.Label(0, index + 5, AppUtils.getString(R.string.title_project_param), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_type), arialBoldFormat4));
                // The projection type row is index+5, the last of the six rows that every
                // projection writes before the type-specific rows.
                sheet.addCell(new jxl.write.Label(2, index + 5, CoordSystemText.projectionName(project.getProjectionType()), arialBoldFormat4));
                //投影参数 - 中央子午线
                double dCenterLine = project.getCentralMeridian();

                // All six angle strings are formatted before the switch, although each projection
                // type shows only some of them. Geographic angles use the GNSS format with a
                // hemisphere. The grid angle and azimuth use the fixed-angle format without a
                // hemisphere.
                String strLongitude = filterGNSSLocalAngle.formatAngle(dCenterLine, AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
                String strLatitude = filterGNSSLocalAngle.formatAngle(project.getOriginLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                String strLatitude1 = filterGNSSLocalAngle.formatAngle(project.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                String strLatitude2 = filterGNSSLocalAngle.formatAngle(project.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
                String strAngle = filterFixLocalAngle.formatAngle(project.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
                String strAngle2 = filterFixLocalAngle.formatAngle(project.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);

                //每种投影类型输出不一样的参数
                int nRowNum = 0;
                // nRowNum must equal the number of rows the second switch writes for the same
                // type, because it sizes the merge of the projection title. For example, PRJ_OMERC
                // writes seven rows, so its title spans the type row plus seven.
                switch (project.getProjectionType())
                {
                    case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                    case PRJ_SOMERC:
                        nRowNum = 6;
                        break;
                    case PRJ_OMERC:
                        nRowNum = 7;
                        break;
                    case PRJ_TRANSVERSE_MERCATOR:
                    case ProjectType_Gauss:
                    case PRJ_MERCATOR:
                        nRowNum = 6;
                        break;
                    case PRJ_UTM:
                    case ProjectType_Gauss_6:
                    case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                        nRowNum = 5;
                        break;
                    case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                        nRowNum = 2;
                        break;
                    case PRJ_CASSINI:
                        nRowNum = 5;
                        break;
                    case PRJ_KROVAK:
                        nRowNum = 7;
                        break;
                    case ProjectType_Romania_30:
                    case ProjectType_Romania_70:
                        nRowNum = 0;
                        break;
                    default:
                        nRowNum = 6;
                        break;
                }

                // The Romania types write no extra rows. With nRowNum at 0, no merge is made, so a
                // single cell is never merged with itself.
                if (nRowNum > 0) {
                    // Merges column 0 from the type row at index+5 down to the last type-specific
                    // row at index+5+nRowNum.
                    sheet.mergeCells(0, index + 5, 0, index + 5 + nRowNum);
                }

                // The block above fills rows index through index + 5 in every case, so the row
                // cursor moves past exactly 6 rows before the type-specific rows are written.
                index += 6;

                // Each case writes its rows at index, index+1 and so on, then moves index by the
                // count it wrote. That count must match nRowNum in the first switch.
                switch (project.getProjectionType())
                {
                    case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                        // False northing and false easting are lengths, converted to the report
                        // unit with 4 decimals. The rows end with the reference longitude,
                        // reference latitude and both standard parallels.
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_projection_reference_longitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, strLatitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_parallel1), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude1, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_parallel2), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strLatitude2, arialBoldFormat4));
                        index += 6;
                        break;
                    // Uses six rows, like the two-parallel Lambert case, but shows the scale and
                    // azimuth instead of the standard parallels.
                    case PRJ_SOMERC:
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_reference_longitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_azimuth), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strAngle2, arialBoldFormat4));
                        index += 6;
                        break;
                    // Seven rows: offsets, scale, reference longitude and latitude, and both the
                    // grid angle and the azimuth.
                    case PRJ_OMERC:
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_reference_longitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_grid_angle), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strAngle, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 6, AppUtils.getString(R.string.string_projection_azimuth), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 6, strAngle2, arialBoldFormat4));
                        index += 7;
                        break;
                    // Six rows, starting with the central meridian, then offsets, scale,
                    // projection height and reference latitude.
                    case PRJ_TRANSVERSE_MERCATOR:
                    case ProjectType_Gauss:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_projection_height), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDouble(project.getProjectionHeight(), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strLatitude, arialBoldFormat4));
                        index += 6;
                        break;
                    // Five rows: central meridian, offsets, scale and reference latitude, without
                    // a projection height.
                    case PRJ_UTM:
                    case ProjectType_Gauss_6:
                    case PRJ_TRANSVERSE_MERCATOR_SOUTH:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude, arialBoldFormat4));
                        index += 5;
                        break;
                    // Only two rows: central meridian and false northing.
                    case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));
                        index += 2;
                        break;
                    // Five rows, with the projection height converted to the report unit like the
                    // offsets.
                    case PRJ_CASSINI:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_projection_height), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDouble(coordSystem.convert(project.getProjectionHeight()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude, arialBoldFormat4));
                        index += 5;
                        break;
                    // Seven rows. The first parallel string, strLatitude1, appears under the
                    // single-parallel label, followed by the azimuth.
                    case PRJ_KROVAK:
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_reference_longitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, strLatitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_parallel), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strLatitude1, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 6, AppUtils.getString(R.string.string_projection_azimuth), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 6, strAngle2, arialBoldFormat4));
                        index += 7;
                        break;
                    // The Romania types show only the type row written above, and index does not
                    // move.
                    case ProjectType_Romania_30:
                    case ProjectType_Romania_70:
                        break;
                    // Covers every type not listed, for example PRJ_MERCATOR, which the first
                    // switch also counts as six rows.
                    default:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_projection_height), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDouble(coordSystem.convert(project.getProjectionHeight()), 4), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 5, strLatitude, arialBoldFormat4));
                        index += 6;
                        break;
                }

                //ITRF参数
                tagItrfParameter itrfParam = cs.getItrfParameter();
                // The ITRF block appears only for a real ITRF type. With input velocity it takes
                // five rows (type, epoch, Vx, Vy, Vz), otherwise two, and both the merge range and
                // the cursor step follow bVEL.
                if (itrfParam.getItrfType() != ItrfType.TYPE_ITRF_NULL) {
                    String strItrfName = CoordSystemText.itrfName(itrfParam.getItrfType());
                    boolean bVEL = itrfParam.getInputVelocity();

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_itrf_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_itrf_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strItrfName, arialBoldFormat4));

                    sheet.mergeCells(0, index, 0, bVEL ? index + 4 : index + 1);

                    sheet.addCell(new jxl.write.Label(1, index + 1, AppUtils.getString(R.string.label_src_ellipsoid_itrf_eph), arialBoldFormat4));
                    // The epoch is printed with the default value formatting of TextFormat,
                    // without unit conversion.
                    sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatValue(itrfParam.getEpoch()), arialBoldFormat4));

                    if (bVEL) {
                        sheet.addCell(new jxl.write.Label(1, index + 2, "Vx(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatValue(itrfParam.getVelocityX()), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, "Vy(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatValue(itrfParam.getVelocityY()), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, "Vz(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatValue(itrfParam.getVelocityZ()), arialBoldFormat4));
                    }
                    // Moves past the two or five rows just written, matching the merge range
                    // above.
                    index += (bVEL ? 5 : 2);
                }

                //基准面
                tagDatumTransformParameter datum = cs.getDatumParameter();
                // The datum block appears only when a datum transform type is set. Its title and
                // mode name share the first row.
                if (datum.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    String strDatumName = CoordSystemText.datumName(datum.getDatumType());

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_coord_system_datum_convert), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_seven_parameter_mode), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strDatumName, arialBoldFormat4));

                    // This number is the last row offset of the datum block counted from its title
                    // row, and must match what follows. With 7, the block has the title plus dx,
                    // dy, dz, rx, ry, rz and k. With 3, Molodensky has only the title and the
                    // three shifts. With 10, the origin variants add x0, y0 and z0.
                    int nIndexEnd = 7;
                    if (datum.getDatumType() == DatumType.TYPE_DATUM_MOLODENSKY)
                        nIndexEnd = 3;
                    else if (datum.getDatumType() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datum.getDatumType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                        nIndexEnd = 10;

                    // Merges the datum title from its own row down to index plus nIndexEnd, the
                    // last row the branches below will write.
                    sheet.mergeCells(0, index, 0, nIndexEnd + index);

                    // Moves past the title row. dx, dy and dz fill the next three rows and are
                    // converted to the report unit with 6 decimals.
                    index += 1;

                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dx), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(coordSystem.convert(datum.getDx()), 6, true), arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dy), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getDy()), 6, true), arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dz), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getDz()), 6, true), arialBoldFormat4));
                    index += 3;
                    // Rotations and scale are skipped for Molodensky. Rotations are printed
                    // multiplied by 3600, and the scale multiplied by one million. For example, a
                    // stored scale of 0.0000025 prints as 2.5.
                    if (datum.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY && datum.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_seven_parameter_rx), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(datum.getRx() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 1 + index, AppUtils.getString(R.string.string_seven_parameter_ry), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(datum.getRy() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 2 + index, AppUtils.getString(R.string.string_seven_parameter_rz), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(datum.getRz() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 3 + index, AppUtils.getString(R.string.string_seven_parameter_k), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 3 + index, TextFormat.formatDecimal(datum.getScale() * 1000000.0, 6, true), arialBoldFormat4));

                        index += 4;
                    }
                    // Only the two origin variants add x0, y0 and z0. This brings their block to 1
                    // + 3 + 4 + 3 = 11 rows, matching the nIndexEnd of 10.
                    if (datum.getDatumType() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datum.getDatumType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_x0), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(coordSystem.convert(datum.getX0()), 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_y0), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getY0()), 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_z0), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getZ0()), 6, true), arialBoldFormat4));

                        index += 3;
                    }
                }

                //水平校正
                tagHorizontalTransformParameter horizontalTransform = cs.getHorizontalParameter();
                // The horizontal block has five rows (type, north, east, rotation, scale). The TGO
                // type adds origin north and east for seven rows.
                if (horizontalTransform.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_horizontal_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_correction_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, CoordSystemText.horizontalName(horizontalTransform.getHorizontalType()), arialBoldFormat4));

                    // The merge size must match the TGO rows added below. TGO merges 7 rows and
                    // the other types merge 5.
                    if (horizontalTransform.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        sheet.mergeCells(0, index, 0, 6 + index);
                    } else {
                        sheet.mergeCells(0, index, 0, 4 + index);
                    }

                    sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_north), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getNorth()), 6), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_east), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getEast()), 6), arialBoldFormat4));

                    // strAngle is reused for the rotation, formatted with the default style of the
                    // fixed-angle format. The projection grid angle it held before is no longer
                    // needed at this point.
                    strAngle = filterFixLocalAngle.formatDefault(horizontalTransform.getRotation());
                    sheet.addCell(new jxl.write.Label(1, 3 + index, AppUtils.getString(R.string.string_horizontal_parameter_ca), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 3 + index, strAngle, arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 4 + index, AppUtils.getString(R.string.string_horizontal_parameter_k), arialBoldFormat4));
                    // The horizontal scale is printed with 18 decimals, because it differs from 1
                    // only in far decimal places.
                    sheet.addCell(new jxl.write.Label(2, 4 + index, TextFormat.formatDecimal(horizontalTransform.getScale(), 18, true), arialBoldFormat4));

                    index += 5;

                    // The TGO origin rows are written one by one with their own cursor steps,
                    // after the five common rows.
                    if (horizontalTransform.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO)
                    {
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_north), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getOriginNorth()), 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_east), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getOriginEast()), 6), arialBoldFormat4));
                        index += 1;
                    }
                }

                //高程校正
                tagVerticalTransformParameter verticalTransform = cs.getVerticalParameter();
                // The vertical block appears only when a vertical correction type is set. The
                // merge size depends on the type: 2 rows for fixed height, 9 for a surface, and 6
                // for plane, strip and TGO.
                if (verticalTransform.getVerticalType() != VerticalMode.TYPE_VERTUCAL_NULL) {
                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_vertical_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_correction_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, CoordSystemText.verticalName(verticalTransform.getVerticalType()), arialBoldFormat4));

                    if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        sheet.mergeCells(0, index, 0, 1 + index);
                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                        sheet.mergeCells(0, index, 0, 8 + index);
                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_STRIP
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        sheet.mergeCells(0, index, 0, 5 + index);
                    }

                    // The cursor moves to the first parameter row. The type name is also written
                    // in column 0 of that row, inside the merged title range.
                    index += 1;
                    sheet.addCell(new jxl.write.Label(0, index, CoordSystemText.verticalName(verticalTransform.getVerticalType()), arialBoldFormat4));

                    //拟合参数
                    tagHeightFitParameter fitParam = verticalTransform.getHeightFitParameter();
                    // Height fit parameters apply to fixed height, plane, strip and surface. Only
                    // a0 is a length and goes through the unit conversion.
                    if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_STRIP
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_a0), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(coordSystem.convert(fitParam.getA0()), 6, true), arialBoldFormat4));
                        index += 1;

                        // Every type except fixed height adds a1 and a2 with 10 decimals. Fixed
                        // height stops after a0, leaving index one past it.
                        if (verticalTransform.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                            sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_height_fitting_parameter_a1), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(fitParam.getA1(), 10, true), arialBoldFormat4));
                            index += 1;

                            sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_height_fitting_parameter_a2), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(fitParam.getA2(), 10, true), arialBoldFormat4));

                            // Only the surface type adds a3 to a5 with 15 decimals. After this
                            // step index points at the a5 row, while for plane and strip it still
                            // points at a2.
                            if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                                index += 1;
                                sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_height_fitting_parameter_a3), arialBoldFormat4));
                                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(fitParam.getA3(), 15, true), arialBoldFormat4));

                                sheet.addCell(new jxl.write.Label(1, 1 + index, AppUtils.getString(R.string.string_height_fitting_parameter_a4), arialBoldFormat4));
                                sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(fitParam.getA4(), 15, true), arialBoldFormat4));

                                sheet.addCell(new jxl.write.Label(1, 2 + index, AppUtils.getString(R.string.string_height_fitting_parameter_a5), arialBoldFormat4));
                                sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(fitParam.getA5(), 15, true), arialBoldFormat4));

                                index += 2;
                            }

                            // n0 and e0 go to the two rows after whichever coefficient came last,
                            // a2 or a5, and index += 3 then moves past e0. For example, plane with
                            // a0 at row 40 gives a1 41, a2 42, n0 43, e0 44 and index 45.
                            sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_n0), coordSystem.getUnitName()), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDouble(coordSystem.convert(fitParam.getN0()), 6), arialBoldFormat4));

                            sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_e0), coordSystem.getUnitName()), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDouble(coordSystem.convert(fitParam.getE0()), 6), arialBoldFormat4));
                            index += 3;
                        }

                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        // The TGO balancing rows are dh, north slope, east slope, origin north and
                        // origin east. Slopes are printed multiplied by one million, and dh and
                        // the origins go through the unit conversion.
                        tagVerticalBalancingParameter balancingParam = verticalTransform.getBalancingParameter();
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_vertical_parameter_dh), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getDH()), 6), arialBoldFormat4));
                        sheet.mergeCells(0, index, 0, 4 + index);
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_vertical_parameter_north_slope), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(balancingParam.getNorthSlope() * 1000000.0, 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_vertical_parameter_east_slope), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(balancingParam.getEastSlope() * 1000000.0, 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_north), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getOrgN()), 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_east), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getOrgE()), 6), arialBoldFormat4));
                        index += 1;
                    }
                }

                //大地水准面文件
                if (cs.getVerticalParameter().getGeoidFile().length() > 0) {
                    // The geoid row reuses the File variable and shows only the file name, without
                    // its directory.
                    file = new File(cs.getVerticalParameter().getGeoidFile());

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_geoid_file), arialBoldFormat4));
                    CoordSystemText.geoidName(cs.getVerticalParameter().getGeoidMode());
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, file.getName(), arialBoldFormat4));
                    index += 1;
                }

                //水平校正格网文件
                if (horizontalTransform.getGridFile().length() > 0) {
                    // Keeps the part after the last '/' when that slash is past position 0, so
                    // data/grids/a.grd becomes a.grd.
                    String strPath = horizontalTransform.getGridFile();
                    int nPos = strPath.lastIndexOf('/');
                    if (nPos > 0) {
                        strPath = strPath.substring(nPos + 1);
                    }

                    // When the projection grid index is 1, the name is blanked, so the grid row
                    // still appears but with an empty value.
                    if (cs.getProjectParameter().getGridIndex() == 1) {
                        strPath = "";
                    }

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_grid_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strPath, arialBoldFormat4));
                    index += 1;
                }

                //校正参数
                tagCorrectParameter   correctParameter = cs.getCorrectParameter();
                // Correction rows appear when the summed absolute shifts exceed 0.0001. For
                // example, shifts of 0.00003 in each of north, east and height sum to 0.00009, and
                // the block is left out.
                if (Math.abs(correctParameter.getNorth()) + Math.abs(correctParameter.getEast()) + Math.abs(correctParameter.getHeight()) > 0.0001) {
                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_correct_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_correct_parameter_north), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(correctParameter.getNorth()), 6), arialBoldFormat4));
                    // The title spans the three rows for north, east and height. Each step below
                    // moves the cursor one row.
                    sheet.mergeCells(0, index, 0, 2 + index);

                    index += 1;

                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_correct_parameter_east), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(correctParameter.getEast()), 6), arialBoldFormat4));
                    index += 1;
                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_correct_parameter_height), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(correctParameter.getHeight()), 6), arialBoldFormat4));

                    index += 1;
                }
            }

            //BASE参数
            index += 1;

            // The base station section appears only when the result has a reference station. It is
            // preceded by one blank row from the step above.
            tagGnssRefStationItem refStationItem = currentResult.getRefStation();
            if (null != refStationItem) {
                sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_base_information), arialRedFont));
                sheet.mergeCells(0, index, 1, index);

                // Base id, latitude, longitude and altitude take the rows from index+1 to index+4.
                // The cursor then moves 5 rows, to the first plane coordinate row.
                sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.label_point_detail_base_id), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, "" + refStationItem.getBaseId(), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 2, AppUtils.getString(R.string.label_point_detail_latitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, filterGNSSLocalAngle.formatLatLon(refStationItem.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 3, AppUtils.getString(R.string.label_point_detail_longitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 3, filterGNSSLocalAngle.formatLatLon(refStationItem.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 4, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_altitude), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 4, TextFormat.formatDouble(coordSystem.convert(refStationItem.getAltitude()), decimal), arialBoldFormat4));
                index += 5;

                //计算基站NEh坐标
                CCoordinateConvert cCoordinateConvert = new CCoordinateConvert();
                // Without a coordinate system on the result, the base NEh is computed with the
                // system currently set in CoordSystemController. That can differ from the one used
                // when the point was measured.
                if (null != cs)
                    cCoordinateConvert.setCoordinateSystemParameter(cs);
                else
                    cCoordinateConvert.setCoordinateSystemParameter(CoordSystemController.getInstance().buildCoordinateParameter());

                // The base BLH is converted to north, east and height so the base can be compared
                // with the measured point in plane coordinates.
                tagBLHCoord coordBLH = new tagBLHCoord();
                tagNEhCoord coordNEE0 = new tagNEhCoord();

                coordBLH.setLatitude(refStationItem.getLatitude());
                coordBLH.setLongitude(refStationItem.getLongitude());
                coordBLH.setHeight(refStationItem.getAltitude());
                cCoordinateConvert.blhToNEh(coordBLH, coordNEE0);
                sheet.addCell(new jxl.write.Label(0, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getNorth()), decimal), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getEast()), decimal), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getHeight()), decimal), arialBoldFormat4));

                // The reference distance is currentResult.getBaseLength(), converted to the report
                // unit.
                sheet.addCell(new jxl.write.Label(0, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_ref_distance), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.formatDouble(coordSystem.convert(currentResult.getBaseLength()), decimal), arialBoldFormat4));

                // Four rows were written, and the step of 5 leaves one empty row before the
                // coordinate result section.
                index += 5;
            }

            //坐标结果
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_coordinate_result), arialRedFont));
            // The result section uses six rows: the NEh header and values, the BLH header and
            // values, and the WGS84 XYZ header and values. The step of 8 after it leaves one blank
            // row.
            sheet.mergeCells(0, index, 2, index);
            sheet.addCell(new jxl.write.Label(0, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat));

            // neeCoord is also the reference for every deviation in the accuracy analysis below.
            tagNEhCoord neeCoord = currentResult.getNehCoord();
            tagBLHCoord blhCoord = currentResult.getBlhCoord();
            sheet.addCell(new jxl.write.Label(0, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getNorth()), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getEast()), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getHeight()), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 3, AppUtils.getString(R.string.string_export_field_define_latitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_export_field_define_longitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_altitude), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(0, index + 4, filterGNSSLocalAngle.formatLatLon(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 4, filterGNSSLocalAngle.formatLatLon(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDouble(coordSystem.convert(blhCoord.getHeight()), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 5, TextFormat.format("%s(%s)", "X", coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 5, TextFormat.format("%s(%s)", "Y", coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 5, TextFormat.format("%s(%s)", "Z", coordSystem.getUnitName()), arialBoldFormat));
            // Single-element arrays receive the X, Y and Z output of blhToXyzWgs84. The same three
            // arrays are refilled for every sample in the WGS84 table below.
            double[] X = new double[1];
            double[] Y = new double[1];
            double[] Z = new double[1];
            // Earth-centred X, Y and Z come from the result's BLH through the WGS84 conversion of
            // GeoMath and are shown in the report unit.
            GeoMath.blhToXyzWgs84(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight(), X, Y, Z);
            sheet.addCell(new jxl.write.Label(0, index + 6, TextFormat.formatDouble(coordSystem.convert(X[0]), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 6, TextFormat.formatDouble(coordSystem.convert(Y[0]), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 6, TextFormat.formatDouble(coordSystem.convert(Z[0]), decimal), arialBoldFormat4));

            index += 8;

            //采样点坐标
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_gps_control_point_best_measured_data), arialRedFont));
            sheet.mergeCells(0, index, 3, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat));
            index += 2;
            // Two lists are used. sampleTempList from getSampleList feeds the accuracy analysis
            // and the full record tables. sampleList from getSamples holds the four records
            // nearest their centroid for the best measured data tables. When getSamples keeps
            // fewer than four records it returns an empty list, and those three tables get only
            // headers.
            ArrayList<SurveyRecord> sampleTempList = getSampleList();
            ArrayList<SurveyRecord> sampleList = getSamples();
            // One row per best record with its name and plane coordinates. The blank row after the
            // loop separates it from the BLH table.
            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagNEhCoord neeCoordTemp = pointTemp.getNehCoord();
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getNorth()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getEast()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getHeight()), decimal), arialBoldFormat4));
                index += 1;
            }
            index += 1;

            //大地坐标
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_export_field_define_latitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index, AppUtils.getString(R.string.string_export_field_define_longitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_altitude), coordSystem.getUnitName()), arialBoldFormat));
            index += 1;

            // Same records in the same order, now with latitude and longitude in the GNSS format
            // and the ellipsoidal height in the report unit.
            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagBLHCoord blhCoordTemp = pointTemp.getBlhCoord();
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(blhCoordTemp.getHeight()), decimal), arialBoldFormat4));

                index += 1;
            }
            index += 1;

            //WGS84坐标
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_wgs84_X), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_wgs84_Y), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_wgs84_Z), coordSystem.getUnitName()), arialBoldFormat));
            index += 1;

            // Same records again, converted to WGS84 X, Y and Z through the shared arrays. Each
            // iteration overwrites the arrays before its cells are written.
            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagBLHCoord blhCoordTemp = pointTemp.getBlhCoord();
                GeoMath.blhToXyzWgs84(blhCoordTemp.getLatitude(), blhCoordTemp.getLongitude(), blhCoordTemp.getHeight(), X, Y, Z);
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(coordSystem.convert(X[0]), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(Y[0]), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(Z[0]), decimal), arialBoldFormat4));

                index += 1;
            }
            index += 1;

            //精度分析
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.label_rms_error), arialRedFont));
            sheet.mergeCells(0, index, 3, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, "ΔN(mm)", arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, "ΔE(mm)", arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, "Δh(mm)", arialBoldFormat));
            index += 2;

            // The extremes start at plus or minus ten billion, so the first record replaces them.
            // Plane limits start at 0.
            double dMaxN = -10000000000.0;
            double dMinN = 10000000000.0;
            double dMaxE = -10000000000.0;
            double dMinE = 10000000000.0;
            double dMaxElevation = -10000000000.0;
            double dMinElevation = 10000000000.0;

            double dMaxPlane = 0.0;
            double dMaxHeightError = 0.0;
            double dAverageError = 0.0;

            int nCountQualify = 0;

            // 各记录相对于结果坐标的偏差
            for (int i = 0; i < sampleTempList.size(); ++i) {
                // Each record's deviation from the result gives dx (north), dy (east), dz (height)
                // and dr, the plane distance. The row shows them times 1000 with 1 decimal under
                // mm headers, so a north difference of 0.0123 prints as 12.3.
                SurveyRecord pointTemp = sampleTempList.get(i);
                tagNEhCoord neeCoordTemp = pointTemp.getNehCoord();

                dMaxN = Math.max(dMaxN, neeCoordTemp.getNorth());
                dMinN = Math.min(dMinN, neeCoordTemp.getNorth());
                dMaxE = Math.max(dMaxE, neeCoordTemp.getEast());
                dMinE = Math.min(dMinE, neeCoordTemp.getEast());
                dMaxElevation = Math.max(dMaxElevation, neeCoordTemp.getHeight());
                dMinElevation = Math.min(dMinElevation, neeCoordTemp.getHeight());

                double dx = neeCoordTemp.getNorth() - neeCoord.getNorth();
                double dy = neeCoordTemp.getEast() - neeCoord.getEast();
                double dz = neeCoordTemp.getHeight() - neeCoord.getHeight();
                //平面差
                double dr = Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
                // Squared plane distances are summed for the root mean square computed after the
                // loop.
                dAverageError += Math.pow(dr, 2.0);

                dMaxPlane = Math.max(dMaxPlane, dr);
                //高程取最大值
                if (Math.abs(dMaxHeightError) < Math.abs(dz)) {
                    // Keeps the signed height deviation with the largest magnitude. For example,
                    // -0.008 beats 0.005, and the report shows -8.0.
                    dMaxHeightError = dz;
                }

                //合格点
                if (dr <= getHeightLimit() && Math.abs(dz) <= getLimitW()) {
                    // A record is qualified when dr is within getHeightLimit() and |dz| is within
                    // getLimitW(), both inclusive. With limits 0.02 and 0.03, a record with dr
                    // 0.02 and dz -0.01 is counted.
                    nCountQualify++;
                }

                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(dx * 1000.0, 1), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(dy * 1000.0, 1), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(dz * 1000.0, 1), arialBoldFormat4));

                index += 1;
            }
            index += 1;

            // Root mean square of the plane deviations. For example, dr values of 0.003 and 0.004
            // give sqrt((0.000009 + 0.000016) / 2) ≈ 0.003536, printed as 3.5.
            dAverageError = Math.sqrt(dAverageError / sampleTempList.size());

            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.label_statistical_analysis), arialRedFont));
            sheet.mergeCells(0, index, 1, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, TextFormat.format("%s(mm)", AppUtils.getString(R.string.string_gps_control_point_mean_square_error)), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.formatDouble(dAverageError * 1000.0, 1), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 2, AppUtils.getString(R.string.string_gps_control_point_plane_max), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.formatDouble(dMaxPlane * 1000.0, 1), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 3, AppUtils.getString(R.string.string_gps_control_point_height_max), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.formatDouble(dMaxHeightError * 1000.0, 1), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 4, AppUtils.getString(R.string.string_gps_control_point_record_number), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 4, "" + sampleTempList.size(), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 5, AppUtils.getString(R.string.string_gps_control_point_qualified_point), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 5, "" + nCountQualify, arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 6, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_max_north), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 6, TextFormat.formatDouble(coordSystem.convert(dMaxN), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 7, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_min_north), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 7, TextFormat.formatDouble(coordSystem.convert(dMinN), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 8, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_max_east), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 8, TextFormat.formatDouble(coordSystem.convert(dMaxE), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 9, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_min_east), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 9, TextFormat.formatDouble(coordSystem.convert(dMinE), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 10, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_max_height), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 10, TextFormat.formatDouble(coordSystem.convert(dMaxElevation), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 11, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_gps_control_point_min_height), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 11, TextFormat.formatDouble(coordSystem.convert(dMinElevation), decimal), arialBoldFormat4));

            // Integer division truncates the rate. For example, 3 of 4 gives 75, and 2 of 3 gives
            // 66.
            int nRateQualify = nCountQualify * 100 / sampleTempList.size();
            sheet.addCell(new jxl.write.Label(0, index + 12, AppUtils.getString(R.string.string_gps_control_point_qualification_rate), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 12, "" + nRateQualify, arialBoldFormat4));

            // A rate of 60 or more gives the usable conclusion. For example, 3 of 5 records is
            // exactly 60 and passes.
            sheet.addCell(new jxl.write.Label(0, index + 13, nRateQualify >= 60 ? AppUtils.getString(R.string.string_gps_control_point_conclusion_point_can_used) : AppUtils.getString(R.string.string_gps_control_point_conclusion_point_can_not_used),
                    arialLeftFormat));
            sheet.mergeCells(0, index + 13, 1, index + 13);

            // The statistics used rows from index to index+13, and the step of 15 leaves one blank
            // row.
            index += 15;

            // The full record table lists every record from getSampleList with its plane and
            // geodetic coordinates over eight columns.
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.label_control_point_record), arialRedFont));
            sheet.mergeCells(0, index, 7, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, AppUtils.getString(R.string.string_display_bar_name), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(4, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(5, index + 1, AppUtils.getString(R.string.string_export_field_define_latitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(6, index + 1, AppUtils.getString(R.string.string_export_field_define_longitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(7, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_altitude), coordSystem.getUnitName()), arialBoldFormat));
            index += 2;

            //output records
            for (int i = 0; i < sampleTempList.size(); ++i) {
                SurveyRecord pointTemp = sampleTempList.get(i);

                tagNEhCoord neeCoordTemp = pointTemp.getNehCoord();
                tagBLHCoord blhCoordTemp = pointTemp.getBlhCoord();

                // Record numbers count from 0, and the same numbering is used in the observation
                // and solution tables below, so rows line up by number.
                sheet.addCell(new jxl.write.Label(0, index, "" + i, arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getNorth()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getEast()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getHeight()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(5, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(6, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(7, index, TextFormat.formatDouble(coordSystem.convert(blhCoordTemp.getHeight()), decimal), arialBoldFormat4));

                ++index;
            }
            index += 1;

            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.label_observation_message), arialRedFont));
            sheet.mergeCells(0, index, 7, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, AppUtils.getString(R.string.string_display_bar_name), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, AppUtils.getString(R.string.string_observation_time), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, AppUtils.getString(R.string.label_point_detail_pdop), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(4, index + 1, AppUtils.getString(R.string.label_point_detail_hdop), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(5, index + 1, AppUtils.getString(R.string.label_point_detail_vdop), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(6, index + 1, AppUtils.getString(R.string.string_export_field_define_track_sat), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(7, index + 1, AppUtils.getString(R.string.string_export_field_define_solution_sat), arialBoldFormat));
            index += 2;

            for (int i = 0; i < sampleTempList.size(); ++i) {
                SurveyRecord pointTemp = sampleTempList.get(i);

                sheet.addCell(new jxl.write.Label(0, index, "" + i, arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getName(), arialBoldFormat4));
                // The record time is the text form of its tagDateTime. The PDOP, HDOP and VDOP
                // values follow with default value formatting.
                sheet.addCell(new jxl.write.Label(2, index, pointTemp.getDateTime().toString(), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatValue(pointTemp.getPdop()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatValue(pointTemp.getHdop()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(5, index, TextFormat.formatValue(pointTemp.getVdop()), arialBoldFormat4));
                // The satellites tracked and the satellites used come from the record's GGA
                // counts.
                sheet.addCell(new jxl.write.Label(6, index, TextFormat.formatInt(pointTemp.getGgaSatInView()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(7, index, TextFormat.formatInt(pointTemp.getGgaSatInLock()), arialBoldFormat4));

                ++index;
            }

            index += 1;

            // The solution table spans seven columns: number, name, solution text, HRMS, VRMS, cut
            // angle and age of differential data.
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_rtk_calculate_message), arialRedFont));
            sheet.mergeCells(0, index, 6, index);
            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, AppUtils.getString(R.string.string_display_bar_name), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, AppUtils.getString(R.string.string_solution), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_hrms), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(4, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_vrms), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(5, index + 1, AppUtils.getString(R.string.string_cut_angle), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(6, index + 1, AppUtils.getString(R.string.label_point_detail_diff_delay), arialBoldFormat));
            index += 2;

            for (int i = 0; i < sampleTempList.size(); ++i) {
                SurveyRecord pointTemp = sampleTempList.get(i);

                sheet.addCell(new jxl.write.Label(0, index, "" + i, arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, pointTemp.getFixStatusText(), arialBoldFormat4));

                // HRMS and VRMS are lengths, converted to the report unit with the chosen
                // decimals.
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(pointTemp.getHrms()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatDouble(coordSystem.convert(pointTemp.getVrms()), decimal), arialBoldFormat4));
                // The cut angle comes from the result, not the record, so every row shows the same
                // value.
                sheet.addCell(new jxl.write.Label(5, index, "" + currentResult.getCutAngle(), arialBoldFormat4));
                // The age of differential data is rounded up to a whole value, so 1.2 shows as 2.
                sheet.addCell(new jxl.write.Label(6, index, "" + TextFormat.formatTrim(Math.ceil(pointTemp.getAgeOfDiff()), true), arialBoldFormat4));

                ++index;
            }

            // index is one past the last written row here, so every used row, blank rows included,
            // gets the same height.
            for (int i = 0; i < index; ++i) {
                sheet.setRowView(i, 360);
            }

            // Columns 0 to 7, all that the widest tables use, get the same width.
            sheet.setColumnView(0, 24);
            sheet.setColumnView(1, 24);
            sheet.setColumnView(2, 24);
            sheet.setColumnView(3, 24);
            sheet.setColumnView(4, 24);
            sheet.setColumnView(5, 24);
            sheet.setColumnView(6, 24);
            sheet.setColumnView(7, 24);

            // Nothing reaches the file until write(). close() in the finally block runs whether
            // writing succeeded or threw, and its own errors are only printed.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the sheet, such as a null getter result, makes the whole
            // export return false, and no copy to the shared path follows.
            bResult = false;
        } finally {
            try {
                if (null != book) {
                    book.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //复制到外部存储
        if (bResult) {
            // The copy back runs only when the target was redirected to the temp folder and the
            // workbook was written successfully.
            if (bShared && !strAdjustReportExportFileName.equals(strAdjustReportFileName)) {
                // 文件复制回share
                FileUtils.copyFile(strAdjustReportExportFileName, strAdjustReportFileName);
            }
            // The refresh is given the requested path, not the temp path.
            AppUtils.refreshFile(strAdjustReportFileName);
        }

        return bResult;
    }


  /**
   * Replaces the stored samples with items. For a local coordinate system, each record's nehCoord
   * is first recomputed in place from its blhCoord using the record's own year, month and day, so
   * a date-dependent conversion uses the survey date. items must be a different list from samples,
   * because samples is cleared before items is read.
   */
  public void replaceRecords(ArrayList<SurveyRecord> items, CoordSystemType coordSystemType)
  {
    this.samples.clear();
    for (int i = 0; i < items.size(); i++) {
      SurveyRecord sample = items.get(i);
      if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL) {
        tagDateTime surveyDateTime=sample.getDateTime();
        CoordSystemSetting.getInstance().convertBlhToNeh(sample.blhCoord, sample.nehCoord,surveyDateTime.getYear(), surveyDateTime.getMonth(), surveyDateTime.getDay());
      }
    }

    // The records are added as the same objects, so the conversion done above is visible in both
    // lists.
    this.samples.addAll(items);
  }

  public void setCoordSystem(UnitType coordSystem) {
    // Null returns the reports to the project length unit.
    this.coordSystem = coordSystem;
  }


  public UnitType getCoordSystem() {
    return coordSystem == null ? ProjectManager.getInstance().getLengthUnit() : coordSystem;
  }


  public void setFixFilter(AngleFormat2 angle) {
    // Null returns the fixed-angle format to the project angle format.
    fixFilter = angle;
  }


  public void setGnssFilter(AngleFormat2 angle) {
    // Null returns the geographic format to the project latitude/longitude format.
    gnssFilter = angle;
  }


  public void setSelectedIndex(int selectedIndex) {
    // Values of 0 or less fall back to the software distance decimals in getSelectedIndex.
    this.selectedIndex = selectedIndex;
  }

  //过滤设置参数
  public void applySetting(tagDateTime startTime, ToleranceSettings setting) {
    // startTime gets its own tagDateTime filled through set(), so the object the caller passed is
    // not kept.
    this.startTime = new tagDateTime();
    this.startTime.set(startTime);

    // From here on, the overridden getters read setting instead of settings. resetRecord keeps it,
    // so repeated collections use the same profile.
    this.setting = setting;
  }

  @Override
  protected boolean checkRecordable(SurveyRecord data) {
    //观测质量检核
    String strError = getRejectReason(data);

    if (strError != null) {
      if (this.workInfo != null) {
        this.workInfo.onMessage(data != null, strError);
      }

      return false;
    }

    return true;
  }

  @Override
  public CoordSystemType getCoordSystemType() {
    // A profile fixes the coordinate system type reported by the session. Without one, the base
    // class decides.
    return setting != null ? setting.coordType : super.getCoordSystemType();
  }

  //获取记录时长
  @Override
  public int getRecordInterval() {
    // With a profile this returns its decimalPlaces field, otherwise the base class value.
    return setting != null ? setting.decimalPlaces : super.getRecordInterval();
  }

  //获取高程差阀值
  @Override
  public double getLimitW() {
    // Height deviation limit, used by getSamples to filter and by both reports to qualify records.
    // It is the profile's verticalTolerance, else settings.verticalNoise.
    return setting != null ? setting.verticalTolerance : settings.verticalNoise;
  }

  //获取平面距离阀值
  @Override
  public double getHeightLimit() {
    // Plane distance limit, used in the same places as getLimitW. It is the profile's
    // horizontalTolerance, else settings.horizontalNoise.
    return setting != null ? setting.horizontalTolerance : settings.horizontalNoise;
  }



  //结束记录
  @Override
  public void clear() {
    // Ends the session. buildResult decides success: on success workInfo is told onReset, on
    // failure onRecordStopped.
    if (buildResult()) {
      if (this.workInfo != null) {
        this.workInfo.onReset();
      }
    } else {
      // The error sound plays only when a listener is attached.
      if (this.workInfo != null) {
        //放音提示
        WaveAlarmController.getInstance().playError();
        this.workInfo.onRecordStopped();
      }
    }

    // The state becomes NULL in both cases, so onRecordStart ignores further epochs until
    // resetRecord.
    recordState = RecordState.RECORD_STATE_NULL;
  }

  @Override
  public String getProfileName() {
    // The profile label takes priority over the base class profile name.
    return setting != null ? setting.label : super.getProfileName();
  }

  //获取测回数
  @Override
  public int getReceiverCount() {
    // Profile minCount when a profile is set, otherwise settings.retryCount, the number of rounds.
    return setting != null ? setting.minCount : settings.retryCount;
  }

  @Override
  public int getSampleLimit() {
    // Profile maxCount when a profile is set, otherwise settings.maxRetries, the samples per
    // round.
    return setting != null ? setting.maxCount : settings.maxRetries;
  }

  //获取存储条件
  @Override
  public PointRecordConfig getSettings() {
    // Always the control-point store conditions from RecordPointConfig, read again on each call.
    return RecordPointConfig.getInstance().getStoreConditionControl();
  }

  @Override
  public PointRecordMode getDataSource() {
    // Marks samples from this session as control-point records.
    return PointRecordMode.POINT_RECORD_MODE_CONTROL;
  }

  @Override
  public ArrayList<SurveyRecord> getSamples() {
    // Returns either an empty list or exactly four records. It drops far outliers, and if at least
    // four records remain it keeps the four nearest their plane centroid. Both reports use this
    // list for their best measured data tables.
    ArrayList<SurveyRecord> recordSamples = new ArrayList<>();
    ArrayList<SurveyRecord> compareds = new ArrayList<>();
    tagNEhCoord averageCoord = getAverageCoord();

    for (int i = 0; i < samples.size(); i++) {
      tagNEhCoord nehCoord1 = samples.get(i).getNehCoord();
      // Plane distance and absolute height difference of each record from the average coordinate
      // that getAverageCoord() supplies.
      double dblDistance = Math.sqrt(Math.pow(averageCoord.getE() - nehCoord1.getE(), 2) + Math.pow(averageCoord.getN() - nehCoord1.getN(), 2));
      double dblHeightDiff = Math.abs(averageCoord.getH() - nehCoord1.getH());

      // A record is left out only when both its plane distance and its height difference exceed
      // their limits. A record over just one limit stays.
      if (dblDistance > getHeightLimit() && dblHeightDiff > getLimitW()) {
        continue;
      }
      compareds.add(samples.get(i));
    }

    // Fewer than four remaining records gives an empty list, never a list of one to three records.
    if(compareds.size() < 4)
    {
      return recordSamples;
    }

    double centerE = 0;
    double centerN = 0;
    // Plane centroid of the kept records, built by adding each coordinate divided by the count.
    // For example, east values 10, 12, 14 and 16 give 2.5 + 3 + 3.5 + 4 = 13.
    for (int i = 0; i < compareds.size(); i++) {
      tagNEhCoord nehCoord1 = compareds.get(i).getNehCoord();
      centerE += nehCoord1.getE() / compareds.size();
      centerN += nehCoord1.getN() / compareds.size();
    }
    // The centroid is copied into locals that are never reassigned, so the anonymous comparator
    // can read them.
    double e=centerE;
    double n=centerN;
    // Sorts by squared distance to the centroid, nearest first. The square root is left out
    // because it does not change the order. Equal distances compare as 0.
    Collections.sort(compareds, new Comparator<SurveyRecord>() {
          @Override
          public int compare(SurveyRecord lhs, SurveyRecord rhs) {
            double dist1 = Math.pow(lhs.getNehCoord().getE() - e, 2) + Math.pow(lhs.getNehCoord().getN() - n, 2);
            double dist2 = Math.pow(rhs.getNehCoord().getE() - e, 2) + Math.pow(rhs.getNehCoord().getN() - n, 2);
            if (dist1 < dist2) {
              return -1;
            } else if (dist1 > dist2) {
              return 1;
            }
            return 0;
          }
        }
    );

    recordSamples.clear();
    // Takes the first four after sorting. At least four are known to exist, so exactly four are
    // returned.
    for (int i = 0; i < Math.min(compareds.size(), 4); i++)
    {
      recordSamples.add(compareds.get(i));
    }

    return recordSamples;
  }

  @Override
  public PointType getPointType() {
    // Marks stored points as survey control points.
    return PointType.POINT_TYPE_SURVEY_CONTROL;
  }

  @Override
  public void resetRecord() {
    // Starts a new collection. It reloads settings, so store conditions changed since the last run
    // take effect. It also clears rounds, the previous result and all samples.
    this.settings = this.getSettings();

    this.groupIndex = 0;
    this.pointIndex = 0;

    // The fix wait counts from the reset, so even an already fixed receiver waits settings.timeout
    // seconds for its first sample.
    this.fixWaitStart = System.currentTimeMillis();
    this.lastRecordTime = 0;
    // onRecordStart accepts epochs only in this state, which clear() leaves again when the session
    // ends.
    recordState = RecordState.RECORD_STATE_RECORDING;

    currentResult = null;
    samples.clear();
  }

  /** Drops the collected samples and result, so the same point is collected again from the start. */
  public void prepareRepeat() {
    // Runs the same steps as resetRecord, so the profile and the start time stay as they were.
    resetRecord();
  }

  @Override
  public void onRecordStart() {
    //判断状态
    if (RecordState.RECORD_STATE_NULL == recordState) {
      return;
    }

    //判断记录完成
    if (getSampleCount() >= getTotalReadings() && currentResult == null) {
      // Once getSampleCount() reaches getTotalReadings() while no result exists yet, further
      // epochs are ignored.
      return;
    }

    // Any state other than RECORDING, besides the NULL case handled above, also stops here.
    if (RecordState.RECORD_STATE_RECORDING != recordState) {
      return;
    }

    //获取差分数据
    SurveyRecord data = getLocationSource();
    // No epoch from the location source gives a no-data message and nothing else.
    if (null == data) {
      String strMsg = AppUtils.getStringRes(R.string.string_prompt_no_gnss_data);
      if (this.workInfo != null) {
        this.workInfo.onMessage(false, strMsg);
      }

      return;
    }

    // The start time is set once, from the first epoch whose fix is not invalid, unless
    // applySetting has already set it.
    if (startTime == null) {
      if (data.getFixType() != FixType.FIX_TYPE_INVALID) {
        startTime = new tagDateTime();
        startTime.set(data.getDateTime());
      }
    }

    //判断是否同一历元数据
    tagDateTime lastTime = samples.isEmpty() ? null : samples.get(samples.size() - 1).getDateTime();
    // lastTime is null before the first sample, so the first epoch is never skipped by this check.
    if (lastTime != null && data.getDateTime().getHour() == lastTime.getHour() && data.getDateTime().getMinute() == lastTime.getMinute() && data.getDateTime().getSecond() == lastTime.getSecond()) {
      // Skips a sample whose hour, minute and second equal those of the last stored sample, so the
      // same epoch is not taken twice; the date is not compared.
      return;
    }

    //判断是否RTK Fixed解
    if (data.getFixType() != FixType.FIX_TYPE_FIXED && data.getFixType() != FixType.FIX_TYPE_NAV && data.getFixType() != FixType.FIX_TYPE_PPP && data.getFixType() != FixType.FIX_TYPE_FIXED_TAP) {
      // The accepted solution types are FIXED, NAV, PPP and FIXED_TAP. Any other type posts the
      // wait message.
      String strMsg = AppUtils.getStringRes(R.string.string_record_fixed_wait);
      if (this.workInfo != null) {
        this.workInfo.onMessage(data != null, strMsg);
      }

      // Restarting the timer here makes the wait below measure time since the last rejected epoch,
      // not since the first fix.
      fixWaitStart = System.currentTimeMillis();
      return;
    }

    //判断数据测量超时
    double fixInterval = (int) ((System.currentTimeMillis() - fixWaitStart) / 100) * 0.1;
    // Elapsed time is cut to tenths of a second, so 2345 ms becomes 23 × 0.1 = 2.3 s. The 0.005
    // margin lets an equal value pass, as with a timeout of 2.0 and an elapsed 2.0. A timeout of 0
    // never waits.
    if (fixInterval < settings.timeout - 0.005) {
      // The message shows the seconds still to wait, settings.timeout minus the elapsed time.
      String strMsg = TextFormat.format2(AppUtils.context.getString(R.string.string_record_fixed_delay_wait) + "%ss", TextFormat.formatWithPrecision(settings.timeout - fixInterval, true));

      if (this.workInfo != null) {
        this.workInfo.onMessage(false, strMsg);
      }

      return;
    }

    //判断记录时间间隔
    double recordInterval = (int) ((System.currentTimeMillis() - lastRecordTime) / 100) * 0.1;
    // Same tenth-of-a-second rule, against the time since the last stored sample. For example, a
    // retryDelay of 1.0 holds off epochs for one second after each sample.
    if (recordInterval < settings.retryDelay - 0.005) {
      String strMsg = TextFormat.format2(AppUtils.getStringRes(R.string.string_record_interval_wait) + "%ss", TextFormat.formatWithPrecision(settings.retryDelay - recordInterval, true));
      if (this.workInfo != null) {
        this.workInfo.onMessage(false, strMsg);
      }

      return;
    }

    // The quality check runs only for epochs that passed every timing check, and it posts its own
    // reason when it rejects.
    if (false == checkRecordable(data)) {
      return;
    }

    // lastRecordTime is set after onSampleAdded, which may already have ended the session through
    // clear().
    onSampleAdded(data);

    lastRecordTime = System.currentTimeMillis();
  }

  @Override
  public PointRecord getCurrentPoint() {
    // Builds the point record from the current state through the inherited buildRecord.
    return buildRecord();
  }

  @Override
  protected void onSampleAdded(SurveyRecord data) {
    //点名
    String strPointName = TextFormat.format2("%c%d", (char) ('a' + groupIndex), pointIndex + 1);

    //设置采点名称
    data.setName(strPointName);

    // The sample is stored before the counters move, so getSampleCount() in the progress call
    // below already includes it.
    samples.add(data);
    pointIndex++;

    // The progress text shows the round and sample counts from settings.retryCount and
    // settings.maxRetries directly, as do the round checks below. A profile from applySetting does
    // not change these two limits here.
    String msg = TextFormat.format2("<" + AppUtils.getStringRes(R.string.string_times) + "%d/%d," + AppUtils.getStringRes(R.string.string_counts) + "%d/%d>", groupIndex + 1, settings.retryCount, pointIndex, settings.maxRetries);

    if (this.workInfo != null) {
      this.workInfo.onRecordProgress(getSampleCount(), msg);
    }

    //判断当前测回完成
    if (pointIndex >= settings.maxRetries) {
      // A full round resets the position and moves to the next letter. When the last round
      // finishes, clear() builds the result.
      pointIndex = 0;
      groupIndex++;

      //判断轮次
      if (groupIndex >= settings.retryCount) {
        //记录完成
        clear();
      } else {
        // Between rounds, when a fix timeout is configured, the rover start commands are sent
        // again through CommandResponseHandler. A null or empty command list sends nothing.
        if (settings.timeout > 0) {
          ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getRoverStartCommands();

          if (commandItems != null && commandItems.size() > 0) {
            CommandResponseHandler.getInstance().replaceItems(commandItems);
            CommandResponseHandler.getInstance().startSending();
          }
        }
      }
    }
  }



    public boolean exportHtmlReport(String path) {
        // Writes the same report as HTML through SafeFileWriter and returns true after the last
        // section. It returns false without writing when fewer than four raw samples exist or no
        // result is built. It has no try block, so an exception from a getter reaches the caller.
        if (this.samples.size() < 4 || this.currentResult == null) {
            return false;
        }
        SafeFileWriter safeFileWriter = new SafeFileWriter(path);
        // An existing file also gives false, and openForWrite is then not called at all.
        if (safeFileWriter.exists() || !safeFileWriter.openForWrite()) {
            return false;
        }
        // Formats, unit and decimals are read once, so the whole page is consistent.
        AngleFormat2 angleFormat2 = getGnssFilter();
        AngleFormat2 angleFormat22 = getFixFilter();
        UnitType coordSystemID = getCoordSystem();
        int nNumber = getSelectedIndex();
        // One builder is filled section by section and emptied with setLength(0) after each
        // writeString, so it never holds the whole page.
        StringBuilder sb = new StringBuilder(4096);
        // The page head defines STYLE4 in red for out-of-limit values and the negative conclusion,
        // and STYLE5 and STYLE_CAPTION in blue for the title and table captions.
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
        // The page title combines the report name with the point name, as the sheet title does in
        // exportReport.
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_gps_control_point_report), getPointName()));
        sb.append("</h2>\r\n");
        sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.label_info));
        sb.append("</caption>\r\n");
        // The project name is wrapped in parentheses, the same as in the workbook.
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
        sb.append(this.currentResult.getOperatorName());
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
        tagDateTime dateTimeStart = this.currentResult.getBaseTime();
        tagDateTime dateTimeEnd = this.currentResult.getRecordTime();
        // Inclusive second count, as in exportReport. For example, 08:15:30 to 08:20:29 gives
        // 30029 - 29729 = 300 s.
        int nStartSecond = (dateTimeStart.getHour() * 3600 + (dateTimeStart.getMinute() * 60) + dateTimeStart.getSecond()) - 1;
        int nEndSecond = (dateTimeEnd.getHour() * 3600) + (dateTimeEnd.getMinute() * 60) + dateTimeEnd.getSecond();
        // observation crossed midnight
        if (nStartSecond > nEndSecond) {
            // A run that crossed midnight gets one day of seconds added to its end.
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
        NamedPosition namedAntennaPosition = this.currentResult.getCodeInfo();
        // Here the configured height comes from currentResult.getAntennaHeight(). The measuring
        // height row shows getHeight() of the config, and the antenna height row shows
        // getCorrectedHeight().
        AntennaConfig antennaConfig = new AntennaConfig();
        antennaConfig.setAntenna(namedAntennaPosition);
        antennaConfig.setHeight(this.currentResult.getAntennaHeight());
        antennaConfig.setMeasureMode(this.currentResult.getMountType());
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
        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(antennaConfig.getHeight()), nNumber));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_antenna_height), coordSystemID.getSymbol()));
        sb.append("</th>\r\n");
        sb.append("<td>");
        sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(antennaConfig.getCorrectedHeight()), nNumber));
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("<tr>\r\n");
        sb.append("<th >");
        sb.append(AppUtils.getStringRes(R.string.label_point_detail_measuring_type));
        sb.append("</th>\r\n");
        sb.append("<td>");
        // The measuring type is read back from the config, which was given the result's mount type
        // above.
        sb.append(antennaConfig.getMeasureMode().getDisplayName());
        sb.append("</td>\r\n");
        sb.append("</tr>\r\n");
        sb.append("</table>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        tagCoordinateSystemParameter coordinateSystemParameter = this.currentResult.getCoordSystemParameter();
        // The coordinate system table is written only when the result carries parameters. Its rows
        // all go into one table closed after the correction rows.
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
            // The ellipsoid title spans its three rows: name, semi-major axis and flattening
            // value.
            tagEllipsoidParameter tagEllipsoidParameter = coordinateSystemParameter.getEllipsoidParam();
            sb.append("<tr>\r\n");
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
            sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(tagEllipsoidParameter.getSemiMajorAxis()), 6, true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("<tr>\r\n");
            sb.append("<th>");
            sb.append(AppUtils.getStringRes(R.string.string_ellipsoid_1_f));
            sb.append("</th>\r\n");
            sb.append("<td>");
            // The flattening value is printed with 12 decimals and no unit conversion.
            sb.append(TextFormat.formatDecimals(tagEllipsoidParameter.getFlattening(), 12, true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
            tagProjectParameter tagProjectParameter = coordinateSystemParameter.getProjectParam();
            // The angle strings use the compact style of each format. The geographic ones carry a
            // hemisphere, while the grid angle and azimuth do not.
            String s_longitude0 = angleFormat2.formatAngleCompact(tagProjectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE, 6, true);
            String s_latitude0 = angleFormat2.formatAngleCompact(tagProjectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_parallel1 = angleFormat2.formatAngleCompact(tagProjectParameter.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_parallel2 = angleFormat2.formatAngleCompact(tagProjectParameter.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE, 6, true);
            String s_angle3 = angleFormat22.formatAngleCompact(tagProjectParameter.getGridAngle(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            String s_azimuth = angleFormat22.formatAngleCompact(tagProjectParameter.getAzimuth(), AngleFormat2.HEMISPHERE_NONE, 6, true);
            // Every case opens with a title cell whose rowspan equals the rows it writes, type row
            // included. For example, ProjectType_Gauss writes the type, offsets, reference
            // longitude and latitude, and both parallels, which is 7 rows with rowspan 7. Adding a
            // row to a case means raising its rowspan.
            switch (tagProjectParameter.getType()) {
                case ProjectType_Gauss:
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
                    break;
                // Seven rows: type, offsets, scale, reference longitude and latitude, and azimuth.
                case PRJ_MERCATOR:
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
                // Eight rows, the only case here besides PRJ_OMERC with both the grid angle and
                // the azimuth.
                case PRJ_TRANSVERSE_MERCATOR:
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
                // Seven rows for these three types: type, central meridian, offsets, scale,
                // projection height and reference latitude.
                case PRJ_LONLAT:
                case PRJ_LATLON:
                case PRJ_TRANSVERSE_MERCATOR_SOUTH:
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
                // Six rows: type, central meridian, offsets, scale and reference latitude.
                case ProjectType_Gauss_6:
                case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                case PRJ_ALBERS:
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
                // Three rows: type, central meridian and false northing.
                case PRJ_UTM:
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
                // Six rows. The projection height goes through the unit conversion and is labelled
                // with the unit symbol.
                case PRJ_CASSINI:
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
                // Eight rows. The angles are formatted inline with the same formats and styles as
                // the precomputed strings.
                case PRJ_OMERC:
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
                // One row, the type only, so the rowspan is 1.
                case ProjectType_Romania_30:
                case ProjectType_Romania_70:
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
                // Seven rows for any type not listed: type, central meridian, offsets, scale,
                // projection height and reference latitude.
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
            // Calibration offsets come from the result's coordinate record and appear only when it
            // reports an offset. They take three rows under one title.
            com.melvilor.software.settings.PointRecord tagPointRecord = this.currentResult.getCoordSystem();
            if (tagPointRecord != null && tagPointRecord.hasOffset()) {
                tagNEhCoord nehcoord = tagPointRecord.getNehOffset();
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
            // The ITRF title spans five rows with velocities (type, epoch, Vx, Vy, Vz) and two
            // rows without them.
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
                // The epoch is printed with the default value formatting of TextFormat.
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
            // The datum rowspan follows the rows written below: 4 for Molodensky (mode plus three
            // shifts), 11 for the origin variants, and 8 for the others.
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
                if (tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && tagDatumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
                    // rotations above one arc minute are highlighted for Bursa models
                    if (tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA || tagDatumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN) {
                        // For example, an RX of 0.02 gives 1.2, which is above 1 and is marked
                        // with STYLE4, while an RX of 0.01 gives 0.6 and is not marked.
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
                        // Same marking rule for RY, applied only to the two Bursa types.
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
                        // Same marking rule for RZ.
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
                    // The scale is printed multiplied by one million with 10 decimals.
                    sb.append(TextFormat.formatDecimals(tagDatumTransformParameter.getK() * 1000000.0d, 10, true));
                    sb.append("</td>\r\n");
                    sb.append("</tr>\r\n");
                }
                // The origin variants add x0, y0 and z0 as lengths in the report unit, which makes
                // up their rowspan of 11.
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
                // Each parameter block is flushed to the file as soon as it is complete.
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
            tagHorizontalTransformParameter tagHorizontalTransformParameter = coordinateSystemParameter.getHorizontalParam();
            // The horizontal title spans 7 rows for TGO (adding origin north and east) and 5 rows
            // otherwise.
            if (tagHorizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                sb.append("<tr>\r\n");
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
                // The rotation uses the default style of the fixed-angle format.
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
                // The scale is printed with 18 decimals, matching the workbook.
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
            if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_NULL) {
                sb.append("<tr>\r\n");
                // Vertical rowspans follow the rows written: 2 for fixed height (type, a0), 6 for
                // plane, strip and TGO, and 9 for the rest, which holds the surface with a0 to a5,
                // n0 and e0.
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
                // Every type except TGO writes height fit parameters, starting with a0 as a
                // length.
                if (tagVerticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_TGO) {
                    tagHeightFitParameter heightfitParam = tagVerticalTransformParameter.getHeightFit();
                    sb.append("<th>");
                    sb.append(TextFormat.format2("%s(%s)", AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), coordSystemID.getSymbol()));
                    sb.append("</th>\r\n");
                    sb.append("<td>");
                    sb.append(TextFormat.formatDecimals(coordSystemID.convertFromMeters(heightfitParam.getA0()), 6, true));
                    sb.append("</td>");
                    sb.append("</tr>\r\n");
                    // Fixed height stops after a0. The other fit types add a1 and a2 with 10
                    // decimals.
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
                        // Only the surface type adds a3, a4 and a5 with 15 decimals.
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
                        // n0 and e0 close the fit rows of every type except fixed height,
                        // converted to the report unit.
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
                    // TGO writes dh, both slopes multiplied by one million, and the origin north
                    // and east.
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
            // The geoid file shows only the part after the last occurrence of the character
            // searched for, when that occurrence is past position 0. The name is blanked when the
            // projection grid index is 1. The title spans the mode and file rows.
            if (tagVerticalTransformParameter.getGeoidFile().length() > 0) {
                String geoid_File = tagVerticalTransformParameter.getGeoidFile();
                int nPosition = geoid_File.lastIndexOf(47);
                if (nPosition > 0) {
                    geoid_File = geoid_File.substring(nPosition + 1);
                }
                String geoidFile = coordinateSystemParameter.getProjectParam().getGridIndex() == 1 ? "" : geoid_File;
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
            // Same name trimming and blanking for the horizontal grid file.
            if (tagHorizontalTransformParameter.getGridFile().length() > 0) {
                String grid_File = tagHorizontalTransformParameter.getGridFile();
                int nPosition2 = grid_File.lastIndexOf(47);
                if (nPosition2 > 0) {
                    grid_File = grid_File.substring(nPosition2 + 1);
                }
                String gridFile = coordinateSystemParameter.getProjectParam().getGridIndex() == 1 ? "" : grid_File;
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
            // Correction rows appear when the correction parameter reports itself enabled. They
            // show north, east and height shifts with 4 decimals.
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
                sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(tagCorrectParameter.getDh()), 4));
                sb.append("</td>\r\n");
                sb.append("</tr>\r\n");
            }
            // Closes the coordinate system table, then flushes it.
            sb.append("</table>");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
        }
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        // The coordinate table header has two rows. Name and number span both, and the best data
        // and the result each take three columns for north, east and height.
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
        // This header cell opens the first data row and spans four rows, one for each record that
        // getSamples returns.
        sb.append(TextFormat.format2("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", getPointName()));
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // This local samples hides the field of the same name. From here on, samples means the
        // getSampleList records, and samplesRaw means the best four.
        ArrayList<SurveyRecord> samples = getSampleList();
        ArrayList<SurveyRecord> samplesRaw = getSamples();
        tagNEhCoord neh_mean = this.currentResult.getNehCoord();
        tagBLHCoord blh_mean = this.currentResult.getBlhCoord();
        int i = 0;
        // The first record continues the row opened above and adds the mean north, east and height
        // with rowspan 4. Each later record opens its own row with only its own three values.
        while (i < samplesRaw.size()) {
            SurveyRecord pSample = samplesRaw.get(i);
            tagNEhCoord nehcoord22 = pSample.getNehCoord();
            if (i == 0) {
                sb.append(TextFormat.format2("<td height=\"19\" width=\"58\">%s</td>\r\n", pSample.getName()));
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
                sb.append(TextFormat.format2("<td height=\"19\">%s</td>\r\n", pSample.getName()));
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
        // The WGS84 table repeats the layout with six columns per side: latitude, longitude,
        // altitude and WGS84 X, Y and Z.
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
        sb.append(TextFormat.format2("<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", getPointName()));
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        for (int i2 = 0; i2 < samplesRaw.size(); i2++) {
            SurveyRecord pSample2 = samplesRaw.get(i2);
            tagBLHCoord blh2 = pSample2.getBlhCoord();
            double[] dWgsX = new double[1];
            double[] dWgsY = new double[1];
            double[] dWgsZ = new double[1];
            // Each record's X, Y and Z are computed into fresh single-element arrays before its
            // cells are built.
            GeoMath.blhToXyzWgs84(blh2.getLatitude(), blh2.getLongitude(), blh2.getAltitude(), dWgsX, dWgsY, dWgsZ);
            if (i2 == 0) {
                sb.append(TextFormat.format2("<td height=\"19\" width=\"58\">%s</td>\r\n", pSample2.getName()));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", angleFormat2.formatWithMode(blh2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", angleFormat2.formatWithMode(blh2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(blh2.getAltitude()), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", angleFormat2.formatWithMode(blh_mean.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", angleFormat2.formatWithMode(blh_mean.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(blh_mean.getAltitude()), nNumber)));
                // The arrays are overwritten with the mean's X, Y and Z only after the record's
                // own cells were appended, so this order must be kept.
                GeoMath.blhToXyzWgs84(blh_mean.getLatitude(), blh_mean.getLongitude(), blh_mean.getAltitude(), dWgsX, dWgsY, dWgsZ);
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsX[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsY[0]), nNumber)));
                sb.append(TextFormat.format2("<td width=\"106\" rowspan=\"4\">%s</td>\r\n", TextFormat.formatFixed(coordSystemID.convertFromMeters(dWgsZ[0]), nNumber)));
                sb.append("</tr>\r\n");
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            } else {
                sb.append("<tr>\r\n");
                sb.append(TextFormat.format2("<td height=\"19\">%s</td>\r\n", pSample2.getName()));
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
        // The error analysis table is laid out sideways: one column per record and four rows for
        // number, Δx, Δy and Δh.
        sb.append("<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
        sb.append("<caption class=\"STYLE_CAPTION\">");
        sb.append(AppUtils.getStringRes(R.string.label_error_analysis));
        sb.append("</caption>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // The four rows are built in parallel in their own builders, sized from the record count,
        // then joined after the loop.
        StringBuilder sbDeltaX = new StringBuilder(samples.size() * 31);
        StringBuilder sbDeltaY = new StringBuilder(samples.size() * 31);
        StringBuilder sbDeltaH = new StringBuilder(samples.size() * 31);
        StringBuilder sbName = new StringBuilder(samples.size() * 16);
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
        // Deviations are measured from the result NEh. The extremes start at plus or minus ten
        // billion, so the first record replaces them.
        double maxDeltaPlane = 0.0d;
        double sumDeltaXYQuad = 0.0d;
        double maxDeltaHeight = 0.0d;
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
            tagNEhCoord nehcoord33 = pSample3.getNehCoord();
            maxRecordNorth = Math.max(maxRecordNorth, nehcoord33.getN());
            minRecordNorth = Math.min(minRecordNorth, nehcoord33.getN());
            maxRecordEast = Math.max(maxRecordEast, nehcoord33.getE());
            minRecordEast = Math.min(minRecordEast, nehcoord33.getE());
            maxRecordHeight = Math.max(maxRecordHeight, nehcoord33.getH());
            minRecordHeight = Math.min(minRecordHeight, nehcoord33.getH());
            double dDN = nehcoord33.getN() - neh_mean.getN();
            double dDE = nehcoord33.getE() - neh_mean.getE();
            double dDH = nehcoord33.getH() - neh_mean.getH();
            double dDnDe = Math.sqrt(Math.pow(dDN, 2.0d) + Math.pow(dDE, 2.0d));
            sumDeltaXYQuad += Math.pow(dDnDe, 2.0d);
            maxDeltaPlane = Math.max(maxDeltaPlane, dDnDe);
            // Keeps the signed height deviation with the largest magnitude, so -0.008 beats 0.005
            // and prints as -8.0.
            if (Math.abs(maxDeltaHeight) < Math.abs(dDH)) {
                maxDeltaHeight = dDH;
            }
            sbName.append("<td>");
            sbName.append(pSample3.getName());
            sbName.append("</td>\r\n");
            boolean isQualified = true;
            // Plane deviations within getHeightLimit() print plainly. Values beyond it wrap both
            // Δx and Δy in STYLE4 and mark the record as not qualified.
            if (Math.abs(dDnDe) <= getHeightLimit()) {
                sbDeltaX.append("<td width=\"80\">");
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
            // A height deviation beyond getLimitW() is wrapped in STYLE4 and also disqualifies the
            // record, so a qualified record must pass both checks.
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
        // Root mean square of the plane deviations. For example, 0.003 and 0.004 give about
        // 0.003536, printed as 3.5.
        double dStdDev = Math.sqrt(sumDeltaXYQuad / samples.size());
        // Each row builder is closed with its own row end before being appended, in the order
        // number, Δx, Δy, Δh.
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
        sb.append(TextFormat.format2("<td>%s</td>\r\n", TextFormat.formatFixed(maxDeltaHeight * 1000.0d, 1)));
        sb.append("<tr>\r\n");
        sb.append("<th scope=\"row\">");
        sb.append(AppUtils.getStringRes(R.string.string_gps_control_point_record_number));
        sb.append("</th>\r\n");
        // The record count is the number of getSampleList records, the same list used for the
        // deviations.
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
        // Records over a limit are the count minus the qualified ones. For example, 5 - 4 = 1.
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
        // Integer division truncates, so 3 of 4 gives 75 and 2 of 3 gives 66.
        int percent = (nCountQualified * 100) / samples.size();
        sb.append(TextFormat.format2("<td>%d</td>\r\n", Integer.valueOf(percent)));
        sb.append("</tr>\r\n");
        sb.append("</table>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        // A rate of 60 or more prints the usable conclusion. Below that, the text is shown in
        // STYLE4.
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
        tagGnssRefStationItem baseStation = this.currentResult.getRefStation();
        // The base station table appears only when the result has a reference station.
        if (baseStation != null) {
            sb.append("</br>\r\n</br>\r\n");
            sb.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");
            sb.append("<caption class=\"STYLE_CAPTION\">");
            sb.append(AppUtils.getStringRes(R.string.string_base_information));
            sb.append("</caption>\r\n");
            CCoordinateConvert coordCnvt = new CCoordinateConvert();
            // Without parameters on the result, the base NEh uses the current CoordSystemSetting
            // instance, which may differ from the system in use at measurement time.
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
            // The base latitude, longitude and altitude are converted to north, east and height
            // for the rows below.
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
            // The reference distance comes from the result, converted to the report unit.
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(this.currentResult.getBaseLength()), nNumber));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            sb.append("</table>\r\n");
            safeFileWriter.writeString(sb.toString());
            sb.setLength(0);
        }
        sb.append("</br>\r\n");
        sb.append("</br>\r\n");
        // The record table has 24 columns. The data row in the loop below must keep the same 24
        // cells in the same order.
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
        // One row per getSampleList record, numbered from 0.
        for (int i4 = 0; i4 < samples.size(); i4++) {
            SurveyRecord pSample4 = samples.get(i4);
            tagNEhCoord nehcoord4 = pSample4.getNehCoord();
            sb.append("<tr>\r\n");
            sb.append("<td>");
            sb.append(i4);
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getName());
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The code column shows the session's stationName for every record.
            sb.append(this.stationName);
            sb.append("</td>\r\n");
            tagBLHCoord blh3 = pSample4.getBlhCoord();
            double[] dWgsX2 = new double[1];
            double[] dWgsY2 = new double[1];
            double[] dWgsZ2 = new double[1];
            // WGS84 X, Y and Z are computed per record into fresh arrays before the coordinate
            // cells are written.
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
            // The base id column is empty for records without a reference station.
            sb.append(pSample4.getRefStation() == null ? "" : pSample4.getRefStation().getBaseId());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getDateTime().toString());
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
            sb.append(pSample4.getGgaSatInView());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(pSample4.getGgaSatInLock());
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append("FIXED");
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(pSample4.getHrms()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            sb.append(TextFormat.formatFixed(coordSystemID.convertFromMeters(pSample4.getVrms()), nNumber));
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The cut angle comes from the result, so every row shows the same value.
            sb.append(TextFormat.formatInt(this.currentResult.getCutAngle()));
            sb.append("</td>\r\n");
            sb.append("<td>");
            // The age of differential data is rounded up, so 1.2 shows as 2.
            sb.append(TextFormat.formatTrim(Math.ceil(pSample4.getAgeOfDiff()), true));
            sb.append("</td>\r\n");
            sb.append("</tr>\r\n");
            // flush before the buffer has to grow
            if (sb.length() > sb.capacity() - 1024) {
                safeFileWriter.writeString(sb.toString());
                sb.setLength(0);
            }
        }
        // Closes the record table and the page. The remaining text is written in one final call.
        sb.append("</table>");
        sb.append("<p>&nbsp; </p>\r\n");
        sb.append("</body>\r\n");
        sb.append("</html>\r\n");
        safeFileWriter.writeString(sb.toString());
        sb.setLength(0);
        safeFileWriter.discard();
        // true is reached only after every section has been handed to writeString.
        return true;
    }
}
