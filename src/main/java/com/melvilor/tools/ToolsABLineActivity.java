/*
 * Lets the user define a straight line from point A to point B, shows its azimuth and distance,
 * and exports it as an INI text file or a shapefile set. Each end is filled from the point
 * library, a survey screen, the current location or typed coordinates. Picks come back through
 * onActivityResult, keyed by the view id that launched them; location fills come through a pending
 * flag that the next LocationUpdateEvent consumes. Both calculation and shapefile export first
 * project the ends into a WGS84 UTM zone chosen from their mean longitude. Export runs on a worker
 * thread and reports back through messageHandler.
 */
package com.melvilor.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.map.shapelib.CDbfWriter;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AppType;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DxfWriter;
import com.melvilor.base.FileUtils;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.LocationManager;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.software.setting.AppSettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import common.gis.shapefile.PolylineShape;
import common.gis.shapefile.ShapeFile;
import common.gis.shapefile.ShapePoint;

import app.device.control.LocationUpdateEvent;
import common.survey.export.PrjFileWriter;

//生成AB直线工具
public class ToolsABLineActivity extends CommonEventBaseActivity {

  /**
   * When set, the next LocationUpdateEvent overwrites the start point with the current position
   * and clears the flag. Only the start row's location button sets it, and only while that row is
   * in edit mode and device mode is off.
   */
  private boolean startPointSurveyPending = false;

  /**
   * Same role as the start flag, for the end point. onEventMainThread checks the start flag first,
   * so if both are set the end point is filled on a later event.
   */
  private boolean endPointSurveyPending = false;

  /**
   * Read from the "ReturnToSurveyMain" intent extra in onCreate. When true, initViews gives
   * neither row a select-point (func2) icon or listener.
   */
  private boolean returnToSurveyMain = false;

  /**
   * True while the start point is entered through edit fields instead of the value list. It is
   * restored from AppSettings in onCreate, forced true in device mode and saved in finish.
   * calculateLine and exportLine read the start edit fields only while it is set.
   */
  private boolean startEditMode = false;

  private boolean endEditMode = false;

  /**
   * Holds the A end of the line: name, latitude, longitude and altitude. The divide-by-6 zone
   * arithmetic applied to longitude means the angles are in degrees. A point whose values are all
   * zero counts as unset.
   */
  private CalcPoint startPoint = new CalcPoint();

  private CalcPoint endPoint = new CalcPoint();

  /**
   * Reference station of the last database point picked that carried one. Any other pick, database
   * or returned coordinates, resets it to null. It is shared by both ends, so the most recent pick
   * decides what writeIniFile writes as the base point.
   */
  private tagGnssRefStationItem refStationItem = null;

