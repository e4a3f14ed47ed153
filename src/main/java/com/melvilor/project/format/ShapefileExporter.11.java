package com.melvilor.project.format;
import android.util.Log;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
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
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.device.DeviceSetting;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import core.tool.device.gnss.AntennaInfo;
import app.device.control.NetworkEventDispatcher;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Exporter that writes a stakeout report workbook: project info, coordinate system parameters,
 * receiver details, then one block per GNSS reference station listing the rover points observed
 * from it.
 */
public class ShapefileExporter extends DataFormat {
  private boolean enabled = true;
  private boolean dirty = false;
  private String lastPath = "";
  private boolean extraOption = false;
  private boolean alternateOption = false;
  private boolean cancelled = false;

  /**
   * Builds the report for the given point ids and writes it to csvFileName. Returns false when
   * cancelled, either during loading or while writing. Progress is posted from 0 to 60 while
   * points load and from 60 to 100 while rows are written. str_path_of_template is passed to jxl.WorkbookSettings
   * only.
   */
  private boolean exportStakeReportXls(ArrayList<Long> pointIds, String csvFileName, String str_path_of_template) {
    try {
      ArrayList<PointRecord> surveyPoints = new ArrayList<PointRecord>();
      ArrayList<PointRecord> basePoints = new ArrayList<PointRecord>();

      int nProgress = 0;
      for (int i = 0; i < pointIds.size(); i++) {
        if (cancelled) {
          return false;
        }

        // The first phase scales to 0..60 of the progress bar. With 3 ids it posts 20, 40, 60. A
        // value is posted only when the integer percentage changes.
        int nCurrentProgress = (i + 1) * 60 / pointIds.size();

        if (nProgress != nCurrentProgress) {
          NetworkEventDispatcher.postPosition(nCurrentProgress);
          nProgress = nCurrentProgress;
        }


        // Ids whose record cannot be loaded are skipped and take no part in the report.
        PointRecord pointRecord = getProjectData().loadPointRecord(pointIds.get(i), true, false);
        if (null == pointRecord) {
          continue;
        }

        // Base points are kept apart. They are never listed as rovers and are only used later to
        // find a named base matching a reference station's position.
        if (pointRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
          basePoints.add(pointRecord);
        } else {
          // find point data
          StaticSurveyRecord dataPoint = pointRecord.getDataPoint();

          if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
            if (pointRecord.averagePoint.isSurveyType()) {
              dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
            } else if (pointRecord.averagePoint.isLaserType()) {
              LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
              // A missing laser record keeps the record chosen so far instead of clearing it.
              if (null == record) {
              } else {
                dataPoint = record.surveyRecord;
              }
            }
          }

          if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
            LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
            if (null == record) {
            } else {
              dataPoint = record.surveyRecord;
            }
          }

          // Points that end up with no data record are left out of every later table.
          if (null != dataPoint) {
            surveyPoints.add(pointRecord);
          }
        }
      }


      // get system setting
      UnitType unitType = getLengthUnit();
      AngleFormat2 angleFormatType2 = getGridCoordSystem();
      AngleFormat2 angleFormatType3 = getBaseCoordSystem();
      

      /// 创建一个Excel文件
      File csvFile = null;


      // These formats stay null if building them throws WriteException. The labels are then added
      // with a null format.
      WritableCellFormat wBRowHeader = null;

      WritableCellFormat cellFormat2 = null;
      WritableCellFormat cellFormatMain1 = null;

      try {
        WritableFont font1 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        wBRowHeader = new WritableCellFormat(font1);
        wBRowHeader.setAlignment(Alignment.CENTRE);
        wBRowHeader.setBackground(Colour.LIGHT_TURQUOISE);

        WritableFont font2 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        cellFormat2 = new WritableCellFormat(font2);
        cellFormat2.setAlignment(Alignment.CENTRE);


        WritableFont fontMain1 = new WritableFont(WritableFont.ARIAL, 10);
        cellFormatMain1 = new WritableCellFormat(fontMain1);
        cellFormatMain1.setAlignment(Alignment.LEFT);

      } catch (WriteException e) {
        e.printStackTrace();
      }

      String f = csvFileName;
      // Targets outside external storage are first written under the project cache dir with the
      // same file name and moved into place once the write succeeds. Any stale cache file of that
      // name is removed first.
      if (FileStorageUtils.isOutsideExternalStorage(csvFileName)) {
        f = ProjectManager.getInstance().getCacheDir() + "/" + new File(csvFileName).getName();
        csvFile = new File(f);

        if (csvFile.exists()) {
          csvFile.delete();
        }
      }

      boolean bSuccess = true;
      WritableWorkbook book = null;


