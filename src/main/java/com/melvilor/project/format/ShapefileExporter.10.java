package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.CRtcm31Convert;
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
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.setting.coordsystem.CoordinateConverter2;
import com.melvilor.software.data.PointRecord;
import com.melvilor.survey.record.GnssSolutionData;
import com.melvilor.survey.record.GnssSurveyData;
import com.melvilor.survey.record.SurveyPoint;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.device.control.NetworkEventDispatcher;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public class ShapefileExporter extends DataFormat
{
    private boolean bDirty = false;
    private String m_strLastPath = "";
    private boolean m_bCancel = false;

    /**
     * Builds the point report workbook and returns false when cancelled, true otherwise, even if
     * writing failed. Progress runs from 0 to 30 while the points load and from 30 to 100 while
     * the sheet fills. On cancel or failure the output file is deleted. When the target is outside
     * external storage, the book is written in the cache folder first and moved to the target only
     * after a successful close.
     */
    private boolean exportRecordsReport(ArrayList<Long> pointIDList, String strReportFile, String strCompressFile, boolean bFillResult) {
        int iPosition;
        String strOutputFile = strReportFile;
        ArrayList<SurveyPoint> pointVector = new ArrayList<>();
        // progress: 0-30 while loading the points, 30-100 while filling the sheet
        int iLastPostion = 0;
        // IDs whose point no longer exists are skipped here, so every later loop walks only points
        // that resolved. An empty ID list reaches no division, because the loop body never runs.
        for (int i = 0; i < pointIDList.size(); i++) {
            if (this.m_bCancel) {
                return false;
            }
            // Maps the loading phase onto 0 to 30. For example, with 10 IDs and i = 2 this gives
            // (3 * 30) / 10 = 9, and the last ID always gives exactly 30.
            iPosition = ((i + 1) * 30) / pointIDList.size();
            // A position is posted only when the integer value changes, so large lists do not
            // flood the dispatcher with repeated values.
            if (iLastPostion != iPosition) {
                NetworkEventDispatcher.postPosition(iPosition);
                iLastPostion = iPosition;
            }
            SurveyPoint pr = getProjectData().getPointById(pointIDList.get(i).longValue());
            if (pr != null) {
                pointVector.add(pr);
            }
        }
        UnitType unitType = getLengthUnit();
        AngleFormat2 latlonFormat = getGridCoordSystem();
        AngleFormat2 angleFormat = getBaseCoordSystem();
        WritableCellFormat sectionTitleCellFormat = null;
        WritableCellFormat subJectCellFormat = null;
        WritableCellFormat labelCells2 = null;
        // Format setup failures are only logged. The matching format variable then stays null and
        // those cells are written with it.
        try {
            sectionTitleCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            sectionTitleCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            sectionTitleCellFormat.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);
            subJectCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            subJectCellFormat.setAlignment(jxl.format.Alignment.CENTRE);
            labelCells2 = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
            labelCells2.setAlignment(jxl.format.Alignment.LEFT);
        } catch (jxl.write.WriteException e22) {
            e22.printStackTrace();
        }
        // the report is written into the cache folder first and moved to the target when done
        if (FileStorageUtils.isOutsideExternalStorage(strReportFile)) {
            strOutputFile = ProjectManager.getInstance().getCacheDir() + "/" + new File(strReportFile).getName();
            File fileTemp = new File(strOutputFile);
            if (fileTemp.exists()) {
                fileTemp.delete();
            }
        }
        boolean bFileSuccess = false;
        jxl.write.WritableWorkbook reportBook = null;
        try {
            // This call runs inside the try, so an exception here also ends in the failure path
            // that deletes the output.
            new jxl.WorkbookSettings().setEncoding(strCompressFile);
            File fileTemp2 = new File(strOutputFile);
            if (!fileTemp2.exists()) {
                // The file must exist before the workbook is opened on it.
                fileTemp2.createNewFile();
            }
            reportBook = jxl.Workbook.createWorkbook(fileTemp2);
            WritableSheet mySheet = reportBook.createSheet("Report", 0);
            mySheet.addCell(new Label(0, 0, AppUtils.getStringRes(R.string.label_info), sectionTitleCellFormat));
            mySheet.mergeCells(0, 0, 1, 0);
            mySheet.addCell(new Label(0, 1, AppUtils.getStringRes(R.string.label_project_name), labelCells2));
            mySheet.addCell(new Label(1, 1, ProjectManager.getInstance().getProjectName()));
            mySheet.addCell(new Label(0, 2, AppUtils.getStringRes(R.string.label_operator), labelCells2));
            mySheet.addCell(new Label(1, 2, ProjectManager.getInstance().getOperator()));
            mySheet.addCell(new Label(0, 3, AppUtils.getStringRes(R.string.label_report_time), labelCells2));
            mySheet.addCell(new Label(1, 3, TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime())));
            mySheet.addCell(new Label(0, 4, AppUtils.getStringRes(R.string.string_angle_format), labelCells2));
            mySheet.addCell(new Label(1, 4, angleFormat.getName()));
            mySheet.addCell(new Label(0, 5, AppUtils.getStringRes(R.string.string_latlon_format), labelCells2));
            mySheet.addCell(new Label(1, 5, latlonFormat.getName()));
            mySheet.addCell(new Label(0, 6, AppUtils.getStringRes(R.string.string_system_unit), labelCells2));
            mySheet.addCell(new Label(1, 6, unitType.getName()));
            tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
            // Row 8 leaves row 7 blank after the header block in rows 0 to 6. iRow only moves on
            // if a coordinate system parameter exists.
            int iRow = 8;
            if (coordinateSystemParameter != null) {
                mySheet.addCell(new Label(0, 8, AppUtils.getStringRes(R.string.title_coordinate_system_parameter), sectionTitleCellFormat));
                mySheet.mergeCells(0, 8, 1, 8);
                mySheet.addCell(new Label(0, 9, AppUtils.getStringRes(R.string.title_ellipsoid_param), subJectCellFormat));
                mySheet.addCell(new Label(0, 10, AppUtils.getStringRes(R.string.string_coordinate_system_name), labelCells2));
                mySheet.addCell(new Label(1, 10, coordinateSystemParameter.getName()));
                tagEllipsoidParameter ellipsoid = coordinateSystemParameter.getEllipsoid();
                mySheet.addCell(new Label(0, 11, AppUtils.getStringRes(R.string.string_ellipsoid_name), labelCells2));
                mySheet.addCell(new Label(1, 11, ellipsoid.getName()));
                mySheet.addCell(new Label(0, 12, AppUtils.getStringRes(R.string.string_ellipsoid_axis), labelCells2));
                mySheet.addCell(new Label(1, 12, TextFormat.formatDecimals(unitType.convertFromMeter(ellipsoid.getSemiMajorAxis()), 4, true)));
                mySheet.addCell(new Label(0, 13, AppUtils.getStringRes(R.string.string_ellipsoid_1_f), labelCells2));
                mySheet.addCell(new Label(1, 13, TextFormat.formatDecimals(ellipsoid.getInverseFlattening(), 12, true)));
                mySheet.addCell(new Label(0, 14, AppUtils.getStringRes(R.string.title_project_param), subJectCellFormat));
                tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
                mySheet.addCell(new Label(0, 15, AppUtils.getStringRes(R.string.string_projection_type), labelCells2));
                mySheet.addCell(new Label(1, 15, CoordSystemText.projectionName(projectParameter.getProjectionType())));
                String strMeridaian = latlonFormat.formatLatLon(projectParameter.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);
                mySheet.addCell(new Label(0, 16, AppUtils.getStringRes(R.string.string_projection_central_meridian), labelCells2));
                mySheet.addCell(new Label(1, 16, strMeridaian));
                mySheet.addCell(new Label(0, 17, AppUtils.getStringRes(R.string.string_projection_false_northing), labelCells2));
                mySheet.addCell(new Label(1, 17, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getFalseNorthing()), 6, true)));
                mySheet.addCell(new Label(0, 18, AppUtils.getStringRes(R.string.string_projection_false_easting), labelCells2));
                mySheet.addCell(new Label(1, 18, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getFalseEasting()), 6, true)));
                mySheet.addCell(new Label(0, 19, AppUtils.getStringRes(R.string.string_projection_scale), labelCells2));
                mySheet.addCell(new Label(1, 19, TextFormat.formatDecimals(projectParameter.getScale(), 10, true)));
                mySheet.addCell(new Label(0, 20, AppUtils.getStringRes(R.string.string_projection_projection_height), labelCells2));
                mySheet.addCell(new Label(1, 20, TextFormat.formatDecimals(unitType.convertFromMeter(projectParameter.getProjectionHeight()), 6, true)));
                String strRefLat = latlonFormat.formatLatLon(projectParameter.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                mySheet.addCell(new Label(0, 21, AppUtils.getStringRes(R.string.string_projection_reference_latitude), labelCells2));
                mySheet.addCell(new Label(1, 21, strRefLat));
                // Rows 8 to 21 hold the fixed ellipsoid and projection blocks, so optional blocks
                // start at 22.
                iRow = 22;
                tagItrfParameter itrfParameter = coordinateSystemParameter.getItrfParameter();
                // The ITRF block is written only when a real type is set. With velocity it takes
                // rows 22 to 27, so the next row is 28; without velocity it takes rows 22 to 24,
                // so the next row is 25.
                if (!(itrfParameter == null || itrfParameter.getItrfType() == ItrfType.TYPE_ITRF_NULL)) {
                    mySheet.addCell(new Label(0, 22, AppUtils.getStringRes(R.string.title_itrf_param), subJectCellFormat));
                    String strItrfType = CoordSystemText.itrfName(itrfParameter.getItrfType());
                    mySheet.addCell(new Label(0, 23, AppUtils.getStringRes(R.string.label_itrf_type), labelCells2));
                    mySheet.addCell(new Label(1, 23, strItrfType));
                    mySheet.addCell(new Label(0, 24, AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph), labelCells2));
                    mySheet.addCell(new Label(1, 24, TextFormat.formatFixed(itrfParameter.getEpoch(), 2)));
                    if (itrfParameter.hasVelocity()) {
                        mySheet.addCell(new Label(0, 25, "Vx(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 25, TextFormat.formatDecimals(itrfParameter.getVx(), 3, true)));
                        mySheet.addCell(new Label(0, 26, "Vy(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 26, TextFormat.formatDecimals(itrfParameter.getVy(), 3, true)));
                        mySheet.addCell(new Label(0, 27, "Vz(mm)", labelCells2));
                        mySheet.addCell(new Label(1, 27, TextFormat.formatDecimals(itrfParameter.getVz(), 3, true)));
                        iRow = 28;
                    } else {
                        iRow = 25;
                    }
                }
                tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumParameter();
                // From here on, every optional block writes at iRow and bumps it after each row,
                // so the blocks stack with no gaps whichever ones are present.
                if (datumTransformParameter.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_coord_system_datum_convert), subJectCellFormat));
                    iRow++;
                    String strDatumType = CoordSystemText.datumName(datumTransformParameter.getDatumType());
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_mode), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strDatumType));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dx), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDx(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dy), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDy(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_dz), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_rx), labelCells2));
                    // The three rotations are multiplied by 3600 before display. For example, a
                    // stored 0.0001 shows as 0.36.
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRx() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_ry), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRy() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_rz), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getRz() * 3600.0d, 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_seven_parameter_k), labelCells2));
                    // Scale is shown multiplied by one million. For example, a stored 2.5e-6 shows
                    // as 2.5.
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(datumTransformParameter.getScale() * 1000000.0d, 10, true)));
                    iRow++;
                }
                tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalParameter();
                if (horizontalTransformParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_coord_system_horizontal), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_north), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getNorth()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_east), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getEast()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_ca), labelCells2));
                    mySheet.addCell(new Label(1, iRow, angleFormat.formatAngle(horizontalTransformParameter.getRotation())));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_k), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(horizontalTransformParameter.getScale(), 12, true)));
                    iRow++;
                    // Only the TGO horizontal type adds the two origin rows.
                    if (horizontalTransformParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getOriginNorth()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(horizontalTransformParameter.getOriginEast()), 6, true)));
                        iRow++;
                    }
                }
                tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalParameter();
                // Fixed-height, plane, strip and surface modes take the height-fit branch below.
                // Every other mode writes a block only when it is TGO, so any remaining mode adds
                // no rows.
                if (verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_PLANE
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_STRIP
                        && verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_SURFACE) {
                    if (verticalTransformParameter.getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_vertical_param), subJectCellFormat));
                        tagVerticalBalancingParameter verticalTGO = verticalTransformParameter.getBalancingParameter();
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_dh), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getDh()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), labelCells2));
                        // Slopes are shown multiplied by one million. For example, 1.2e-6 shows as
                        // 1.2.
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(verticalTGO.getNorthSlope() * 1000000.0d, 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(verticalTGO.getEastSlope() * 1000000.0d, 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getOriginNorth()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(verticalTGO.getOriginEast()), 6, true)));
                        iRow++;
                    }
                } else {
                    mySheet.addCell(new Label(0, iRow, CoordSystemText.verticalName(verticalTransformParameter.getVerticalType()), subJectCellFormat));
                    iRow++;
                    tagHeightFitParameter heightParamter = verticalTransformParameter.getHeightFitParameter();
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getA0()), 6, true)));
                    iRow++;
                    // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0, and
                    // surface also adds A3 to A5 between A2 and N0.
                    if (verticalTransformParameter.getVerticalType() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA1(), 10, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA2(), 10, true)));
                        iRow++;
                        if (verticalTransformParameter.getVerticalType() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA3(), 15, true)));
                            iRow++;
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA4(), 15, true)));
                            iRow++;
                            mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5), labelCells2));
                            mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(heightParamter.getA5(), 15, true)));
                            iRow++;
                        }
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getN0()), 6, true)));
                        iRow++;
                        mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0), labelCells2));
                        mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(heightParamter.getE0()), 6, true)));
                        iRow++;
                    }
                }
                String strGod = verticalTransformParameter.getGeoidFile();
                // Character code 47 is '/'. Only the file name after the last slash is kept. A
                // slash at index 0 is left as it is, because the test is > 0.
                if (strGod.lastIndexOf(47) > 0) {
                    strGod = strGod.substring(strGod.lastIndexOf(47) + 1);
                }
                // In parameter mode 1 the geoid file is blanked, so its block is never written.
                if (coordinateSystemParameter.getProjectParameter().getParameterMode() == 1) {
                    strGod = "";
                }
                if (strGod.length() > 0) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_geoid_file), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.label_file), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strGod));
                    iRow++;
                }
                String strGrid = horizontalTransformParameter.getGridFile();
                if (strGrid.lastIndexOf(47) > 0) {
                    strGrid = strGrid.substring(strGrid.lastIndexOf(47) + 1);
                }
                // The same mode 1 rule drops the grid file block.
                if (coordinateSystemParameter.getProjectParameter().getParameterMode() == 1) {
                    strGrid = "";
                }
                if (strGrid.length() > 0) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_grid_file), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.label_file), labelCells2));
                    mySheet.addCell(new Label(1, iRow, strGrid));
                    iRow++;
                }
                tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();
                // The correction block appears only when correction is enabled.
                if (correctParameter.isEnabled()) {
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.title_correct_param), subJectCellFormat));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_north), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getNorth()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_east), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getEast()), 6, true)));
                    iRow++;
                    mySheet.addCell(new Label(0, iRow, AppUtils.getStringRes(R.string.string_correct_parameter_height), labelCells2));
                    mySheet.addCell(new Label(1, iRow, TextFormat.formatDecimals(unitType.convertFromMeter(correctParameter.getHeight()), 6, true)));
                    iRow++;
                }
            }
            // One blank row separates the parameter area from the point tables.
            int iRow3 = iRow + 1;
            boolean bExportCode = AppUtils.getConfig().isExportPointCode();
            mySheet.addCell(new Label(0, iRow3, AppUtils.getStringRes(R.string.label_coord_type_org_geodetic), sectionTitleCellFormat));
            // The merge spans the name, optional code and three value columns, so it is one column
            // wider when codes are exported.
            mySheet.mergeCells(0, iRow3, bExportCode ? 4 : 3, iRow3);
            int iRow4 = iRow3 + 1;
            mySheet.addCell(new Label(0, iRow4, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow4, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl = 2;
            }
            int iCOl2 = iCOl + 1;
            mySheet.addCell(new Label(iCOl, iRow4, AppUtils.getStringRes(R.string.label_point_detail_latitude), subJectCellFormat));
            int iCOl3 = iCOl2 + 1;
            mySheet.addCell(new Label(iCOl2, iRow4, AppUtils.getStringRes(R.string.label_point_detail_longitude), subJectCellFormat));
            mySheet.addCell(new Label(iCOl3, iRow4, AppUtils.getStringRes(R.string.label_point_detail_altitude), subJectCellFormat));
            int iRow5 = iRow4 + 1;
            // The step budget counts five sections per point, plus six more with bFillResult. For
            // example, 10 points give 50 steps, or 110 with bFillResult.
            int iTotalStep = pointVector.size() * 5;
            if (bFillResult) {
                iTotalStep += pointVector.size() * 6;
            }
            iLastPostion = 0;
            int iStep = 0;
            int i2 = 0;
            // Each table loop stops early on cancel but still writes its header. The final cancel
            // check decides whether the file is kept.
            while (i2 < pointVector.size() && !this.m_bCancel) {
                int iStep2 = iStep + 1;
                // Maps the filling steps onto 30 to 100. For example, with 50 total steps, step 1
                // gives 70 / 50 = 1, so 31.
                int iPosition2 = ((iStep2 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition2) {
                    NetworkEventDispatcher.postPosition(iPosition2);
                    iLastPostion = iPosition2;
                }
                SurveyPoint pr2 = pointVector.get(i2);
                // A point with none of the four records gets no row, but it still consumes a
                // progress step.
                if (pr2.gnssRecord == null && pr2.stationRecord == null && pr2.inputRecord == null && pr2.computedRecord == null) {
                    // The step counter advances on both branches, so progress stays tied to the
                    // point index rather than to the rows written.
                    iStep = iStep2;
                } else {
                    tagBLHCoord blhCoord = pr2.getBLHCoord();
                    mySheet.addCell(new Label(0, iRow5, pr2.name, labelCells2));
                    int iCOl4 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow5, pr2.code, labelCells2));
                        iCOl4 = 2;
                    }
                    int iCOl5 = iCOl4 + 1;
                    mySheet.addCell(new Label(iCOl4, iRow5, latlonFormat.formatLatLon(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), labelCells2));
                    mySheet.addCell(new Label(iCOl5, iRow5, latlonFormat.formatLatLon(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), labelCells2));
                    mySheet.addCell(new Label(iCOl5 + 1, iRow5, TextFormat.formatFixed(unitType.convertFromMeter(blhCoord.getHeight()), getPrecision()), labelCells2));
                    iStep = iStep2;
                    iRow5++;
                }
                i2++;
            }
            int iRow6 = iRow5 + 1;
            mySheet.addCell(new Label(0, iRow6, AppUtils.getStringRes(R.string.label_coord_type_local), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow6, bExportCode ? 4 : 3, iRow6);
            int iRow7 = iRow6 + 1;
            mySheet.addCell(new Label(0, iRow7, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl6 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow7, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl6 = 2;
            }
            int iCOl7 = iCOl6 + 1;
            mySheet.addCell(new Label(iCOl6, iRow7, AppUtils.getStringRes(R.string.label_point_detail_north), subJectCellFormat));
            mySheet.addCell(new Label(iCOl7, iRow7, AppUtils.getStringRes(R.string.label_point_detail_east), subJectCellFormat));
            mySheet.addCell(new Label(iCOl7 + 1, iRow7, AppUtils.getStringRes(R.string.label_point_detail_elevation), subJectCellFormat));
            int iRow8 = iRow7 + 1;
            int i3 = 0;
            // The step count carries on from the previous table, so progress keeps rising across
            // sections instead of restarting.
            int iStep3 = iStep;
            while (i3 < pointVector.size() && !this.m_bCancel) {
                int iStep4 = iStep3 + 1;
                int iPosition3 = ((iStep4 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition3) {
                    NetworkEventDispatcher.postPosition(iPosition3);
                    iLastPostion = iPosition3;
                }
                SurveyPoint pr3 = pointVector.get(i3);
                if (pr3.gnssRecord == null && pr3.inputRecord == null && pr3.stationRecord == null && pr3.computedRecord == null) {
                    iStep3 = iStep4;
                } else {
                    tagNEhCoord neh = pr3.getNEhCoord();
                    mySheet.addCell(new Label(0, iRow8, pr3.name, labelCells2));
                    int iCOl8 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow8, pr3.code, labelCells2));
                        iCOl8 = 2;
                    }
                    int iCOl9 = iCOl8 + 1;
                    mySheet.addCell(new Label(iCOl8, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getNorth()), getPrecision()), labelCells2));
                    mySheet.addCell(new Label(iCOl9, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getEast()), getPrecision()), labelCells2));
                    mySheet.addCell(new Label(iCOl9 + 1, iRow8, TextFormat.formatFixed(unitType.convertFromMeter(neh.getHeight()), getPrecision()), labelCells2));
                    iStep3 = iStep4;
                    iRow8++;
                }
                i3++;
            }
            int iRow9 = iRow8 + 1;
            mySheet.addCell(new Label(0, iRow9, AppUtils.getStringRes(R.string.label_baseline_component), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow9, bExportCode ? 4 : 3, iRow9);
            int iRow10 = iRow9 + 1;
            mySheet.addCell(new Label(0, iRow10, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl10 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow10, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl10 = 2;
            }
            int iCOl11 = iCOl10 + 1;
            mySheet.addCell(new Label(iCOl10, iRow10, "dX", subJectCellFormat));
            mySheet.addCell(new Label(iCOl11, iRow10, "dY", subJectCellFormat));
            mySheet.addCell(new Label(iCOl11 + 1, iRow10, "dZ", subJectCellFormat));
            int iRow11 = iRow10 + 1;
            int i4 = 0;
            int iStep5 = iStep3;
            while (i4 < pointVector.size() && !this.m_bCancel) {
                int iStep6 = iStep5 + 1;
                int iPosition4 = ((iStep6 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition4) {
                    NetworkEventDispatcher.postPosition(iPosition4);
                    iLastPostion = iPosition4;
                }
                SurveyPoint pointRecord = pointVector.get(i4);
                GnssSurveyData surveyData = pointRecord.getGnssData();
                // Baselines need both GNSS data and a reference station. Points lacking either get
                // no row.
                if (surveyData == null) {
                    iStep5 = iStep6;
                } else {
                    tagBLHCoord blh = pointRecord.getBLHCoord();
                    tagGnssRefStationItem baseInfo = surveyData.getRefStationItem();
                    if (baseInfo == null) {
                        iStep5 = iStep6;
                    } else {
                        mySheet.addCell(new Label(0, iRow11, pointRecord.name, labelCells2));
                        double[] pointX = {0.0d};
                        double[] pointY = {0.0d};
                        double[] pointZ = {0.0d};
                        double[] baseX = {0.0d};
                        double[] baseY = {0.0d};
                        double[] baseZ = {0.0d};
                        // Both ends are converted to WGS84 earth-centred XYZ. The dX, dY and dZ
                        // cells are the point minus the base, in the chosen length unit.
                        GeoMath.blhToXyzWgs84(blh.getLatitude(), blh.getLongitude(), blh.getHeight(), pointX, pointY, pointZ);
                        GeoMath.blhToXyzWgs84(baseInfo.getLatitude(), baseInfo.getLongitude(), baseInfo.getAltitude(), baseX, baseY, baseZ);
                        mySheet.addCell(new Label(0, iRow11, pointRecord.name, labelCells2));
                        int iCOl12 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow11, pointRecord.code, labelCells2));
                            iCOl12 = 2;
                        }
                        int iCOl13 = iCOl12 + 1;
                        mySheet.addCell(new Label(iCOl12, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointX[0] - baseX[0]), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl13, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointY[0] - baseY[0]), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl13 + 1, iRow11, TextFormat.formatFixed(unitType.convertFromMeter(pointZ[0] - baseZ[0]), getPrecision()), labelCells2));
                        iRow11++;
                        iStep5 = iStep6;
                    }
                }
                i4++;
            }
            int iRow12 = iRow11 + 1;
            // Only with bFillResult do the base correction, solution, satellite, base station and
            // survey detail tables appear. Each uses the same step counter.
            if (bFillResult) {
                int iRow13 = iRow12 + 1;
                mySheet.addCell(new Label(0, iRow13, AppUtils.getStringRes(R.string.label_base_correction), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow13, bExportCode ? 4 : 3, iRow13);
                int iRow14 = iRow13 + 1;
                mySheet.addCell(new Label(0, iRow14, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl14 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow14, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl14 = 2;
                }
                int iCOl15 = iCOl14 + 1;
                mySheet.addCell(new Label(iCOl14, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_lat), subJectCellFormat));
                mySheet.addCell(new Label(iCOl15, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_lon), subJectCellFormat));
                mySheet.addCell(new Label(iCOl15 + 1, iRow14, AppUtils.getStringRes(R.string.label_point_detail_correction_alt), subJectCellFormat));
                int iRow15 = iRow14 + 1;
                int i5 = 0;
                int iStep7 = iStep5;
                while (i5 < pointVector.size() && !this.m_bCancel) {
                    int iStep8 = iStep7 + 1;
                    int iPosition5 = ((iStep8 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition5) {
                        NetworkEventDispatcher.postPosition(iPosition5);
                        iLastPostion = iPosition5;
                    }
                    SurveyPoint pr4 = pointVector.get(i5);
                    GnssSurveyData surveyData2 = pr4.getGnssData();
                    if (surveyData2 == null) {
                        iStep7 = iStep8;
                    } else {
                        PointRecord parameterList = surveyData2.getBaseCorrection();
                        if (parameterList == null) {
                            iStep7 = iStep8;
                        } else {
                            tagNEhCoord neh2 = parameterList.getNEhCoord();
                            mySheet.addCell(new Label(0, iRow15, pr4.name, labelCells2));
                            int iCOl16 = 1;
                            if (bExportCode) {
                                mySheet.addCell(new Label(1, iRow15, pr4.code, labelCells2));
                                iCOl16 = 2;
                            }
                            int iCOl17 = iCOl16 + 1;
                            mySheet.addCell(new Label(iCOl16, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getNorth()), getPrecision()), labelCells2));
                            mySheet.addCell(new Label(iCOl17, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getEast()), getPrecision()), labelCells2));
                            mySheet.addCell(new Label(iCOl17 + 1, iRow15, TextFormat.formatFixed(unitType.convertFromMeter(neh2.getHeight()), getPrecision()), labelCells2));
                            iStep7 = iStep8;
                            iRow15++;
                        }
                    }
                    i5++;
                }
                int iRow16 = iRow15 + 1;
                mySheet.addCell(new Label(0, iRow16, AppUtils.getStringRes(R.string.label_solution_content), sectionTitleCellFormat));
                // The solution table has five value columns, so its title merge is two columns
                // wider than the three-value tables.
                mySheet.mergeCells(0, iRow16, bExportCode ? 6 : 5, iRow16);
                int iRow17 = iRow16 + 1;
                mySheet.addCell(new Label(0, iRow17, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl18 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow17, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl18 = 2;
                }
                int iCOl19 = iCOl18 + 1;
                mySheet.addCell(new Label(iCOl18, iRow17, AppUtils.getStringRes(R.string.label_point_detail_hrms), subJectCellFormat));
                int iCOl20 = iCOl19 + 1;
                mySheet.addCell(new Label(iCOl19, iRow17, AppUtils.getStringRes(R.string.label_point_detail_vrms), subJectCellFormat));
                int iCOl21 = iCOl20 + 1;
                mySheet.addCell(new Label(iCOl20, iRow17, AppUtils.getStringRes(R.string.label_point_detail_solution_state), subJectCellFormat));
                mySheet.addCell(new Label(iCOl21, iRow17, AppUtils.getStringRes(R.string.label_point_detail_storage_mode), subJectCellFormat));
                mySheet.addCell(new Label(iCOl21 + 1, iRow17, AppUtils.getStringRes(R.string.label_point_detail_diff_delay), subJectCellFormat));
                int iRow18 = iRow17 + 1;
                int i6 = 0;
                int iStep9 = iStep7;
                while (i6 < pointVector.size() && !this.m_bCancel) {
                    int iStep10 = iStep9 + 1;
                    int iPosition6 = ((iStep10 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition6) {
                        NetworkEventDispatcher.postPosition(iPosition6);
                        iLastPostion = iPosition6;
                    }
                    SurveyPoint pr5 = pointVector.get(i6);
                    GnssSolutionData staticRecord = pr5.getGnssData();
                    if (staticRecord == null) {
                        iStep9 = iStep10;
                    } else {
                        mySheet.addCell(new Label(0, iRow18, pr5.name, labelCells2));
                        int iCOl22 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow18, pr5.code, labelCells2));
                            iCOl22 = 2;
                        }
                        int iCOl23 = iCOl22 + 1;
                        mySheet.addCell(new Label(iCOl22, iRow18, TextFormat.formatDefault(staticRecord.getHrms()), labelCells2));
                        int iCOl24 = iCOl23 + 1;
                        mySheet.addCell(new Label(iCOl23, iRow18, TextFormat.formatDefault(staticRecord.getVrms()), labelCells2));
                        int iCOl25 = iCOl24 + 1;
                        mySheet.addCell(new Label(iCOl24, iRow18, staticRecord.getSolutionStateName(), labelCells2));
                        mySheet.addCell(new Label(iCOl25, iRow18, pr5.getStorageMode().getName(), labelCells2));
                        // Differential age is rounded up to a whole value before formatting. For
                        // example, 1.2 shows as 2.
                        mySheet.addCell(new Label(iCOl25 + 1, iRow18, TextFormat.formatWithPrecision(Math.ceil(staticRecord.getDiffAge()), true), labelCells2));
                        iStep9 = iStep10;
                        iRow18++;
                    }
                    i6++;
                }
                int iRow19 = iRow18 + 1;
                mySheet.addCell(new Label(0, iRow19, AppUtils.getStringRes(R.string.label_satellite_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow19, bExportCode ? 4 : 3, iRow19);
                int iRow20 = iRow19 + 1;
                mySheet.addCell(new Label(0, iRow20, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl26 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow20, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl26 = 2;
                }
                int iCOl27 = iCOl26 + 1;
                mySheet.addCell(new Label(iCOl26, iRow20, AppUtils.getStringRes(R.string.label_point_detail_solution_sate_num), subJectCellFormat));
                int iCOl28 = iCOl27 + 1;
                mySheet.addCell(new Label(iCOl27, iRow20, AppUtils.getStringRes(R.string.label_point_detail_tracked_sate_num), subJectCellFormat));
                mySheet.addCell(new Label(iCOl28, iRow20, AppUtils.getStringRes(R.string.label_point_detail_pdop), subJectCellFormat));
                int iRow21 = iRow20 + 1;
                int i7 = 0;
                int iStep11 = iStep9;
                while (i7 < pointVector.size() && !this.m_bCancel) {
                    int iStep12 = iStep11 + 1;
                    int iPosition7 = ((iStep12 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition7) {
                        NetworkEventDispatcher.postPosition(iPosition7);
                        iLastPostion = iPosition7;
                    }
                    SurveyPoint pr6 = pointVector.get(i7);
                    GnssSolutionData staticRecord2 = pr6.getGnssData();
                    if (staticRecord2 == null) {
                        iStep11 = iStep12;
                    } else {
                        mySheet.addCell(new Label(0, iRow21, pr6.name, labelCells2));
                        int iCOl29 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow21, pr6.code, labelCells2));
                            iCOl29 = 2;
                        }
                        int iCOl30 = iCOl29 + 1;
                        mySheet.addCell(new Label(iCOl29, iRow21, TextFormat.formatInt(staticRecord2.getUsedSatelliteCount()), labelCells2));
                        int iCOl31 = iCOl30 + 1;
                        mySheet.addCell(new Label(iCOl30, iRow21, TextFormat.formatInt(staticRecord2.getTrackedSatelliteCount()), labelCells2));
                        mySheet.addCell(new Label(iCOl31, iRow21, TextFormat.formatDefault(staticRecord2.getPdop()), labelCells2));
                        iStep11 = iStep12;
                        iRow21++;
                    }
                    i7++;
                }
                int iRow22 = iRow21 + 1;
                mySheet.addCell(new Label(0, iRow22, AppUtils.getStringRes(R.string.string_base_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow22, bExportCode ? 6 : 5, iRow22);
                int iRow23 = iRow22 + 1;
                mySheet.addCell(new Label(0, iRow23, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl32 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow23, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl32 = 2;
                }
                int iCOl33 = iCOl32 + 1;
                // With code export, the header text for this column is a different string resource
                // from the one used without codes.
                mySheet.addCell(new Label(iCOl32, iRow23, AppUtils.getStringRes(bExportCode ? R.string.string_display_bar_distance_ellipsoid : R.string.string_display_bar_distance_to_base), subJectCellFormat));
                int iCOl34 = iCOl33 + 1;
                mySheet.addCell(new Label(iCOl33, iRow23, AppUtils.getStringRes(R.string.string_base_id_show), subJectCellFormat));
                int iCOl35 = iCOl34 + 1;
                mySheet.addCell(new Label(iCOl34, iRow23, AppUtils.getStringRes(R.string.label_point_detail_latitude), subJectCellFormat));
                mySheet.addCell(new Label(iCOl35, iRow23, AppUtils.getStringRes(R.string.label_point_detail_longitude), subJectCellFormat));
                mySheet.addCell(new Label(iCOl35 + 1, iRow23, AppUtils.getStringRes(R.string.label_point_detail_altitude), subJectCellFormat));
                int iRow24 = iRow23 + 1;
                int i8 = 0;
                int iStep13 = iStep11;
                while (i8 < pointVector.size() && !this.m_bCancel) {
                    int iStep14 = iStep13 + 1;
                    int iPosition8 = ((iStep14 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition8) {
                        NetworkEventDispatcher.postPosition(iPosition8);
                        iLastPostion = iPosition8;
                    }
                    SurveyPoint pr7 = pointVector.get(i8);
                    GnssSurveyData surveyData3 = pr7.getGnssData();
                    if (surveyData3 == null) {
                        iStep13 = iStep14;
                    } else {
                        tagGnssRefStationItem baseInfo2 = surveyData3.getRefStationItem();
                        if (baseInfo2 == null) {
                            iStep13 = iStep14;
                        } else {
                            mySheet.addCell(new Label(0, iRow24, pr7.name, labelCells2));
                            int iCOl36 = 1;
                            if (bExportCode) {
                                mySheet.addCell(new Label(1, iRow24, pr7.code, labelCells2));
                                iCOl36 = 2;
                            }
                            int iCOl37 = iCOl36 + 1;
                            mySheet.addCell(new Label(iCOl36, iRow24, TextFormat.formatFixed(unitType.convertFromMeter(surveyData3.getBaseDistance()), getPrecision()), labelCells2));
                            int iCOl38 = iCOl37 + 1;
                            // This cell is written without a format, unlike its neighbours.
                            mySheet.addCell(new Label(iCOl37, iRow24, baseInfo2.getBaseId()));
                            int iCOl39 = iCOl38 + 1;
                            mySheet.addCell(new Label(iCOl38, iRow24, latlonFormat.formatLatLon(baseInfo2.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), labelCells2));
                            mySheet.addCell(new Label(iCOl39, iRow24, latlonFormat.formatLatLon(baseInfo2.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), labelCells2));
                            mySheet.addCell(new Label(iCOl39 + 1, iRow24, TextFormat.formatFixed(unitType.convertFromMeter(baseInfo2.getAltitude()), getPrecision()), labelCells2));
                            iStep13 = iStep14;
                            iRow24++;
                        }
                    }
                    i8++;
                }
                int iRow25 = iRow24 + 1;
                mySheet.addCell(new Label(0, iRow25, AppUtils.getStringRes(R.string.label_survey_point_information), sectionTitleCellFormat));
                mySheet.mergeCells(0, iRow25, bExportCode ? 6 : 4, iRow25);
                int iRow26 = iRow25 + 1;
                mySheet.addCell(new Label(0, iRow26, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                int iCOl40 = 1;
                if (bExportCode) {
                    mySheet.addCell(new Label(1, iRow26, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                    iCOl40 = 2;
                }
                int iCOl41 = iCOl40 + 1;
                mySheet.addCell(new Label(iCOl40, iRow26, AppUtils.getStringRes(R.string.label_point_detail_local_time), subJectCellFormat));
                int iCOl42 = iCOl41 + 1;
                mySheet.addCell(new Label(iCOl41, iRow26, AppUtils.getStringRes(R.string.label_point_detail_measuring_type), subJectCellFormat));
                int iCOl43 = iCOl42 + 1;
                mySheet.addCell(new Label(iCOl42, iRow26, AppUtils.getStringRes(R.string.label_point_detail_measuring_height), subJectCellFormat));
                int iCOl44 = iCOl43 + 1;
                mySheet.addCell(new Label(iCOl43, iRow26, AppUtils.getStringRes(R.string.label_point_detail_antenna_phase_center), subJectCellFormat));
                // The epoch count column exists only when codes are exported, matching the header
                // above.
                if (bExportCode) {
                    mySheet.addCell(new Label(iCOl44, iRow26, AppUtils.getStringRes(R.string.string_record_epoch_number), subJectCellFormat));
                }
                int iRow27 = iRow26 + 1;
                int i9 = 0;
                int iStep15 = iStep13;
                while (i9 < pointVector.size() && !this.m_bCancel) {
                    int iStep16 = iStep15 + 1;
                    int iPosition9 = ((iStep16 * 70) / iTotalStep) + 30;
                    if (iLastPostion != iPosition9) {
                        NetworkEventDispatcher.postPosition(iPosition9);
                        iLastPostion = iPosition9;
                    }
                    SurveyPoint pr8 = pointVector.get(i9);
                    GnssSolutionData staticRecord3 = pr8.getGnssData();
                    if (staticRecord3 == null) {
                        iStep15 = iStep16;
                    } else {
                        mySheet.addCell(new Label(0, iRow27, pr8.name, labelCells2));
                        int iCOl45 = 1;
                        if (bExportCode) {
                            mySheet.addCell(new Label(1, iRow27, pr8.code, labelCells2));
                            iCOl45 = 2;
                        }
                        int iCOl46 = iCOl45 + 1;
                        mySheet.addCell(new Label(iCOl45, iRow27, staticRecord3.getLocalTime().toString(), labelCells2));
                        int iCOl47 = iCOl46 + 1;
                        mySheet.addCell(new Label(iCOl46, iRow27, staticRecord3.getMeasureType().getName(), labelCells2));
                        int iCOl48 = iCOl47 + 1;
                        mySheet.addCell(new Label(iCOl47, iRow27, TextFormat.formatFixed(unitType.convertFromMeter(staticRecord3.getAntennaHeight()), getPrecision()), labelCells2));
                        mySheet.addCell(new Label(iCOl48, iRow27, TextFormat.formatFixed(unitType.convertFromMeter(staticRecord3.getPhaseCenterHeight()), getPrecision()), labelCells2));
                        if (bExportCode) {
                            mySheet.addCell(new Label(iCOl48 + 1, iRow27, TextFormat.formatInt(staticRecord3.getEpochCount()), labelCells2));
                        }
                        iStep15 = iStep16;
                        iRow27++;
                    }
                    i9++;
                }
                // The detail tables hand their last row and step count back, so the scale table
                // continues below them and its progress continues from theirs.
                iRow12 = iRow27;
                iStep5 = iStep15;
            }
            int iRow28 = iRow12 + 1;
            mySheet.addCell(new Label(0, iRow28, AppUtils.getStringRes(R.string.label_scale_correction_factor), sectionTitleCellFormat));
            mySheet.mergeCells(0, iRow28, bExportCode ? 2 : 1, iRow28);
            int iRow29 = iRow28 + 1;
            mySheet.addCell(new Label(0, iRow29, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
            int iCOl49 = 1;
            if (bExportCode) {
                mySheet.addCell(new Label(1, iRow29, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                iCOl49 = 2;
            }
            mySheet.addCell(new Label(iCOl49, iRow29, AppUtils.getStringRes(R.string.label_point_detail_scale_factor), subJectCellFormat));
            int iRow30 = iRow29 + 1;
            CCoordinateConvert cCoordinateConvert = null;
            CRtcm31Convert rtcm3Convert = null;
            CoordinateConverter2 converter2 = null;
            int i10 = 0;
            // Every point advances the step count here, including points without GNSS data, which
            // get no row.
            while (i10 < pointVector.size() && !this.m_bCancel) {
                int iStep17 = iStep5 + 1;
                int iPosition10 = ((iStep17 * 70) / iTotalStep) + 30;
                if (iLastPostion != iPosition10) {
                    NetworkEventDispatcher.postPosition(iPosition10);
                    iLastPostion = iPosition10;
                }
                SurveyPoint pr9 = pointVector.get(i10);
                GnssSolutionData staticRecord4 = pr9.getGnssData();
                if (staticRecord4 != null) {
                    mySheet.addCell(new Label(0, iRow30, pr9.name, labelCells2));
                    int iCOl50 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow30, pr9.code, labelCells2));
                        iCOl50 = 2;
                    }
                    tagBLHCoord blh2 = pr9.getBLHCoord();
                    tagRtcmCoordinateSystemParameter rtcmParameter = staticRecord4.getRtcmParameter();
                    // An RTCM coordinate system stored with the point is preferred. Otherwise its
                    // own coordinate system parameter is used, and a point with neither still gets
                    // a row holding only the name and code.
                    if (rtcmParameter != null) {
                        // Each converter is created once and only re-parameterised per point, so
                        // all points share one instance per kind.
                        if (rtcm3Convert == null) {
                            rtcm3Convert = new CRtcm31Convert();
                        }
                        rtcm3Convert.setParameter(rtcmParameter);
                        mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(rtcm3Convert.getScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                    } else {
                        tagCoordinateSystemParameter coordinateSystemParameter2 = staticRecord4.getCoordinateSystemParameter();
                        if (coordinateSystemParameter2 != null) {
                            ProjectionType projection = coordinateSystemParameter2.getProjectParameter().getProjectionType();
                            // The two Romania projections go through the separate converter, which
                            // takes the extended projection parameters, the geoid file and the
                            // correction parameter directly.
                            if (projection != ProjectionType.ProjectType_Romania_70 && projection != ProjectionType.ProjectType_Romania_30) {
                                if (cCoordinateConvert == null) {
                                    cCoordinateConvert = new CCoordinateConvert();
                                }
                                cCoordinateConvert.setParameter(coordinateSystemParameter2);
                                mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(cCoordinateConvert.getScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                            } else {
                                if (converter2 == null) {
                                    converter2 = new CoordinateConverter2();
                                }
                                converter2.setParameter(projection, coordinateSystemParameter2.getProjectParameter().getExtendParameter(), coordinateSystemParameter2.getVerticalParameter().getGeoidFile(), coordinateSystemParameter2.getCorrectParameter());
                                mySheet.addCell(new Label(iCOl50, iRow30, TextFormat.formatFixed(converter2.getScaleFactor(blh2.getLatitude(), blh2.getLongitude(), blh2.getHeight()), 10), labelCells2));
                            }
                        }
                    }
                    iRow30++;
                }
                iStep5 = iStep17;
                i10++;
            }
            // The undulation table is written at most once. The outer loop only searches for the
            // first point with an undulation, then writes the whole table and breaks.
            if (bFillResult) {
                // the undulation table is written only when at least one point carries an undulation
                int i11 = 0;
                while (true) {
                    if (i11 >= pointVector.size()) {
                        break;
                    }
                    GnssSurveyData surveyDataCheck = pointVector.get(i11).getGnssData();
                    // Points without undulation are skipped in the search. If none has one, no
                    // header is written at all.
                    if (surveyDataCheck == null || surveyDataCheck.getUndulationCoord() == null) {
                        i11++;
                        continue;
                    }
                    // This leaves one blank row after the scale factor table.
                    iRow30++;
                    mySheet.addCell(new Label(0, iRow30, AppUtils.getStringRes(R.string.label_earth_undulation), sectionTitleCellFormat));
                    mySheet.mergeCells(0, iRow30, bExportCode ? 2 : 1, iRow30);
                    int iRow31 = iRow30 + 1;
                    mySheet.addCell(new Label(0, iRow31, AppUtils.getStringRes(R.string.label_point_detail_name), subJectCellFormat));
                    int iCOl51 = 1;
                    if (bExportCode) {
                        mySheet.addCell(new Label(1, iRow31, AppUtils.getStringRes(R.string.label_point_detail_code), subJectCellFormat));
                        iCOl51 = 2;
                    }
                    mySheet.addCell(new Label(iCOl51, iRow31, AppUtils.getStringRes(R.string.label_earth_undulation), subJectCellFormat));
                    iRow30 = iRow31 + 1;
                    int i12 = 0;
                    int iStep18 = iStep5;
                    while (i12 < pointVector.size() && !this.m_bCancel) {
                        int iStep19 = iStep18 + 1;
                        int iPosition11 = ((iStep19 * 70) / iTotalStep) + 30;
                        if (iLastPostion != iPosition11) {
                            NetworkEventDispatcher.postPosition(iPosition11);
                            iLastPostion = iPosition11;
                        }
                        SurveyPoint pr10 = pointVector.get(i12);
                        GnssSurveyData surveyData4 = pr10.getGnssData();
                        if (surveyData4 != null) {
                            tagBLHCoord blh3 = surveyData4.getUndulationCoord();
                            if (blh3 != null) {
                                mySheet.addCell(new Label(0, iRow30, pr10.name, labelCells2));
                                int iCOl52 = 1;
                                if (bExportCode) {
                                    mySheet.addCell(new Label(1, iRow30, pr10.code, labelCells2));
                                    iCOl52 = 2;
                                }
                                // The undulation height is written without unit conversion, unlike
                                // the other length cells.
                                mySheet.addCell(new Label(iCOl52, iRow30, TextFormat.formatFixed(blh3.getHeight(), getPrecision()), labelCells2));
                                iRow30++;
                            }
                        }
                        iStep18 = iStep19;
                        i12++;
                    }
                    break;
                }
            }
            // Every used row gets the same height. The loop stops at iRow30, the row after the
            // last one written.
            for (int i13 = 0; i13 < iRow30; i13++) {
                mySheet.setRowView(i13, 360);
            }
            // Column widths depend on which layout was written. The code column shifts every later
            // column right by one.
            if (bFillResult) {
                mySheet.setColumnView(0, 12);
                int iCOl53;
                if (bExportCode) {
                    mySheet.setColumnView(1, 12);
                    iCOl53 = 2;
                } else {
                    iCOl53 = 1;
                }
                int iCOl54 = iCOl53 + 1;
                mySheet.setColumnView(iCOl53, 20);
                int iCOl55 = iCOl54 + 1;
                mySheet.setColumnView(iCOl54, 18);
                int iCOl56 = iCOl55 + 1;
                mySheet.setColumnView(iCOl55, 12);
                mySheet.setColumnView(iCOl56, 10);
                mySheet.setColumnView(iCOl56 + 1, 10);
            } else {
                mySheet.setColumnView(0, 15);
                int iCOl57;
                if (bExportCode) {
                    mySheet.setColumnView(1, 15);
                    iCOl57 = 2;
                } else {
                    iCOl57 = 1;
                }
                mySheet.setColumnView(iCOl57, 25);
                mySheet.setColumnView(iCOl57 + 1, 20);
                mySheet.setColumnView(iCOl57 + 2, 15);
            }
            // The success flag is set only after this call returns. A throw here goes to the
            // failure path, which still closes the book and then deletes the file.
            reportBook.write();
            bFileSuccess = true;
            try {
                // A close error after a successful write is logged but still counts as success.
                reportBook.close();
            } catch (Exception e222) {
                e222.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reportBook != null) {
                try {
                    reportBook.close();
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (reportBook != null) {
                try {
                    reportBook.close();
                } catch (Exception e22222) {
                    e22222.printStackTrace();
                }
            }
            throw th;
        }
        if (this.m_bCancel || !bFileSuccess) {
            try {
                new File(strOutputFile).delete();
            } catch (Exception e3) {
            }
        } else {
            // A move is needed only when the book was written to the cache copy.
            if (!strOutputFile.equals(strReportFile)) {
                FileStorageUtils.moveFile(strOutputFile, strReportFile);
            }
            // Only a finished file is announced, and under the target path rather than the cache
            // path.
            AppUtils.notifyFileCreated(strReportFile);
        }
        // A write failure without cancel returns true here, even though the file was deleted
        // above.
        return !this.m_bCancel;
    }


    /**
     * Writes an LSS text file through SafeFileWriter. Coordinates are always in metres, whatever
     * the project unit, and the file is committed only when not cancelled.
     */
    private boolean exportLssFile(ArrayList<Long> pointIDList, String fileName, String strCharset) {
        SafeFileWriter file = new SafeFileWriter(fileName);
        // An existing target file makes the export fail without writing.
        if (file.exists2()) {
            return false;
        }
        if (file.openForWrite()) {
            UnitType pu = UnitType.UNIT_TYPE_METER;
            file.writeStringWithCharset(TextFormat.format2("0, LSS load file converted from %s %s\r\n", AppUtils.getAppName(), AppUtils.getAppVersion()), strCharset);
            file.writeStringWithCharset(TextFormat.format2("0, Created: %s\r\n", TextFormat.formatDate("MM/dd/yyyy HH:mm", Calendar.getInstance().getTime())), strCharset);
            file.writeStringWithCharset(TextFormat.format2("0, Project name: %s\r\n", ProjectManager.getInstance().getProjectName()), strCharset);
            // The header rows all start with the record type: 0 for comments and 1 for settings.
            file.writeStringWithCharset(TextFormat.format2("1, DMS, VASD, METRES\r\n"), strCharset);
            int iLastPostion = 0;
            for (int i = 0; i < pointIDList.size() && !this.m_bCancel; i++) {
                // Progress covers the full 0 to 100 here. For example, with 4 points and i = 0 it
                // gives 25.
                int iPosition = ((i + 1) * 100) / pointIDList.size();
                if (iLastPostion != iPosition) {
                    NetworkEventDispatcher.postPosition(iPosition);
                    iLastPostion = iPosition;
                }
                SurveyPoint pr = getProjectData().getPointById(pointIDList.get(i).longValue());
                // Missing points are skipped silently, leaving no gap marker in the file.
                if (pr != null) {
                    tagNEhCoord coord = pr.getNEhCoord();
                    // Each point is one type 21 record in the order name, east, north, height,
                    // code. East comes before north.
                    file.writeStringWithCharset(TextFormat.format2("21, %s, %s, %s, %s, %s\r\n", pr.name, TextFormat.formatFixed(pu.convertFromMeter(coord.getEast()), getPrecision()), TextFormat.formatFixed(pu.convertFromMeter(coord.getNorth()), getPrecision()), TextFormat.formatFixed(pu.convertFromMeter(coord.getHeight()), getPrecision()), pr.code), strCharset);
                }
            }
            // Record 9 closes the file. It is written even when cancelled, but discard then drops
            // the whole file.
            file.writeStringWithCharset(TextFormat.format2("9\r\n"), strCharset);
            if (this.m_bCancel) {
                file.discard();
            } else {
                file.commit();
            }
            return !this.m_bCancel;
        }
        return false;
    }

}
