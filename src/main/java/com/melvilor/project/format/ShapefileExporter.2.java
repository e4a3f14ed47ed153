package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AppHelper;
import com.melvilor.base.CoordMath;
import com.melvilor.base.FileUtil;
import com.melvilor.base.StringUtil;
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
import com.melvilor.setting.coordsystem.CoordinateSystemManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import app.device.control.NetworkEventDispatcher;

public class ShapefileExporter extends DataFormat {

    private boolean dirty        = false;
    private String  lastPath     = "";
    private boolean exportImages = false;
    private boolean cancelled    = false;

    /**
     * Builds a single-sheet Excel report of point stakeout results at fileName: project info, the
     * active coordinate system parameters, then one row per staked point. Progress runs 0–60 while
     * points are loaded and 60–100 while rows are written. Cancelling at any stage deletes the
     * output. The return value depends only on the cancel flag.
     */
    private boolean exportReport(ArrayList<Long> pointCodeIdList, String fileName, String formatFileName) {
        int progressLast = 0;
        int progress     = 0;

        ArrayList<com.melvilor.survey.record.PointRecord> folderPointList = new ArrayList<>();
        for (int i = 0; i < pointCodeIdList.size(); ++i) {
            // Cancellation is checked once per id so a long load can stop early; nothing has been
            // written to disk yet at this point.
            if (cancelled) {
                return false;
            }

            // The loading pass fills progress from 0 to 60 using integer division. With 3 ids this
            // gives 20, 40 and 60. An event is posted only when the value changes, so long lists
            // do not flood the dispatcher.
            progress = (i + 1) * 60 / pointCodeIdList.size();
            if (progressLast != progress) {
                NetworkEventDispatcher.postPosition(progress);
                progressLast = progress;
            }

            long pointId = pointCodeIdList.get(i);

			com.melvilor.survey.record.PointRecord data = getProjectData().getPointRecord(pointId, true, false);
            // Only records that loaded, carry stakeout data and are of point stakeout type go into
            // the report. Every other record, including missing ids, is skipped silently.
            if (data == null || data.stakeout == null || data.stakeout.type != com.melvilor.survey.stakeout.StakeoutType.TYPE_POINT) {
                continue;
            }

            folderPointList.add(data);
        }

        com.melvilor.base.UnitType    unitType     = getUnitType();
        com.melvilor.base.AngleFormat formatLatLon = getLatLonFormat();
        com.melvilor.base.AngleFormat formatAngle  = getAngleFormat();

        WritableCellFormat titleCellFormat      = null;
        WritableCellFormat headerCellFormat     = null;
        WritableCellFormat normalTextCellFormat = null;

        // 表格样式
        try {
            //设置标题格式
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            titleCellFormat = new WritableCellFormat(titleFont);
            titleCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            titleCellFormat.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);
            //设置表头格式
            WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            headerCellFormat = new WritableCellFormat(headerFont);
            headerCellFormat.setAlignment(jxl.format.Alignment.CENTRE);

            WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
            normalTextCellFormat = new WritableCellFormat(font);
            normalTextCellFormat.setAlignment(jxl.format.Alignment.LEFT);
        } catch (WriteException e1) {
            e1.printStackTrace();
        }

        // 写入数据
        boolean bResult = true;