  /**
   * Created while the activity is constructed, so its messages are handled on that thread and the
   * export worker can hand results back for UI work. What 1 shows the waiting dialog, 7 ends a
   * successful export and 8 a failed one.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: // 开始写入文件
          showWaitingDialog(true);
          break;
        case 7: // 导出文件完成
          showWaitingDialog(false);

          {
            // Only an INI export fills "FileSharePath". A shapefile export sends an empty string,
            // so it ends with the success toast instead of the share prompt.
            String strAddingFileName = msg.getData().getString("FileSharePath");
            if (strAddingFileName != null && !StringUtils.isBlank(strAddingFileName)
                && strAddingFileName.length() > 0) {
              // 是否分享？
              LinearLayout loginLayout =
                  (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog,
                      null);
              ((TextView) loginLayout.findViewById(R.id.textView_Message))
                  .setText(R.string.string_prompt_export_file_and_share);
              // The checkbox starts from the saved share preference; its state is persisted only
              // when the user confirms with Yes.
              final CheckBox shareCheckBox = (CheckBox) loginLayout.findViewById(R.id.checkBox_Affirm);
              shareCheckBox.setChecked(SoftwareSettings.getInstance().isShareThirdParty());
              shareCheckBox.setText(getString(R.string.string_share_third_party_software));
              // 弹框
              new ConfirmDialog(ToolsABLineActivity.this, loginLayout,
                  ToolsABLineActivity.this.getString(R.string.string_prompt),
                  ToolsABLineActivity.this.getString(R.string.button_yes),
                  ToolsABLineActivity.this.getString(R.string.button_no))
                  .setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dialog, int which) {
                      // The preference is saved only when the checkbox differs from it, so
                      // confirming without a change writes nothing.
                      if (SoftwareSettings.getInstance().isShareThirdParty() != shareCheckBox.isChecked()) {
                        SoftwareSettings.getInstance().setShareThirdParty(shareCheckBox.isChecked());
                        SoftwareSettings.getInstance().save();
                      }

                      // Unchecked sends the file path to ShareDataUploadActivity as a file upload.
                      // Checked hands a content URI from AppConfig.getFileUri to the system share
                      // chooser, with any MIME type allowed.
                      if (!SoftwareSettings.getInstance().isShareThirdParty()) {
                        // 文件云提交
                        Intent intent = new Intent();
                        intent.setClass(ToolsABLineActivity.this, ShareDataUploadActivity.class);
                        intent.putExtra("ShareFunctionType",
                            FunctionType.TYPE_FUNCTION_FILE.getCode());
                        intent.putExtra("ShareFilePath", strAddingFileName);
                        ToolsABLineActivity.this.startActivity(intent);
                      } else {
                        // 调用第三方分享软件
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM,
                            AppConfig.getFileUri(ToolsABLineActivity.this, new File(strAddingFileName)));
                        startActivity(Intent.createChooser(intent, getTitle()));
                      }
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dialog, int which) {}
                  }).showDialog();
            } else {
              showToast(R.string.string_prompt_export_file_succeed);
            }
          }
          break;
        case 8: // 导出文件失败
          showToast(R.string.string_prompt_export_file_failed);
          showWaitingDialog(false);
          break;
        default:
          break;
      }
    }
  };

  /**
   * Writes the AB line as INI-style text with CRLF line endings, in a fixed order: General,
   * APoint, BPoint, BasePoint. Any existing file is deleted first, so the content is fully
   * replaced. Returns false only when the writer cannot open the file.
   */
  private boolean writeIniFile(String fileName) {
    DxfWriter iniWriter = new DxfWriter(fileName);
    if (iniWriter.exists()) {
      iniWriter.delete();
    }

    if (iniWriter.open()) {

      // The General values are constants written unchanged for every export.
      iniWriter.write("[General]\r\nCorrectionSource=15\r\nState=2\r\n\r\n");

      // Coordinates come from the stored points with ten decimals, not from the edit fields.
      // exportLine has already copied any edits into the points before the file was chosen.
      iniWriter.write(
          FormatUtils.format("[APoint]\r\nLatitude=%.10f\r\nLongitude=%.10f\r\n\r\n", startPoint.latitude, startPoint.longitude));
      iniWriter.write(
          FormatUtils.format("[BPoint]\r\nLatitude=%.10f\r\nLongitude=%.10f\r\n\r\n", endPoint.latitude, endPoint.longitude));

      // Zeros are written when no reference station is known.
      double dLatitude = 0.0;
      double dLongitude = 0.0;
      double dAltitude = 0.0;
      if (refStationItem != null) {
        dLatitude = refStationItem.getLatitude();
        dLongitude = refStationItem.getLongitude();
        dAltitude = refStationItem.getAltitude();
      }

      // 基准站[BasePoint]
      AngleFormat2 formatDuFenMiaoDms = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_dms;
      // The altitude sign is written explicitly and the magnitude with four decimals. For example,
      // -12.34567 becomes "-12.3457" and 45.5 becomes "+45.5000"; zero is written with "+".
      iniWriter.write(
          FormatUtils.format("[BasePoint]\r\nPosition=\"@ByteArray({W84,%s,%s,%s%.4f})\"\r\n",
              formatDuFenMiaoDms.formatWithDecimals(dLatitude, AngleFormat2.LATITUDE, 6),
              formatDuFenMiaoDms.formatWithDecimals(dLongitude, AngleFormat2.LONGITUDE, 6),
              dAltitude >= 0.0 ? "+" : "-", Math.abs(dAltitude)));
      iniWriter.close();

      return true;
    }

    return false;
  }

