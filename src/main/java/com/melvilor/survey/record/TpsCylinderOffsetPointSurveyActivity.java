/*
 * Records one point by the cylinder offset method with a total station: a distance observation to
 * the offset target plus two edge angle readings, A and B, all held in surveyData, whose
 * computeOffset, computeRadius and getGridCoord produce the displayed result. The right buttons on
 * the labels either start a distance measurement or arm a wait for the next angle reading. The
 * onEventMainThread handlers fill surveyData from instrument events and post messages 0, 1 or 2 to
 * the handler, which toggles the waiting indicator, resets the data and refreshes the panel. A
 * complete record is saved through saveRecord into the project database and the raw data log. The
 * save button can be dragged; its centre is stored as a fraction of the visible frame in onDestroy
 * and restored once by placeSaveButton.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.setting.SurveySettingActivity;
import app.survey.model.HorizontalDirection;
import app.survey.model.ReflectorType;
import app.survey.model.VerticalAngleMode;
import app.survey.model.SurveyMode;
import app.survey.model.Observation;
import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TpsCylinderOffsetPointSurveyActivity extends CommonEventBaseActivity
    implements View.OnClickListener, ItemClickListener {
  /**
   * Armed by the edge A and edge B label buttons and cleared by the next AngleEvent or by
   * stopMeasure. The AngleEvent handler tests A first, so if both are armed, one event fills only
   * A and B waits for the following event.
   */
  private boolean waitingEdgeA = false;
  private boolean waitingEdgeB = false;
  /**
   * Set by startMeasure and cleared when a distance result is accepted or stopMeasure runs.
   * SurveyResultEvent is handled only while it is true, and finish() will not close the screen
   * while it is true.
   */
  private boolean measuring = false;
  /**
   * Everything shown in the results panel and everything saved is derived from this record.
   * Handler message 2 resets it after each successful save so the next point starts empty.
   */
  public TpsCylinderOffsetRecord surveyData = new TpsCylinderOffsetRecord();
  /**
   * Read from the "ReturnSurveyPoint" intent extra in onCreate. When true, a successful save hands
   * the new point number back to the caller and closes the screen instead of staying open for the
   * next point.
   */
  private boolean returnSurveyPoint = false;
  /**
   * Time in milliseconds of the last save attempt that passed the completeness check;
   * onSaveClicked ignores clicks that arrive within 500 ms of it.
   */
  private long lastSaveTime = 0;
  /**
   * Mode handed to enterMode by startMeasure; only the mode selector dialog changes it.
   */
  private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

  private boolean checkDeviceConnected() {
    // Any connection state other than SUCCESS counts as not connected: the user is prompted and
    // false is returned, so callers return before touching the instrument.
    if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_communication_not_connected));
      return false;
    }
    return true;
  }

  /**
   * Fills every view of the current layout from the project, settings and device singletons and
   * attaches its listeners. Both onCreate and onConfigurationChanged call it right after
   * setContentView, because a new layout brings new view objects that need their text and
   * listeners again.
   */
  private void setupViews() {
    findViewById(R.id.linearLayout_Antenna).setOnClickListener(this);

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom input view is bound to the name and code fields only when the layout contains it
    // and the setting enables it.
    if (inputViewCustom != null && SoftwareSettings.getInstance().isInputViewEnabled()) {
      bindInputView(R.id.editText_Name, inputViewCustom);
      bindInputView(R.id.editText_Code, inputViewCustom);
    }

    CustomTextViewLayoutSelectCustom layoutSelectLayerName =
        (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
    // Layer names come first from the project database, then CAD layers not already listed are
    // added, so a name present in both appears once. Example: database layers "0" and "Road" with
    // CAD layers "Road" and "Tree" give the list "0", "Road", "Tree".
    for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i) {
      layoutSelectLayerName.addItem(ProjectDatabase.getInstance().getLayerAt(i).name);
    }

    for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i) {
      DxfLayer lay = CadDataManager.getInstance().getLayer(i);

      if (!layoutSelectLayerName.containsItem(lay.getName())) {
        layoutSelectLayerName.addItem(lay.getName());
      }
    }

    layoutSelectLayerName.setCustomEnabled(true);
    // Item 0 is selected first and the shown text is then replaced with the current layer name.
    layoutSelectLayerName.selectById(0);
    setTextById(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

    UnitType unitSet = ProjectManager.getInstance().getUnitType();
    AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();

    {
      // antenna setting
      ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_AntennaImage);
      ReflectorType antennaType = TpsAntennaConfig.getInstance().type;
      imageViewAntenna.setBackgroundResource(antennaType.getIconResource());

      // antenna height
      String antennaHeightText =
          FormatUtils.formatNumber(unitSet.toDisplay(TpsAntennaConfig.getInstance().getAntennaHeight()), true)
              + unitSet.getUnitSuffix();
      // Prism reflector types also show the prism constant in mm after the height.
      // onActivityResult rebuilds the same text after the antenna settings change, so both places
      // must stay in step.
      if (antennaType == ReflectorType.TYPE_TARGET_PRISM || antennaType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        antennaHeightText +=
            "," + FormatUtils.formatNumber(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
      }
      setTextById(R.id.textView_AntennaValue, antennaHeightText);
    }

    {
      // 目标点
      CustomLabelLayout labelLayout_OffsetPoint = (CustomLabelLayout) findViewById(R.id.labelLayout_OffsetPoint);
      labelLayout_OffsetPoint.setRightBackground(R.drawable.icon_tps);
      labelLayout_OffsetPoint.setOnRightClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // This label's right button starts a distance measurement to the offset target.
          startMeasure();
        }
      });
    }

    {
      // 全站仪
      if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null) {
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(
            TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
        customActivityTitle.setOnImageRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
          }
        });
      }
    }

    {
      // 边缘点位
      {
        CustomLabelLayout labelLayoutEdgePointA = (CustomLabelLayout) findViewById(R.id.labelLayout_EdgePointA);
        labelLayoutEdgePointA
            .setLabelText(FormatUtils.format("%s[A]", getString(R.string.string_tps_edge_point)));
        labelLayoutEdgePointA.setRightBackground(R.drawable.icon_tps);
        labelLayoutEdgePointA.setOnRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Clearing hasFirstBearing makes the refresh show "?" for edge A and hide the save
            // button until a fresh angle arrives; message 0 shows the waiting indicator while the
            // AngleEvent handler waits for that angle.
            TpsSurveyController.getInstance().resetToAzimuth();
            waitingEdgeA = true;
            surveyData.hasFirstBearing = false;
            handler.sendEmptyMessage(0);
          }
        });
      }

      {
        CustomLabelLayout labelLayoutEdgePointB = (CustomLabelLayout) findViewById(R.id.labelLayout_EdgePointB);
        labelLayoutEdgePointB
            .setLabelText(FormatUtils.format("%s[B]", getString(R.string.string_tps_edge_point)));
        labelLayoutEdgePointB.setRightBackground(R.drawable.icon_tps);
        labelLayoutEdgePointB.setOnRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Same sequence as edge A, but it arms the edge B wait and clears the second bearing.
            TpsSurveyController.getInstance().resetToAzimuth();
            waitingEdgeB = true;
            surveyData.hasSecondBearing = false;
            handler.sendEmptyMessage(0);
          }
        });
      }
    }

    {
      // 等待图标
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
      waittingLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the waiting indicator cancels the running distance measurement and any pending
          // edge waits.
          stopMeasure();
        }
      });
    }

    {
      // 测站信息
      OrientationData stationSetup = TpsOrientationSetup.getOrientation();
      CustomTextViewListLayout viewListLayout_SetupPoint =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);

      viewListLayout_SetupPoint.clearItems();

      // An empty displayTime2 is treated as no station setup: only the null label is shown and no
      // coordinate rows are added.
      if (stationSetup.displayTime2.isEmpty()) {
        viewListLayout_SetupPoint.setName(getString(R.string.string_null));
      }
      else {
        if (!stationSetup.coord.pointName.isEmpty()) {
          viewListLayout_SetupPoint.setName(stationSetup.coord.pointName);
        }
        else {
          viewListLayout_SetupPoint.hideName();
        }

        // The northing/easting row order follows the northing-first setting; elevation, instrument
        // height, setup time and azimuth difference always follow.
        if (SoftwareSettings.getInstance().isNorthingFirst()) {
          viewListLayout_SetupPoint.addItem(getString(R.string.string_northing), FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.coord.x)) + unitSet.getUnitSuffix());
          viewListLayout_SetupPoint.addItem(getString(R.string.string_easting), FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.coord.y)) + unitSet.getUnitSuffix());
        }
        else {
          viewListLayout_SetupPoint.addItem(getString(R.string.string_easting), FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.coord.y)) + unitSet.getUnitSuffix());
          viewListLayout_SetupPoint.addItem(getString(R.string.string_northing), FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.coord.x)) + unitSet.getUnitSuffix());
        }

        viewListLayout_SetupPoint.addItem(getString(R.string.string_elevation),
            FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.coord.z)) + unitSet.getUnitSuffix());
        viewListLayout_SetupPoint.addItem(getString(R.string.string_instrument_height),
            FormatUtils.formatDefault(unitSet.toDisplay(stationSetup.antennaHeight)) + unitSet.getUnitSuffix());
        viewListLayout_SetupPoint.addItem(getString(R.string.string_station_setup_point_time), stationSetup.displayTime2);
        viewListLayout_SetupPoint.addItem(getString(R.string.string_azimuth_diff),
            angleFormatter.formatDefaultSettings(stationSetup.getNehOffset(), true));
      }
    }

    {
      CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
      // The menu is rebuilt from scratch: survey settings and the point library are always added,
      // and the measure mode entry only when the device reports a non-null list of supported
      // modes. Item clicks come back through onItemClick.
      customToolMenuHorizontal.clear();
      // 测量设置
      customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);

      if (null != TpsCommand.getInstance().getSupportedModes()) {
        // 测量模式
        customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
      }

      // 碎步测量点列表
      customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

      customToolMenuHorizontal.setToolMenuClickListener(this);
      customToolMenuHorizontal.relayoutButtons();
    }
  }

  /**
   * Rechecks that the distance and both bearings are present, builds a cylinder-offset PointRecord
   * from the entered name, code and layer, inserts it and appends raw data lines. On a
   * non-negative insert id it plays the success sound, resets name and code to the mode defaults,
   * and then either returns the point to the caller or clears surveyData for the next point.
   */
  private void saveRecord(String pointName, String pointCode) {
    if (!surveyData.coord.isValid() || false == surveyData.hasFirstBearing || false == surveyData.hasSecondBearing) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_record_no_finish));
      return;
    }

    PointRecord point = new PointRecord(PointType.POINT_TYPE_TPS_CYLINDER_OFFSET);
    point.name = pointName;
    point.code = pointCode;

    // The description from the "PointNote" extra is kept only when the saved code is non-empty and
    // equals the code passed in the "PointCode" extra, so a point whose code was changed gets
    // none.
    if (!pointCode.isEmpty() && pointCode.equals(getIntent().getStringExtra("PointCode"))) {
      point.description = getIntent().getStringExtra("PointNote");
    }

    String layerName = getTextById(R.id.layoutSelect_LayerName);
    point.label = layerName;

    point.tpsPoint.copyFrom(surveyData);

    WorkMode2 surveyMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;
    point.workMode = surveyMode;

    // The id returned here decides success below; the raw data lines that follow are appended
    // whatever value it has.
    point.pointNumber = ProjectDatabase.getInstance().insertPoint(point);

    // save raw data
    {
      // 获取当前时间
      String dataString = FormatUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime());
      String timeString = FormatUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime());

      String temp = FormatUtils.format("--DT%s\r\n--TM%s\r\n", dataString, timeString);
      // 写入数据到数据类型文本
      DataLogger.getInstance().appendLine(temp);

      tagNEhCoord coord = surveyData.gridCoord;

      // The GS line is passed to both appendText and appendLine of the data logger.
      temp = FormatUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, coord.getNorthing(),
          coord.getEasting(), coord.getHeight(), point.getPointType().getName());
      DataLogger.getInstance().appendText(temp);
      DataLogger.getInstance().appendLine(temp);

      DataLogger.getInstance().appendText("Initialization time 0,00s\r\n");

      Observation surveyPoint = surveyData.coord;
      // In this record the station name and point name are right-aligned in 16 characters, while
      // distance, zenith, azimuth and code are left-aligned in 16; zenith and azimuth carry 5
      // decimals. Example: the name "P1" becomes 14 spaces followed by "P1".
      temp = FormatUtils.format("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", "MD",
          TpsOrientationSetup.getOrientation().coord.pointName, point.name,
          FormatUtils.formatDefault(surveyPoint.getScaledDistance()),
          FormatUtils.formatFixed(surveyPoint.getDisplayZenith(), 5),
          FormatUtils.formatFixed(surveyPoint.getAzimuth(), 5), point.code);
      DataLogger.getInstance().appendRecord(temp);

      // Grid northing, easting and height of the computed point with the code, each left-aligned
      // in 16 characters.
      temp = FormatUtils.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", point.name,
          FormatUtils.formatDefault(coord.getNorthing()), FormatUtils.formatDefault(coord.getEasting()),
          FormatUtils.formatDefault(coord.getHeight()), point.code);
      DataLogger.getInstance().appendRecord(temp);
    }

    // The sound follows the id returned by insertPoint. A negative id returns before name, code and
    // survey data are reset, so the entries stay for another try.
    if (point.pointNumber >= 0) {
      WaveAlarmController.getInstance().playCurrentWave();
    }
    else {
      WaveAlarmController.getInstance().playError();
      return;
    }

    // Name and code go back to the work mode's defaults only after a successful insert.
    setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(surveyMode), true);
    setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(surveyMode), true);

    if (returnSurveyPoint) {
      // The caller receives the new point number under "ObjectID" with result code 998.
      Intent intentReturn = new Intent();
      intentReturn.putExtra("ObjectID", point.pointNumber);

      setResult(998, intentReturn);
      // The input view is hidden first because the overridden finish() only hides a visible input
      // view and would otherwise not close the screen.
      setViewVisibility(R.id.inputViewCustom, View.GONE);
      finish();
    }
    else {
      if (null != handler) {
        // Message 2 resets surveyData and refreshes, so the panel returns to "?" placeholders for
        // the next point.
        handler.sendEmptyMessage(2);
      }
    }
  }

  private void showMeasureModeSelector() {
    // The selector offers every supported mode except tracking and continuous distance modes.
    // Labels and mode codes are kept in parallel lists, and the listener maps the chosen code back
    // with fromCode; the current mode's code is passed as the selected index.
    List<SurveyMode> modeList = TpsCommand.getInstance().getSupportedModes();
    if (null == modeList) {
      return;
    }

    ArrayList<String> nameList = new ArrayList<>();
    final ArrayList<Integer> valueList = new ArrayList<>();

    for (int i = 0; i < modeList.size(); i++) {
      SurveyMode mode = modeList.get(i);

      if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING == mode || SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE == mode) {
        continue;
      }

      nameList.add(mode.getLabel());
      valueList.add(mode.getCode());
    }

    CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener() {
      @Override
      public void onResult(String text, int value) {
        measureMode = SurveyMode.fromCode(value);
      }
    };

    new CustomInputActivity.Builder(this)
        .setTitle(AppConfig.getString(R.string.string_tps_measure_mode))
        .setMode(2)
        .setValueList(nameList)
        .setIndexList(valueList)
        .setSelectedIndex(measureMode.getCode())
        .setResultListener(listener)
        .startActivity();
  }

  private void updateLayerByCode() {
    // The whole code text is looked up in the current code library. Nothing changes when there is
    // no library, the code is empty, the code is not found or its entry has an empty layer name.
    String code = getTextById(R.id.editText_Code);
    CodeLibrary _project = CodeLibraryManager.getInstance().getCurrentLibrary();
    if (_project == null || code.isEmpty()) {
      return;
    }

    CadEntity codeInfo = _project.findCode(code);
    if (codeInfo != null && !codeInfo.layerName.isEmpty()) {
      setTextById(R.id.layoutSelect_LayerName, codeInfo.layerName);
    }
  }

  /**
   * Each missing input shows "?" in its own fields; the computed results and the save button
   * appear only when the distance and both bearings are all present. If computeOffset returns
   * null, the fields and the save button stay as they were.
   */
  private void refreshMeasureValues() {
    if (!surveyData.coord.isValid()) {
      setTextById(R.id.textView_Offset_VD, "?");
      setTextById(R.id.textView_Offset_HD, "?");
      setTextById(R.id.textView_Offset_VA, "?");
      setTextById(R.id.textView_Offset_HA, "?");
    }

    if (!surveyData.hasFirstBearing) {
      setTextById(R.id.textView_EdgeA_VA, "?");
      setTextById(R.id.textView_EdgeA_HA, "?");
    }

    if (!surveyData.hasSecondBearing) {
      setTextById(R.id.textView_EdgeB_VA, "?");
      setTextById(R.id.textView_EdgeB_HA, "?");
    }

    if (!surveyData.coord.isValid() || !surveyData.hasFirstBearing || !surveyData.hasSecondBearing) {
      setTextById(R.id.textView_v_angle, "?");
      setTextById(R.id.textView_h_angle, "?");
      setTextById(R.id.textView_Radius, "?");
      setTextById(R.id.textView_HD, "?");
      setTextById(R.id.textView_VD, "?");
      setTextById(R.id.editText_North, "?");
      setTextById(R.id.editText_East, "?");
      setTextById(R.id.editText_Height, "?");

      // Hiding the save button whenever the record is incomplete keeps the drag-and-tap path from
      // offering a save that saveRecord would refuse.
      setViewVisibility(R.id.imageButton_Save, View.GONE);
      return;
    }

    Observation result = surveyData.computeOffset();
    if (result == null) {
      return;
    }

    setViewVisibility(R.id.imageButton_Save, View.VISIBLE);

    ProjectManager.getInstance().getUnitType();
    AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();
    VerticalAngleMode v_angle_unit = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
    HorizontalDirection h_angle_unit = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

    double v_angle = result.getDisplayZenith();
    // The horizontal angle shown is the result azimuth plus surveyData.getHeightOffset(),
    // normalized with AngleMath.
    double h_angle = AngleMath.normalize(result.getAzimuth() + surveyData.getHeightOffset());
    setTextById(R.id.textView_v_angle,
        angleFormatter.formatWithMode(v_angle_unit.toDisplayAngle(v_angle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
            + v_angle_unit.getSideLabel(v_angle));
    setTextById(R.id.textView_h_angle,
        angleFormatter.formatWithMode(h_angle_unit.mirrorAngle(h_angle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
            + h_angle_unit.getSuffix());

    // Radius comes from surveyData; the HD and VD fields take the east offset and horizontal
    // distance of the computed observation.
    setDoubleText(R.id.textView_Radius, surveyData.computeRadius());
    setDoubleText(R.id.textView_HD, result.getEastOffset());
    setDoubleText(R.id.textView_VD, result.getHorizontalDistance());

    // The grid coordinate of the computed point fills the three coordinate fields.
    tagNEhCoord resultCoord = surveyData.getGridCoord();
    setDoubleText(R.id.editText_North, resultCoord.getNorthing());
    setDoubleText(R.id.editText_East, resultCoord.getEasting());
    setDoubleText(R.id.editText_Height, resultCoord.getHeight());
  }

  public void onSaveClicked() {
    // Debounce: with a save accepted at 1000 ms, a click at 1300 ms is ignored and one at 1600 ms
    // is processed. lastSaveTime is set only after the completeness check, so clicks on an
    // incomplete record never start the window.
    if (System.currentTimeMillis() - lastSaveTime < 500) {
      return;
    }

    if (!surveyData.coord.isValid() || !surveyData.hasFirstBearing || !surveyData.hasSecondBearing) {
      return;
    }

    lastSaveTime = System.currentTimeMillis();

    // The name is checked only when the name field exists; if it is absent, name stays empty and
    // the duplicate check below is skipped.
    TextView textViewName = (TextView) findViewById(R.id.editText_Name);
    String name = "";
    if (textViewName != null) {
      name = textViewName.getText().toString();
      if (name == null || name.isEmpty()) {
        AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_input_name_null));
        return;
      }

      if (FormatUtils.isInvalidName(name)) {
        AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_name_error));
        return;
      }
    }
    if (!surveyData.coord.isValid() || !surveyData.hasFirstBearing || !surveyData.hasSecondBearing) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_record_no_finish));
      return;
    }

    // 确认模式为自动编号,且名称已经存在
    boolean isNameRepeat = textViewName != null && PointSurveyConfig.getInstance().isNameRepetition()
        && StakeoutManager.getInstance().hasStakeoutPoint(name);

    if (isNameRepeat) {
      // 名称已经存在，弹出选择框，选择覆盖/另存/重命名
      LayoutInflater factory = LayoutInflater.from(this);
      // The prompt hides the replace choice, shows keep, and shows the rename row filled with a
      // suggested free name.
      final View promptView = factory.inflate(R.layout.layout_name_repetition_prompt, null, false);

      final CheckBox replaceCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Replace);
      replaceCheckBox.setVisibility(View.GONE);

      final CheckBox keepCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Keep);
      keepCheckBox.setVisibility(View.VISIBLE);

      final CheckBox renameCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);

      final CustomEditText editText_Name = (CustomEditText) promptView.findViewById(R.id.editText_Name);
      {
        // Steps from the default name with nextName until no stakeout point has it.
        String newName = WorkModeManager.getInstance().getCurrentDefaultName();
        while (StakeoutManager.getInstance().hasStakeoutPoint(newName)) {
          newName = FormatUtils.nextName(newName);
        }
        editText_Name.setText(newName);
        promptView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
      }

      // Together the three listeners act like a radio group: checking one box unchecks the other
      // two, and unchecking the only checked box checks it again, so one choice always stays
      // selected.
      replaceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            renameCheckBox.setChecked(false);
            keepCheckBox.setChecked(false);
          }
          else if (keepCheckBox.getVisibility() == View.VISIBLE) {
            if (!keepCheckBox.isChecked() && !renameCheckBox.isChecked()) {
              replaceCheckBox.setChecked(true);
            }
          }
        }
      });

      renameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // The suggested name can be edited only while rename is checked.
          editText_Name.setEnabled(isChecked);

          if (isChecked) {
            replaceCheckBox.setChecked(false);
            keepCheckBox.setChecked(false);
          }
          else if (keepCheckBox.getVisibility() == View.VISIBLE) {
            if (!replaceCheckBox.isChecked() && !keepCheckBox.isChecked()) {
              renameCheckBox.setChecked(true);
            }
          }
        }
      });

      keepCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            replaceCheckBox.setChecked(false);
            renameCheckBox.setChecked(false);
          }
          else if (!replaceCheckBox.isChecked() && !renameCheckBox.isChecked()) {
            keepCheckBox.setChecked(true);
          }
        }
      });

      ConfirmDialog confirmDialog =
          new ConfirmDialog(this, promptView, getString(R.string.string_prompt), getString(R.string.button_continue),
              getString(R.string.button_cancel));

      confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

        @Override
        public void onConfirm(View view, DialogInterface dialog, int which) {
          // 获取名称
          String name = getTextById(R.id.editText_Name);
          String code = getTextById(R.id.editText_Code);

          CheckBox ckRename = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);
          View linearLayoutRename = promptView.findViewById(R.id.linearLayout_Rename);
          String pointName =
              (ckRename.isChecked() && linearLayoutRename.getVisibility() == View.VISIBLE)
                  ? ((CustomEditText) promptView.findViewById(R.id.editText_Name)).getText().toString()
                  : name;

          saveRecord(pointName, code);
        }

        // Cancelling saves nothing and leaves all entries on screen.
        @Override
        public void onCancel(View view, DialogInterface dialog, int which) {
        }
      }).show();
    }
    else {
      // 名称可用，直接保存
      saveRecord(name, getTextById(R.id.editText_Code));
    }
  }

  public void startMeasure() {
    // Without a connection nothing changes, not even the previous distance.
    if (!checkDeviceConnected()) {
      return;
    }

    // 设置面板测距数据无效
    surveyData.coord.reset();

    // measuring must be true for the SurveyResultEvent handler to accept the next distance result.
    measuring = true;
    TpsSurveyController.getInstance().enterMode(measureMode);

    // Message 0 shows the waiting indicator and refreshes, which now shows "?" for the reset
    // distance.
    if (null != handler) {
      handler.sendEmptyMessage(0);
    }
  }

  /**
   * Created during field initialization on the activity's thread, so its messages run on the main
   * thread. Message 0 shows the waiting indicator, message 1 hides it, and message 2 clears
   * surveyData; all three then refresh the panel.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          showWaiting(true);
          refreshMeasureValues();
          break;

        case 1:
          showWaiting(false);
          refreshMeasureValues();
          break;

        case 2:
          surveyData.reset();
          refreshMeasureValues();
          break;

        default:
          break;
      }
    }
  };

  public void stopMeasure() {
    // The distance stop is sent only while a distance measurement runs. Pending edge waits are
    // cancelled in either case.
    if (measuring) {
      TpsSurveyController.getInstance().refreshDistance();
    }

    measuring = false;
    waitingEdgeA = false;
    waitingEdgeB = false;

    if (null != handler) {
      // Message 1 hides the waiting indicator and refreshes.
      handler.sendEmptyMessage(1);
    }
  }

  @Override
  public void finish() {
    // Back or finish first closes a visible custom input view. Otherwise it does nothing while a
    // distance measurement runs, so the user must stop it before leaving; recent codes are saved
    // just before the screen closes.
    View customInputView;
    customInputView = (View) findViewById(R.id.inputViewCustom);
    if (null != customInputView && View.VISIBLE == customInputView.getVisibility()) {
      customInputView.setVisibility(View.GONE);
    }
    else {
      if (measuring) {
        return;
      }

      CodeLibraryManager.getInstance().saveRecentCodes();
      super.finish();
    }
  }

  @Override
  protected boolean onCustomKeyDown() {
    // The custom key toggles measurement: it stops a running distance measurement or starts a new
    // one, and always reports the key as consumed.
    if (measuring) {
      stopMeasure();
    }
    else {
      startMeasure();
    }

    return true;
  }

  @Override
  public void onItemClick(View view, int functionCode) {
    if (functionCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
      Intent intent = new Intent(this, SurveySettingActivity.class);
      // The settings screen is told to show this work mode; its request code is the function
      // ordinal, which onActivityResult passes on to the superclass.
      intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());

      startActivityForResult(intent, functionCode);
    }
    else if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == functionCode) {
      showMeasureModeSelector();
    }
    else {
      // Every other menu entry, including the point library, goes to the shared menu helper.
      SurveyMenuHelper.getInstance().handleMenuAction(functionCode);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For offline angle or distance entry, any result other than 998 with data stops the
    // measurement; a 998 result with data is left to the other event paths. Either way the
    // superclass is not called.
    if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
        || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
      if (998 != resultCode || data == null) {
        stopMeasure();
      }
      return;
    }

    // Only the low 16 bits of the request code are compared, so a code carrying extra high bits
    // still matches: 0x10000 + 1779 masks to 1779.
    if ((0xFFFF & requestCode) == 1779) {
      // antenna setting
      UnitType unitSet = ProjectManager.getInstance().getUnitType();

      ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_AntennaImage);
      ReflectorType antennaType = TpsAntennaConfig.getInstance().type;
      imageViewAntenna.setBackgroundResource(antennaType.getIconResource());

      // antenna height
      String antennaHeightText =
          FormatUtils.formatNumber(unitSet.toDisplay(TpsAntennaConfig.getInstance().getAntennaHeight()), true)
              + unitSet.getUnitSuffix();
      if (antennaType == ReflectorType.TYPE_TARGET_PRISM || antennaType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
        antennaHeightText +=
            "," + FormatUtils.formatNumber(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
      }
      setTextById(R.id.textView_AntennaValue, antennaHeightText);

      // The stored observation takes the new target settings, and the refresh recomputes the
      // results with them.
      surveyData.coord.targetSettings.copyFrom(TpsAntennaConfig.getInstance());

      surveyData.isValid();

      refreshMeasureValues();
      return;
    }

    // The superclass sees only requests not consumed by the two branches above.
    super.onActivityResult(requestCode, resultCode, data);

    if ((0xFFFF & requestCode) == 1371) {
      ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();

      if (null != data) {
        String code = data.getStringExtra("resultValue");

        if (null != code) {
          // With addCode set and a non-empty field, the pick is appended after the configured
          // separator: existing "TREE" and picked "OAK" give "TREE", separator, "OAK". Otherwise
          // the pick replaces the field text.
          boolean addCode = data.getBooleanExtra("addCode", false);
          if (addCode) {
            String editCode = getTextById(R.id.editText_Code);
            if (!editCode.isEmpty()) {
              code = editCode + SoftwareSettings.getInstance().getCodeSeparator() + code;
            }
          }

          setTextById(R.id.editText_Code, code);

          // A code picked here can also switch the layer selection through the code library.
          updateLayerByCode();
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.linearLayout_Antenna:
        // The antenna row opens antenna settings through the menu helper; the save button's click
        // arrives here from the drag touch listener.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
        break;

      case R.id.imageButton_Save:
        onSaveClicked();
        break;

      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The layout is reloaded and set up again. Name and code return to the mode defaults without
    // reapplying the "PointCode" extra, while surveyData is kept, so the refresh shows the
    // existing results again.
    setContentView(R.layout.activity_tps_cylinder_offset_point_survey);

    setupViews();
    // The two coordinate fields are swapped here exactly as in onCreate, so both layouts end up
    // the same.
    swapViewsById(R.id.editText_North, R.id.editText_East);

    // Init name and code
    setEditText(R.id.editText_Name,
        WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
    setEditText(R.id.editText_Code,
        WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

    updateLayerByCode();

    refreshMeasureValues();

    initSaveButtonDrag();

    // Clearing layoutPlaced lets placeSaveButton position the button again in the new layout.
    layoutPlaced = false;
    placeSaveButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The menu helper's host is set to null before the superclass onCreate runs.
    SurveyMenuHelper.getInstance().setHost(null);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tps_cylinder_offset_point_survey);

    returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

    setupViews();
    swapViewsById(R.id.editText_North, R.id.editText_East);

    // Init name and code
    setEditText(R.id.editText_Name,
        WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

    String pointCode = getIntent().getStringExtra("PointCode");
    // The intent's "PointCode" extra takes precedence; the mode's default code is used only when
    // it is absent.
    if (null == pointCode) {
      pointCode = WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET);
    }
    setEditText(R.id.editText_Code, pointCode, true);

    updateLayerByCode();

    requestFocusById(R.id.editText_Name);

    // The analytics event is sent only when analytics is enabled and the screen was not opened to
    // return a point.
    if (ProgramApplication.analyticsEnabled && !returnSurveyPoint) {
      HashMap<String, String> map = new HashMap<>();
      map.put("mode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.toString());
      MobclickAgent.onEvent(this, "survey", map);
    }

    refreshMeasureValues();

    // 保存按钮可拖拽
    initSaveButtonDrag();
  }

  /**
   * Makes the save button draggable. A press that never moves more than 8 px on either axis acts
   * as a click. Once dragging, each move shifts the button centre, but a move that would bring the
   * centre closer than half the button height to any parent edge is dropped.
   */
  private void initSaveButtonDrag() {
    final CustomImageButton button = (CustomImageButton) findViewById(R.id.imageButton_Save);

    button.setOnTouchListener(new View.OnTouchListener() {
      final int minMargin = getResources().getDimensionPixelSize(R.dimen.main_save_button_width);
      final int minMarginHeight = getResources().getDimensionPixelSize(R.dimen.main_save_button_height);
      final int minMarginHeightHalf = minMarginHeight / 2;

      private float lastRawX, lastRawY;
      private float pX, pY;
      private boolean isMove;
      private RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(minMargin, minMarginHeight);

      boolean isPointInView(float x, float y, View view) {
        if (view == null) {
          return false;
        }

        return (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom());
      }

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        View parent = (View) button.getParent();
        int action = event.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            isMove = false;

            // Integer division sets the start centre: left 100 and right 221 give 160, not 160.5.
            pX = (button.getLeft() + button.getRight()) / 2;
            pY = (button.getTop() + button.getBottom()) / 2;

            button.setPressed(true);
            break;

          case MotionEvent.ACTION_UP:
            if (!isMove) {
              // move less than 8
              TpsCylinderOffsetPointSurveyActivity.this.onClick(button);
            }
            button.setPressed(false);
            break;
          case MotionEvent.ACTION_MOVE:

            float moveX = event.getRawX() - lastRawX;
            float moveY = event.getRawY() - lastRawY;

            // move more than 8
            if (!isMove && (Math.abs(moveX) > 8 || Math.abs(moveY) > 8)) {
              isMove = true;
              lastRawX = event.getRawX();
              lastRawY = event.getRawY();
            }

            if (isMove) {
              // do not move beyound screen
              if (pX + moveX < minMarginHeightHalf) {
                break;
              }

              if (parent.getWidth() - (pX + moveX) < minMarginHeightHalf) {
                break;
              }

              if (pY + moveY < minMarginHeightHalf) {
                break;
              }

              if (parent.getHeight() - (pY + moveY) < minMarginHeightHalf) {
                break;
              }

              pY += moveY;
              pX += moveX;

              // Margins are built around the centre. If the left margin would go negative, it is
              // pinned to 0 and the right margin keeps the box centred: with parent width 400 and
              // pX 20, left is 0 and right is 360, a 40 px box centred on 20. The right and
              // top/bottom cases mirror this.
              float left = pX - minMargin / 2;
              float top = 0;
              float right = 0;
              float bottom = 0;

              if (left < 0) {
                left = 0;
                right = parent.getWidth() - pX * 2;
              }
              else {
                right = parent.getWidth() - (pX + minMargin / 2);
                if (right < 0) {
                  left = parent.getWidth() - (parent.getWidth() - pX) * 2;
                  right = 0;
                }
              }

              top = pY - minMarginHeight / 2;

              if (top < 0) {
                top = 0;
                bottom = parent.getHeight() - pY * 2;
              }
              else {
                bottom = parent.getHeight() - (pY + minMarginHeight / 2);
                if (bottom < 0) {
                  top = parent.getHeight() - (parent.getHeight() - pY) * 2;
                  bottom = 0;
                }
              }

              float x = parent.getWidth() - left - right;
              float y = parent.getHeight() - top - bottom;

              if (x != y) {
                left = pX - x / 2;
                right = parent.getWidth() - (pX + x / 2);
                top = pY - y / 2;
                bottom = parent.getHeight() - (pY + y / 2);
              }

              // One LayoutParams object is reused for every move, and the float margins are
              // truncated to int.
              params.setMargins((int) left, (int) top, (int) right,
                  (int) bottom);
              button.setLayoutParams(params);

              lastRawX = event.getRawX();
              lastRawY = event.getRawY();
            }

            break;
        }
        return true;
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The button centre is saved as a fraction of the visible display frame for placeSaveButton on
    // the next start. Example: a centre x of 300 in a 1080 px wide frame stores about 0.278.
    CustomImageButton button = (CustomImageButton) findViewById(R.id.imageButton_Save);

    Rect outRect1 = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);

    float xRatio = (float) ((button.getRight() + button.getLeft()) / 2) / outRect1.width();
    float yRatio = (float) ((button.getBottom() + button.getTop()) / 2) / outRect1.height();

    SoftwareSettings.getInstance().setTextSurveyRecordPercentX(xRatio);
    SoftwareSettings.getInstance().setTextSurveyRecordPercentY(yRatio);
    SoftwareSettings.getInstance().save();

    super.onDestroy();
  }

  public void onEventMainThread(LockStateEvent event) {
    if (null == event) {
      return;
    }

    // The title button text and icon follow the lock state reported by the instrument.
    CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    customActivityTitle.setRightImageButton(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
        getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 自定义按键
    FunctionType function = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
    if (function != null) {
      if (function == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
        Intent intent = new Intent(this, SurveySettingActivity.class);
        intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());
        startActivityForResult(intent, function.getOrdinal());

        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Placement runs here because the button needs a measured width, which it has once the window
    // is laid out and focused.
    placeSaveButton();
  }

  private boolean layoutPlaced = false;

  private void placeSaveButton() {
    // Runs once until layoutPlaced is cleared. If the button width is still 0 or a stored ratio is
    // not positive, no margins are set but layoutPlaced still becomes true. Example: frame
    // 1080×1920, ratios 0.5 and 0.8, width 120 give centre (540, 1536) and margins left 480, top
    // 1476, right 480, bottom 324.
    if (!layoutPlaced) {
      // 根据Setting中的位置放置图标
      int originSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(originSize, originSize);

      CustomImageButton button = (CustomImageButton) findViewById(R.id.imageButton_Save);
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

      float pX = SoftwareSettings.getInstance().getTextSurveyRecordPercentX() * rect.width();
      float pY = SoftwareSettings.getInstance().getTextSurveyRecordPercentY() * rect.height();

      float imageButtonSize = button.getWidth();

      if (imageButtonSize > 0 && pX > 0 && pY > 0) {
        float left = pX - imageButtonSize / 2;
        float top = 0;
        float right = 0;
        float bottom = 0;

        // Each margin is clamped at 0 on its own, so near an edge the button is pushed inward
        // rather than kept centred on the stored point.
        if (left < 0) {
          left = 0;
        }

        right = rect.width() - (pX + imageButtonSize / 2);
        if (right < 0) {
          right = 0;
        }

        top = pY - imageButtonSize / 2;

        if (top < 0) {
          top = 0;
        }

        bottom = rect.height() - (pY + imageButtonSize / 2);
        if (bottom < 0) {
          bottom = 0;
        }

        params.setMargins((int) left, (int) top, (int) right, (int) bottom);
        button.setLayoutParams(params);
        button.forceLayout();
      }

      layoutPlaced = true;
    }
  }

  public void onEventMainThread(AngleEvent event) {
    if (null == event) {
      return;
    }

    double vAngle = event.getVerticalAngle();
    // The displayed horizontal angle adds the station orientation offset; the bearings stored in
    // surveyData take the raw event angles without it.
    double hAngle = AngleMath.normalize(event.getHorizontalAngle() + TpsOrientationSetup.getOrientation().getNehOffset());

    if (waitingEdgeA) {
      waitingEdgeA = false;
      // 读取测量结果
      TpsSurveyController.getInstance().setModeFromInstrument();

      VerticalAngleMode angleUnit = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
      HorizontalDirection distanceUnit = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

      AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();

      setTextById(R.id.textView_EdgeA_VA,
          angleFormatter.formatWithMode(angleUnit.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + angleUnit.getSideLabel(vAngle));
      setTextById(R.id.textView_EdgeA_HA,
          angleFormatter.formatWithMode(distanceUnit.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + distanceUnit.getSuffix());

      // Edge A stores its horizontal angle in firstBearingFrom and its vertical angle in
      // secondBearingFrom; edge B fills the matching "To" fields. Message 1 then hides the waiting
      // indicator and recomputes.
      surveyData.hasFirstBearing = true;
      surveyData.firstBearingFrom = event.getHorizontalAngle();
      surveyData.secondBearingFrom = event.getVerticalAngle();

      surveyData.isValid();

      handler.sendEmptyMessage(1);
    }
    else if (waitingEdgeB) {
      waitingEdgeB = false;
      // 读取测量结果
      TpsSurveyController.getInstance().setModeFromInstrument();

      VerticalAngleMode angleUnit = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
      HorizontalDirection distanceUnit = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
      AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();

      setTextById(R.id.textView_EdgeB_VA,
          angleFormatter.formatWithMode(angleUnit.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + angleUnit.getSideLabel(vAngle));
      setTextById(R.id.textView_EdgeB_HA,
          angleFormatter.formatWithMode(distanceUnit.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + distanceUnit.getSuffix());

      surveyData.hasSecondBearing = true;
      surveyData.firstBearingTo = event.getHorizontalAngle();
      surveyData.secondBearingTo = event.getVerticalAngle();

      surveyData.isValid();

      handler.sendEmptyMessage(1);
    }

    // Until a distance is accepted, every angle event updates the offset angle fields, so they
    // track the instrument live.
    if (!surveyData.coord.isValid()) {
      VerticalAngleMode angleUnit = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
      HorizontalDirection distanceUnit = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
      AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();

      setTextById(R.id.textView_Offset_VA,
          angleFormatter.formatWithMode(angleUnit.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + angleUnit.getSideLabel(vAngle));
      setTextById(R.id.textView_Offset_HA,
          angleFormatter.formatWithMode(distanceUnit.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + distanceUnit.getSuffix());
    }
  }

  public void onEventMainThread(SurveyResultEvent event) {
    // Results that arrive when no distance measurement was started are ignored.
    if (!measuring) {
      return;
    }

    // A failed or empty result hides the waiting indicator but leaves measuring set, so a later
    // result can still be accepted.
    if (null == event || null == event.getObservation()) {
      showToastById(R.string.string_prompt_survey_failed);
      handler.sendEmptyMessage(1);
      return;
    }

    // A result is accepted when its distance is not greater than the prompt distance: with a limit
    // of 500, 500 is accepted and 500.01 is rejected. Written as a negated comparison, a NaN
    // distance also passes.
    if (!(event.getDistance() > PointSurveyConfig.getInstance().getPromptDistance())) {
      measuring = false;

      Observation originPoint = new Observation();
      originPoint.copyFrom(event.getObservation());

      // The station orientation is applied to surveyData before the observation is copied in.
      surveyData.setCoordSetting(TpsOrientationSetup.getOrientation());
      surveyData.coord.copyFrom(originPoint);

      surveyData.isValid();

      VerticalAngleMode angleUnit = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
      HorizontalDirection distanceUnit = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

      // Offset angle and distance fields show the accepted observation; the horizontal angle
      // includes the orientation offset as in the AngleEvent handler.
      double vAngle = originPoint.getDisplayZenith();
      AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormat();
      setTextById(R.id.textView_Offset_VA,
          angleFormatter.formatWithMode(angleUnit.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + angleUnit.getSideLabel(vAngle));

      double hAngle = AngleMath.normalize(originPoint.getAzimuth() + TpsOrientationSetup.getOrientation().getNehOffset());
      setTextById(R.id.textView_Offset_HA,
          angleFormatter.formatWithMode(distanceUnit.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + distanceUnit.getSuffix());

      UnitType unitSet = ProjectManager.getInstance().getUnitType();
      setTextById(R.id.textView_Offset_VD,
          FormatUtils.formatDefault(unitSet.toDisplay(originPoint.getHorizontalDistance())) + unitSet.getUnitSuffix());
      setTextById(R.id.textView_Offset_HD,
          FormatUtils.formatDefault(unitSet.toDisplay(originPoint.getEastOffset())) + unitSet.getUnitSuffix());

      handler.sendEmptyMessage(1);
    }
    else {
      // A rejected distance hides the waiting indicator and reports both values in display units,
      // but measuring stays set, so the next result within the limit is accepted.
      handler.sendEmptyMessage(1);

      UnitType unitSet = ProjectManager.getInstance().getUnitType();
      AppConfig.showMessage(FormatUtils.format("%s [%s > %s]",
          getString(R.string.string_message_prompt_distance_limit_over),
          FormatUtils.formatNumber(unitSet.toDisplay(event.getDistance()), true) + unitSet.getUnitSuffix(),
          FormatUtils.formatNumber(unitSet.toDisplay(PointSurveyConfig.getInstance().getPromptDistance()), true)
              + unitSet.getUnitSuffix()), true);
    }
  }
}