      try {
        new jxl.WorkbookSettings().setEncoding(str_path_of_template);

        // f is either the cache path or the target path itself. The file is created when absent so
        // the workbook has something to open.
        csvFile = new File(f);
        if (!csvFile.exists()) {
          csvFile.createNewFile();
        }

        book = Workbook.createWorkbook(csvFile);
        WritableSheet sheet = book.createSheet("Report", 0);


        String strParamName = AppUtils.getStringRes(R.string.label_info);
        // Row 0 holds the section title merged across columns 0 and 1. Rows 1 to 6 are label/value
        // pairs in columns 0 and 1.
        sheet.addCell(new Label(0, 0, strParamName, wBRowHeader));


        sheet.mergeCells(0, 0, 1, 0);

        strParamName = AppUtils.getStringRes(R.string.label_project_name);
        sheet.addCell(new Label(0, 1, strParamName, cellFormatMain1));

        strParamName = ProjectManager.getInstance().getProjectName();
        sheet.addCell(new Label(1, 1, strParamName));

        strParamName = AppUtils.getStringRes(R.string.label_operator);
        sheet.addCell(new Label(0, 2, strParamName, cellFormatMain1));

        strParamName = ProjectManager.getInstance().getOperator();
        sheet.addCell(new Label(1, 2, strParamName));

        strParamName = AppUtils.getStringRes(R.string.label_report_time);
        sheet.addCell(new Label(0, 3, strParamName, cellFormatMain1));

        strParamName = TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

        sheet.addCell(new Label(1, 3, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_angle_format);
        sheet.addCell(new Label(0, 4, strParamName, cellFormatMain1));

        strParamName = angleFormatType3.getLabel();
        sheet.addCell(new Label(1, 4, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_latlon_format);
        sheet.addCell(new Label(0, 5, strParamName, cellFormatMain1));

        strParamName = angleFormatType2.getLabel();
        sheet.addCell(new Label(1, 5, strParamName));

        strParamName = AppUtils.getStringRes(R.string.string_system_unit);
        sheet.addCell(new Label(0, 6, strParamName, cellFormatMain1));

        strParamName = unitType.getSymbol();
        sheet.addCell(new Label(1, 6, strParamName));


        // Row 7 stays blank as a separator. nParamRow is advanced after every row written, so
        // every later section depends on this running count.
        int nParamRow = 8;

        //系统参数设置
        tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();

        // Without coordinate parameters the whole parameter section is skipped and the records
        // start just below the general info.
        if (null != coordinateParameter) {
          // 写坐标参数
          strParamName = AppUtils.getStringRes(R.string.title_coordinate_system_parameter);
          // A section title takes a row of its own. The merge uses nParamRow - 1 because the
          // counter has already moved past that row.
          sheet.addCell(new Label(0, nParamRow++, strParamName, wBRowHeader));
          sheet.mergeCells(0, nParamRow - 1, 1, nParamRow - 1);

          // 椭球参数
          strParamName = AppUtils.getStringRes(R.string.title_ellipsoid_param);
          sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

          // 名称
          strParamName = AppUtils.getStringRes(R.string.string_coordinate_system_name);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = coordinateParameter.getName();
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          tagEllipsoidParameter ellipsoidParam = coordinateParameter.getEllipsoidParam();

          // 椭球
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_name);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = ellipsoidParam.getName();
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // 长半轴
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_axis);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          // Lengths are stored in meters and are converted to the chosen display unit for every
          // length cell. Unitless values such as flattening and scale are written raw.
          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(ellipsoidParam.getSemiMajorAxis()), 4, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // 扁率
          strParamName = AppUtils.getStringRes(R.string.string_ellipsoid_1_f);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(ellipsoidParam.getFlattening(), 12, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));


          strParamName = AppUtils.getStringRes(R.string.title_project_param);
          sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

          // 投影参数
          tagProjectParameter projectParam = coordinateParameter.getProjectParam();

          // projection type
          strParamName = AppUtils.getStringRes(R.string.string_projection_type);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = CoordSystemText.projectionName(projectParam.getType());
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Central Meridian
          String strValue = angleFormatType2.formatWithMode(projectParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);
          strParamName = AppUtils.getStringRes(R.string.string_projection_central_meridian);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
          sheet.addCell(new Label(1, nParamRow++, strValue));

          // False Northing
          strParamName = AppUtils.getStringRes(R.string.string_projection_false_northing);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTN()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // False Easting
          strParamName = AppUtils.getStringRes(R.string.string_projection_false_easting);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getTE()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Scale
          strParamName = AppUtils.getStringRes(R.string.string_projection_scale);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(projectParam.getTK(), 10, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Height
          strParamName = AppUtils.getStringRes(R.string.string_projection_projection_height);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

          strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(projectParam.getProjectionHeight()), 6, true);
          sheet.addCell(new Label(1, nParamRow++, strParamName));

          // Reference Latitude
          strValue = angleFormatType2.formatWithMode(projectParam.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
          strParamName = AppUtils.getStringRes(R.string.string_projection_reference_latitude);
          sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
          sheet.addCell(new Label(1, nParamRow++, strValue));


          //[title_itrf_param]
          tagItrfParameter itrfParameter = coordinateParameter.getItrfParam();

          // The ITRF block appears only when a parameter object exists and its type is not
          // TYPE_ITRF_NULL.
          if (null != itrfParameter && itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
            strParamName = AppUtils.getStringRes(R.string.title_itrf_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // [label_itrf_type]
            strValue = CoordSystemText.itrfName(itrfParameter.getType());
            strParamName = AppUtils.getStringRes(R.string.label_itrf_type);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            // [label_src_ellipsoid_itrf_eph]
            strParamName = AppUtils.getStringRes(R.string.label_src_ellipsoid_itrf_eph);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatFixed(itrfParameter.getSrcEph(), 2);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Velocity rows appear only when velocities were entered. Their labels are fixed text,
            // not string resources.
            if (itrfParameter.getInputVelocity()) {
              //src_vx_mm
              sheet.addCell(new Label(0, nParamRow, "Vx(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityX(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //src_vy_mm
              sheet.addCell(new Label(0, nParamRow, "Vy(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityY(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //src_vz_mm
              sheet.addCell(new Label(0, nParamRow, "Vz(mm)", cellFormatMain1));

              strParamName = TextFormat.formatDecimals(itrfParameter.getVelocityZ(), 3, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));
            }
          }

          //[title_coord_system_datum_convert]
          tagDatumTransformParameter datumTransformParameter = coordinateParameter.getDatumParam();
          // The datum block is skipped in TYPE_DATUM_NULL mode. The datum, horizontal, vertical
          // and correction objects are dereferenced without a null check.
          if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {

            strParamName = AppUtils.getStringRes(R.string.title_coord_system_datum_convert);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // [string_seven_parameter_mode]
            strValue = CoordSystemText.datumName(datumTransformParameter.getMode());
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_mode);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            // [string_seven_parameter_dx]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dx);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDX(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_dy]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dy);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDY(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_dz]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_dz);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getDZ(), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_rx]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_rx);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            // Each rotation is multiplied by 3600 before display. A stored 0.001 is shown as 3.6.
            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRX() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_ry]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_ry);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRY() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_rz]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_rz);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(datumTransformParameter.getRZ() * 3600.0, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // [string_seven_parameter_k]
            strParamName = AppUtils.getStringRes(R.string.string_seven_parameter_k);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            // The scale term is multiplied by 1e6. A stored 2.5e-6 is shown as 2.5.
            strParamName = TextFormat.formatDecimals(datumTransformParameter.getK() * 1000000, 10, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }


          //[title_coord_system_horizontal]
          tagHorizontalTransformParameter horizontalTransformParameter = coordinateParameter.getHorizontalParam();
          if (horizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
            strParamName = AppUtils.getStringRes(R.string.title_coord_system_horizontal);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //horizontal_parameter_north
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getDN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //horizontal_parameter_east
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getDE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //horizontal_parameter_ca
            strValue = angleFormatType3.formatDefault(horizontalTransformParameter.getCa());
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_ca);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));
            sheet.addCell(new Label(1, nParamRow++, strValue));

            //horizontal_parameter_k
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_k);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(horizontalTransformParameter.getCk(), 12, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Origin north and east rows exist only for the TGO horizontal mode.
            if (horizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
              //horizontal_parameter_org_north
              strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getOrgN()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //horizontal_parameter_org_east
              strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(horizontalTransformParameter.getOrgE()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));
            }
          }


          //[title_vertical_param]
          tagVerticalTransformParameter verticalTransformParameter = coordinateParameter.getVerticalParam();
          // Fixed height, plane, strip and surface modes share the height-fit block. The other
          // modes write only the TGO block, or nothing.
          if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_PLANE
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_STRIP
              || verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
            strParamName = CoordSystemText.verticalName(verticalTransformParameter.getMode());
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // 高程拟合参数
            tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFit();

            //string_height_fitting_parameter_a0
            strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getA0()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // Fixed height writes only A0. Plane and strip add A1, A2, N0 and E0. Surface also
            // adds A3 to A5.
            if (verticalTransformParameter.getMode() != VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT) {
              //string_height_fitting_parameter_a1
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              //string_height_fitting_parameter_a2
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

              if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_SURFACE) {
                //string_height_fitting_parameter_a3
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));

                //string_height_fitting_parameter_a4
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));

                //string_height_fitting_parameter_a5
                strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5);
                sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

                strParamName = TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true);
                sheet.addCell(new Label(1, nParamRow++, strParamName));
              }

              //string_height_fitting_parameter_n0
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getN0()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));


              //string_height_fitting_parameter_e0
              strParamName = AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0);
              sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

              strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(heightFitParameter.getE0()), 6, true);
              sheet.addCell(new Label(1, nParamRow++, strParamName));

            }

          } else if (verticalTransformParameter.getMode() == VerticalMode.TYPE_VERTUCAL_TGO) {
            strParamName = AppUtils.getStringRes(R.string.title_vertical_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            // TGO平差参数
            tagVerticalBalancingParameter verticalBalancingParameter = verticalTransformParameter.getVerBalancing();

            // dH
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_dh);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getDH()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // string_vertical_parameter_north_slope
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(verticalBalancingParameter.getNorthSlope() * 1000000, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // string_vertical_parameter_east_slope
            strParamName = AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(verticalBalancingParameter.getEastSlope() * 1000000, 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // horizontal_parameter_org_north
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getOrgN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            // horizontal_parameter_org_east
            strParamName = AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(verticalBalancingParameter.getOrgE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }



          //[title_geoid_file]
          String strFileName = verticalTransformParameter.getGeoidFile();
          // Only the name after the last '/' is shown. A path whose only slash is at index 0 is
          // kept whole.
          if (strFileName.lastIndexOf('/') > 0) {
            strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
          }

          //geoid model
          if (coordinateParameter.getProjectParam().getGeoidMode() == 1) {
            strFileName = "";
          }

          // An empty name means there is no file section at all.
          if (strFileName.length() > 0) {
            strParamName = AppUtils.getStringRes(R.string.title_geoid_file);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //label_file
            strParamName = AppUtils.getStringRes(R.string.label_file);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            sheet.addCell(new Label(1, nParamRow++, strFileName));
          }

          //[title_grid_file]
          strFileName = horizontalTransformParameter.getGridFile();
          if (strFileName.lastIndexOf('/') > 0) {
            strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
          }

          //geoid model
          if (coordinateParameter.getProjectParam().getGeoidMode() == 1) {
            strFileName = "";
          }

          if (strFileName.length() > 0) {
            strParamName = AppUtils.getStringRes(R.string.title_grid_file);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //label_file
            strParamName = AppUtils.getStringRes(R.string.label_file);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            sheet.addCell(new Label(1, nParamRow++, strFileName));
          }


          //[title_correct_param]
          tagCorrectParameter correctParameter = coordinateParameter.getCorrectParam();
          // The correction block appears only when correction is enabled.
          if (correctParameter.isEnabled()) {
            strParamName = AppUtils.getStringRes(R.string.title_correct_param);
            sheet.addCell(new Label(0, nParamRow++, strParamName, cellFormat2));

            //string_correct_parameter_north
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_north);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDN()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //string_correct_parameter_east
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_east);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDE()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));

            //string_correct_parameter_height
            strParamName = AppUtils.getStringRes(R.string.string_correct_parameter_height);
            sheet.addCell(new Label(0, nParamRow, strParamName, cellFormatMain1));

            strParamName = TextFormat.formatDecimals(unitType.convertFromMeters(correctParameter.getDh()), 6, true);
            sheet.addCell(new Label(1, nParamRow++, strParamName));
          }
        }

        
          // RECORDS
          int nRowIndex = nParamRow + 1;

          ArrayList<tagGnssRefStationItem> arrayRefStations = new ArrayList<tagGnssRefStationItem>();

          AntennaInfo station = null;
          String strDeviceName = "";
          String strProjectOrganises = "";
          //RECORDS
          for (int i = 0; i < surveyPoints.size(); ++i) {
            PointRecord pointRecord = surveyPoints.get(i);
          
            StaticSurveyRecord dataPoint = pointRecord.getDataPoint();
          
            if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
              if (pointRecord.averagePoint.isSurveyType()) {
                dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
              } else if (pointRecord.averagePoint.isLaserType()) {
                LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                if (null == record) {
          
                } else {
                  dataPoint = record.surveyRecord;
                }
              }
            }
          
            if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
              LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
              if (null == record) {
          
              } else {
                dataPoint = record.surveyRecord;
              }
            }

            // Points without a data record or without a reference station contribute no station.
            if (null == dataPoint) {
              continue;
            }
          
            tagGnssRefStationItem tagRefStationItem = dataPoint.getRefStation();
            if (null == tagRefStationItem) {
              continue;
            }

            // Stations are deduplicated by key, ignoring case. The first one seen is kept, and
            // blocks appear in order of first appearance.
            boolean bStationExist = false;
            for (int index = 0; index < arrayRefStations.size(); ++index) {
              if (arrayRefStations.get(index).getStationKey().equalsIgnoreCase(tagRefStationItem.getStationKey())) {
                bStationExist = true;
                break;
              }
            }
            if (!bStationExist) {
              arrayRefStations.add(tagRefStationItem);
            }

            // Receiver details come from the first point that has a reference station. With none,
            // the antenna and offset cells are written empty.
            if (null == station) {
              station = dataPoint.getCodeInfo();
              strDeviceName = dataPoint.getInstrumentModel();
              strProjectOrganises = dataPoint.getOperatorName();
            }
          }


          // GNSS RECEIVER
          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.string_gnss_receiver), wBRowHeader));
          sheet.mergeCells(0, nRowIndex, 2, nRowIndex);
          nRowIndex++;

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.string_connect_device_type), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, TextFormat.format2("%s", DeviceSetting.getInstance().getDeviceType().getName()), cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_device_info_serial), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, strDeviceName, cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_antenna_type), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, null != station ? station.antennaType : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_L1_offset), cellFormatMain1));
          // Both offsets add heightOffset to the per-band offset. With heightOffset 0.1 and
          // l1Offset 0.05, 0.15 is shown.
          sheet.addCell(new Label(1, nRowIndex++, null != station ? TextFormat.formatDefault(station.heightOffset + station.l1Offset) : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_other_info_L2_offset), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, null != station ? TextFormat.formatDefault(station.heightOffset + station.l2Offset) : "", cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, strProjectOrganises, cellFormatMain1));

          sheet.addCell(new Label(0, nRowIndex, AppUtils.getAppInfoLabel(), cellFormatMain1));
          sheet.addCell(new Label(1, nRowIndex++, AppUtils.getAppInfoValue(), cellFormatMain1));


          // GNSS BASE STATION
          for (int index = 0; index < arrayRefStations.size(); ++index) {
            // Each station block starts after a blank row.
            nRowIndex++;

            tagGnssRefStationItem refStationItem = arrayRefStations.get(index);

            sheet.addCell(new Label(0, nRowIndex++, "GNSS base station", wBRowHeader));
            sheet.mergeCells(0, nRowIndex - 1, 5, nRowIndex - 1);

            PointRecord pointRecordBase = null;
            for (int i = 0; i < basePoints.size(); ++i) {
              tagBLHCoord blhCoord = basePoints.get(i).getBlhCoord();
              // A base point matches when both latitude and longitude differ by less than 1e-8.
              // The first match wins.
              if (Math.abs(blhCoord.getLatitude() - refStationItem.getLatitude()) < 1e-8
                  && Math.abs(blhCoord.getLongitude() - refStationItem.getLongitude()) < 1e-8) {
                pointRecordBase = basePoints.get(i);
                break;
              }
            }

            // GNSS BASE LINE
            sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_name), cellFormat2));
            sheet.addCell(new Label(1, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormat2));
            sheet.addCell(new Label(2, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormat2));
            sheet.addCell(new Label(3, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_elevation), cellFormat2));
            sheet.addCell(new Label(4, nRowIndex, AppUtils.getStringRes(R.string.string_antenna_measure_type), cellFormat2));
            sheet.addCell(new Label(5, nRowIndex, AppUtils.getStringRes(R.string.string_antenna_measure_height), cellFormat2));
            sheet.addCell(new Label(6, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_code), cellFormat2));

            nRowIndex++;

            double north = 0.0;
            double east = 0.0;
            double h = 0.0;
            // With a matched base point, its stored grid coordinates, name, antenna and code are
            // shown.
            if (null != pointRecordBase) {
              tagNEhCoord nehCoord = pointRecordBase.getNeCoord();
              north = nehCoord.getNorth();
              east = nehCoord.getEast();
              h = nehCoord.getHeight();

              // 寫入基站基本信息
              sheet.addCell(new Label(0, nRowIndex, pointRecordBase.name, cellFormatMain1));
              sheet.addCell(new Label(4, nRowIndex, pointRecordBase.antenna.getMeasureType().getDescription(), cellFormatMain1));
              sheet.addCell(new Label(5, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(pointRecordBase.antenna.getHeight())), cellFormatMain1));
              sheet.addCell(new Label(6, nRowIndex, pointRecordBase.code, cellFormatMain1));

            } else {
              // Without a match, the station's own position is converted to grid coordinates and
              // shown under its base id, with the antenna and code cells empty.
              tagNEhCoord nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());
              north = nehCoord1.getNorth();
              east = nehCoord1.getEast();
              h = nehCoord1.getHeight();

              // 寫入基站基本信息
              sheet.addCell(new Label(0, nRowIndex, refStationItem.getBaseId(), cellFormatMain1));
              sheet.addCell(new Label(4, nRowIndex, "", cellFormatMain1));
              sheet.addCell(new Label(5, nRowIndex, "", cellFormatMain1));
              sheet.addCell(new Label(6, nRowIndex, "", cellFormatMain1));
            }

            sheet.addCell(new Label(1, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(north)), cellFormatMain1));
            sheet.addCell(new Label(2, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(east)), cellFormatMain1));
            sheet.addCell(new Label(3, nRowIndex, TextFormat.formatDefault(unitType.convertFromMeters(h)), cellFormatMain1));

            // The double increment leaves one blank row before the rover table.
            nRowIndex++;
            nRowIndex++;


            // rover observation header
            sheet.addCell(new Label(0, nRowIndex++, "GNSS Rover Obervations", wBRowHeader));
            // The rover title spans columns 0 to 13 and the stakeout title spans 14 to 17 on the
            // same row.
            sheet.mergeCells(0, nRowIndex - 1, 13, nRowIndex - 1);
          
            sheet.addCell(new Label(14, nRowIndex - 1, AppUtils.getStringRes(R.string.label_stakeout_target_information), wBRowHeader));
            sheet.mergeCells(14, nRowIndex - 1, 17, nRowIndex - 1);
          
            // SET HEADER DATA
            sheet.addCell(new Label(0, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_name), cellFormat2));
            sheet.addCell(new Label(1, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_base_grid_azimuth), cellFormat2));
            sheet.addCell(new Label(2, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_distance_ellipsoid), cellFormat2));
            sheet.addCell(new Label(3, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_base_height_diff), cellFormat2));
            sheet.addCell(new Label(4, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_code), cellFormat2));
            sheet.addCell(new Label(5, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_antenna_height), cellFormat2));
            sheet.addCell(new Label(6, nRowIndex, AppUtils.getStringRes(R.string.string_record_epoch_number), cellFormat2));
            sheet.addCell(new Label(7, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_hrms), cellFormat2));
            sheet.addCell(new Label(8, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_vrms), cellFormat2));
            sheet.addCell(new Label(9, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_pdop), cellFormat2));
            sheet.addCell(new Label(10, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_solution_sate_num), cellFormat2));
            sheet.addCell(new Label(11, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_tracked_sate_num), cellFormat2));
            sheet.addCell(new Label(12, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_local_date), cellFormat2));
            sheet.addCell(new Label(13, nRowIndex, AppUtils.getStringRes(R.string.label_point_detail_local_time), cellFormat2));
            sheet.addCell(new Label(14, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_target), cellFormat2));
            sheet.addCell(new Label(15, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north), cellFormat2));
            sheet.addCell(new Label(16, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east), cellFormat2));
            sheet.addCell(new Label(17, nRowIndex, AppUtils.getStringRes(R.string.string_display_bar_height_diff), cellFormat2));

            ++nRowIndex;



            // SET TABLE DATA
            for (int n = 0; n < surveyPoints.size(); n++) {
              // Cancelling stops only this inner loop. The later cancel check deletes the file and
              // returns false.
              if (cancelled) {
                break;
              }

              // The second phase maps onto 60..100. With 4 points it posts 70, 80, 90, 100. The
              // values repeat for each station block.
              int nCurrentProgress = (n + 1) * 40 / surveyPoints.size() + 60;
              if (nProgress != nCurrentProgress) {
                NetworkEventDispatcher.postPosition(nCurrentProgress);
                nProgress = nCurrentProgress;
              }

              PointRecord pointRecord = surveyPoints.get(n);

              StaticSurveyRecord dataPoint = pointRecord.getDataPoint();

              // statistics are only listed for single observations
              boolean bListItem = true;
              if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
                if (pointRecord.averagePoint.isSurveyType()) {
                  dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                  bListItem = false;
                } else if (pointRecord.averagePoint.isLaserType()) {
                  LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
                  // If the laser record or its survey record is missing, the point's own record is
                  // kept and its statistics are listed.
                  if (null == record) {
                    bListItem = true;
                  } else if (null == record.surveyRecord) {
                    bListItem = true;
                  } else {
                    dataPoint = record.surveyRecord;
                    bListItem = false;
                  }
                }
              }

              if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
                LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
                if (null == record) {
                } else {
                  if (null != record.surveyRecord) {
                    dataPoint = record.surveyRecord;
                    bListItem = false;
                  }
                }
              }

              Log.d("debugd", "exportFileNzStakeReportXLS: " + pointRecord.getPointType().toString());

              // A record with no station is never matched here, since such points were already
              // filtered out of the station list.
              if (null == dataPoint || !refStationItem.getStationKey().equalsIgnoreCase(dataPoint.getRefStation().getStationKey())) {
                continue;
              }

              // NAME
              sheet.addCell(new Label(0, nRowIndex, pointRecord.name, cellFormatMain1));

              // BASE GRID AZIMITH
              tagNEhCoord nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

              tagBLHCoord blhCoord = pointRecord.getBlhCoord();
              tagNEhCoord nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());
              double dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
              sheet.addCell(new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

              // DISTANCE
              sheet.addCell(new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()), cellFormatMain1));

              // HEIGHT DIFF
              sheet.addCell(new Label(3, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHeight() - refStationItem.getAltitude()), getPrecision()), cellFormatMain1));


              // CODE
              sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

              // ANTENNA HEIGHT
              sheet.addCell(new Label(5, nRowIndex, bListItem ? TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()) : "", cellFormatMain1));

              // epoch
              sheet.addCell(new Label(6, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getSampleTotal()) : "", cellFormatMain1));

              // hrms
              sheet.addCell(new Label(7, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()) : "", cellFormatMain1));

              // vrms
              sheet.addCell(new Label(8, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()) : "", cellFormatMain1));

              // pdop
              sheet.addCell(new Label(9, nRowIndex, bListItem ? TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()) : "", cellFormatMain1));

              // solution sate num
              sheet.addCell(new Label(10, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getSampleCount()) : "", cellFormatMain1));

              // tracked state num
              sheet.addCell(new Label(11, nRowIndex, bListItem ? TextFormat.formatInt(dataPoint.getEpochCount()) : "", cellFormatMain1));


              tagDateTime dataTime = dataPoint.getLocalTime();

              // DATE
              sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dataTime.getYear(), dataTime.getMonth(), dataTime.getDay()),
                  cellFormatMain1));

              // TIME
              sheet
                  .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dataTime.getHour(), dataTime.getMonth(), dataTime.getSecond()),
                      cellFormatMain1));


              // TARGET
              String label = null != pointRecord.stakeoutData ? pointRecord.stakeoutData.label : "NULL";
              sheet.addCell(new Label(14, nRowIndex, label, cellFormatMain1));


              // NORTH DIFF
              label = null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.easting), getPrecision())
                  : "NULL";
              sheet.addCell(new Label(15, nRowIndex, label, cellFormatMain1));

              // EAST DIFF
              label =
                  null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.northing), getPrecision())
                      : "NULL";
              sheet.addCell(new Label(16, nRowIndex, label, cellFormatMain1));


              // HEIGHT DIFF
              label =
                  null != pointRecord.stakeoutData ? TextFormat.formatFixed(unitType.convertFromMeters(pointRecord.stakeoutData.elevation), getPrecision())
                      : "NULL";
              sheet.addCell(new Label(17, nRowIndex, label, cellFormatMain1));



              nRowIndex++;

              // After the main row, each member observation gets its own row named name-1, name-2
              // and so on. The suffix follows the list index, so a missing record leaves a gap in
              // the numbering.
              if (null != pointRecord.averagePoint && pointRecord.averagePoint.pointIds.size() > 0) {
                if (pointRecord.averagePoint.isSurveyType()) {
                  for (int nRecord = 0; nRecord < pointRecord.averagePoint.pointIds.size(); ++nRecord) {
                    dataPoint = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(nRecord));
                    if (null == dataPoint) {
                      continue;
                    }

                    // NAME
                    sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                    // BASE GRID AZIMITH
                    nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                    nehCoord2 = CoordSystemSetting.getInstance().toNeh(dataPoint.getNorth(), dataPoint.getEast(), dataPoint.getHeight());
                    dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                    sheet.addCell(
                        new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                    // DISTANCE
                    sheet.addCell(
                        new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()),
                            cellFormatMain1));

                    // HEIGHT DIFF
                    sheet.addCell(new Label(3, nRowIndex,
                        TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHeight() - refStationItem.getAltitude()), getPrecision()),
                        cellFormatMain1));


                    // CODE
                    sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                    // ANTENNA HEIGHT
                    sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()),
                        cellFormatMain1));

                    // epoch
                    sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(dataPoint.getSampleTotal()), cellFormatMain1));

                    // hrms
                    sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()), cellFormatMain1));

                    // vrms
                    sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()), cellFormatMain1));

                    // pdop
                    sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()), cellFormatMain1));

                    // solution sate num
                    sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(dataPoint.getSampleCount()), cellFormatMain1));

                    // tacked state num
                    sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(dataPoint.getEpochCount()), cellFormatMain1));



                    tagDateTime dateTime = dataPoint.getLocalTime();

                    // DATE
                    sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()),
                        cellFormatMain1));

                    // TIME
                    sheet.addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMonth(), dateTime.getSecond()),
                        cellFormatMain1));

                    nRowIndex++;
                  }

                } else if (pointRecord.averagePoint.isLaserType()) {
                  for (int nRecord = 0; nRecord < pointRecord.averagePoint.pointIds.size(); ++nRecord) {
                    // This is reset on each pass so a failed lookup cannot reuse the previous
                    // member's record.
                    dataPoint = null;

                    LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(nRecord));
                    if (null != record) {
                      dataPoint = record.surveyRecord;
                    }

                    if (null == dataPoint) {
                      continue;
                    }

                    // NAME
                    sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                    // BASE GRID AZIMITH
                    nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                    tagBLHCoord blhCoord1 = record.blhCoord;
                    nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude());
                    dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                    sheet.addCell(
                        new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                    // DISTANCE
                    sheet.addCell(
                        new Label(2, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getGroundDistance()), getPrecision()),
                            cellFormatMain1));

                    // HEIGHT DIFF
                    sheet.addCell(new Label(3, nRowIndex,
                        TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHeight() - refStationItem.getAltitude()), getPrecision()),
                        cellFormatMain1));


                    // CODE
                    sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                    // ANTENNA HEIGHT
                    sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(dataPoint.getHorizontalStdDev()), getPrecision()),
                        cellFormatMain1));

                    // epoch
                    sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(dataPoint.getSampleTotal()), cellFormatMain1));

                    // hrms
                    sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(dataPoint.getHrms(), getPrecision()), cellFormatMain1));

                    // vrms
                    sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(dataPoint.getVrms(), getPrecision()), cellFormatMain1));

                    // pdop
                    sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(dataPoint.getPdop(), getPrecision()), cellFormatMain1));

                    // solution sate num
                    sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(dataPoint.getSampleCount()), cellFormatMain1));

                    // tacked state num
                    sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(dataPoint.getEpochCount()), cellFormatMain1));


                    tagDateTime dateTime = dataPoint.getLocalTime();

                    // DATE
                    sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()),
                        cellFormatMain1));

                    // TIME
                    sheet
                        .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMonth(), dateTime.getSecond()),
                            cellFormatMain1));


                    nRowIndex++;
                  }
                }
              } else if (null != pointRecord.intersectionPoint && pointRecord.intersectionPoint.pointIds.size() > 0) {
                for (int nRecord = 0; nRecord < pointRecord.intersectionPoint.pointIds.size(); ++nRecord) {

                  StaticSurveyRecord laserPoint = null;

                  LaserSurveyPoint record = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(nRecord));
                  if (null != record) {
                    laserPoint = record.surveyRecord;
                  }

                  if (null == laserPoint) {
                    continue;
                  }

                  // NAME
                  sheet.addCell(new Label(0, nRowIndex, TextFormat.format2("%s-%d", pointRecord.name, (nRecord + 1)), cellFormatMain1));

                  // BASE GRID AZIMITH
                  nehCoord1 = CoordSystemSetting.getInstance().toNeh(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());

                  tagBLHCoord blhCoord1 = record.blhCoord;
                  nehCoord2 = CoordSystemSetting.getInstance().toNeh(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude());
                  dAngle = GeoMath.azimuth(nehCoord1.getNorth(), nehCoord1.getEast(), nehCoord2.getNorth(), nehCoord2.getEast());
                  sheet.addCell(
                      new Label(1, nRowIndex, angleFormatType3.formatWithMode(dAngle, AngleFormat2.HEMISPHERE_NONE), cellFormatMain1));

                  // DISTANCE
                  sheet.addCell(new Label(2, nRowIndex,
                      TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getGroundDistance()), getPrecision()), cellFormatMain1));

                  // HEIGHT DIFF
                  sheet.addCell(new Label(3, nRowIndex,
                      TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getHeight() - refStationItem.getAltitude()), getPrecision()),
                      cellFormatMain1));

                  // CODE
                  sheet.addCell(new Label(4, nRowIndex, pointRecord.code, cellFormatMain1));

                  // ANTENNA HEIGHT
                  sheet.addCell(new Label(5, nRowIndex, TextFormat.formatFixed(unitType.convertFromMeters(laserPoint.getHorizontalStdDev()), getPrecision()),
                      cellFormatMain1));

                  // EPOCH
                  sheet.addCell(new Label(6, nRowIndex, TextFormat.formatInt(laserPoint.getSampleTotal()), cellFormatMain1));

                  // hrms
                  sheet.addCell(new Label(7, nRowIndex, TextFormat.formatFixed(laserPoint.getHrms(), getPrecision()), cellFormatMain1));

                  // vrms
                  sheet.addCell(new Label(8, nRowIndex, TextFormat.formatFixed(laserPoint.getVrms(), getPrecision()), cellFormatMain1));

                  // pdop
                  sheet.addCell(new Label(9, nRowIndex, TextFormat.formatFixed(laserPoint.getPdop(), getPrecision()), cellFormatMain1));

                  // solution sate num
                  sheet.addCell(new Label(10, nRowIndex, TextFormat.formatInt(laserPoint.getSampleCount()), cellFormatMain1));

                  // tacked state num
                  sheet.addCell(new Label(11, nRowIndex, TextFormat.formatInt(laserPoint.getEpochCount()), cellFormatMain1));


                  tagDateTime dateTime1 = laserPoint.getLocalTime();

                  // DATE
                  sheet.addCell(new Label(12, nRowIndex, TextFormat.format2("%d-%02d-%02d", dateTime1.getYear(), dateTime1.getMonth(), dateTime1.getDay()),
                      cellFormatMain1));

                  // TIME
                  sheet
                      .addCell(new Label(13, nRowIndex, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMonth(), dateTime1.getSecond()),
                          cellFormatMain1));


                  nRowIndex++;
                }
              }
            }

            // A blank row follows each station block.
            nRowIndex++;
          }

          // set row hight
          for (int i = 0; i < nRowIndex; i++) {
            sheet.setRowView(i, 360);
          }

          // set col width
          sheet.setColumnView(0, 18);
          sheet.setColumnView(1, 18);
          sheet.setColumnView(2, 12);
          sheet.setColumnView(3, 20);
          sheet.setColumnView(4, 20);
          sheet.setColumnView(5, 12);
          sheet.setColumnView(6, 12);
          sheet.setColumnView(7, 18);
          sheet.setColumnView(8, 14);
          sheet.setColumnView(9, 14);
          sheet.setColumnView(10, 12);
          sheet.setColumnView(11, 12);
          sheet.setColumnView(12, 12);
          sheet.setColumnView(13, 12);
          sheet.setColumnView(14, 14);
          sheet.setColumnView(15, 14);
          sheet.setColumnView(16, 12);
          sheet.setColumnView(17, 12);
          sheet.setColumnView(18, 12);
          sheet.setColumnView(19, 12);
          sheet.setColumnView(20, 12);
          sheet.setColumnView(21, 12);
          sheet.setColumnView(22, 12);

          // Nothing reaches the file until write. Any exception from here up marks the export as
          // failed.
          book.write();
      }

      catch (Exception e) {
        e.printStackTrace();
        bSuccess = false;
      } finally {
        // The workbook is closed in every case, and a close error is only printed.
        if (null != book) {
          try {
            book.close();
          } catch (Exception e2) {
            e2.printStackTrace();
          }
        }
      }


      // 取消或失败
      if (cancelled || !bSuccess) {
        try {
          new File(f).delete();
        } catch (Exception e) {
        }
        return !cancelled;
      }

      // Move the temporary file to the target path
      if (!f.equals(csvFileName)) {
        FileStorageUtils.moveFile(f, csvFileName);
      }

      // Only a completed export is announced, using the final target path.
      AppUtils.onFileExported(csvFileName);

      return true;
    } catch (Throwable undeclared) {
      // Any throwable not handled above is passed to rethrow and thrown out of the method.
      throw rethrow(undeclared);
    }
  }



}
