package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.survey.record.AveragedPointRecord;
import com.melvilor.survey.record.IntersectionRecord;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.device.antenna.AntennaParameter;
import app.device.control.NetworkEventDispatcher;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes a field survey report as an Excel workbook through the jxl library. m_bCancel is only
 * read here; once it is true, both record loops stop early and any partly written file is deleted.
 */
public class ShapefileExporter extends DataFormat {
    private String m_strLastFileName  = "";
    private boolean m_bModifyFlag     = false;
    private boolean m_bCancel         = false;

    //导出外业测量报告, 支持多选导出
    public boolean exportReport2(ArrayList<Long> idList, String pathName, String templateFileName) {
        int nPrevProgress = 0;

        // 获取所有测量记录
        ArrayList<PointRecord> pointRecords = new ArrayList<>();
        // The first phase maps loading to 0..20 percent. For example, with 4 ids, the steps are 5,
        // 10, 15 and 20, computed with integer division.
        for (int iIndex = 0; iIndex < idList.size() && !m_bCancel; ++iIndex) {
            //进度提示
            int nProgress = 20 * (iIndex + 1) / idList.size();
            // Posts only when the integer percentage changes, so a large selection does not flood
            // listeners with identical values.
            if (nPrevProgress != nProgress) {
                NetworkEventDispatcher.postPosition(nProgress);
                nPrevProgress = nProgress;
            }

            PointRecord pRecord = getProjectData().getPointById(idList.get(iIndex));
            // Ids that no longer resolve to a point are dropped silently. Every later loop works
            // on this filtered list, not on idList.
            if (pRecord != null) {
                pointRecords.add(pRecord);
            }
        }

        // 获取参考站列表
        ArrayList<tagGnssRefStationItem> refStations = new ArrayList<>();
        String                           strGpsTypeName = "";
        AntennaParameter                 antennaParameter = null;

        // Collects the distinct reference stations, matched by name ignoring case, that the
        // selected points were measured against. The first station found with each name is kept.
        // Each station becomes one block of the sheet.
        for (int iIndex = 0; iIndex < pointRecords.size(); ++iIndex) {

            PointRecord pRecord = pointRecords.get(iIndex);

            StaticSurveyRecord dataPoint = pRecord.getDataPoint();
            AveragedPointRecord averagePoint = pRecord.averagePoint;
            // Averaged points carry no data point of their own here. The first member record
            // stands in, so its reference station and antenna are used.
            if (averagePoint != null && averagePoint.pointIds.size() > 0) {
                if (pRecord.averagePoint.isSurveyType()) {
                    dataPoint = getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                } else if (pRecord.averagePoint.isLaserType()) {
                    LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                    if (laserSurveyPoint != null) {
                        dataPoint = laserSurveyPoint.surveyRecord;
                    }
                }
            }

            IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
            // This check runs after the averaged-point check. A point that carries both kinds of
            // record takes its data point from the intersection's first laser record.
            if (intersectionRecord != null && intersectionRecord.pointIds.size() > 0) {
                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(0));
                if (laserSurveyPoint != null) {
                    dataPoint = laserSurveyPoint.surveyRecord;
                }
            }

            if (dataPoint != null) {
                tagGnssRefStationItem refStationItem = dataPoint.getRefStation();
                if (refStationItem != null) {
                    boolean b_found = false;
                    for (int iIndex2 = 0; iIndex2 < refStations.size(); ++iIndex2) {
                        if (refStations.get(iIndex2).getStationName().equalsIgnoreCase(refStationItem.getStationName())) {
                            b_found = true;
                            break;
                        }
                    }

                    if (!b_found) {
                        refStations.add(refStationItem);
                    }

                    // Antenna and instrument model come from the first point that has a reference
                    // station. Later points never override them, so a mixed-equipment project
                    // reports only the first.
                    if (antennaParameter == null) {
                        antennaParameter = dataPoint.getAntennaParameter();
                        strGpsTypeName = dataPoint.getInstrumentModel();
                    }
                }
            }
        }