        // formatName is where the workbook is actually written; fileName is where the result must
        // end up.
        String formatName = fileName;
        // Some destinations cannot be written to directly. In that case the workbook is built in
        // the project temp directory under the same file name and copied over afterwards.
        if (FileUtil.needsTempFile(fileName)) {
            formatName = ProjectManager.getInstance().getTempPath() + "/" + (new File(fileName)).getName();

            // 删除旧文件
            File oldFile = new File(formatName);
            // Any leftover temp file from an earlier export is removed so the new workbook does
            // not start from stale content.
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
        WritableWorkbook workbook = null;
        try {
            jxl.WorkbookSettings calidator = new jxl.WorkbookSettings();
            calidator.setEncoding(formatFileName);

            File fileFormat = new File(formatName);
            // The file is created empty if missing; createWorkbook then writes the whole workbook
            // into it.
            if (!fileFormat.exists()) {
                fileFormat.createNewFile();
            }

            workbook = Workbook.createWorkbook(fileFormat);
            WritableSheet workSheet = workbook.createSheet("Report", 0);
            int nRow = 0;

            //输出标题
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_info), titleCellFormat));
            // The section title spans the label and value columns.
            workSheet.mergeCells(0, nRow, 1, nRow);


            nRow++;
            //项目名称
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_project_name), normalTextCellFormat));
            ProjectManager project = ProjectManager.getInstance();
            String projectName = project.getProjectName();
            workSheet.addCell(new Label(1, nRow, projectName));
            nRow++;

            //操作人
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_operator), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, ProjectManager.getInstance().getOperator()));
            nRow++;


            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_report_time), normalTextCellFormat));
            String exportTime = StringUtil.formatDateTime("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
            workSheet.addCell(new Label(1, nRow, exportTime));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_angle_format), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, formatAngle.getName()));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_latlon_format), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, formatLatLon.getName()));
            nRow++;
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_system_unit), normalTextCellFormat));
            workSheet.addCell(new Label(1, nRow, unitType.getName()));
            nRow++;
            // The second increment leaves a blank row between the info block and the coordinate
            // system block.
            nRow++;

            //输出坐标转换参数
            tagCoordinateSystemParameter coordSystemParameter = CoordinateSystemManager.getInstance().getCoordinateSystemParameter();
            // Without an active coordinate system the whole parameter block is omitted. The point
            // table then follows directly after a blank row.
            if (null != coordSystemParameter) {
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_coordinate_system_parameter), titleCellFormat));
                workSheet.mergeCells(0, nRow, 1, nRow);
                nRow++;

                //椭球参数
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_ellipsoid_param), headerCellFormat));
                nRow++;

                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_coordinate_system_name), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, coordSystemParameter.getName()));
                nRow++;

                tagEllipsoidParameter ellipsoidParameter = coordSystemParameter.getEllipsoidParameter();

                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_ellipsoid_name), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, ellipsoidParameter.getName()));
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_ellipsoid_axis), normalTextCellFormat));
                // Lengths pass through unitType.convert to the display unit. Inverse flattening,
                // scale factors and fitting coefficients are ratios and are written as stored.
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(ellipsoidParameter.getSemiMajorAxis()), 4, true)));
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_ellipsoid_1_f), normalTextCellFormat));
                // Inverse flattening is printed with 12 decimals because small differences matter
                // for ellipsoid identity.
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(ellipsoidParameter.getInverseFlattening(), 12, true)));
                nRow++;

                //地图投影参数
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_project_param), headerCellFormat));
                tagProjectParameter projectParameter = coordSystemParameter.getProjectParameter();
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_type), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, com.melvilor.setting.coordsystem.ParameterNames.getProjectionName(projectParameter.getProjectionType())));

                //中央子午线经度
                double longtitude = projectParameter.getCentralMeridian();
                String sLongtitude = formatLatLon.format(longtitude, com.melvilor.base.AngleFormat.LONGITUDE);

                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_central_meridian), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, sLongtitude));

                //北坐标加常数
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_false_northing), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(projectParameter.getFalseNorthing()), 6, true)));

                //东坐标加常数
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_false_easting), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(projectParameter.getFalseEasting()), 6, true)));

                //中央经线比例尺
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_scale), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(projectParameter.getScale(), 10, true)));

                //投影高度
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_projection_height), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(projectParameter.getProjectionHeight()), 6, true)));

                //参考纬度
                double latitude = projectParameter.getReferenceLatitude();
                String sLatitude = formatLatLon.format(latitude, com.melvilor.base.AngleFormat.LATITUDE);
                nRow++;
                workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_projection_reference_latitude), normalTextCellFormat));
                workSheet.addCell(new Label(1, nRow, sLatitude));
                nRow++;

                //ITRF转换参数
                tagItrfParameter itrfParameter = coordSystemParameter.getItrfParameter();
                // ITRF rows appear only when a parameter exists and its type is not the null type.
                // Velocity rows are added only when velocity is enabled.
                if (null != itrfParameter && itrfParameter.getType() != com.melvilor.coordconvert.ItrfType.TYPE_ITRF_NULL) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_itrf_param), headerCellFormat));
                    nRow++;

                    //ITRF转换类型
                    String strItrfType = com.melvilor.setting.coordsystem.ParameterNames.getItrfName(itrfParameter.getType());

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_itrf_type), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strItrfType));
                    nRow++;

                    //ITRF历元
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_src_ellipsoid_itrf_eph), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatDecimal(itrfParameter.getEpoch(), 2)));
                    nRow++;

                    if (itrfParameter.isVelocityEnabled()) {
                        //外推速度
                        workSheet.addCell(new Label(0, nRow, "Vx(mm)", normalTextCellFormat));
                        // Velocities are written without unit conversion because the labels fix
                        // them in millimetres.
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(itrfParameter.getVx(), 3, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, "Vy(mm)", normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(itrfParameter.getVy(), 3, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, "Vz(mm)", normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(itrfParameter.getVz(), 3, true)));
                        nRow++;
                    }
                }

                tagDatumTransformParameter datumTransformParameter = coordSystemParameter.getDatumTransformParameter();
                // Datum rows are written only for a non-null datum type.
                if (datumTransformParameter.getType() != com.melvilor.coordconvert.DatumType.TYPE_DATUM_NULL) {
                    //基准转换参数
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_coord_system_datum_convert), headerCellFormat));
                    nRow++;

                    String strDatumMode = com.melvilor.setting.coordsystem.ParameterNames.getDatumName(datumTransformParameter.getType());
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_mode), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strDatumMode));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_dx), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getDx(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_dy), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getDy(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_dz), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getDz(), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_rx), normalTextCellFormat));
                    // Rotations are multiplied by 3600 for display; a stored 0.001 is shown as
                    // 3.6.
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getRx() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_ry), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getRy() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_rz), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getRz() * 3600.0, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_seven_parameter_k), normalTextCellFormat));
                    // The scale is shown multiplied by one million; a stored 0.0000025 is shown as
                    // 2.5.
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(datumTransformParameter.getScale() * 1000000, 10, true)));
                    nRow++;
                }

                //水平转换参数
                tagHorizontalTransformParameter horizontalTransformParameter = coordSystemParameter.getHorizontalTransformParameter();
                // Horizontal rows are written only for a non-null type. Origin north and east are
                // added only for the TGO type.
                if (horizontalTransformParameter.getType() != com.melvilor.coordconvert.HorizontalType.TYPE_HORIZONTAL_NULL) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_coord_system_horizontal), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(horizontalTransformParameter.getNorth()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(horizontalTransformParameter.getEast()), 6, true)));
                    nRow++;
                    String strCA = formatAngle.formatAngle(horizontalTransformParameter.getRotation());
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_ca), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, strCA));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_k), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(horizontalTransformParameter.getScale(), 12, true)));
                    nRow++;

                    if (horizontalTransformParameter.getType() == com.melvilor.coordconvert.HorizontalType.TYPE_HORIZONTAL_TGO) {
                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_org_north), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(horizontalTransformParameter.getOriginNorth()), 6, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_org_east), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(horizontalTransformParameter.getOriginEast()), 6, true)));
                        nRow++;
                    }
                }

                tagVerticalTransformParameter verticalTransformParameter = coordSystemParameter.getVerticalTransformParameter();
                // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0. Surface also
                // adds A3 to A5. TGO uses the separate balancing block below, and any other mode
                // writes no vertical rows.
                if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_PLANE
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_STRIP
                        || verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_SURFACE) {
                    workSheet.addCell(new Label(0, nRow, com.melvilor.setting.coordsystem.ParameterNames.getVerticalName(verticalTransformParameter.getType()), headerCellFormat));
                    nRow++;

                    tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFitParameter();
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a0), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(heightFitParameter.getA0()), 6, true)));
                    nRow++;

                    if (verticalTransformParameter.getType() != com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a1), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(heightFitParameter.getA1(), 10, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a2), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(heightFitParameter.getA2(), 10, true)));
                        nRow++;

                        if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_SURFACE) {
                            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a3), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(heightFitParameter.getA3(), 15, true)));
                            nRow++;

                            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a4), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(heightFitParameter.getA4(), 15, true)));
                            nRow++;

                            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_a5), normalTextCellFormat));
                            workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(heightFitParameter.getA5(), 15, true)));
                            nRow++;
                        }

                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_n0), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(heightFitParameter.getN0()), 6, true)));
                        nRow++;

                        workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_height_fitting_parameter_e0), normalTextCellFormat));
                        workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(heightFitParameter.getE0()), 6, true)));
                        nRow++;
                    }
                } else if (verticalTransformParameter.getType() == com.melvilor.coordconvert.VerticalMode.TYPE_VERTUCAL_TGO) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_vertical_param), headerCellFormat));

                    tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getBalancingParameter();
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_vertical_parameter_dh), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(verticalBalancingParameter.getDh()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_vertical_parameter_north_slope), normalTextCellFormat));
                    // Slopes use the same million-fold scaling, so 0.000004 is shown as 4.
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(verticalBalancingParameter.getNorthSlope() * 1000000, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_vertical_parameter_east_slope), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(verticalBalancingParameter.getEastSlope() * 1000000, 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_org_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(verticalBalancingParameter.getOriginNorth()), 6, true)));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_horizontal_parameter_org_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(verticalBalancingParameter.getOriginEast()), 6, true)));
                    nRow++;
                }

                String geoidFile = verticalTransformParameter.getGeoidFile();
                // Only the file name after the last slash is shown. For example,
                // "/data/geoid/g.ggf" becomes "g.ggf". A path whose only slash is at index 0 is
                // left unchanged because the test requires an index greater than zero.
                if (geoidFile.lastIndexOf('/') > 0) {
                    geoidFile = geoidFile.substring(geoidFile.lastIndexOf('/') + 1);
                }
                // The projection parameter is fetched again before the mode test; the decision
                // uses the current coordinate system object.
                projectParameter = coordSystemParameter.getProjectParameter();
                // When the projection parameter mode is 1, neither the geoid file nor the grid
                // file is listed, whatever path is stored.
                if (projectParameter.getMode() == 1) {
                    geoidFile = "";
                }
                if (geoidFile.length() > 0) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_geoid_file), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_file), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, geoidFile));
                    nRow++;
                }

                String gridFile = horizontalTransformParameter.getGridFile();
                // Same trimming as the geoid path: the directory is dropped, and a path with a
                // slash only at index 0 is kept whole.
                if (gridFile.lastIndexOf('/') > 0) {
                    gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
                }
                projectParameter = coordSystemParameter.getProjectParameter();
                if (projectParameter.getMode() == 1) {
                    gridFile = "";
                }
                if (gridFile.length() > 0) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_grid_file), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_file), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, gridFile));
                    nRow++;
                }

                //点校正参数
                tagCorrectParameter correctParameter = coordSystemParameter.getCorrectParameter();
                if (correctParameter.isEnabled()) {
                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.title_correct_param), headerCellFormat));
                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_correct_parameter_north), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(correctParameter.getNorth()), 6, true)));

                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_correct_parameter_east), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(correctParameter.getEast()), 6, true)));

                    nRow++;

                    workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.string_correct_parameter_height), normalTextCellFormat));
                    workSheet.addCell(new Label(1, nRow, StringUtil.formatNumber(unitType.convert(correctParameter.getHeight()), 6, true)));
                    nRow++;
                }
            }

            // A blank row separates the parameter blocks from the point table.
            nRow++;

            //输出测量点结果
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_stake_survey_point), titleCellFormat));
            // The title is merged across columns 0 to 22.
            workSheet.mergeCells(0, nRow, 22, nRow);
            nRow++;
            //字段
            workSheet.addCell(new Label(0, nRow, AppHelper.getString(R.string.label_point_detail_name), headerCellFormat));
            workSheet.addCell(new Label(1, nRow, AppHelper.getString(R.string.label_point_detail_code), headerCellFormat));
            workSheet.addCell(new Label(2, nRow, AppHelper.getString(R.string.string_northing), headerCellFormat));
            workSheet.addCell(new Label(3, nRow, AppHelper.getString(R.string.string_easting), headerCellFormat));
            workSheet.addCell(new Label(4, nRow, AppHelper.getString(R.string.string_elevation), headerCellFormat));
            workSheet.addCell(new Label(5, nRow, AppHelper.getString(R.string.label_point_detail_base_id), headerCellFormat));
            workSheet.addCell(new Label(6, nRow, AppHelper.getString(R.string.label_point_detail_base_latitude), headerCellFormat));
            workSheet.addCell(new Label(7, nRow, AppHelper.getString(R.string.label_point_detail_base_longitude), headerCellFormat));
            workSheet.addCell(new Label(8, nRow, AppHelper.getString(R.string.label_point_detail_base_altitude), headerCellFormat));
            workSheet.addCell(new Label(9, nRow, AppHelper.getString(R.string.label_point_detail_base_grid_azimuth), headerCellFormat));
            workSheet.addCell(new Label(10, nRow, AppHelper.getString(R.string.string_display_bar_distance_to_base), headerCellFormat));
            workSheet.addCell(new Label(11, nRow, AppHelper.getString(R.string.label_point_detail_base_height_diff), headerCellFormat));
            workSheet.addCell(new Label(12, nRow, AppHelper.getString(R.string.string_display_bar_antenna_height), headerCellFormat));
            workSheet.addCell(new Label(13, nRow, AppHelper.getString(R.string.string_record_epoch_number), headerCellFormat));
            workSheet.addCell(new Label(14, nRow, AppHelper.getString(R.string.label_point_detail_hrms), headerCellFormat));
            workSheet.addCell(new Label(15, nRow, AppHelper.getString(R.string.label_point_detail_vrms), headerCellFormat));
            workSheet.addCell(new Label(16, nRow, AppHelper.getString(R.string.label_point_detail_pdop), headerCellFormat));
            workSheet.addCell(new Label(17, nRow, AppHelper.getString(R.string.label_point_detail_solution_sate_num), headerCellFormat));
            workSheet.addCell(new Label(18, nRow, AppHelper.getString(R.string.label_point_detail_tracked_sate_num), headerCellFormat));
            workSheet.addCell(new Label(19, nRow, AppHelper.getString(R.string.label_point_detail_local_date), headerCellFormat));
            workSheet.addCell(new Label(20, nRow, AppHelper.getString(R.string.label_point_detail_local_time), headerCellFormat));
            workSheet.addCell(new Label(21, nRow, AppHelper.getString(R.string.string_project_remark), headerCellFormat));

            workSheet.addCell(new Label(22, nRow, AppHelper.getString(R.string.string_display_bar_target), headerCellFormat));
            workSheet.addCell(new Label(23, nRow, AppHelper.getString(R.string.string_display_bar_transect_north), headerCellFormat));
            workSheet.addCell(new Label(24, nRow, AppHelper.getString(R.string.string_display_bar_transect_east), headerCellFormat));
            workSheet.addCell(new Label(25, nRow, AppHelper.getString(R.string.string_display_bar_design_height), headerCellFormat));
            workSheet.addCell(new Label(26, nRow, AppHelper.getString(R.string.string_display_bar_transect_diff_north), headerCellFormat));
            workSheet.addCell(new Label(27, nRow, AppHelper.getString(R.string.string_display_bar_transect_diff_east), headerCellFormat));
            workSheet.addCell(new Label(28, nRow, AppHelper.getString(R.string.string_display_bar_height_diff), headerCellFormat));
            nRow++;

            // The loop also stops as soon as cancelled is set. The partly written file is then
            // removed after the workbook is closed.
            for (int i = 0; i < folderPointList.size() && !cancelled; ++i) {

                // The writing pass maps onto 60–100. With 4 points this gives 70, 80, 90 and 100.
                // The loop body runs only when the list is non-empty, so the division never sees a
                // zero size.
                progress = (i + 1) * 40 / folderPointList.size() + 60;
                if (progressLast != progress) {
                    NetworkEventDispatcher.postPosition(progress);
                    progressLast = progress;
                }

                com.melvilor.survey.record.PointRecord data = folderPointList.get(i);
                // The list was already filtered for stakeout data while loading; this check keeps
                // the row loop independent of that filter.
                if (null == data.stakeout) {
                    continue;
                }

                com.melvilor.survey.record.SurveyData surveyData = data.getSurveyData();

                tagNEhCoord coordNeh = data.getNEhCoord();

                // 点名，编码等信息
                int nCol = 0;
                workSheet.addCell(new Label(nCol, nRow, data.name, normalTextCellFormat));
                nCol++;
                // Columns are written strictly left to right with nCol. Any inserted or removed
                // cell must also change the header row and the column skips.
                workSheet.addCell(new Label(nCol, nRow, data.code, normalTextCellFormat));
                nCol++;

                //北坐标
                double northing = unitType.convert(coordNeh.getN());
                // The output precision comes from getPrecision() for every coordinate and quality
                // value, so all columns share one decimal count.
                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(northing, getPrecision()), normalTextCellFormat));
                nCol++;


                //东坐标
                double easting = unitType.convert(coordNeh.getE());
                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(easting, getPrecision()), normalTextCellFormat));
                nCol++;

                //高程
                double elevation = unitType.convert(coordNeh.getH());
                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(elevation, getPrecision()), normalTextCellFormat));
                nCol++;

                if (null != surveyData) {
                    com.melvilor.nmeaparse.tagGnssRefStationItem refrenceStation = surveyData.getRefStation();
                    if (refrenceStation != null) {
                        workSheet.addCell(new Label(nCol, nRow, refrenceStation.getId(), normalTextCellFormat));
                        nCol++;
                        //基站纬度
                        String lat = formatLatLon.format(refrenceStation.getLatitude(), com.melvilor.base.AngleFormat.LATITUDE);
                        workSheet.addCell(new Label(nCol, nRow, lat, normalTextCellFormat));
                        nCol++;
                        //基站经度
                        String lon = formatLatLon.format(refrenceStation.getLongitude(), com.melvilor.base.AngleFormat.LONGITUDE);
                        workSheet.addCell(new Label(nCol, nRow, lon, normalTextCellFormat));
                        nCol++;
                        //基站高
                        String altitude = StringUtil.formatDecimal(unitType.convert(refrenceStation.getAltitude()), getPrecision());
                        workSheet.addCell(new Label(nCol, nRow, altitude, normalTextCellFormat));
                        nCol++;

                        com.melvilor.coordconvert.tagNEhCoord refStationCoord = CoordinateSystemManager.getInstance().calculateNEh(refrenceStation.getLatitude(), refrenceStation.getLongitude(), refrenceStation.getAltitude());
                        // The azimuth is computed from grid coordinates of the station and of the
                        // raw survey position, both projected through the current coordinate
                        // system. It is not taken from the stored stakeout point.
                        com.melvilor.coordconvert.tagNEhCoord ptCoord = CoordinateSystemManager.getInstance().calculateNEh(surveyData.getLatitude(), surveyData.getLongitude(), surveyData.getAltitude());
                        //基站与点方位角
                        String strAzimuth = formatAngle.format(CoordMath.azimuth(refStationCoord.getN(), refStationCoord.getE(), ptCoord.getN(), ptCoord.getE()), com.melvilor.base.AngleFormat.AZIMUTH);
                        workSheet.addCell(new Label(nCol, nRow, strAzimuth, normalTextCellFormat));

                        nCol++;
                        //基站距离
                        double baseStationDistance = unitType.convert(surveyData.getBaseDistance());
                        workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(baseStationDistance, getPrecision()), normalTextCellFormat));
                        nCol++;

                        //基站测量高差
                        String strDis = StringUtil.formatDecimal(unitType.convert(surveyData.getAltitude() - refrenceStation.getAltitude()), getPrecision());
                        workSheet.addCell(new Label(nCol, nRow, strDis, normalTextCellFormat));
                        nCol++;
                    } else {
                        // This keeps the columns aligned with the header when there is no
                        // reference station. The seven station columns (5–11: id, latitude,
                        // longitude, altitude, azimuth, distance, height difference) are left
                        // empty, and antenna height still lands in column 12.
                        nCol += 7;
                    }

                    //天线高
                    double antennaHeight = unitType.convert(surveyData.getAntennaHeight());
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(antennaHeight, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //平滑历元数量
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatInteger(surveyData.getEpochCount()), normalTextCellFormat));
                    nCol++;

                    //Hrms
                    double Hrms = surveyData.getHrms();
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(Hrms, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //Vrms
                    double Vrms = surveyData.getVrms();
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(Vrms, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //pdop
                    double pdop = surveyData.getPdop();
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(pdop, getPrecision()), normalTextCellFormat));
                    nCol++;

                    //卫星数
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatInteger(surveyData.getSolutionSatNum()), normalTextCellFormat));
                    nCol++;

                    //跟踪卫星数
                    workSheet.addCell(new Label(nCol, nRow, StringUtil.formatInteger(surveyData.getTrackedSatNum()), normalTextCellFormat));
                    nCol++;

					tagDateTime ptDate = surveyData.getDateTime();
                    // The date is written from the survey record's own date-time, zero-padded to
                    // two digits for month and day, so "2-3" never appears.
                    String strDate = StringUtil.format("%d-%02d-%02d", ptDate.getYear(), ptDate.getMonth(), ptDate.getDay());
                    workSheet.addCell(new Label(nCol, nRow, strDate, normalTextCellFormat));
                    nCol++;

                    String strTime = StringUtil.format("%02d:%02d:%02d", ptDate.getHour(), ptDate.getMonth(), ptDate.getSecond());
                    workSheet.addCell(new Label(nCol, nRow, strTime, normalTextCellFormat));
                    nCol++;
                } else {
                    // Without survey data, all sixteen columns from 5 through 20 (station block,
                    // antenna height, epochs, HRMS, VRMS, PDOP, satellite counts, date, time) are
                    // left empty. The remark column therefore stays at 21 and the stakeout columns
                    // at 22–28, matching the header.
                    nCol += 16;
                }

                // 备注
                workSheet.addCell(new Label(nCol, nRow, AppHelper.getString(R.string.string_stake_finish), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, data.stakeout.target, normalTextCellFormat));
                nCol++;

                // The design value is the measured coordinate plus the stakeout difference. For
                // example, N 100.000 with diffNorth 0.012 gives 100.012. The sum is taken before
                // unit conversion, so both terms are in the stored unit.
                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(coordNeh.getN() + data.stakeout.diffNorth), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(coordNeh.getE() + data.stakeout.diffEast), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(coordNeh.getH() + data.stakeout.diffHeight), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(data.stakeout.diffNorth), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(data.stakeout.diffEast), getPrecision()), normalTextCellFormat));
                nCol++;

                workSheet.addCell(new Label(nCol, nRow, StringUtil.formatDecimal(unitType.convert(data.stakeout.diffHeight), getPrecision()), normalTextCellFormat));
                nCol++;

                nRow++;
            }

            // 行高
            for (int i = 0; i < nRow; ++i) {
                // Every written row gets the same height. jxl takes row height in twentieths of a
                // point, so 360 is 18 points. The loop covers rows 0 to nRow−1, which is every row
                // written.
                workSheet.setRowView(i, 360);
            }

            //列宽度
            workSheet.setColumnView(0, 18);
            workSheet.setColumnView(1, 18);
            workSheet.setColumnView(2, 12);
            workSheet.setColumnView(3, 12);
            workSheet.setColumnView(4, 12);
            workSheet.setColumnView(5, 12);
            workSheet.setColumnView(6, 20);
            workSheet.setColumnView(7, 20);
            workSheet.setColumnView(8, 12);
            workSheet.setColumnView(9, 12);
            workSheet.setColumnView(10, 18);
            workSheet.setColumnView(11, 14);
            workSheet.setColumnView(12, 14);
            workSheet.setColumnView(13, 12);
            workSheet.setColumnView(14, 12);
            workSheet.setColumnView(15, 12);
            workSheet.setColumnView(16, 12);
            workSheet.setColumnView(17, 14);
            workSheet.setColumnView(18, 14);
            workSheet.setColumnView(19, 12);
            workSheet.setColumnView(20, 12);
            workSheet.setColumnView(21, 12);
            workSheet.setColumnView(22, 12);
            workSheet.setColumnView(23, 12);
            workSheet.setColumnView(24, 12);
            workSheet.setColumnView(25, 12);
            workSheet.setColumnView(26, 12);
            workSheet.setColumnView(27, 12);
            workSheet.setColumnView(28, 12);

            //写入文件
            workbook.write();
        } catch (Exception e) {
            // Any failure while building or writing marks the result as failed so the file is
            // deleted below.
            e.printStackTrace();
            bResult = false;
        } finally {
            // The workbook is closed in finally so the file handle is released even when writing
            // throws. Deleting the file further down depends on the handle being released first.
            try {
                if (workbook != null) {
                    workbook.close();
                    workbook = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On cancel or failure, whatever was produced at formatName is deleted. When no temp file
        // was used, formatName equals fileName, so the destination itself is removed.
        if (cancelled || !bResult) {
            try {
                File f = new File(formatName);
                f.delete();
            } catch (Exception e) {
            }
        } else {
            // The copy happens only when a temp file was used; otherwise the workbook was already
            // written in place.
            if (!formatName.equals(fileName)) {
                FileUtil.copyFile(formatName, fileName);
            }

            // The notification always uses the final destination path, not the temp path.
            AppHelper.notifyFileCreated(fileName);
        }

        return !cancelled;
    }

}