  /**
   * 导出SHP文件
   * 
   * @param fileName 导出文件名（带扩展名.shp）
   * @return 是否导出成功
   */
  private boolean exportShapefile(String fileName) {
    // 除去扩展名的SHP基础文件名
    String baseFileName = fileName.substring(0, fileName.length() - 4);

    // SHP格式需要多个附属文件，必要时先写入缓存目录再重命名（格式：{basefileName}.*）
    String zipFileName = baseFileName;
    // The base name drops the last four characters, which onActivityResult guarantees are ".shp"
    // (matched in any case). When FileUtils.requiresCachePath reports true for that base, every
    // part is built under the project temp path as cacheShpFile.* and moved to the chosen name at
    // the end.
    if (FileUtils.requiresCachePath(baseFileName)) {
      zipFileName = ProjectManager.getInstance().getTempPath() + "/" + "cacheShpFile";
    }

    // The four parts share one base name. This list drives the pre-delete below as well as the
    // final move and AppConfig.scanFile loop.
    ArrayList<String> recordFileList = new ArrayList<String>();
    recordFileList.add(zipFileName + ".shp");
    recordFileList.add(zipFileName + ".shx");
    recordFileList.add(zipFileName + ".dbf");
    recordFileList.add(zipFileName + ".prj");

    // 删除先前遗留的文件
    for (int i = 0; i < recordFileList.size(); i++) {
      // Leftovers from an earlier export, including a stale cacheShpFile set, are removed so no
      // old part is mixed into the new set.
      File file = new File(recordFileList.get(i));
      if (file.exists()) {
        file.delete();
      }
    }

    // UTM投影 --- WGS84椭球参数
    double dCM = (startPoint.longitude + endPoint.longitude) / 2.0;
    // Picks the central meridian of the 6° zone containing the midpoint longitude. For example,
    // 116.2 and 116.6 average to 116.4; 116.4/6 = 19.4, truncated to 19, and (19+0.5)*6 = 117. The
    // negative branch works on the magnitude because the int cast truncates toward zero: -75.3/6 =
    // -12.55 would become -12, and (-12+0.5)*6 = -69 is the wrong zone. Mirrored, 12.55 gives 12
    // and -(12.5*6) = -75.
    if (dCM < 0.0) {
      dCM = -((int) (-dCM / 6.0) + 0.5) * 6.0;
    } else {
      dCM = ((int) (dCM / 6.0) + 0.5) * 6.0;
    }

    // 计算点转换
    CCoordinateConvert coordinateConvert = new CCoordinateConvert();
    // Standard UTM settings: a 500000 false easting, 0.9996 scale factor and zero false northing
    // and origin latitude.
    tagProjectParameter projectParameter = coordinateConvert.getProjectionParameter();
    projectParameter.setProjectionType(ProjectionType.PRJ_UTM);
    projectParameter.setCentralMeridian(dCM);
    projectParameter.setOriginLatitude(0.0);
    projectParameter.setFalseEasting(500000.0);
    projectParameter.setScaleFactor(0.9996);
    projectParameter.setFalseNorthing(0.0);
    projectParameter.setProjectionHeight(0.0);
    projectParameter.setStandardParallel1(0.0);
    projectParameter.setStandardParallel2(0.0);
    coordinateConvert.setProjectionParameter(projectParameter);

    // Source and destination use the same WGS84 definition, so blhToNEh projects the point with no
    // ellipsoid change between input and output.
    tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
    ellipsoidParameter.setName("WGS84");
    ellipsoidParameter.setSemiMajorAxis(+6.3781370000000000E+06);
    ellipsoidParameter.setInverseFlattening(+2.9825722356300000E+02);
    coordinateConvert.setDestEllipsoidParameter(ellipsoidParameter);
    coordinateConvert.setSrcEllipsoidParameter(ellipsoidParameter);

    // One BLH object is reused. The start point's conversion must finish before the object is
    // overwritten with the end point.
    tagBLHCoord coordToChange = new tagBLHCoord();
    tagNEhCoord coordStart = new tagNEhCoord();
    tagNEhCoord coordEnd = new tagNEhCoord();

    // 起点
    coordToChange.setLatitude(startPoint.latitude);
    coordToChange.setLongitude(startPoint.longitude);
    coordToChange.setHeight(startPoint.altitude);
    coordinateConvert.blhToNEh(coordToChange, coordStart);
    // 终点
    coordToChange.setLatitude(endPoint.latitude);
    coordToChange.setLongitude(endPoint.longitude);
    coordToChange.setHeight(endPoint.altitude);
    coordinateConvert.blhToNEh(coordToChange, coordEnd);

    // 形状类型13
    ShapeFile caShapefile = new ShapeFile(13);

    // 新建dbf字段
    CDbfWriter dbfWriter = new CDbfWriter();
    // The DBF is created before its fields are defined and closed after its single record's
    // attributes are written. Name is added first and receives the string written with index 0;
    // Length is added second and receives the double written with index 1.
    dbfWriter.createFile(zipFileName + ".dbf");

    // Field names and the line name are encoded with the charset from software settings, so header
    // text and record text share one encoding.
    String strCharacterName = SoftwareSettings.getInstance().getCharsetName();

    byte[] fieldNameBytes = null;
    try {
      fieldNameBytes = "Name".getBytes(strCharacterName);
    } catch (UnsupportedEncodingException e1) {
      // 编码不支持时保留原值
    }
    dbfWriter.addField(fieldNameBytes, fieldNameBytes.length, 0, 32, 8);

    try {
      fieldNameBytes = "Length".getBytes(strCharacterName);
    } catch (UnsupportedEncodingException e1) {
      // 编码不支持时保留原值
    }
    dbfWriter.addField(fieldNameBytes, fieldNameBytes.length, 2, 10, 8);

    // The polyline takes its shape type from the shapefile, so both agree. Its vertices are
    // longitude/latitude/altitude in X/Y/Z order, not the UTM coordinates computed above; those
    // serve only for the Length attribute.
    PolylineShape caPolyline = new PolylineShape(caShapefile.getShapeType());

    // 设置点的坐标
    // 起点
    ShapePoint pt = new ShapePoint(startPoint.longitude, startPoint.latitude, startPoint.altitude);
    caPolyline.addPoint(pt);

    // 终点
    pt = new ShapePoint(endPoint.longitude, endPoint.latitude, endPoint.altitude);
    caPolyline.addPoint(pt);

    caShapefile.addShape(caPolyline);


    // 准备点记录信息
    {
      // AB直线名称
      String name = FormatUtils.format("%s-%s", startPoint.name, endPoint.name);
      if (!name.isEmpty()) {
        byte[] nameRecordBytes = null;
        try {
          // If the charset is unsupported, the name attribute is not written.
          nameRecordBytes = name.getBytes(strCharacterName);
        } catch (UnsupportedEncodingException e) {
          nameRecordBytes = null;
        }
        if (nameRecordBytes != null) {
          dbfWriter.writeStringAttribute(0, 0, nameRecordBytes, nameRecordBytes.length);
        }
      }


      // AB直线长度
      double dLength = AngleMath.distance(coordStart, coordEnd, true);
      dbfWriter.writeDoubleAttribute(0, 1, dLength);

      // dbf写入记录
      dbfWriter.close();
    }

    // 写SHP文件
    try {
      // The shapefile is given the base name without extension. An IOException returns false
      // before the .prj is written or any part is moved.
      caShapefile.write(zipFileName);
    } catch (IOException e) {
      return false;
    }

    // The .prj is written under the same base name as the other parts, before the move loop.
    PrjFileWriter.write(zipFileName + ".prj");

    // 如需重命名
    for (int i = 0; i < recordFileList.size(); i++) {
      String prjFileName = recordFileList.get(i);
      if (!zipFileName.equals(baseFileName)) {
        prjFileName = recordFileList.get(i).replace(zipFileName, baseFileName);
        FileUtils.moveFile(recordFileList.get(i), prjFileName);
      }

      AppConfig.scanFile(prjFileName);
    }

    return true;
  }