        //EXCEL字段组
        WritableCellFormat formatHead = null;
        WritableCellFormat format1 = null;
        WritableCellFormat format2 = null;
        WritableCellFormat format3 = null;
        // If building a font or format throws, the remaining formats stay null and cells are
        // written without that styling.
        try {
            WritableFont wfHead = new WritableFont(WritableFont.TIMES, 14, WritableFont.BOLD);
            formatHead = new WritableCellFormat(wfHead);
            formatHead.setAlignment(Alignment.CENTRE);

            WritableFont wf1 = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD);
            format1 = new WritableCellFormat(wf1);
            format1.setAlignment(Alignment.CENTRE);

            WritableFont wf2 = new WritableFont(WritableFont.TIMES, 12);
            format2 = new WritableCellFormat(wf2);
            format2.setAlignment(Alignment.CENTRE);

            WritableFont wf3 = new WritableFont(WritableFont.TIMES, 10);
            format3 = new WritableCellFormat(wf3);
            format3.setAlignment(Alignment.CENTRE);
            format3.setBorder(Border.ALL, BorderLineStyle.THIN);

        } catch (WriteException e) {
            e.printStackTrace();
        }

        String strSaveFileName = pathName;

        // 创建EXCEL文件
        if (FileStorageUtils.isOutsideExternalStorage(pathName)) {
            String strSaveFileName2 =
                    ProjectManager.getInstance().getCacheDir() + "/" + new File(pathName).getName();
            File   fileRemove       = new File(strSaveFileName2);
            if (fileRemove.exists()) fileRemove.delete();
            strSaveFileName = strSaveFileName2;
        }

        File   f_armature = null;
        boolean bResult    = false;

        AngleFormat2 angleFormat =  getGridCoordSystem();
        UnitType emCoordLengthUnit = getLengthUnit();

        WritableWorkbook aWorkbook = null;
        try {
            jxl.WorkbookSettings template = new jxl.WorkbookSettings();
            template.setEncoding(templateFileName);

            f_armature = new File(strSaveFileName);
            if (!f_armature.exists()) {
                f_armature.createNewFile();
            }

            WritableWorkbook tempBook = Workbook.createWorkbook(f_armature);
            aWorkbook = tempBook;
            WritableSheet sheet         = tempBook.createSheet("Report", 0);
            // Header rows span columns 0..10 merged. Row 0 is the title with its own height; rows
            // 2 and 4 are left with a blank row between them.
            sheet.mergeCells(0, 0, 10, 0);
            sheet.addCell(new Label(0, 0, "GNSS MEASUREMENT REPORT", formatHead));
            sheet.setRowView(0, 520);

            String     strTemp        = TextFormat.format("%s:%s", AppUtils.getString(R.string.string_project_name),
                    ProjectManager.getInstance().getProjectName());
            sheet.mergeCells(0, 2, 10, 2);
            sheet.addCell(new Label(0, 2, strTemp, format1));

            strTemp = TextFormat.format("%s:%s", "Date",
                    TextFormat.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
            sheet.mergeCells(0, 4, 10, 4);
            sheet.addCell(new Label(0, 4, strTemp, format2));

            // Rows from 6 onward are placed with the running counter iRow. Each optional line that
            // is written shifts everything below it down by one row.
            int       iRow            = 6;
            tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

            String     strCoordinateParam = (coordinateSystemParameter == null) ? "" : coordinateSystemParameter.getName();
            strTemp                       = TextFormat.format("%s:%s", "Coordinate system", strCoordinateParam);

            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // The geoid line appears only when a geoid file path is set. Only the name after the
            // last '/' is shown. A path whose only '/' is at index 0 keeps its full text. When the
            // height type is 1 the value is left blank but the row still appears.
            if (coordinateSystemParameter != null && coordinateSystemParameter.getGeoidParameter().getFilePath().length() > 0) {
                String strGeoidFileName = coordinateSystemParameter.getGeoidParameter().getFilePath();
                if (strGeoidFileName.lastIndexOf('/') > 0) {
                    strGeoidFileName = strGeoidFileName.substring(strGeoidFileName.lastIndexOf('/') + 1);
                }

                strTemp = TextFormat.format("%s:%s", "Geoid file",
                        (coordinateSystemParameter.getHeightParameter().getType() == 1) ? "" : strGeoidFileName);

                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            // The grid line follows the same rules as the geoid line, including the blank value
            // when the height type is 1.
            if (coordinateSystemParameter != null && coordinateSystemParameter.getGridParameter().getFilePath().length() > 0) {
                String strGridFileName = coordinateSystemParameter.getGridParameter().getFilePath();
                if (strGridFileName.lastIndexOf('/') > 0) {
                    strGridFileName = strGridFileName.substring(strGridFileName.lastIndexOf('/') + 1);
                }

                strTemp = TextFormat.format("%s:%s", "Grid file",
                        (coordinateSystemParameter.getHeightParameter().getType() == 1) ? "" : strGridFileName);

                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            strTemp = "GPS receiver";
            // Leaves one blank row before the receiver section.
            iRow++;
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format1));

            strTemp = TextFormat.format("%s:%s", "Receiver Type",
                    DeviceConnectConfig.getInstance().getFactoryType().getName());
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // The value shown is the instrument model taken from the first referenced point. It is
            // an empty string when no point had a reference station.
            strTemp = TextFormat.format("%s:%s", "Receiver serial number", strGpsTypeName);
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // Antenna rows are written only if some point supplied an antenna. Each offset is the
            // antenna height offset plus that frequency's phase offset. For example, 0.05 + 0.02
            // gives an L1 offset of 0.07.
            if (antennaParameter != null) {
                strTemp = TextFormat.format("%s:%s", "Antenna type", antennaParameter.antennaName);
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));

                strTemp =
                        TextFormat.format("%s:%s", "L1 offset", TextFormat.formatDouble(antennaParameter.heightOffset + antennaParameter.l1PhaseOffset));
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));

                strTemp =
                        TextFormat.format("%s:%s", "L2 offset", TextFormat.formatDouble(antennaParameter.heightOffset + antennaParameter.l2PhaseOffset));
                sheet.mergeCells(0, iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format2));
            }

            strTemp = TextFormat.format("%s:%s Version %s", "Firmware Name", AppUtils.getAppName(), AppUtils.getAppVersion());
            sheet.mergeCells(0, iRow, 10, iRow);
            sheet.addCell(new Label(0, iRow++, strTemp, format2));

            // One-element arrays serve as out-parameters for blhToXyz. They are reused for every
            // coordinate conversion below.
            double[] f_ej = new double[1];
            double[] f_nj = new double[1];
            double[] f_gj = new double[1];

            for (int iIndex1 = 0; iIndex1 < refStations.size(); ++iIndex1) {

                strTemp = "GNSS base station";
                // The pre-increment leaves a blank row before each station block. The merge and
                // label then share that row, because the label uses iRow before its
                // post-increment.
                sheet.mergeCells(0, ++iRow, 10, iRow);
                sheet.addCell(new Label(0, iRow++, strTemp, format1));

                sheet.addCell(new Label(0, iRow, "Nr", format3));
                sheet.addCell(new Label(1, iRow, "Date", format3));
                sheet.addCell(new Label(2, iRow, "Time", format3));
                sheet.addCell(new Label(3, iRow, "B", format3));
                sheet.addCell(new Label(4, iRow, "L", format3));
                sheet.addCell(new Label(5, iRow, "H", format3));
                sheet.addCell(new Label(6, iRow, "X", format3));
                sheet.addCell(new Label(7, iRow, "Y", format3));
                sheet.addCell(new Label(8, iRow, "Z", format3));

                iRow++;
                tagGnssRefStationItem refStation = refStations.get(iIndex1);
                tagDateTime           dateTime   = refStation.getDateTime();

                sheet.addCell(new Label(0, iRow, refStation.getStationId() + "", format3));
                sheet.addCell(new Label(1, iRow, TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()),
                        format3));
                sheet.addCell(new Label(2, iRow, TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));
                sheet.addCell(new Label(3, iRow, angleFormat.format(refStation.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                sheet.addCell(new Label(4, iRow, angleFormat.format(refStation.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                // Height and the X/Y/Z values pass through the project length unit and precision.
                // Latitude and longitude use the angle format instead.
                sheet.addCell(new Label(5, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(refStation.getAltitude()), getPrecision()), format3));

                // 大地坐标转空间直角坐标
                GeoMath.blhToXyz(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), f_ej, f_nj, f_gj);
                sheet.addCell(new Label(6, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                strTemp = "GNSS measurements";
                // The measurements title sits two rows below the station data row, with its header
                // on the next row. Adding 4 moves iRow to the first data row.
                sheet.mergeCells(0, iRow + 2, 10, iRow + 2);
                sheet.addCell(new Label(0, iRow + 2, strTemp, format1));

                sheet.addCell(new Label(0, iRow + 3, "Nr", format3));
                sheet.addCell(new Label(1, iRow + 3, "Date", format3));
                sheet.addCell(new Label(2, iRow + 3, "Time", format3));
                sheet.addCell(new Label(3, iRow + 3, "GMT", format3));
                sheet.addCell(new Label(4, iRow + 3, "Mode", format3));
                sheet.addCell(new Label(5, iRow + 3, "B", format3));
                sheet.addCell(new Label(6, iRow + 3, "L", format3));
                sheet.addCell(new Label(7, iRow + 3, "H", format3));
                sheet.addCell(new Label(8, iRow + 3, "X", format3));
                sheet.addCell(new Label(9, iRow + 3, "Y", format3));
                sheet.addCell(new Label(10, iRow + 3, "Z", format3));
                // Lower-case x and y hold grid north and east, h holds grid height, and E and Sat
                // hold the measure and sample counts written below. Header and data columns must
                // stay aligned: 20 columns, indices 0..19.
                sheet.addCell(new Label(11, iRow + 3, "x", format3));
                sheet.addCell(new Label(12, iRow + 3, "y", format3));
                sheet.addCell(new Label(13, iRow + 3, "h", format3));
                sheet.addCell(new Label(14, iRow + 3, "E", format3));
                sheet.addCell(new Label(15, iRow + 3, "Sat", format3));
                sheet.addCell(new Label(16, iRow + 3, "PDOP", format3));
                sheet.addCell(new Label(17, iRow + 3, "mp", format3));
                sheet.addCell(new Label(18, iRow + 3, "mh", format3));
                sheet.addCell(new Label(19, iRow + 3, "H.ant", format3));

                iRow += 4;

                for (int iIndex = 0; iIndex < pointRecords.size() && !m_bCancel; ++iIndex) {
                    //进度提示
                    int nProgress =
                            20 + 80 * (iIndex1 * pointRecords.size() + iIndex + 1) / (refStations.size() * pointRecords.size());
                    if (nPrevProgress != nProgress) {
                        NetworkEventDispatcher.postPosition(nProgress);
                        nPrevProgress = nProgress;
                    }

                    PointRecord pRecord = pointRecords.get(iIndex);

                    tagGnssRefStationItem dataPointRefStation = null;
                    // This fallback differs from the first pass. Here an intersection record is
                    // checked only when there is no averaged record, and the averaged branch reads
                    // the survey record, not a static one.
                    StaticSurveyRecord dataPoint = pRecord.getDataPoint();
                    if (dataPoint != null) {
                        dataPointRefStation = dataPoint.getRefStation();
                    } else {
                        AveragedPointRecord averagePoint = pRecord.averagePoint;
                        if (averagePoint != null && averagePoint.pointIds.size() > 0) {
                            if (pRecord.averagePoint.isSurveyType()) {
                                SurveyRecord surveyPoint =
                                        getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                                if (surveyPoint != null) {
                                    dataPointRefStation = surveyPoint.getRefStation();
                                }
                            } else if (pRecord.averagePoint.isLaserType()) {
                                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.averagePoint.pointIds.get(0));
                                if (laserSurveyPoint != null && laserSurveyPoint.surveyRecord != null) {
                                    dataPointRefStation = laserSurveyPoint.surveyRecord.getRefStation();
                                }
                            }
                        } else {
                            IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
                            if (intersectionRecord != null && intersectionRecord.pointIds.size() > 0) {
                                LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(0));
                                if (laserSurveyPoint != null && laserSurveyPoint.surveyRecord != null) {
                                    dataPointRefStation = laserSurveyPoint.surveyRecord.getRefStation();
                                }
                            }
                        }
                    }

                    // 去除其他参考站
                    if (dataPointRefStation == null || !dataPointRefStation.getStationName().equalsIgnoreCase(refStation.getStationName())) continue;

                    AveragedPointRecord avgRecord = pRecord.averagePoint;
                    // An averaged point spans one row per member record. The name and the averaged
                    // coordinate columns (0 and 5..13) are merged vertically across those rows.
                    // For example, 3 members occupy rows iRow..iRow+2.
                    if (avgRecord != null) {
                        sheet.mergeCells(0, iRow, 0, iRow + avgRecord.pointIds.size() - 1);
                        sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                        tagBLHCoord coord = pRecord.getBlhCoord();
                        sheet.mergeCells(5, iRow, 5, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                        sheet.mergeCells(6, iRow, 6, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                        sheet.mergeCells(7, iRow, 7, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                        GeoMath.blhToXyz(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                        sheet.mergeCells(8, iRow, 8, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                        sheet.mergeCells(9, iRow, 9, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                        sheet.mergeCells(10, iRow, 10, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                        tagNEhCoord neCoord = pRecord.getNeCoord();
                        sheet.mergeCells(11, iRow, 11, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                        sheet.mergeCells(12, iRow, 12, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(12, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getEast()), getPrecision()), format3));
                        sheet.mergeCells(13, iRow, 13, iRow + pRecord.averagePoint.pointIds.size() - 1);
                        sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));

                        // Per-member columns (1..4 and 14..19) are written on that member's own
                        // row. A member id that no longer resolves leaves its row blank, but the
                        // row is still reserved by the merge and by the iRow advance.
                        for (int iIndex3 = 0; iIndex3 < pRecord.averagePoint.pointIds.size(); ++iIndex3) {
                            StaticSurveyRecord surveyRecord =
                                    getProjectData().getSurveyRecord(pRecord.averagePoint.pointIds.get(iIndex3));
                            if (surveyRecord == null) continue;

                            dateTime = surveyRecord.getLocalTime();
                            sheet.addCell(new Label(1, iRow + iIndex3,
                                    TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), format3));
                            sheet.addCell(new Label(2, iRow + iIndex3,
                                    TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                            // The time offset is held in milliseconds. Dividing by 1000 gives
                            // seconds, and dividing by 3600.0 gives hours. For example, 19800000
                            // ms becomes 19800 s, which is 5.5 hours, shown as "GMT+" followed by
                            // the formatted 5.5.
                            int iTimeOffset = surveyRecord.getTimeOffset() / 1000;
                            sheet.addCell(new Label(3, iRow + iIndex3,
                                    TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                            TextFormat.formatDecimal(iTimeOffset / 3600.0, true)), format3));
                            sheet.addCell(new Label(4, iRow + iIndex3, surveyRecord.getFixStatusText(), format3));
                            sheet.addCell(new Label(14, iRow + iIndex3, surveyRecord.getMeasureCount() + "", format3));
                            sheet.addCell(new Label(15, iRow + iIndex3, surveyRecord.getSampleCount() + "", format3));
                            sheet.addCell(new Label(16, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getPdop()), format3));
                            sheet.addCell(new Label(17, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getHorizontalPrecision()), format3));
                            sheet.addCell(new Label(18, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getVerticalPrecision()), format3));
                            sheet.addCell(new Label(19, iRow + iIndex3, TextFormat.formatDouble(emCoordLengthUnit.convert(surveyRecord.getAntennaHeight()), getPrecision()),
                                    format3));
                        }

                        // Advances by the member count, not by the rows actually written, so
                        // merged ranges of later points never overlap.
                        iRow += pRecord.averagePoint.pointIds.size();
                    } else {
                        IntersectionRecord intersectionRecord = pRecord.intersectionPoint;
                        // An intersection point is laid out like an averaged one: merged summary
                        // columns plus one row per laser record. Records without a survey record
                        // leave their row empty.
                        if (intersectionRecord != null) {
                            sheet.mergeCells(0, iRow, 0, iRow + intersectionRecord.pointIds.size() - 1);
                            sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                            tagBLHCoord coord = pRecord.getBlhCoord();
                            sheet.mergeCells(5, iRow, 5, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                            sheet.mergeCells(6, iRow, 6, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                            sheet.mergeCells(7, iRow, 7, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                            GeoMath.blhToXyz(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                            sheet.mergeCells(8, iRow, 8, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                            sheet.mergeCells(9, iRow, 9, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                            sheet.mergeCells(10, iRow, 10, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                            tagNEhCoord neCoord = pRecord.getNeCoord();
                            sheet.mergeCells(11, iRow, 11, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                            sheet.mergeCells(12, iRow, 12, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(12, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getEast()), getPrecision()), format3));
                            sheet.mergeCells(13, iRow, 13, iRow + pRecord.intersectionPoint.pointIds.size() - 1);
                            sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));

                            for (int iIndex3 = 0; iIndex3 < pRecord.intersectionPoint.pointIds.size(); ++iIndex3) {
                                LaserSurveyPoint laserSurveyPoint =
                                        getProjectData().getLaserSurveyRecord(pRecord.intersectionPoint.pointIds.get(iIndex3));
                                if (laserSurveyPoint == null || laserSurveyPoint.surveyRecord == null) continue;
                                StaticSurveyRecord surveyRecord = laserSurveyPoint.surveyRecord;

                                dateTime = surveyRecord.getLocalTime();
                                sheet.addCell(new Label(1, iRow + iIndex3,
                                        TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), format3));
                                sheet.addCell(new Label(2, iRow + iIndex3,
                                        TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                                int iTimeOffset = surveyRecord.getTimeOffset() / 1000;
                                sheet.addCell(new Label(3, iRow + iIndex3,
                                        TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                                TextFormat.formatDecimal(iTimeOffset / 3600.0, true)), format3));
                                sheet.addCell(new Label(4, iRow + iIndex3, surveyRecord.getFixStatusText(), format3));
                                sheet.addCell(new Label(14, iRow + iIndex3, surveyRecord.getMeasureCount() + "", format3));
                                sheet.addCell(new Label(15, iRow + iIndex3, surveyRecord.getSampleCount() + "", format3));
                                sheet.addCell(new Label(16, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getPdop()), format3));
                                sheet.addCell(new Label(17, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getHorizontalPrecision()), format3));
                                sheet.addCell(new Label(18, iRow + iIndex3, TextFormat.formatDouble(surveyRecord.getVerticalPrecision()), format3));
                                sheet.addCell(new Label(19, iRow + iIndex3, TextFormat.formatDouble(emCoordLengthUnit.convert(surveyRecord.getAntennaHeight()), getPrecision()),
                                        format3));
                            }
                            iRow += pRecord.intersectionPoint.pointIds.size();
                        } else {
                            // A plain point takes exactly one row, using the data point resolved
                            // when the record's own data point exists.
                            sheet.addCell(new Label(0, iRow, pRecord.name, format3));

                            dateTime = dataPoint.getLocalTime();
                            sheet.addCell(new Label(1, iRow, TextFormat.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()),
                                    format3));
                            sheet.addCell(new Label(2, iRow, TextFormat.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), format3));

                            int iTimeOffset = dataPoint.getTimeOffset() / 1000;
                            sheet.addCell(new Label(3, iRow,
                                    TextFormat.format("GMT%s%s", (iTimeOffset < 0) ? "-" : "+",
                                            TextFormat.formatDecimal(iTimeOffset / 3600.0, true)), format3));
                            sheet.addCell(new Label(4, iRow, dataPoint.getFixStatusText(), format3));

                            tagBLHCoord coord = pRecord.getBlhCoord();
                            sheet.addCell(new Label(5, iRow, angleFormat.format(coord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), format3));
                            sheet.addCell(new Label(6, iRow, angleFormat.format(coord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), format3));
                            sheet.addCell(new Label(7, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(coord.getHeight()), getPrecision()), format3));

                            GeoMath.blhToXyz(coord.getLatitude(), coord.getLongitude(), coord.getHeight(), f_ej, f_nj, f_gj);
                            sheet.addCell(new Label(8, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_ej[0]), getPrecision()), format3));
                            sheet.addCell(new Label(9, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_nj[0]), getPrecision()), format3));
                            sheet.addCell(new Label(10, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(f_gj[0]), getPrecision()), format3));

                            tagNEhCoord neCoord = pRecord.getNeCoord();
                            sheet.addCell(new Label(11, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getNorth()), getPrecision()), format3));
                            sheet.addCell(new Label(12, iRow, TextFormat.formatDecimal(emCoordLengthUnit.convert(neCoord.getEast()), false), format3));
                            sheet.addCell(new Label(13, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(neCoord.getHeight()), getPrecision()), format3));
                            sheet.addCell(new Label(14, iRow, dataPoint.getMeasureCount() + "", format3));
                            sheet.addCell(new Label(15, iRow, dataPoint.getSampleCount() + "", format3));
                            sheet.addCell(new Label(16, iRow, TextFormat.formatDouble(dataPoint.getPdop()), format3));
                            sheet.addCell(new Label(17, iRow, TextFormat.formatDouble(dataPoint.getHorizontalPrecision()), format3));
                            sheet.addCell(new Label(18, iRow, TextFormat.formatDouble(dataPoint.getVerticalPrecision()), format3));
                            sheet.addCell(new Label(19, iRow, TextFormat.formatDouble(emCoordLengthUnit.convert(dataPoint.getAntennaHeight()), getPrecision()), format3));

                            iRow++;
                        }
                    }
                }
            }

            // 设置行高和列宽
            for (int iIndex1 = 1; iIndex1 < iRow; ++iIndex1) {
                sheet.setRowView(iIndex1, 360);
            }
            // Widths are in jxl character units, one per report column 0..19, matching the headers
            // written above.
            sheet.setColumnView(0, 8);
            sheet.setColumnView(1, 12);
            sheet.setColumnView(2, 10);
            sheet.setColumnView(3, 10);
            sheet.setColumnView(4, 10);
            sheet.setColumnView(5, 14);
            sheet.setColumnView(6, 14);
            sheet.setColumnView(7, 10);
            sheet.setColumnView(8, 16);
            sheet.setColumnView(9, 16);
            sheet.setColumnView(10, 16);
            sheet.setColumnView(11, 16);
            sheet.setColumnView(12, 16);
            sheet.setColumnView(13, 10);
            sheet.setColumnView(14, 3);
            sheet.setColumnView(15, 4);
            sheet.setColumnView(16, 6);
            sheet.setColumnView(17, 6);
            sheet.setColumnView(18, 6);
            sheet.setColumnView(19, 6);

            // 一定要写，否则创建不成功
            aWorkbook.write();

            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (aWorkbook != null) {
                try {
                    aWorkbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On cancel or failure, the working file is removed: the cache copy if one was used,
        // otherwise the target itself. Delete errors are ignored.
        if (m_bCancel || !bResult) {
            try {
                new File(strSaveFileName).delete();
            } catch (Exception e2) {
            }
        } else if (!strSaveFileName.equals(pathName)) {
            FileStorageUtils.copyFile(strSaveFileName, pathName);
        } else {
            AppUtils.notifyFileChanged(pathName);
        }

        // Reports only whether the user cancelled. A write failure still returns true, after the
        // file has been deleted.
        return !m_bCancel;
    }

}
