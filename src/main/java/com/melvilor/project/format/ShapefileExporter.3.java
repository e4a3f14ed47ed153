package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TpsMultipleRecord;
import com.melvilor.survey.record.TpsSetupRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.PointEntity;
import app.device.control.NetworkEventDispatcher;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ObservationSet;

public class ShapefileExporter extends DataFormat
{


	private boolean bWriting = true;

	private String m_strExportFileName = "";

	private boolean bCancel = false;


    /**
     * Builds a report of connected points grouped by station setup. Each distinct OrientationData
     * becomes one block with station, resection or backsight data, then coordinates and
     * observations of the points measured from it. Returns false when no point carries an
     * orientation, and otherwise returns the opposite of bCancel.
     */
    private boolean writeReport(ArrayList<Long> listPointId, String strExportFilePath, String strTemplateFilePath) {

        ArrayList<PointRecord> listPoint = new ArrayList<>();
        int nPercentValue = 0;

        // The first progress stage covers 0 to 20 percent. An update is posted only when the
        // integer percentage changes. With 40 ids, i=0 gives 1*20/40 = 0, so nothing is posted;
        // i=1 gives 1, which is posted.
        for (int i = 0; i < listPointId.size() && !bCancel; i++) {
            int nPercentValueNew = (i + 1) * 20 / listPointId.size();
            if (nPercentValue != nPercentValueNew) {
                nPercentValue = nPercentValueNew;
                NetworkEventDispatcher.postPosition(nPercentValue);
            }

            PointRecord pointRecord = getProjectData().getPointById(listPointId.get(i));
            if (null != pointRecord) {
                // Only connected points are kept. Every later pass over the points, including the
                // percentage arithmetic, runs on this filtered list.
                if (pointRecord.getPointType().isConnected())
                    listPoint.add(pointRecord);
            }
        }

        // Collects the distinct station setups, compared by timeKey. The first point seen for a
        // timeKey decides which OrientationData object represents it, and the blocks follow that
        // order of first appearance.
        ArrayList<OrientationData> listOrientation = new ArrayList<>();
        for (int i = 0; i < listPoint.size(); i++) {
            PointRecord pointRecord = listPoint.get(i);
            if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {
                OrientationData coordSetting = ((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting();
                if (coordSetting != null) {
                    boolean bFind = false;
                    for (int j = 0; j < listOrientation.size(); j++) {
                        if (coordSetting.timeKey.equals(listOrientation.get(j).timeKey)) {
                            bFind = true;
                            break;
                        }
                    }
                    if (!bFind)
                        listOrientation.add(coordSetting);
                }
            } else {
                // A laser-type average point has no single record of its own. The setup is taken
                // from the first backing record that has one, and the break below stops after that
                // first match.
                if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                    for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                        SurveyRecordPoint pointTps = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                        OrientationData coordSetting = pointTps.getCoordSetting();
                        if (coordSetting != null) {
                            boolean bFind = false;
                            for (int k = 0; k < listOrientation.size(); k++) {
                                if (coordSetting.timeKey.equals(listOrientation.get(k).timeKey)) {
                                    bFind = true;
                                    break;
                                }
                            }
                            if (!bFind)
                                listOrientation.add(coordSetting);

                            break;
                        }
                    }
                }

            }
        }
        // With no setup found there is nothing to group by. No file is created and the method
        // returns false.
        if (listOrientation.size() <= 0)
            return false;


        UnitType unitType = getLengthUnit();
        AngleFormat2 angleFormat = getAngleFormatType();

        jxl.write.WritableCellFormat formatTitle = null;
        jxl.write.WritableCellFormat formatHead = null;
        jxl.write.WritableCellFormat formatCell = null;
        try {
            jxl.write.WritableFont fontFormatTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            formatTitle = new jxl.write.WritableCellFormat(fontFormatTitle);
            formatTitle.setAlignment(jxl.format.Alignment.CENTRE);
            formatTitle.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

            jxl.write.WritableFont fontFormatHead = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD);
            formatHead = new jxl.write.WritableCellFormat(fontFormatHead);
            formatHead.setAlignment(jxl.format.Alignment.CENTRE);

            jxl.write.WritableFont fontFormatCell = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
            formatCell = new jxl.write.WritableCellFormat(fontFormatCell);
            formatCell.setAlignment(jxl.format.Alignment.LEFT);

        } catch (jxl.write.WriteException e) {
            e.printStackTrace();
        }