  /**
   * Binds every listener and applies both rows' visibility state to the currently inflated layout.
   * onConfigurationChanged re-inflates the layout and calls this again, so everything must be
   * rebuilt from the fields. The closing refreshPointViews overwrites the edit fields with the
   * stored points, so typed values not yet read by Calculate or Export are lost when the layout is
   * re-inflated.
   */
  private void initViews() {

    // Only this app id shows the description text.
    if (AppConfig.getAppId() == AppType.APP_ID_SURVEY_SINGULAR_PAD) {
      setTextValue(R.id.textView_Prompt, AppConfig.isChineseLanguage()
          ? "说明：此功能专为Fieldmark农业解决方案而设计。 给定A点和B点的坐标，将这两个点生成AB直线。"
          : "Description:This function is designed for Fieldmark agricultural solutions. Given the coordinates of Point A and Point B, the AB straight line will be generated from these two points.");
    }


    //计算
    setViewClickListener(R.id.button_Calculate, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        calculateLine(true);
      }
    });

    //导出AB直线
    setViewClickListener(R.id.button_Export, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exportLine();
      }
    });

    // The custom keyboard is attached to all eight edit fields only when the view exists in the
    // layout and the setting enables it.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null && SoftwareSettings.getInstance().isCustomInputEnabled()) {
      registerCustomInput(R.id.editText_StartName, inputViewCustom);
      registerCustomInput(R.id.editText_StartLatitude, inputViewCustom);
      registerCustomInput(R.id.editText_StartLongitude, inputViewCustom);
      registerCustomInput(R.id.editText_StartAltitude, inputViewCustom);

      registerCustomInput(R.id.editText_EndName, inputViewCustom);
      registerCustomInput(R.id.editText_EndLatitude, inputViewCustom);
      registerCustomInput(R.id.editText_EndLongitude, inputViewCustom);
      registerCustomInput(R.id.editText_EndAltitude, inputViewCustom);
    }

    CustomTextViewListLayout viewListLayoutStartPoint =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
    // Tapping the row body always opens the point library in select mode. The row's view id
    // doubles as the request code, so onActivityResult knows which end to fill.
    viewListLayoutStartPoint.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsABLineActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutStartPoint);
      }
    });
    // In device mode the right button also opens the point library. Otherwise it toggles edit
    // mode: it swaps the icon, hides the value list while showing the edit fields, and shows
    // Calculate whenever either end is in edit mode.
    viewListLayoutStartPoint.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (isDeviceModeEnabled()) {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(ToolsABLineActivity.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutStartPoint);
        } else {
          startEditMode = !startEditMode;
          CustomTextViewListLayout viewListLayoutStartPoint =
              (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
          viewListLayoutStartPoint
              .setRightBackground(startEditMode ? R.drawable.icon_select : R.drawable.icon_edit);
          viewListLayoutStartPoint.setValueVisibility(startEditMode ? View.GONE : View.VISIBLE);

          setViewVisibility(R.id.editText_StartName, startEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartLatitude, startEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartLongitude, startEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_StartAltitude, startEditMode ? View.VISIBLE : View.GONE);

          setViewVisibility(R.id.button_Calculate,
              startEditMode || endEditMode ? View.VISIBLE : View.GONE);
        }
      }
    });

    // The location button is set up only when the app is not offline.
    if (!AppConfig.isOfflineMode()) {
      viewListLayoutStartPoint.setFuncBackground(R.drawable.icon_location);
      viewListLayoutStartPoint.setOnFuncClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The tap stops when DeviceCommandManager.checkOverTime returns true for the text point
          // survey menu.
          if (DeviceCommandManager.getInstance()
              .checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          // In edit mode without device mode, the fix is taken from the next LocationUpdateEvent.
          // Otherwise TextPointSurveyActivity is launched and asked to return the surveyed point
          // under this row's request code.
          if (startEditMode && !isDeviceModeEnabled()) {
            startPointSurveyPending = true;
          } else {
            Intent intentPointSurvey = new Intent();
            intentPointSurvey.putExtra("ReturnSurveyPoint", true);
            intentPointSurvey.putExtra("SavePointPrompt", true);
            intentPointSurvey.setClass(ToolsABLineActivity.this, TextPointSurveyActivity.class);
            startActivityForResult(intentPointSurvey, R.id.viewListLayoutStartPoint);
          }
        }
      });
    }

    if (!returnToSurveyMain) {
      viewListLayoutStartPoint.setFunc2Background(R.drawable.icon_menu_select_point);
      viewListLayoutStartPoint.setOnFunc2ClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Passes this row's id with the select-point work mode so the chosen point can be routed
          // to the start end.
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
        }
      });
    }

    // The initial icon and visibility repeat the toggle logic, so the row matches startEditMode
    // after every inflate.
    viewListLayoutStartPoint
        .setRightBackground(startEditMode ? R.drawable.icon_select : R.drawable.icon_edit);
    viewListLayoutStartPoint.setValueVisibility(startEditMode ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_StartName, startEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartLatitude, startEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartLongitude, startEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartAltitude, startEditMode ? View.VISIBLE : View.GONE);

    CustomTextViewListLayout viewListLayoutEndPoint =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
    viewListLayoutEndPoint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsABLineActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutEndPoint);
      }
    });
    // Same behaviour as the start row's right button, with the if and else branches swapped to
    // match the negated test.
    viewListLayoutEndPoint.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!isDeviceModeEnabled()) {
          endEditMode = !endEditMode;
          CustomTextViewListLayout viewListLayoutEndPoint =
              (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
          viewListLayoutEndPoint
              .setRightBackground(endEditMode ? R.drawable.icon_select : R.drawable.icon_edit);
          viewListLayoutEndPoint.setValueVisibility(endEditMode ? View.GONE : View.VISIBLE);

          setViewVisibility(R.id.editText_EndName, endEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndLatitude, endEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndLongitude, endEditMode ? View.VISIBLE : View.GONE);
          setViewVisibility(R.id.editText_EndAltitude, endEditMode ? View.VISIBLE : View.GONE);

          setViewVisibility(R.id.button_Calculate, startEditMode || endEditMode ? View.VISIBLE : View.GONE);
        } else {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(ToolsABLineActivity.this, PointLibraryActivityV2.class);
          startActivityForResult(intent, R.id.viewListLayoutEndPoint);
        }
      }
    });

    if (!AppConfig.isOfflineMode()) {
      viewListLayoutEndPoint.setFuncBackground(R.drawable.icon_location);
      viewListLayoutEndPoint.setOnFuncClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance()
              .checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }
          // Mirrors the start row: it either arms the end flag for the next location event or
          // launches the survey screen under the end row's request code.
          if (endEditMode && !isDeviceModeEnabled()) {
            endPointSurveyPending = true;
          } else {
            Intent intentPointSurvey = new Intent();
            intentPointSurvey.putExtra("ReturnSurveyPoint", true);
            intentPointSurvey.putExtra("SavePointPrompt", true);
            intentPointSurvey.setClass(ToolsABLineActivity.this, TextPointSurveyActivity.class);
            startActivityForResult(intentPointSurvey, R.id.viewListLayoutEndPoint);
          }
        }
      });
    }

    if (!returnToSurveyMain) {
      viewListLayoutEndPoint.setFunc2Background(R.drawable.icon_menu_select_point);
      viewListLayoutEndPoint.setOnFunc2ClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
        }
      });
    }

    viewListLayoutEndPoint
        .setRightBackground(endEditMode ? R.drawable.icon_select : R.drawable.icon_edit);
    viewListLayoutEndPoint.setValueVisibility(endEditMode ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_EndName, endEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndLatitude, endEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndLongitude, endEditMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndAltitude, endEditMode ? View.VISIBLE : View.GONE);

    // In device mode both rows show the list-select icon, overriding the icon set above. onCreate
    // forces both edit flags true in this mode, so the edit fields are visible as well.
    if (isDeviceModeEnabled()) {
      viewListLayoutStartPoint.setRightBackground(R.drawable.icon_list_select);
      viewListLayoutEndPoint.setRightBackground(R.drawable.icon_list_select);
    }

    setViewVisibility(R.id.button_Calculate, startEditMode || endEditMode ? View.VISIBLE : View.GONE);

    refreshPointViews(true, true);
  }

  /**
   * Device mode here means the app config allows points to be selected only from the library.
   */
  private boolean isDeviceModeEnabled() {
    return AppConfig.getConfig().isPointLibrarySelectOnly();
  }

  /**
   * Copies coordinates, but not names, from the edit fields of any end in edit mode, then projects
   * both ends and lists azimuth and distance in the result area. showPrompt is false for automatic
   * recalculation after a pick or location fix, so a still-missing other end raises no toast.
   */
  private void calculateLine(boolean showPrompt) {
    if (startEditMode) {
      startPoint.latitude = getAngleValue(R.id.editText_StartLatitude);
      startPoint.longitude = getAngleValue(R.id.editText_StartLongitude);
      startPoint.altitude = getDistanceValue(R.id.editText_StartAltitude);
    }

    if (endEditMode) {
      endPoint.latitude = getAngleValue(R.id.editText_EndLatitude);
      endPoint.longitude = getAngleValue(R.id.editText_EndLongitude);
      endPoint.altitude = getDistanceValue(R.id.editText_EndAltitude);
    }

    // A point whose absolute latitude, longitude and altitude sum below 1e-8 is treated as unset:
    // the result list is cleared and nothing is computed. A real point at exactly 0, 0, 0 is
    // rejected too.
    if ((Math.abs(startPoint.latitude) + Math.abs(startPoint.longitude) + Math.abs(startPoint.altitude)) < 0.00000001) {
      CustomTextViewListLayout customTextViewListLayout =
          (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
      customTextViewListLayout.clearItems();

      if (showPrompt) {
        showToast(R.string.string_prompt_input_value_error);
      }
      return;
    }

    if ((Math.abs(endPoint.latitude) + Math.abs(endPoint.longitude) + Math.abs(endPoint.altitude)) < 0.00000001) {
      CustomTextViewListLayout customTextViewListLayout =
          (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
      customTextViewListLayout.clearItems();

      if (showPrompt) {
        showToast(R.string.string_prompt_input_value_error);
      }
      return;
    }

    // UTM投影 --- WGS84椭球参数
    double dCM = (startPoint.longitude + endPoint.longitude) / 2.0;
    if (dCM < 0.0) {
      dCM = -((int) (-dCM / 6.0) + 0.5) * 6.0;
    } else {
      dCM = ((int) (dCM / 6.0) + 0.5) * 6.0;
    }

    // 计算点转换
    CCoordinateConvert coordinateConvert = new CCoordinateConvert();
    tagProjectParameter projectParameter = coordinateConvert.getProjectionParameter();
    projectParameter.setProjectionType(ProjectionType.PRJ_UTM);
    projectParameter.setCentralMeridian(dCM);
    projectParameter.setOriginLatitude(0.0);
    projectParameter.setFalseEasting(500000.0);
    projectParameter.setScaleFactor(0.9996);
    projectParameter.setFalseNorthing(0.0);
    projectParameter.setProjectionHeight(0.0);
    projectParameter.setStandardParallel1(0.0);
    projectParameter.setStandardParallel2(0.0);
    coordinateConvert.setProjectionParameter(projectParameter);

    tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
    ellipsoidParameter.setName("WGS84");
    ellipsoidParameter.setSemiMajorAxis(+6.3781370000000000E+06);
    ellipsoidParameter.setInverseFlattening(+2.9825722356300000E+02);
    coordinateConvert.setDestEllipsoidParameter(ellipsoidParameter);
    coordinateConvert.setSrcEllipsoidParameter(ellipsoidParameter);

    tagBLHCoord coordToChange = new tagBLHCoord();
    tagNEhCoord coordStart = new tagNEhCoord();
    tagNEhCoord coordEnd = new tagNEhCoord();

    // 起点
    coordToChange.setLatitude(startPoint.latitude);
    coordToChange.setLongitude(startPoint.longitude);
    coordToChange.setHeight(startPoint.altitude);
    coordinateConvert.blhToNEh(coordToChange, coordStart);
    // 终点
    coordToChange.setLatitude(endPoint.latitude);
    coordToChange.setLongitude(endPoint.longitude);
    coordToChange.setHeight(endPoint.altitude);
    coordinateConvert.blhToNEh(coordToChange, coordEnd);

    // Angles are shown with the project's angle formatter, distances with the project's distance
    // unit.
    AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();
    UnitType unitFormatter = ProjectManager.getInstance().getDistanceUnit();
    // display line information
    CustomTextViewListLayout customTextViewListLayout =
        (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
    customTextViewListLayout.clearItems();

    // 方位角
    double dAzimuth = AngleMath.azimuth(coordStart.getNorth(), coordStart.getEast(),
        coordEnd.getNorth(), coordEnd.getEast());
    BearingMode azimuthFormatter = SoftwareSettings.getInstance().getAzimuthMode();
    customTextViewListLayout.addItem(getString(R.string.string_azimuth),
        azimuthFormatter.formatBearing(angleFormatter, dAzimuth,
            SoftwareSettings.getInstance().getAngleDecimal()));

    // 水平距离
    double dDistance = 0.0;
    dDistance = AngleMath.distance(coordStart, coordEnd, true);

    // The distance is converted to the project's display unit only here, followed by the unit's
    // name.
    customTextViewListLayout.addItem(getString(R.string.string_distance), FormatUtils
        .formatNumber(unitFormatter.toDisplayValue(dDistance)) + unitFormatter.getUnitName());
  }

  /**
   * Unlike calculateLine, this also reads point names from the edit fields, because names feed the
   * default file name and the exported line name. After the same validation it opens
   * FileSelectActivity; the writing happens in onActivityResult under request code button_Export.
   */
  private void exportLine() {
    if (startEditMode) {
      startPoint.name = getTextValue(R.id.editText_StartName);
      startPoint.latitude = getAngleValue(R.id.editText_StartLatitude);
      startPoint.longitude = getAngleValue(R.id.editText_StartLongitude);
      startPoint.altitude = getDistanceValue(R.id.editText_StartAltitude);
    }

    if (endEditMode) {
      endPoint.name = getTextValue(R.id.editText_EndName);
      endPoint.latitude = getAngleValue(R.id.editText_EndLatitude);
      endPoint.longitude = getAngleValue(R.id.editText_EndLongitude);
      endPoint.altitude = getDistanceValue(R.id.editText_EndAltitude);
    }

    if ((Math.abs(startPoint.latitude) + Math.abs(startPoint.longitude) + Math.abs(startPoint.altitude)) < 0.00000001) {
      showToast(R.string.string_prompt_input_value_error);
      return;
    }

    if ((Math.abs(endPoint.latitude) + Math.abs(endPoint.longitude) + Math.abs(endPoint.altitude)) < 0.00000001) {
      showToast(R.string.string_prompt_input_value_error);
      return;
    }

    // Two formats are offered, INI and SHP. onActivityResult picks the writer from the chosen
    // file's extension.
    ArrayList<String> fileFormatList = new ArrayList<String>();
    fileFormatList.add(FormatUtils.format("%s(*.ini)", getString(R.string.string_tools_ab_line)));
    fileFormatList.add(
        FormatUtils.format("%s(*.shp)", getString(R.string.label_format_name_gis_blh_shp)));

    Intent intent = new Intent();
    // The GEO app exports into the project export directory; other apps use the general export
    // path.
    if (AppConfig.getAppId() == AppType.APP_ID_SURVEY_FOR_GEO) {
      intent.putExtra("RootPath",
          ProjectManager.getInstance().getProjectExportDir());
    } else {
      intent.putExtra("RootPath",
          ProjectManager.getInstance().getExportPath());
    }
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);
    intent.putExtra("DefaultPrefix", 3);
    // The default name is the two point names in parentheses, with '/' replaced by '_' so a name
    // cannot add a directory level. For example, "P/1" and "P2" give "(P_1-P2)".
    intent.putExtra("DefaultFileName", FormatUtils.format("(%s-%s)",
        startPoint.name.replace('/', '_'), endPoint.name.replace('/', '_')));
    intent.putExtra("InputNameEnable", true);
    intent.setClass(ToolsABLineActivity.this, FileSelectActivity.class);
    startActivityForResult(intent, R.id.button_Export);
  }

  /**
   * Rebuilds the value list of each selected row (latitude and name on the first line, longitude
   * and elevation on the second). It also writes the same values into that end's edit fields, so
   * the list and the editors show the same point. Lat/lon use the project's lat/lon format, which
   * can differ from the angle formatter used for azimuth.
   */
  private void refreshPointViews(boolean refreshStartPoint, boolean refreshEndPoint) {
    AngleFormat2 angleFormatter = ProjectManager.getInstance().getLatLonFormat();
    UnitType unitFormatter = ProjectManager.getInstance().getDistanceUnit();
    if (refreshStartPoint) {
      CustomTextViewListLayout customTextViewListLayout =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
      customTextViewListLayout.clearItems();

      customTextViewListLayout.addRowItem(
          FormatUtils.format("%s:%s", getString(R.string.string_lat),
              angleFormatter.format(startPoint.latitude, AngleFormat2.LATITUDE)),
          "", FormatUtils.format("%s:%s", getString(R.string.string_name), startPoint.name),
          "");
      customTextViewListLayout.addRowItem(
          FormatUtils.format("%s:%s", getString(R.string.string_lon),
              angleFormatter.format(startPoint.longitude, AngleFormat2.LONGITUDE)),
          "",
          FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils
              .formatNumber(unitFormatter.toDisplayValue(startPoint.altitude))),
          "");

      setAngleValue(R.id.editText_StartLatitude, startPoint.latitude, AngleFormat2.LATITUDE);
      setAngleValue(R.id.editText_StartLongitude, startPoint.longitude, AngleFormat2.LONGITUDE);
      setDistanceValue(R.id.editText_StartAltitude, startPoint.altitude);
    }

    if (refreshEndPoint) {
      CustomTextViewListLayout customTextViewListLayout =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
      customTextViewListLayout.clearItems();

      customTextViewListLayout.addRowItem(
          FormatUtils.format("%s:%s", getString(R.string.string_lat),
              angleFormatter.format(endPoint.latitude, AngleFormat2.LATITUDE)),
          "",
          FormatUtils.format("%s:%s", getString(R.string.string_name), endPoint.name),
          "");
      customTextViewListLayout.addRowItem(
          FormatUtils.format("%s:%s", getString(R.string.string_lon),
              angleFormatter.format(endPoint.longitude, AngleFormat2.LONGITUDE)),
          "",
          FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils
              .formatNumber(unitFormatter.toDisplayValue(endPoint.altitude))),
          "");

      setAngleValue(R.id.editText_EndLatitude, endPoint.latitude, AngleFormat2.LATITUDE);
      setAngleValue(R.id.editText_EndLongitude, endPoint.longitude, AngleFormat2.LONGITUDE);
      setDistanceValue(R.id.editText_EndAltitude, endPoint.altitude);
    }
  }

  @Override
  public void finish() {
    // The first finish while the custom keyboard is showing only hides it and keeps the activity
    // open. A later finish saves the current edit flags, including the values forced in device
    // mode; onCreate restores them when not in device mode.
    View viewInputCustom = findViewById(R.id.inputViewCustom);
    if (viewInputCustom != null && viewInputCustom.getVisibility() == View.VISIBLE) {
      viewInputCustom.setVisibility(View.GONE);
      return;
    }

    AppSettings.getInstance().setABLineStartEditMode(startEditMode);
    AppSettings.getInstance().setABLineEndEditMode(endEditMode);
    AppSettings.getInstance().save();

    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results with resultCode 0x03E6 and non-null data are handled; any other result is
    // ignored.
    if (resultCode != 0x03E6 || data == null) {
      return;
    }

    if (R.id.button_Export == requestCode) {
      // The chosen path arrives in "RootPath". Writing runs on a new thread, which sends what 1
      // before starting and 7 or 8 afterwards.
      String fileName = data.getStringExtra("RootPath");
      if (null != fileName) {
        new Thread(new Runnable() {
          public void run() {
            messageHandler.sendEmptyMessage(1);

            boolean bResult = false;
            String strAddingFileName = "";
            // The extension is matched case-insensitively. Any other extension leaves bResult
            // false and reports failure.
            if (fileName.toLowerCase().endsWith(".ini")) {
              bResult = writeIniFile(fileName);

              if (bResult) {
                strAddingFileName = fileName;
              }
            } else if (fileName.toLowerCase().endsWith(".shp")) {
              bResult = exportShapefile(fileName);
            }

            // 提交消息
            {
              Bundle mBundler = new Bundle();
              mBundler.putString("FileSharePath", strAddingFileName);
              Message mMessage = new Message();
              mMessage.what = bResult ? 7 : 8;
              mMessage.setData(mBundler); // 将Bundle写入Message
              messageHandler.sendMessage(mMessage); // 向主线程发送消息
            }

          }
        }).start();
      }
    } else {
      // Any other request code is a point pick. An ObjectID of 0 or more loads the record from
      // PointDataStore (name, BLH and reference station), and a missing record returns with
      // nothing changed. Otherwise the coordinates come from the Latitude, Longitude and Altitude
      // extras, defaulting to 0.0, with an empty name and no reference station.
      long lObjectID = data.getLongExtra("ObjectID", -1);
      String strName = "";
      tagBLHCoord coord = new tagBLHCoord();

      if (lObjectID >= 0) {// 点信息来自数据库
        PointRecord ptRecord = PointDataStore.getInstance().getPointById(lObjectID);
        if (null == ptRecord) {
          return;
        }

        strName = ptRecord.name;
        coord = ptRecord.getBlhCoord();

        if (ptRecord.getDataPoint() != null && ptRecord.getDataPoint().getRefStation() != null) {
          refStationItem = ptRecord.getDataPoint().getRefStation();
        } else {
          refStationItem = null;
        }
      } else { // 点信息来自返回的经纬度
        refStationItem = null;

        coord.setLatitude(data.getDoubleExtra("Latitude", 0.0));
        coord.setLongitude(data.getDoubleExtra("Longitude", 0.0));
        coord.setHeight(data.getDoubleExtra("Altitude", 0.0));
      }

      // The request code decides which end is replaced and which row is refreshed. Any other code
      // changes neither point but still recalculates silently.
      if (R.id.viewListLayoutStartPoint == requestCode) {
        startPoint.name = strName;
        startPoint.latitude = coord.getLatitude();
        startPoint.longitude = coord.getLongitude();
        startPoint.altitude = coord.getHeight();

        refreshPointViews(true, false);
      } else if (R.id.viewListLayoutEndPoint == requestCode) {
        endPoint.name = strName;
        endPoint.latitude = coord.getLatitude();
        endPoint.longitude = coord.getLongitude();
        endPoint.altitude = coord.getHeight();

        refreshPointViews(false, true);
      }

      calculateLine(false);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-inflating drops every listener and all view state, so initViews must follow
    // setContentView.
    setContentView(R.layout.activity_tools_ab_line);
    initViews();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tools_ab_line);

    Intent intent = this.getIntent();
    returnToSurveyMain = intent.getBooleanExtra("ReturnToSurveyMain", false);

    // Device mode forces both ends into edit mode regardless of the saved settings.
    if (isDeviceModeEnabled()) {
      endEditMode = true;
      startEditMode = true;
    } else {
      startEditMode = AppSettings.getInstance().isABLineStartEditMode();
      endEditMode = AppSettings.getInstance().isABLineEndEditMode();
    }
    initViews();
  }

  /**
   * Consumes at most one pending flag per event, start first. It fills that end from
   * LocationManager with an empty name, refreshes only its row and recalculates without a prompt.
   * When neither flag is set, an event changes nothing.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (null == event) {
      return;
    }

    if (startPointSurveyPending) {
      startPointSurveyPending = false;
      startPoint.name = "";
      startPoint.latitude = LocationManager.getInstance().getLatitude();
      startPoint.longitude = LocationManager.getInstance().getLongitude();
      startPoint.altitude = LocationManager.getInstance().getAltitude();
      refreshPointViews(true, false);
      calculateLine(false);
    } else if (endPointSurveyPending) {
      endPointSurveyPending = false;
      endPoint.name = "";
      endPoint.latitude = LocationManager.getInstance().getLatitude();
      endPoint.longitude = LocationManager.getInstance().getLongitude();
      endPoint.altitude = LocationManager.getInstance().getAltitude();
      refreshPointViews(false, true);
      calculateLine(false);
    }

  }
}
