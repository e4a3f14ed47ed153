package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DistanceUnit;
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
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.AntennaConfig;
import app.device.config.NamedPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ControlRecord extends RecordSession {

    private ToleranceSettings   setting         = null;

    private int                 groupIndex      = 0;
    private int                 pointIndex      = 0;
    private long                fixWaitStart    = 0;
    private long                lastRecordTime  = 0;

    private DistanceUnit        coordSystem     = null;

    private AngleFormat fixFilter   = null;
    private AngleFormat gnssFilter    = null;

    //报告点位数字精度
    private int                 selectedIndex  = -1;

    public ControlRecord() {
        super();

        recordSettings = getSettings();
    }

    private int getSelectedIndex() {
        // A selected index of 0 or below falls back to the distance decimal setting from the
        // software settings.
        int nSettingReportPointDecimalIndex = (selectedIndex <= 0 ? SoftwareSettings.getInstance().getDistanceDecimal() : selectedIndex);

        return nSettingReportPointDecimalIndex;
    }

    private AngleFormat getFixFilter() {
        // With no format set on this record, the project's fixed angle format is used.
        return (null != fixFilter) ? fixFilter : ProjectManager.getInstance().getFixAngleFormat();
    }

    private AngleFormat getGnssFilter() {
        // With no format set on this record, the project's GNSS angle format is used.
        return (null != gnssFilter) ? gnssFilter : ProjectManager.getInstance().getGnssAngleFormat();
    }

    public boolean exportReport(String strAdjustReportFileName) {
        // The export needs at least four samples and a current result; otherwise it returns false
        // before any file is created or touched.
        if (samples.size() < 4 || null == currentResult) {
            return false;
        }

        AngleFormat filterGNSSLocalAngle = getGnssFilter();
        AngleFormat filterFixLocalAngle = getFixFilter();
        DistanceUnit coordSystem = getCoordSystem();

        //导出精度
        int decimal = getSelectedIndex();

        jxl.write.WritableCellFormat arialRedFont       = null;
        jxl.write.WritableCellFormat arialBoldFormat    = null;
        jxl.write.WritableCellFormat arialBoldFormat4   = null;
        jxl.write.WritableCellFormat arialLeftFormat    = null;

        // If building a format fails, the error is only printed. The formats left null are then
        // passed to every cell that uses them.
        try {
            jxl.write.WritableFont arialFont10Red = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            arialRedFont = new jxl.write.WritableCellFormat(arialFont10Red);
            arialRedFont.setAlignment(jxl.format.Alignment.CENTRE);
            arialRedFont.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

            jxl.write.WritableFont arialFont12BoldUnderline = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            arialBoldFormat = new jxl.write.WritableCellFormat(arialFont12BoldUnderline);
            arialBoldFormat.setAlignment(jxl.format.Alignment.CENTRE);

            jxl.write.WritableFont arial10BoldFont4 = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
            arialBoldFormat4 = new jxl.write.WritableCellFormat(arial10BoldFont4);
            arialBoldFormat4.setAlignment(jxl.format.Alignment.CENTRE);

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
        // A shared destination is first written under the project temp folder with the same file
        // name, then copied back after success. A leftover temp file is removed first so that an
        // old report is not reopened.
        if (bShared)
        {
            strAdjustReportExportFileName = ProjectManager.getInstance().getTempPath() + "/" + new File(strAdjustReportFileName).getName();

            File file = new File(strAdjustReportExportFileName);
            if (file.exists())
            {
                file.delete();
            }
        }

        //生成Excel文件
        boolean bResult = true;
        jxl.write.WritableSheet sheet = null;
        jxl.write.WritableWorkbook book = null;
        try {
            // The text encoding from the software settings is handed to the workbook settings
            // before the book is created.
            String strTimeZone = SoftwareSettings.getInstance().getDefaultTextEncoding();

            jxl.WorkbookSettings wbSettings = new jxl.WorkbookSettings();
            wbSettings.setEncoding(strTimeZone);

            File file = new File(strAdjustReportExportFileName);
            if (!file.exists())
            {
                file.createNewFile();
            }

            book = jxl.Workbook.createWorkbook(file);
            sheet = book.createSheet("ControlPointReport", 0);

            String strFormatReportSheetTitle = getName();

            sheet.addCell(new jxl.write.Label(0, 0, AppUtils.getString(R.string.string_gps_control_point_report) + "(" + strFormatReportSheetTitle + ")", arialLeftFormat));
            sheet.mergeCells(0, 0, 7, 0);

            sheet.addCell(new jxl.write.Label(0, 2, AppUtils.getString(R.string.label_info), arialRedFont));
            sheet.mergeCells(0, 2, 1, 2);

            sheet.addCell(new jxl.write.Label(0, 3, AppUtils.getString(R.string.label_project_name), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 3, TextFormat.format("(%s)", ProjectManager.getInstance().getProjectName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 4, AppUtils.getString(R.string.label_operator), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 4, ProjectManager.getInstance().getOperator(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 5, AppUtils.getString(R.string.string_instrument_serial_no), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 5, currentResult.getSerialNumber(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 6, AppUtils.getString(R.string.label_report_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 6, TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()), arialBoldFormat4));

            tagDateTime obsTimeStart = currentResult.getStartTime();
            tagDateTime obsTimeEnd = currentResult.getEndTime();
            // One second is taken off the start so that both end seconds are counted: a start of
            // 10:00:00 and an end of 10:00:59 give 60 seconds.
            int iTimeSpanSecond = (obsTimeStart.getHour() * 3600 + obsTimeStart.getMinute() * 60 + obsTimeStart.getSecond() - 1);
            int iTimeSpanSecondEnd = (obsTimeEnd.getHour() * 3600 + obsTimeEnd.getMinute() * 60 + obsTimeEnd.getSecond());
            //跨天
            if (iTimeSpanSecond  > iTimeSpanSecondEnd) {
                iTimeSpanSecondEnd += 86400;
            }

            sheet.addCell(new jxl.write.Label(0, 7, TextFormat.format("%s(S)", AppUtils.getString(R.string.string_observation_time)), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 7, TextFormat.formatInt(iTimeSpanSecondEnd - iTimeSpanSecond), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 8, AppUtils.getString(R.string.string_adjust_station_refresh_start_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 8, obsTimeStart.toString(), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(0, 9, AppUtils.getString(R.string.string_adjust_station_refresh_end_time), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 9, obsTimeEnd.toString(), arialBoldFormat4));

            //对中杆类型
            NamedPosition   measuringPole =  currentResult.pole;
            sheet.addCell(new jxl.write.Label(0, 10, AppUtils.getString(R.string.label_antenna_type), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 10, measuringPole.name, arialBoldFormat4));

            //杆高
            sheet.addCell(new jxl.write.Label(0, 11, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_measuring_height), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 11, TextFormat.formatDouble(coordSystem.convert(currentResult.getMeasuringHeight()), decimal), arialBoldFormat4));

            //天线高
            AntennaConfig   antennaConfig = new AntennaConfig();
            antennaConfig.setPole(measuringPole);
            antennaConfig.setMeasuringHeight(currentResult.getMeasuringHeight());
            antennaConfig.setMeasuringType(currentResult.getMeasuringType());
            sheet.addCell(new jxl.write.Label(0, 12, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_antenna_height), coordSystem.getUnitName()), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 12, TextFormat.formatDouble(coordSystem.convert(antennaConfig.getAntennaHeight()), decimal), arialBoldFormat4));

            //测量方式
            sheet.addCell(new jxl.write.Label(0, 13, AppUtils.getString(R.string.label_point_detail_measuring_type), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, 13, currentResult.getMeasuringType().getDisplayName(), arialBoldFormat4));

            // Row 14 is left blank. The row cursor starts at 15, where the coordinate system block
            // begins when one is present.
            int index = 15;
            tagCoordinateSystemParameter cs = currentResult.getCoordinateSystemParameter();
            if (null != cs) {
                sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_coordinate_system_parameter), arialRedFont));
                sheet.mergeCells(0, 15, 2, 15);
                sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_coordinate_system_name), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, cs.getSystemName(), arialBoldFormat4));
                sheet.mergeCells(1, index + 1, 2, index + 1);

                tagEllipsoidParameter param = cs.getEllipsoid();
                //椭球参数
                sheet.addCell(new jxl.write.Label(0, index + 2, AppUtils.getString(R.string.title_ellipsoid_param), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, AppUtils.getString(R.string.string_ellipsoid_name), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 2, param.getEllipsoidName(), arialBoldFormat4));

                sheet.mergeCells(0, index + 2, 0, index + 4);

                sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_ellipsoid_axis), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatDecimal(coordSystem.convert(param.getSemiMajorAxis()), 5, true), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 4, AppUtils.getString(R.string.string_ellipsoid_1_f), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDecimal(param.getInverseFlattening(), 12, true), arialBoldFormat4));

                tagProjectParameter project = cs.getProjectParameter();

                //投影参数
                sheet.addCell(new jxl.write.Label(0, index + 5, AppUtils.getString(R.string.title_project_param), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 5, AppUtils.getString(R.string.string_projection_type), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 5, CoordSystemNames.getProjectionName(project.getProjectionType()), arialBoldFormat4));
                //投影参数 - 中央子午线
                double dCenterLine = project.getCentralMeridian();

                String strLongitude = filterGNSSLocalAngle.formatAngle(dCenterLine, AngleFormat.TYPE_LONGITUDE, 6, true);
                String strLatitude = filterGNSSLocalAngle.formatAngle(project.getOriginLatitude(), AngleFormat.TYPE_LATITUDE, 6, true);
                String strLatitude1 = filterGNSSLocalAngle.formatAngle(project.getParallel1(), AngleFormat.TYPE_LATITUDE, 6, true);
                String strLatitude2 = filterGNSSLocalAngle.formatAngle(project.getParallel2(), AngleFormat.TYPE_LATITUDE, 6, true);
                String strAngle = filterFixLocalAngle.formatAngle(project.getGridAngle(), AngleFormat.TYPE_ANGLE, 6, true);
                String strAngle2 = filterFixLocalAngle.formatAngle(project.getAzimuth(), AngleFormat.TYPE_ANGLE, 6, true);

                //每种投影类型输出不一样的参数
                int nRowNum = 0;
                // Each projection type has its own row count here. It must stay equal to the
                // number of rows its case writes in the second switch below (for example LAMBERT
                // writes 6, HOTINE_OBLIQUE_MERCATOR_AB writes 7, LAMBERT11 writes 2). A type added
                // to one switch needs the same row count in the other.
                switch (project.getProjectionType())
                {
                    case LAMBERT:
                    case OBLIQUE_MERCATOR:
                        nRowNum = 6;
                        break;
                    case HOTINE_OBLIQUE_MERCATOR_AB:
                        nRowNum = 7;
                        break;
                    case TRANSVERSE_MERCATOR:
                    case GAUSSKRUGER:
                    case MERCATOR:
                        nRowNum = 6;
                        break;
                    case UTM:
                    case MERCATOR_SCALE_FACTOR:
                    case KAMYNIN:
                        nRowNum = 5;
                        break;
                    case LAMBERT11:
                        nRowNum = 2;
                        break;
                    case TRANSVERSE_CYLINDRICAL:
                        nRowNum = 5;
                        break;
                    case MERCATOR_LATITUDE_STANDARD:
                        nRowNum = 7;
                        break;
                    case POINT_FACTOR:
                    case OBLIQUE_MERCATO_B:
                        nRowNum = 0;
                        break;
                    default:
                        nRowNum = 6;
                        break;
                }

                if (nRowNum > 0) {
                    sheet.mergeCells(0, index + 5, 0, index + 5 + nRowNum);
                }

                sheet.addCell(new jxl.write.Label(1, index + 6, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 6, strLongitude, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 7, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 7, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 8, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_easting), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 8, TextFormat.formatDouble(coordSystem.convert(project.getFalseEasting()), 4), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 9, AppUtils.getString(R.string.string_projection_scale), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 9, TextFormat.formatDouble(project.getScale(), 10), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 10, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_projection_height), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 10, TextFormat.formatDouble(coordSystem.convert(project.getProjectionHeight()), 4), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 11, AppUtils.getString(R.string.string_projection_reference_longitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 11, strLongitude, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 12, AppUtils.getString(R.string.string_projection_reference_latitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 12, strLatitude, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 13, AppUtils.getString(R.string.string_projection_parallel1), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 13, strLatitude1, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 14, AppUtils.getString(R.string.string_projection_parallel2), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 14, strLatitude2, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 15, AppUtils.getString(R.string.string_projection_grid_angle), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 15, strAngle, arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(1, index + 16, AppUtils.getString(R.string.string_projection_azimuth), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index + 16, strAngle2, arialBoldFormat4));

                // The block above fills rows index through index + 16 in every case, so the row
                // cursor moves past exactly 17 rows before the type-specific rows are written.
                index += 17;

                switch (project.getProjectionType())
                {
                    case LAMBERT:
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
                    case OBLIQUE_MERCATOR:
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
                    case HOTINE_OBLIQUE_MERCATOR_AB:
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
                    case TRANSVERSE_MERCATOR:
                    case GAUSSKRUGER:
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
                    case UTM:
                    case MERCATOR_SCALE_FACTOR:
                    case KAMYNIN:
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
                    case LAMBERT11:
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_projection_central_meridian), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, strLongitude, arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_projection_false_northing), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatDouble(coordSystem.convert(project.getFalseNorthing()), 4), arialBoldFormat4));
                        index += 2;
                        break;
                    case TRANSVERSE_CYLINDRICAL:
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
                    case MERCATOR_LATITUDE_STANDARD:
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
                    case POINT_FACTOR:
                    case OBLIQUE_MERCATO_B:
                        break;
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
                // The ITRF block takes 2 rows (type and epoch), or 5 rows when velocities are
                // present. The cursor advance at the end must match this.
                if (itrfParam.getItrfType() != ItrfType.TYPE_ITRF_NULL) {
                    String strItrfName = CoordSystemNames.getItrfName(itrfParam.getItrfType());
                    boolean bVEL = itrfParam.hasVelocity();

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_itrf_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_itrf_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strItrfName, arialBoldFormat4));

                    sheet.mergeCells(0, index, 0, bVEL ? index + 4 : index + 1);

                    sheet.addCell(new jxl.write.Label(1, index + 1, AppUtils.getString(R.string.label_src_ellipsoid_itrf_eph), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.formatValue(itrfParam.getEpoch()), arialBoldFormat4));

                    if (bVEL) {
                        sheet.addCell(new jxl.write.Label(1, index + 2, "Vx(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatValue(itrfParam.getVelocityX()), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 3, "Vy(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.formatValue(itrfParam.getVelocityY()), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, index + 4, "Vz(mm)", arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatValue(itrfParam.getVelocityZ()), arialBoldFormat4));
                    }
                    index += (bVEL ? 5 : 2);
                }

                //基准面
                tagDatumTransformParameter datum = cs.getDatumParameter();
                if (datum.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    String strDatumName = CoordSystemNames.getDatumName(datum.getDatumType());

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_coord_system_datum_convert), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_seven_parameter_mode), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strDatumName, arialBoldFormat4));

                    // This number is the last row offset of the datum block counted from its title
                    // row, and must match what follows. With 8, the block has the title plus dx,
                    // dy, dz, rx, ry, rz and k. With 4, Molodensky has only the title and the
                    // three shifts. With 11, the origin variants add x0, y0 and z0.
                    int nIndexEnd = 8;
                    if (datum.getDatumType() == DatumType.TYPE_DATUM_MOLODENSKY)
                        nIndexEnd = 4;
                    else if (datum.getDatumType() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datum.getDatumType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
                        nIndexEnd = 11;

                    sheet.mergeCells(0, index, 0, nIndexEnd + index);

                    index += 1;

                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dx), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(coordSystem.convert(datum.getDx()), 6, true), arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dy), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getDy()), 6, true), arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_seven_parameter_dz), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(coordSystem.convert(datum.getDz()), 6, true), arialBoldFormat4));
                    index += 3;
                    // The NULL test is always true here, since the enclosing check already
                    // excludes TYPE_DATUM_NULL. Only Molodensky skips the rotations and scale.
                    if (datum.getDatumType() != DatumType.TYPE_DATUM_MOLODENSKY && datum.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_seven_parameter_rx), arialBoldFormat4));
                        // The stored rotations are multiplied by 3600 for display: a stored 0.001
                        // is shown as 3.6.
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(datum.getRx() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 1 + index, AppUtils.getString(R.string.string_seven_parameter_ry), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDecimal(datum.getRy() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 2 + index, AppUtils.getString(R.string.string_seven_parameter_rz), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDecimal(datum.getRz() * 3600.0, 6, true), arialBoldFormat4));

                        sheet.addCell(new jxl.write.Label(1, 3 + index, AppUtils.getString(R.string.string_seven_parameter_k), arialBoldFormat4));
                        // The scale is shown multiplied by one million: a stored 0.000002 is shown
                        // as 2.
                        sheet.addCell(new jxl.write.Label(2, 3 + index, TextFormat.formatDecimal(datum.getScale() * 1000000.0, 6, true), arialBoldFormat4));

                        index += 4;
                    }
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
                if (horizontalTransform.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_horizontal_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_correction_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, CoordSystemNames.getHorizontalName(horizontalTransform.getHorizontalType()), arialBoldFormat4));

                    // TGO adds origin north and east, so its block runs to index + 6 instead of
                    // index + 4.
                    if (horizontalTransform.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        sheet.mergeCells(0, index, 0, 6 + index);
                    } else {
                        sheet.mergeCells(0, index, 0, 4 + index);
                    }

                    sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_north), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getNorth()), 6), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_east), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDouble(coordSystem.convert(horizontalTransform.getEast()), 6), arialBoldFormat4));

                    strAngle = filterFixLocalAngle.formatDegrees(horizontalTransform.getRotation());
                    sheet.addCell(new jxl.write.Label(1, 3 + index, AppUtils.getString(R.string.string_horizontal_parameter_ca), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 3 + index, strAngle, arialBoldFormat4));

                    sheet.addCell(new jxl.write.Label(1, 4 + index, AppUtils.getString(R.string.string_horizontal_parameter_k), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, 4 + index, TextFormat.formatDecimal(horizontalTransform.getScale(), 18, true), arialBoldFormat4));

                    index += 5;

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
                if (verticalTransform.getVerticalType() != VerticalMode.TYPE_VERTUCAL_NULL) {
                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_vertical_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_correction_type), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, CoordSystemNames.getVerticalName(verticalTransform.getVerticalType()), arialBoldFormat4));

                    // The row span depends on the vertical type. Types not listed here (other than
                    // NULL) get no span, yet they still write the type row below.
                    if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        sheet.mergeCells(0, index, 0, 1 + index);
                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                        sheet.mergeCells(0, index, 0, 8 + index);
                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_STRIP
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        sheet.mergeCells(0, index, 0, 5 + index);
                    }

                    index += 1;
                    sheet.addCell(new jxl.write.Label(0, index, CoordSystemNames.getVerticalName(verticalTransform.getVerticalType()), arialBoldFormat4));

                    //拟合参数
                    tagHeightFitParameter fitParam = verticalTransform.getHeightFitParameter();
                    if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_STRIP
                            || verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_a1), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(coordSystem.convert(fitParam.getA0()), 6, true), arialBoldFormat4));
                        index += 1;

                        if (verticalTransform.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                            sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_height_fitting_parameter_a1), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(fitParam.getA1(), 10, true), arialBoldFormat4));
                            index += 1;

                            sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_height_fitting_parameter_a2), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDecimal(fitParam.getA2(), 10, true), arialBoldFormat4));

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

                            sheet.addCell(new jxl.write.Label(1, 1 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_n0), coordSystem.getUnitName()), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, 1 + index, TextFormat.formatDouble(coordSystem.convert(fitParam.getN0()), 6), arialBoldFormat4));

                            sheet.addCell(new jxl.write.Label(1, 2 + index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_height_fitting_parameter_e0), coordSystem.getUnitName()), arialBoldFormat4));
                            sheet.addCell(new jxl.write.Label(2, 2 + index, TextFormat.formatDouble(coordSystem.convert(fitParam.getE0()), 6), arialBoldFormat4));
                            index += 3;
                        }

                    } else if (verticalTransform.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        tagVerticalBalancingParameter balancingParam = verticalTransform.getBalancingParameter();
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_vertical_parameter_dh), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getDh()), 6), arialBoldFormat4));
                        sheet.mergeCells(0, index, 0, 4 + index);
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_vertical_parameter_north_slope), arialBoldFormat4));
                        // Both slopes are shown multiplied by one million: a stored 0.0000015 is
                        // shown as 1.5.
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(balancingParam.getNorthSlope() * 1000000.0, 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.string_vertical_parameter_east_slope), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(balancingParam.getEastSlope() * 1000000.0, 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_north), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getOriginNorth()), 6), arialBoldFormat4));
                        index += 1;
                        sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_horizontal_parameter_org_east), coordSystem.getUnitName()), arialBoldFormat4));
                        sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(balancingParam.getOriginEast()), 6), arialBoldFormat4));
                        index += 1;
                    }
                }

                //大地水准面文件
                if (cs.getVerticalParameter().getGeoidFile().length() > 0) {
                    file = new File(cs.getVerticalParameter().getGeoidFile());

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_geoid_file), arialBoldFormat4));
                    CoordSystemNames.getGeoidName(cs.getVerticalParameter().getGeoidType());
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, file.getName(), arialBoldFormat4));
                    index += 1;
                }

                //水平校正格网文件
                if (horizontalTransform.getGridFile().length() > 0) {
                    String strPath = horizontalTransform.getGridFile();
                    // Only text after the last '/' is kept. A path whose only slash is at position
                    // 0 is left unchanged, because nPos must be greater than 0.
                    int nPos = strPath.lastIndexOf('/');
                    if (nPos > 0) {
                        strPath = strPath.substring(nPos + 1);
                    }

                    // In grid mode 1 the file name is blanked, but the grid-file row is still
                    // written.
                    if (cs.getProjectParameter().getGridMode() == 1) {
                        strPath = "";
                    }

                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_grid_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, AppUtils.getString(R.string.label_file), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, strPath, arialBoldFormat4));
                    index += 1;
                }

                //校正参数
                tagCorrectParameter   correctParameter = cs.getCorrectParameter();
                // Correction parameters are listed only when the sum of the absolute north, east
                // and height values exceeds 0.0001 (0.1 mm if the values are metres).
                if (Math.abs(correctParameter.getNorth()) + Math.abs(correctParameter.getEast()) + Math.abs(correctParameter.getHeight()) > 0.0001) {
                    sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.title_correct_param), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(1, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_correct_parameter_north), coordSystem.getUnitName()), arialBoldFormat4));
                    sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(correctParameter.getNorth()), 6), arialBoldFormat4));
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

            tagGnssRefStationItem refStationItem = currentResult.getRefStationItem();
            if (null != refStationItem) {
                sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_base_information), arialRedFont));
                sheet.mergeCells(0, index, 1, index);

                sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.label_point_detail_base_id), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, "" + refStationItem.getBaseId(), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 2, AppUtils.getString(R.string.label_point_detail_latitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, filterGNSSLocalAngle.formatLatLon(refStationItem.getLatitude(), AngleFormat.TYPE_LATITUDE), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 3, AppUtils.getString(R.string.label_point_detail_longitude), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 3, filterGNSSLocalAngle.formatLatLon(refStationItem.getLongitude(), AngleFormat.TYPE_LONGITUDE), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 4, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_altitude), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 4, TextFormat.formatDouble(coordSystem.convert(refStationItem.getAltitude()), decimal), arialBoldFormat4));
                index += 5;

                //计算基站NEh坐标
                CCoordinateConvert cCoordinateConvert = new CCoordinateConvert();
                // Without a coordinate system on the result, the base NEh is computed with the
                // system currently set in CoordSystemManager. That can differ from the one used
                // when the point was measured.
                if (null != cs)
                    cCoordinateConvert.setCoordinateSystem(cs);
                else
                    cCoordinateConvert.setCoordinateSystem(CoordSystemManager.getCurrentParameter());

                tagBLHCoord coordBLH = new tagBLHCoord();
                tagNEhCoord coordNEE0 = new tagNEhCoord();

                coordBLH.setLatitude(refStationItem.getLatitude());
                coordBLH.setLongitude(refStationItem.getLongitude());
                coordBLH.setHeight(refStationItem.getAltitude());
                cCoordinateConvert.blhToNeh(coordBLH, coordNEE0);
                sheet.addCell(new jxl.write.Label(0, index, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getNorth()), decimal), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getEast()), decimal), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 2, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.formatDouble(coordSystem.convert(coordNEE0.getHeight()), decimal), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(0, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.label_point_detail_ref_distance), coordSystem.getUnitName()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index + 3, TextFormat.formatDouble(coordSystem.convert(currentResult.getRefDistance()), decimal), arialBoldFormat4));

                index += 5;
            }

            //坐标结果
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_coordinate_result), arialRedFont));
            sheet.mergeCells(0, index, 2, index);
            sheet.addCell(new jxl.write.Label(0, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat));

            tagNEhCoord neeCoord = currentResult.getNEhCoord();
            tagBLHCoord blhCoord = currentResult.getBLHCoord();
            sheet.addCell(new jxl.write.Label(0, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getNorth()), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getEast()), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 2, TextFormat.formatDouble(coordSystem.convert(neeCoord.getHeight()), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 3, AppUtils.getString(R.string.string_export_field_define_latitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 3, AppUtils.getString(R.string.string_export_field_define_longitude), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 3, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_altitude), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(0, index + 4, filterGNSSLocalAngle.formatLatLon(blhCoord.getLatitude(), AngleFormat.TYPE_LATITUDE), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 4, filterGNSSLocalAngle.formatLatLon(blhCoord.getLongitude(), AngleFormat.TYPE_LONGITUDE), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 4, TextFormat.formatDouble(coordSystem.convert(blhCoord.getHeight()), decimal), arialBoldFormat4));

            sheet.addCell(new jxl.write.Label(0, index + 5, TextFormat.format("%s(%s)", "X", coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 5, TextFormat.format("%s(%s)", "Y", coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 5, TextFormat.format("%s(%s)", "Z", coordSystem.getUnitName()), arialBoldFormat));
            double[] X = new double[1];
            double[] Y = new double[1];
            double[] Z = new double[1];
            GeoMath.blhToXyz(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight(), X, Y, Z);
            sheet.addCell(new jxl.write.Label(0, index + 6, TextFormat.formatDouble(coordSystem.convert(X[0]), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 6, TextFormat.formatDouble(coordSystem.convert(Y[0]), decimal), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(2, index + 6, TextFormat.formatDouble(coordSystem.convert(Z[0]), decimal), arialBoldFormat4));

            // The result block uses rows index through index + 6, so this skips one blank row.
            index += 8;

            //采样点坐标
            sheet.addCell(new jxl.write.Label(0, index, AppUtils.getString(R.string.string_gps_control_point_best_measured_data), arialRedFont));
            sheet.mergeCells(0, index, 3, index);

            sheet.addCell(new jxl.write.Label(0, index + 1, AppUtils.getString(R.string.string_number), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(1, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_north), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(2, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_east), coordSystem.getUnitName()), arialBoldFormat));
            sheet.addCell(new jxl.write.Label(3, index + 1, TextFormat.format("%s(%s)", AppUtils.getString(R.string.string_export_field_define_height), coordSystem.getUnitName()), arialBoldFormat));
            index += 2;
            // There are two sample lists. getSamples() feeds the three coordinate tables, while
            // getSampleList() feeds the deviation statistics and the record, observation and
            // solution tables, so the row counts of these sections can differ.
            ArrayList<SurveyRecord> sampleTempList = getSampleList();
            ArrayList<SurveyRecord> sampleList = getSamples();
            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagNEhCoord neeCoordTemp = pointTemp.getNEhCoord();
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getPointName(), arialBoldFormat4));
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

            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagBLHCoord blhCoordTemp = pointTemp.getBLHCoord();
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getPointName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLatitude(), AngleFormat.TYPE_LATITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLongitude(), AngleFormat.TYPE_LONGITUDE), arialBoldFormat4));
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

            for (int i = 0; i < sampleList.size(); ++i) {
                SurveyRecord pointTemp = sampleList.get(i);
                tagBLHCoord blhCoordTemp = pointTemp.getBLHCoord();
                GeoMath.blhToXyz(blhCoordTemp.getLatitude(), blhCoordTemp.getLongitude(), blhCoordTemp.getHeight(), X, Y, Z);
                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getPointName(), arialBoldFormat4));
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

            // The ±1e10 sentinels are replaced by the first sample's values. If the list is empty
            // they stay as they are and are printed as the min/max rows.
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
                SurveyRecord pointTemp = sampleTempList.get(i);
                tagNEhCoord neeCoordTemp = pointTemp.getNEhCoord();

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
                dAverageError += Math.pow(dr, 2.0);

                dMaxPlane = Math.max(dMaxPlane, dr);
                //高程取最大值
                if (Math.abs(dMaxHeightError) < Math.abs(dz)) {
                    dMaxHeightError = dz;
                }

                //合格点
                if (dr <= getHeightLimit() && Math.abs(dz) <= getLimitW()) {
                    nCountQualify++;
                }

                sheet.addCell(new jxl.write.Label(0, index, pointTemp.getPointName(), arialBoldFormat4));
                // Deviations are shown in millimetres with one decimal place, whatever distance
                // unit is chosen for the coordinates.
                sheet.addCell(new jxl.write.Label(1, index, TextFormat.formatDouble(dx * 1000.0, 1), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(dy * 1000.0, 1), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(dz * 1000.0, 1), arialBoldFormat4));

                index += 1;
            }
            index += 1;

            // This is the root mean square of the plane deviations from the result point. For
            // example, deviations of 3 mm and 4 mm give sqrt((9 + 16) / 2) ≈ 3.54 mm. It uses the
            // same list as the loop, and for an empty list the result is NaN.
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

            // This is an integer percentage and is truncated, not rounded: 7 qualified out of 9
            // gives 77. If sampleTempList is empty, the integer division throws
            // ArithmeticException; the catch below then makes the method return false.
            int nRateQualify = nCountQualify * 100 / sampleTempList.size();
            sheet.addCell(new jxl.write.Label(0, index + 12, AppUtils.getString(R.string.string_gps_control_point_qualification_rate), arialBoldFormat4));
            sheet.addCell(new jxl.write.Label(1, index + 12, "" + nRateQualify, arialBoldFormat4));

            // At 60 percent or more qualified, the conclusion says the point can be used; below
            // that, it says it cannot.
            sheet.addCell(new jxl.write.Label(0, index + 13, nRateQualify >= 60 ? AppUtils.getString(R.string.string_gps_control_point_conclusion_point_can_used) : AppUtils.getString(R.string.string_gps_control_point_conclusion_point_can_not_used),
                    arialLeftFormat));
            sheet.mergeCells(0, index + 13, 1, index + 13);

            // The statistics use rows index through index + 13; the extra row leaves a blank line.
            index += 15;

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

                tagNEhCoord neeCoordTemp = pointTemp.getNEhCoord();
                tagBLHCoord blhCoordTemp = pointTemp.getBLHCoord();

                // Record numbers start at 0, in list order.
                sheet.addCell(new jxl.write.Label(0, index, "" + i, arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getPointName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getNorth()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getEast()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatDouble(coordSystem.convert(neeCoordTemp.getHeight()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(5, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLatitude(), AngleFormat.TYPE_LATITUDE), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(6, index, filterGNSSLocalAngle.formatLatLon(blhCoordTemp.getLongitude(), AngleFormat.TYPE_LONGITUDE), arialBoldFormat4));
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
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getPointName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, pointTemp.getObservationTime().toString(), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatValue(pointTemp.getPdop()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatValue(pointTemp.getHdop()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(5, index, TextFormat.formatValue(pointTemp.getVdop()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(6, index, TextFormat.formatInt(pointTemp.getTrackSatCount()), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(7, index, TextFormat.formatInt(pointTemp.getSolutionSatCount()), arialBoldFormat4));

                ++index;
            }

            index += 1;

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
                sheet.addCell(new jxl.write.Label(1, index, pointTemp.getPointName(), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(2, index, pointTemp.getSolutionName(), arialBoldFormat4));

                sheet.addCell(new jxl.write.Label(3, index, TextFormat.formatDouble(coordSystem.convert(pointTemp.getHrms()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(4, index, TextFormat.formatDouble(coordSystem.convert(pointTemp.getVrms()), decimal), arialBoldFormat4));
                sheet.addCell(new jxl.write.Label(5, index, "" + currentResult.getCutAngle(), arialBoldFormat4));
                // The differential delay is rounded up to a whole value before formatting, so 1.2
                // is shown as 2.
                sheet.addCell(new jxl.write.Label(6, index, "" + TextFormat.formatRounded(Math.ceil(pointTemp.getDiffDelay()), true), arialBoldFormat4));

                ++index;
            }

            // Every row up to the last one written gets the same setting, and the eight used
            // columns below get the same width.
            for (int i = 0; i < index; ++i) {
                sheet.setRowView(i, 360);
            }

            sheet.setColumnView(0, 24);
            sheet.setColumnView(1, 24);
            sheet.setColumnView(2, 24);
            sheet.setColumnView(3, 24);
            sheet.setColumnView(4, 24);
            sheet.setColumnView(5, 24);
            sheet.setColumnView(6, 24);
            sheet.setColumnView(7, 24);

            // The book is written before being closed in the finally block. Closing is attempted
            // even after a failure, and an error while closing does not change the returned
            // result.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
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
            // The copy back happens only after a successful write. The file is then refreshed at
            // the caller's path, not at the temp path.
            if (bShared && !strAdjustReportExportFileName.equals(strAdjustReportFileName)) {
                // 文件复制回share
                FileUtils.copyFile(strAdjustReportExportFileName, strAdjustReportFileName);
            }
            AppUtils.refreshFile(strAdjustReportFileName);
        }

        return bResult;
    }
}