        // A target outside external storage is written in the cache directory first and moved to
        // the real path only after a successful, uncancelled write. Any stale cache file of the
        // same name is removed so the new file starts empty.
        String strExportFilePath2 = strExportFilePath;
        if (FileStorageUtils.isOutsideExternalStorage(strExportFilePath2))
        {
            strExportFilePath2 = ProjectManager.getInstance().getCacheDir() +"/" + new File(strExportFilePath2).getName();
            File file = new File(strExportFilePath2);
            if (file.exists()) {
                file.delete();
            }
        }

        // 开始写入
        boolean bSuccess = true;
        jxl.write.WritableWorkbook workbook = null;
        try {
            new jxl.WorkbookSettings().setEncoding(strTemplateFilePath);

			File file = new File(strExportFilePath2);
			// The file is created before it is opened, so the open step always finds an existing
			// file.
			if (!file.exists())
			    file.createNewFile();
            workbook = jxl.Workbook.createWorkbook(file);

            jxl.write.WritableSheet sheet = workbook.createSheet("Report", 0);


            // 头部分
            sheet.addCell(new jxl.write.Label(0, 0, AppUtils.getStringRes(R.string.label_info), formatTitle));
            sheet.mergeCells(0, 0, 1, 0);

            sheet.addCell(new jxl.write.Label(0, 1, AppUtils.getStringRes(R.string.label_project_name), formatCell));
            String strProjectFileName = ProjectManager.getInstance().getProjectName();
            sheet.addCell(new jxl.write.Label(1, 1, strProjectFileName));

            sheet.addCell(new jxl.write.Label(0, 2, AppUtils.getStringRes(R.string.label_operator), formatCell));
            sheet.addCell(new jxl.write.Label(1, 2, ProjectManager.getInstance().getOperator()));

            sheet.addCell(new jxl.write.Label(0, 3, AppUtils.getStringRes(R.string.label_report_time), formatCell));
            String strTime = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            sheet.addCell(new jxl.write.Label(1, 3, strTime));

            sheet.addCell(new jxl.write.Label(0, 4, AppUtils.getStringRes(R.string.string_angle_format), formatCell));
            sheet.addCell(new jxl.write.Label(1, 4, angleFormat.getLabel()));

            sheet.addCell(new jxl.write.Label(0, 5, AppUtils.getStringRes(R.string.string_system_unit), formatCell));
            sheet.addCell(new jxl.write.Label(1, 5, unitType.getSymbol()));

            // Rows 0 to 5 hold the project header, and row 6 is left blank before the first
            // station block.
            int nLine = 7;
            for (int k = 0; k < listOrientation.size(); k++) {
                OrientationData currentOrientation = listOrientation.get(k);

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 仪器参数设置
                //
                ///////////////////////////////////////////////////////////////////////////////
                PointRecord currentPointRecord = null;
                // A negative recordId means the setup has no stored point record. In that case the
                // resection branch below cannot apply.
                if (currentOrientation.recordId >= 0)
                    currentPointRecord = getProjectData().getPointById(currentOrientation.recordId);

                // 标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.label_format_export_name_tps_report), formatTitle));
                sheet.mergeCells(0, nLine, 4, nLine);
                nLine++;

                // 测站
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_setup_point), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_instrument_height), formatHead));
                nLine++;
                sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.coord.pointName, formatCell));
                sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.x), getDecimalDigits()), formatCell));
                sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.y), getDecimalDigits()), formatCell));
                sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.coord.z), getDecimalDigits()), formatCell));
                sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.antennaHeight), getDecimalDigits()), formatCell));

                // 测站时间
                nLine++;
                // The second increment leaves one blank row between the station line and the time
                // line.
                nLine++;
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.label_point_detail_local_time), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, currentOrientation.displayTime2, formatCell));

                // 已知点
                nLine++;
                nLine++;
                // A resection setup takes precedence: its known points are listed even if the
                // orientation type is also a backsight type.
                if (null != currentPointRecord && currentPointRecord.tpsPoint != null && (currentPointRecord.tpsPoint instanceof TpsSetupRecord)) {
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_resection_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;

                    TpsSetupRecord record = (TpsSetupRecord) currentPointRecord.tpsPoint;

                    for (int i = 0; i < record.points.size(); i++) {
                        PointEntity pointDetail = record.points.get(i);
                        sheet.addCell(new jxl.write.Label(0, nLine, pointDetail.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.x), getDecimalDigits()), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.y), getDecimalDigits()), formatCell));
                        sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(pointDetail.z), getDecimalDigits()), formatCell));

                        // 下一行
                        nLine++;
                    }

                    // 观测值标题
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_resection_point_survey_data), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                    sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                    sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                    sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                    sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                    nLine++;

                    // 观测值
                    for (int i = 0; i < record.observations.size(); i++) {
                        ObservationBuffer oneObservationList = record.observations.get(i);

                        sheet.addCell(new jxl.write.Label(0, nLine, record.points.get(i).pointName, formatCell));
                        for (int j = 0; j < oneObservationList.size(); j++) {
                            Observation observation = oneObservationList.getObservation(j);

                            // Each sample of one point takes its own row at nLine + j, while the
                            // point name is written only in the first row. nLine is advanced by
                            // the sample count afterwards.
                            sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation.targetSettings.getPrismConstant(), 1), formatCell));
                        }
                        sheet.mergeCells(0, nLine, 0, nLine + oneObservationList.size() - 1);

                        // This advances past every sample row of this point. With 3 samples
                        // starting at row 20, the next point starts at row 23.
                        nLine += oneObservationList.size();
                    }
                }// 已知点完

                // 后视信息开始
                else if (currentOrientation.type == BacksightType.TYPE_POINT) {
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;
                    sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.backsight.point.pointName, formatCell));
                    sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.backsight.point.x), getDecimalDigits()), formatCell));
                    sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.backsight.point.y), getDecimalDigits()), formatCell));
                    sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(currentOrientation.backsight.point.z), 4), formatCell));
                    nLine++;

                    // A backsight without an observation lists only its coordinates, with no
                    // observation header or row.
                    Observation observation = currentOrientation.backsight.getObservation();
                    if (null != observation) {
                        // 观测值标题
                        sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point_survey_data), formatHead));
                        sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                        sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                        // Distance and prism columns appear only when a slope distance was
                        // measured. An angle-only backsight leaves columns 3 to 7 empty in both
                        // the header and the data row.
                        if (observation.slopeDistance > 0) {
                            sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                            sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                            sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                            sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                            sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                        }
                        nLine++;

                        sheet.addCell(new jxl.write.Label(0, nLine, currentOrientation.backsight.point.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                        if (observation.slopeDistance > 0) {
                            sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getPrismConstant(), 1), formatCell));
                        }
                        nLine++;
                    }

                }

                else if (currentOrientation.type == BacksightType.TYPE_POINT_LIST) {
                    // 头部
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                    sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                    nLine++;

                    // 后视点坐标内容
                    double dReferenceSlopeDistance = -1.0;
                    for (int i = 0; i < currentOrientation.points.size(); i++) {
                        ObservationSet backsightPoint = currentOrientation.points.get(i);

                        sheet.addCell(new jxl.write.Label(0, nLine, backsightPoint.point.pointName, formatCell));
                        sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.point.x), getDecimalDigits()), formatCell));
                        sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.point.y), getDecimalDigits()), formatCell));
                        sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(backsightPoint.point.z), 4), formatCell));
                        nLine++;

                        Observation observation = backsightPoint.getObservation();
                        if (null != observation) {
                            if (dReferenceSlopeDistance < observation.slopeDistance)
                                dReferenceSlopeDistance = observation.slopeDistance;

                        }
                    }

                    // 后视点测量信息标题
                    sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_station_back_sight_point_survey_data), formatHead));
                    sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                    sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                    if (dReferenceSlopeDistance > 0.0) {
                        sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                        sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                        sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                        sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                        sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                    }
                    nLine++;

                    // 后视点测量信息
                    for (int i = 0; i < currentOrientation.points.size(); i++) {
                        ObservationSet backsightPoint = currentOrientation.points.get(i);
                        Observation observation = backsightPoint.getObservation();
                        if (null != observation) {
                            sheet.addCell(new jxl.write.Label(0, nLine, backsightPoint.point.pointName, formatCell));
                            sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            if (observation.slopeDistance > 0.0) {
                                sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getPrismConstant(), 1), formatCell));
                            }
                            nLine++;
                        }
                    }
                }

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 测量点 SPS and TPS
                //
                ///////////////////////////////////////////////////////////////////////////////
                // 测量点（坐标）标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_survey_point_result), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.label_point_detail_north), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.label_point_detail_east), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.label_point_detail_elevation), formatHead));
                nLine++;

                // 该仪器的测量点（坐标）内容
                for (int i = 0; i < listPoint.size() && !bCancel; i++) {
                    int nPercentValue2 = 20 + (i + 1) * 30 / listPoint.size();
                    if (nPercentValue != nPercentValue2) {
                        nPercentValue = nPercentValue2;
                        NetworkEventDispatcher.postPosition(nPercentValue);
                    }

                    PointRecord pointRecord = listPoint.get(i);

                    // 全站仪记录
                    OrientationData coordSetting = null;
                    // A point's setup is found the same way as in the collection pass: its own
                    // survey record first, otherwise the first backing record of a laser average
                    // point that has a setup.
                    if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {

                        coordSetting = ((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting();
                    }

                    // 激光电子仪器
                    else if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                        for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                            SurveyRecordPoint pointTpsTemp = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                            coordSetting = pointTpsTemp.getCoordSetting();
                            if (null != coordSetting)
                                break;
                        }
                    }

                    // A point is listed only under the station block whose timeKey matches its own
                    // setup. Points with no setup appear under no block.
                    if (coordSetting == null || !coordSetting.timeKey.equals(currentOrientation.timeKey))
                        continue;

                    sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));
                    tagNEhCoord coord = pointRecord.getNeCoord();
                    sheet.addCell(new jxl.write.Label(1, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getNorth()), getDecimalDigits()), formatCell));
                    sheet.addCell(new jxl.write.Label(2, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getEast()), getDecimalDigits()), formatCell));
                    sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(coord.getHeight()), getDecimalDigits()), formatCell));
                    nLine++;
                }

                ///////////////////////////////////////////////////////////////////////////////
                //
                // 测量点观测值 TPS
                //
                ///////////////////////////////////////////////////////////////////////////////
                // 观测值标题
                sheet.addCell(new jxl.write.Label(0, nLine, AppUtils.getStringRes(R.string.string_survey_point_survey_data), formatHead));
                sheet.addCell(new jxl.write.Label(1, nLine, AppUtils.getStringRes(R.string.string_tps_va), formatHead));
                sheet.addCell(new jxl.write.Label(2, nLine, AppUtils.getStringRes(R.string.string_tps_ha), formatHead));
                sheet.addCell(new jxl.write.Label(3, nLine, AppUtils.getStringRes(R.string.string_tps_sd), formatHead));
                sheet.addCell(new jxl.write.Label(4, nLine, AppUtils.getStringRes(R.string.string_tps_hd), formatHead));
                sheet.addCell(new jxl.write.Label(5, nLine, AppUtils.getStringRes(R.string.string_tps_vd), formatHead));
                sheet.addCell(new jxl.write.Label(6, nLine, "Ph", formatHead));
                sheet.addCell(new jxl.write.Label(7, nLine, AppUtils.getStringRes(R.string.string_prism_constant), formatHead));
                nLine++;

                // 观测值
                for (int i = 0; i < listPoint.size() && !bCancel; i++) {
                    int nPercentValue2 = 50 + (i + 1) * 50 / listPoint.size();
                    if (nPercentValue != nPercentValue2) {
                        nPercentValue = nPercentValue2;
                        NetworkEventDispatcher.postPosition(nPercentValue);
                    }

                    PointRecord pointRecord = listPoint.get(i);
                    Observation observation;

                    // 多测回记录
                    if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof TpsMultipleRecord) {

                        // Only samples measured from the current setup are written. The name goes
                        // in the first row, and each sample takes row nLine + j.
                        if (((TpsMultipleRecord) pointRecord.tpsPoint).getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                            TpsMultipleRecord pointDetail = (TpsMultipleRecord) pointRecord.tpsPoint;

                            sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));
                            for (int j = 0; j < pointDetail.samples.size(); j++) {
                                observation = pointDetail.samples.get(j);
                                sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation.targetSettings.getPrismConstant(), 1), formatCell));
                            }
                            // Covers rows nLine to nLine + count - 1. For 2 samples starting at
                            // row 30 this is rows 30 to 31.
                            sheet.mergeCells(0, nLine, 0, nLine + pointDetail.samples.size() - 1);

                            nLine += pointDetail.samples.size();
                        }
                    }

                    // 单测回记录
                    else if (pointRecord.tpsPoint != null && pointRecord.tpsPoint instanceof SurveyRecordPoint) {

                        if (((SurveyRecordPoint) pointRecord.tpsPoint).getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                            observation = ((SurveyRecordPoint) pointRecord.tpsPoint).coord;

                            sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));

                            sheet.addCell(new jxl.write.Label(1, nLine, angleFormat.formatWithMode(observation.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(2, nLine, angleFormat.formatWithMode(observation.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                            sheet.addCell(new jxl.write.Label(3, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getScaledDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(4, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getEastOffset()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(5, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.getHorizontalDistance()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(6, nLine, TextFormat.formatFixed(unitType.convertFromMeters(observation.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                            sheet.addCell(new jxl.write.Label(7, nLine, TextFormat.formatFixed(observation.targetSettings.getPrismConstant(), 1), formatCell));
                            nLine++;
                        }
                    }

                    // 激光仪器记录
                    else if (pointRecord.averagePoint != null && pointRecord.averagePoint.isLaserType()) {
                        sheet.addCell(new jxl.write.Label(0, nLine, pointRecord.name, formatCell));

                        for (int j = 0; j < pointRecord.averagePoint.pointIds.size(); j++) {
                            SurveyRecordPoint pointDetail = ProjectDatabase.getInstance().getTpsBackupRecord(pointRecord.averagePoint.pointIds.get(j));

                            // Rows are placed at nLine + j by the backing record's index. A record
                            // from another setup leaves its row empty instead of shifting the rows
                            // after it.
                            if (pointDetail.getCoordSetting().timeKey.equals(currentOrientation.timeKey)) {
                                Observation observation2 = pointDetail.coord;
                                sheet.addCell(new jxl.write.Label(1, nLine + j, angleFormat.formatWithMode(observation2.getDisplayZenith(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(2, nLine + j, angleFormat.formatWithMode(observation2.getAzimuth(), AngleFormat2.HEMISPHERE_PAD_DEGREES), formatCell));
                                sheet.addCell(new jxl.write.Label(3, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getScaledDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(4, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getEastOffset()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(5, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.getHorizontalDistance()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(6, nLine + j, TextFormat.formatFixed(unitType.convertFromMeters(observation2.targetSettings.getPrismHeight()), getDecimalDigits()), formatCell));
                                sheet.addCell(new jxl.write.Label(7, nLine + j, TextFormat.formatFixed(observation2.targetSettings.getPrismConstant(), 1), formatCell));
                            }
                        }
                        // The row range and the advance use the full count of backing ids, not
                        // only the matching ones, so the row positions chosen by j stay valid.
                        sheet.mergeCells(0, nLine, 0, nLine + pointRecord.averagePoint.pointIds.size() - 1);

                        nLine += pointRecord.averagePoint.pointIds.size();
                    }
                }

                // Leaves one blank row between station blocks.
                nLine++;

            }


            sheet.setColumnView(0, 20);
            sheet.setColumnView(1, 20);
            sheet.setColumnView(2, 20);
            sheet.setColumnView(3, 12);
            sheet.setColumnView(4, 12);
            sheet.setColumnView(5, 12);
            sheet.setColumnView(6, 12);


            // 写入数据
            workbook.write();

        } catch (Exception e) {
            e.printStackTrace();

            bSuccess = false;
        } finally {
            if (null != workbook) {
                try {
                    workbook.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // On cancel or failure the partial file at the write location is deleted, so nothing
        // half-written is moved to the target. The final target is moved into place, and the
        // change is reported, only after success.
        if (!bCancel && bSuccess) {

            if (!strExportFilePath2.equals(strExportFilePath)) {
                FileStorageUtils.moveFile(strExportFilePath2, strExportFilePath);
            }
            AppUtils.notifyFileChanged(strExportFilePath);
        } else {
            // 删除文件
            try {
                new File(strExportFilePath2).delete();
            } catch (Exception readerException) {

            }
        }

        // The result reflects cancellation only. A write failure without cancel still returns
        // true, but its output file has been deleted above.
        return !bCancel;
    }

}
