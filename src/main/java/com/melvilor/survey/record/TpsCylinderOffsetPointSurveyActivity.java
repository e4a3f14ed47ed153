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
import com.melvilor.base.AngleFormatter;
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
import com.melvilor.base.widget.ToolMenuClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.ChannelListener;
import com.melvilor.device.tps.command.TpsCommandContext;
import com.melvilor.device.tps.command.TpsCommandHost;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsTargetHolder;
import com.melvilor.project.CodeInfo;
import com.melvilor.project.Project;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.ProjectNames;
import com.melvilor.project.ProjectStore;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.DrawingData;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.software.Settings;
import com.melvilor.software.setting.KeyMapper;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.SurveyTransaction;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.setting.SurveySettingActivity;
import engine.survey.device.tps.model.AngleUnit;
import engine.survey.device.tps.model.AntennaType;
import engine.survey.device.tps.model.DistanceUnit;
import engine.survey.device.tps.model.MeasureMode;
import engine.survey.device.tps.model.SurveyPoint;
import engine.survey.drawing.LayerInfo;
import engine.survey.event.SurveyEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Records a point offset from a cylinder: a distance to the target plus angles to edges A and B. A
 * point can be saved only when all three are present.
 */
public class TpsCylinderOffsetPointSurveyActivity extends CommonEventBaseActivity
    implements View.OnClickListener, ToolMenuClickListener {
  private boolean waitingEdgeA = false;
  private boolean waitingEdgeB = false;
  private boolean measuring = false;
  public SurveyData surveyData = new SurveyData();
  private boolean returnSurveyPoint = false;
  private long lastSaveTime = 0;
  private MeasureMode measureMode = MeasureMode.MODE_SURVEY_DISTANCE_PRECISION;

  /**
   * Shows a prompt and returns false unless the instrument channel reports a successful
   * connection.
   */
  private boolean checkDeviceConnected() {
    if (ChannelListener.Status.SUCCESS != TpsCommandHost.getInstance().getConnectionState()) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_communication_not_connected));
      return false;
    }
    return true;
  }

  private void setupViews() {
    findViewById(R.id.linearLayout_Antenna).setOnClickListener(this);

    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null && Settings.SoftwareSettings.getInstance().isInputViewEnabled()) {
      bindInputView(R.id.editText_Name, inputViewCustom);
      bindInputView(R.id.editText_Code, inputViewCustom);
    }

    // Point-store layers come first, then drawing layers not already listed, so each name appears
    // once.
    CustomTextViewLayoutSelectCustom layoutSelectLayerName =
        (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
    for (int i = 0; i < PointDataStore.getInstance().size(); ++i) {
      layoutSelectLayerName.addItem(PointDataStore.getInstance().getLayer(i).name);
    }

    for (int i = 0; i < DrawingData.getInstance().getLayerCount(); ++i) {
      LayerInfo lay = DrawingData.getInstance().getLayer(i);

      if (!layoutSelectLayerName.containsItem(lay.getName())) {
        layoutSelectLayerName.addItem(lay.getName());
      }
    }

    layoutSelectLayerName.setCustomEnabled(true);
    // Index 0 is selected first and then replaced by the current layer name.
    layoutSelectLayerName.selectById(0);
    setTextById(R.id.layoutSelect_LayerName, PointDataStore.getInstance().getCurrentLayerName());

    UnitType unitSet = ProjectManager.getInstance().getUnitType();
    AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();

    {
      // antenna setting
      ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_AntennaImage);
      AntennaType antennaType = Settings.AntennaSettings.getInstance().antennaType;
      imageViewAntenna.setBackgroundResource(antennaType.getIconRes());

      // antenna height
      String antennaHeightText =
          FormatUtils.formatNumber(unitSet.toDisplay(Settings.AntennaSettings.getInstance().getHeight()), true)
              + unitSet.getUnitSuffix();
      // For prism targets the prism constant is appended in mm after the height.
      if (antennaType == AntennaType.TYPE_TARGET_PRISM || antennaType == AntennaType.TYPE_TARGET_REMOTE_PRISM) {
        antennaHeightText +=
            "," + FormatUtils.formatNumber(Settings.AntennaSettings.getInstance().getPrismConstant(), true) + "mm";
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
          startMeasure();
        }
      });
    }

    {
      // 全站仪
      if (TpsTargetHolder.getInstance().getTarget() != null) {
        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setTitle(getString(R.string.string_tps_aim), getDrawable(
            TpsCommandContext.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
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
            .setTitle(FormatUtils.format("%s[A]", getString(R.string.string_tps_edge_point)));
        labelLayoutEdgePointA.setRightBackground(R.drawable.icon_tps);
        labelLayoutEdgePointA.setOnRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Arms the next angle event for edge A. Ready is cleared first so the results show "?"
            // and cannot be saved until that angle arrives.
            TpsCommandManager.getInstance().prepareEdgeMeasure();
            waitingEdgeA = true;
            surveyData.edgeAReady = false;
            handler.sendEmptyMessage(0);
          }
        });
      }

      {
        CustomLabelLayout labelLayoutEdgePointB = (CustomLabelLayout) findViewById(R.id.labelLayout_EdgePointB);
        labelLayoutEdgePointB
            .setTitle(FormatUtils.format("%s[B]", getString(R.string.string_tps_edge_point)));
        labelLayoutEdgePointB.setRightBackground(R.drawable.icon_tps);
        labelLayoutEdgePointB.setOnRightClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Same as edge A: the next angle event fills edge B.
            TpsCommandManager.getInstance().prepareEdgeMeasure();
            waitingEdgeB = true;
            surveyData.edgeBReady = false;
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
          stopMeasure();
        }
      });
    }

    {
      // 测站信息
      Settings.StationSetup stationSetup = Settings.StationConfig.getStationSetup();
      CustomTextViewListLayout viewListLayout_SetupPoint =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);

      viewListLayout_SetupPoint.clearItems();

      // An empty setup time means no station is set up, and only a placeholder name is shown.
      if (stationSetup.time.isEmpty()) {
        viewListLayout_SetupPoint.setName(getString(R.string.string_null));
      }
      else {
        if (!stationSetup.point.name.isEmpty()) {
          viewListLayout_SetupPoint.setName(stationSetup.point.name);
        }
        else {
          viewListLayout_SetupPoint.showEmptyName();
        }

        // The order of northing and easting follows the axis-order setting.
        if (Settings.SoftwareSettings.getInstance().isNorthingFirst()) {
          viewListLayout_SetupPoint.addItem(getString(R.string.string_northing), FormatUtils
              .formatDecimal(unitSet.toDisplay(stationSetup.point.northing)) + unitSet.getUnitSuffix());
          viewListLayout_SetupPoint.addItem(getString(R.string.string_easting), FormatUtils
              .formatDecimal(unitSet.toDisplay(stationSetup.point.easting)) + unitSet.getUnitSuffix());
        }
        else {
          viewListLayout_SetupPoint.addItem(getString(R.string.string_easting), FormatUtils
              .formatDecimal(unitSet.toDisplay(stationSetup.point.easting)) + unitSet.getUnitSuffix());
          viewListLayout_SetupPoint.addItem(getString(R.string.string_northing), FormatUtils
              .formatDecimal(unitSet.toDisplay(stationSetup.point.northing)) + unitSet.getUnitSuffix());
        }

        viewListLayout_SetupPoint.addItem(getString(R.string.string_elevation),
            FormatUtils.formatDecimal(unitSet.toDisplay(stationSetup.point.elevation)) + unitSet.getUnitSuffix());
        viewListLayout_SetupPoint.addItem(getString(R.string.string_instrument_height),
            FormatUtils.formatDecimal(unitSet.toDisplay(stationSetup.instrumentHeight)) + unitSet.getUnitSuffix());
        viewListLayout_SetupPoint.addItem(getString(R.string.string_station_setup_point_time), stationSetup.time);
        viewListLayout_SetupPoint.addItem(getString(R.string.string_azimuth_diff),
            angleFormatter.formatAzimuthDiff(stationSetup.getAzimuth(), true));
      }
    }

    {
      CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
      customToolMenuHorizontal.clear();
      // 测量设置
      customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);

      // The measure-mode item is offered only when the instrument reports a mode list;
      // showMeasureModeSelector returns on the same null.
      if (null != TpsCommandContext.getInstance().getSupportedModes()) {
        // 测量模式
        customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
      }

      // 碎步测量点列表
      customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

      customToolMenuHorizontal.setToolMenuClickListener(this);
      customToolMenuHorizontal.build();
    }
  }

  private void saveRecord(String pointName, String pointCode) {
    // Saving needs the distance and both edge angles; anything less only prompts.
    if (!surveyData.point.isValid() || false == surveyData.edgeAReady || false == surveyData.edgeBReady) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_record_no_finish));
      return;
    }

    PointRecord point = new PointRecord(PointType.POINT_TYPE_TPS_CYLINDER_OFFSET);
    point.name = pointName;
    point.code = pointCode;

    // The caller's note is carried over only when the code is non-empty and still equals the
    // PointCode passed in the intent. Editing the code drops the note.
    if (!pointCode.isEmpty() && pointCode.equals(getIntent().getStringExtra("PointCode"))) {
      point.description = getIntent().getStringExtra("PointNote");
    }

    String layerName = getTextById(R.id.layoutSelect_LayerName);
    point.layerName = layerName;

    point.surveyResult.setSurveyData(surveyData);

    WorkMode2 surveyMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;
    point.workMode = surveyMode;

    point.pointNumber = PointDataStore.getInstance().savePoint(point);

    // save raw data
    {
      // 获取当前时间
      String dataString = FormatUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime());
      String timeString = FormatUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime());

      // Each raw record starts with a date line (month-day-year) and a time line, both ending in
      // CRLF.
      String temp = FormatUtils.format("--DT%s\r\n--TM%s\r\n", dataString, timeString);
      // 写入数据到数据类型文本
      DataLogger.getInstance().appendLine(temp);

      tagNEhCoord coord = surveyData.pointCoord;

      // The GS line goes to both the text log and the line log, with four decimals, e.g. northing
      // 1234.5 is written "N 1234.5000".
      temp = FormatUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, coord.getNorthing(),
          coord.getEasting(), coord.getHeight(), point.getExtraInfo().getText());
      DataLogger.getInstance().appendText(temp);
      DataLogger.getInstance().appendLine(temp);

      DataLogger.getInstance().appendText("Initialization time 0,00s\r\n");

      SurveyPoint surveyPoint = surveyData.point;
      // "09MD", then station and point names right-aligned in 16 columns, then slope distance,
      // vertical and horizontal angle (5 decimals) and code left-aligned in 16. E.g. station "ST1"
      // becomes 13 spaces then "ST1".
      temp = FormatUtils.format("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", "MD",
          Settings.StationConfig.getStationSetup().point.name, point.name,
          FormatUtils.formatDecimal(surveyPoint.getSlopeDistance()),
          FormatUtils.formatFixed(surveyPoint.getVerticalAngle(), 5),
          FormatUtils.formatFixed(surveyPoint.getHorizontalAngle(), 5), point.code);
      DataLogger.getInstance().appendRecord(temp);

      // "08TP" record with name, northing, easting, height and code, each left-aligned in 16
      // columns.
      temp = FormatUtils.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", point.name,
          FormatUtils.formatDecimal(coord.getNorthing()), FormatUtils.formatDecimal(coord.getEasting()),
          FormatUtils.formatDecimal(coord.getHeight()), point.code);
      DataLogger.getInstance().appendRecord(temp);
    }

    // Commit or rollback follows the id returned by savePoint. A negative id rolls back and
    // returns before name, code and survey data are reset, so the entries stay for another try.
    if (point.pointNumber >= 0) {
      SurveyTransaction.getInstance().commit();
    }
    else {
      SurveyTransaction.getInstance().rollback();
      return;
    }

    setEditText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(surveyMode), true);
    setEditText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(surveyMode), true);

    if (returnSurveyPoint) {
      Intent intentReturn = new Intent();
      intentReturn.putExtra("ObjectID", point.pointNumber);

      // Uses the same 998 value that onActivityResult expects back from the offline entry screens.
      setResult(998, intentReturn);
      // The input view is hidden first so the finish() below closes the activity instead of only
      // closing the panel.
      setViewVisibility(R.id.inputViewCustom, View.GONE);
      finish();
    }
    else {
      if (null != handler) {
        // Message 2 resets surveyData after a successful save and redraws the values.
        handler.sendEmptyMessage(2);
      }
    }
  }

  private void showMeasureModeSelector() {
    List<MeasureMode> modeList = TpsCommandContext.getInstance().getSupportedModes();
    if (null == modeList) {
      return;
    }

    ArrayList<String> nameList = new ArrayList<>();
    final ArrayList<Integer> valueList = new ArrayList<>();

    for (int i = 0; i < modeList.size(); i++) {
      MeasureMode mode = modeList.get(i);

      // Tracking and continuous modes are not offered. The name and value lists are filled
      // together, so each index matches.
      if (MeasureMode.MODE_SURVEY_DISTANCE_TRACKING == mode || MeasureMode.MODE_SURVEY_DISTANCE_CONTINUE == mode) {
        continue;
      }

      nameList.add(mode.getLabel());
      valueList.add(mode.getCode());
    }

    CustomInputActivity.SortListener listener = new CustomInputActivity.SortListener() {
      @Override
      public void onItemSelected(String text, int value) {
        measureMode = MeasureMode.fromCode(value);
      }
    };

    new CustomInputActivity.SortDialogBuilder(this)
        .setTitle(AppConfig.getString(R.string.string_tps_measure_mode))
        .setType(2)
        .setItems(nameList)
        .setItemValues(valueList)
        .setDefault(measureMode.getCode())
        .setListener(listener)
        .show();
  }

  private void updateLayerByCode() {
    String code = getTextById(R.id.editText_Code);
    Project _project = ProjectStore.getInstance().getCurrentProject();
    // The layer changes only when the code is known and names a non-empty layer; otherwise the
    // current selection stays.
    if (_project == null || code.isEmpty()) {
      return;
    }

    CodeInfo codeInfo = _project.findCode(code);
    if (codeInfo != null && !codeInfo.layerName.isEmpty()) {
      setTextById(R.id.layoutSelect_LayerName, codeInfo.layerName);
    }
  }

  private void refreshMeasureValues() {
    // Each missing piece shows "?". The derived results and the save button need all three pieces.
    if (!surveyData.point.isValid()) {
      setTextById(R.id.textView_Offset_VD, "?");
      setTextById(R.id.textView_Offset_HD, "?");
      setTextById(R.id.textView_Offset_VA, "?");
      setTextById(R.id.textView_Offset_HA, "?");
    }

    if (!surveyData.edgeAReady) {
      setTextById(R.id.textView_EdgeA_VA, "?");
      setTextById(R.id.textView_EdgeA_HA, "?");
    }

    if (!surveyData.edgeBReady) {
      setTextById(R.id.textView_EdgeB_VA, "?");
      setTextById(R.id.textView_EdgeB_HA, "?");
    }

    if (!surveyData.point.isValid() || !surveyData.edgeAReady || !surveyData.edgeBReady) {
      setTextById(R.id.textView_v_angle, "?");
      setTextById(R.id.textView_h_angle, "?");
      setTextById(R.id.textView_Radius, "?");
      setTextById(R.id.textView_HD, "?");
      setTextById(R.id.textView_VD, "?");
      setTextById(R.id.editText_North, "?");
      setTextById(R.id.editText_East, "?");
      setTextById(R.id.editText_Height, "?");

      setViewVisibility(R.id.imageButton_Save, View.GONE);
      return;
    }

    SurveyPoint result = surveyData.computeResult();
    // A null result leaves the save button and the previous results as they were.
    if (result == null) {
      return;
    }

    setViewVisibility(R.id.imageButton_Save, View.VISIBLE);

    ProjectManager.getInstance().getUnitType();
    AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();
    AngleUnit v_angle_unit = Settings.SoftwareSettings.getInstance().getAngleUnit();
    DistanceUnit h_angle_unit = Settings.SoftwareSettings.getInstance().getDistanceUnit();

    double v_angle = result.getVerticalAngle();
    // The displayed horizontal angle includes surveyData's azimuth offset and is normalized.
    double h_angle = AngleMath.normalize(result.getHorizontalAngle() + surveyData.getAzimuthOffset());
    setTextById(R.id.textView_v_angle,
        angleFormatter.format(v_angle_unit.toDisplay(v_angle), AngleFormatter.DEFAULT_FORMAT)
            + v_angle_unit.getLabel(v_angle));
    setTextById(R.id.textView_h_angle,
        angleFormatter.format(h_angle_unit.toDisplay(h_angle), AngleFormatter.DEFAULT_FORMAT)
            + h_angle_unit.getLabel());

    setDoubleText(R.id.textView_Radius, surveyData.getRadius());
    setDoubleText(R.id.textView_HD, result.getHorizontalDistance());
    setDoubleText(R.id.textView_VD, result.getVerticalDistance());

    tagNEhCoord resultCoord = surveyData.getCoord();
    setDoubleText(R.id.editText_North, resultCoord.getNorthing());
    setDoubleText(R.id.editText_East, resultCoord.getEasting());
    setDoubleText(R.id.editText_Height, resultCoord.getHeight());
  }

  public void onSaveClicked() {
    // Taps within 500 ms of the last accepted save are ignored. lastSaveTime is stamped after the
    // data check but before the name checks, so a rejected name still starts the 500 ms window.
    if (System.currentTimeMillis() - lastSaveTime < 500) {
      return;
    }

    if (!surveyData.point.isValid() || !surveyData.edgeAReady || !surveyData.edgeBReady) {
      return;
    }

    lastSaveTime = System.currentTimeMillis();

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
    if (!surveyData.point.isValid() || !surveyData.edgeAReady || !surveyData.edgeBReady) {
      AppConfig.showPrompt(AppConfig.getString(R.string.string_prompt_record_no_finish));
      return;
    }

    // 确认模式为自动编号,且名称已经存在
    boolean isNameRepeat = textViewName != null && ProjectNames.PointNameGenerator.getInstance().isAutoIncrement()
        && DrawingDataManager.getInstance().hasName(name);

    if (isNameRepeat) {
      // 名称已经存在，弹出选择框，选择覆盖/另存/重命名
      LayoutInflater factory = LayoutInflater.from(this);
      final View promptView = factory.inflate(R.layout.layout_name_repetition_prompt, null, false);

      final CheckBox replaceCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Replace);
      // Replace is hidden, so the user chooses between keep and rename.
      replaceCheckBox.setVisibility(View.GONE);

      final CheckBox keepCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Keep);
      keepCheckBox.setVisibility(View.VISIBLE);

      final CheckBox renameCheckBox = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);

      final CustomEditText editText_Name = (CustomEditText) promptView.findViewById(R.id.editText_Name);
      {
        // Steps from the generated name with nextName until DrawingDataManager reports it unused.
        // The loop ends only when hasName returns false.
        String newName = WorkModeManager.getInstance().generateName();
        while (DrawingDataManager.getInstance().hasName(newName)) {
          newName = FormatUtils.nextName(newName);
        }
        editText_Name.setText(newName);
        promptView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
      }

      // The three boxes work as one radio group. Checking one clears the other two, and unchecking
      // the only checked one re-checks it, so exactly one stays selected while keep is visible.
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

      // This listener has no visibility test, so keep can never be left with all three boxes
      // cleared.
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
          // The dialog's name is used only when rename is checked and its row is visible. With
          // keep checked, the name typed in the activity is saved again as it stands.
          String pointName =
              (ckRename.isChecked() && linearLayoutRename.getVisibility() == View.VISIBLE)
                  ? ((CustomEditText) promptView.findViewById(R.id.editText_Name)).getText().toString()
                  : name;

          saveRecord(pointName, code);
        }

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
    if (!checkDeviceConnected()) {
      return;
    }

    // 设置面板测距数据无效
    surveyData.point.reset();

    measuring = true;
    TpsCommandManager.getInstance().startTracking(measureMode);

    if (null != handler) {
      handler.sendEmptyMessage(0);
    }
  }

  /**
   * Message codes: 0 shows the waiting layout, 1 hides it, 2 resets surveyData; each then
   * refreshes the values, and other codes are ignored. As a field initializer it binds to the
   * looper of the thread constructing the activity.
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
    // stopTracking is sent only while a distance measurement runs. Pending edge waits are
    // cancelled in either case.
    if (measuring) {
      TpsCommandManager.getInstance().stopTracking();
    }

    measuring = false;
    waitingEdgeA = false;
    waitingEdgeB = false;

    if (null != handler) {
      handler.sendEmptyMessage(1);
    }
  }

  @Override
  public void finish() {
    View customInputView;
    customInputView = (View) findViewById(R.id.inputViewCustom);
    // If the input panel is showing, the first finish() only hides it. Leaving is refused while a
    // distance measurement runs, and the project store is closed before the activity finishes.
    if (null != customInputView && View.VISIBLE == customInputView.getVisibility()) {
      customInputView.setVisibility(View.GONE);
    }
    else {
      if (measuring) {
        return;
      }

      ProjectStore.getInstance().close();
      super.finish();
    }
  }

  @Override
  protected boolean onMeasureKeyPressed() {
    // The measure key toggles between starting and stopping, and is always reported as handled.
    if (measuring) {
      stopMeasure();
    }
    else {
      startMeasure();
    }

    return true;
  }

  @Override
  public void onToolMenuClick(View view, int functionCode) {
    if (functionCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
      Intent intent = new Intent(this, SurveySettingActivity.class);
      intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());

      startActivityForResult(intent, functionCode);
    }
    else if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == functionCode) {
      showMeasureModeSelector();
    }
    else {
      SurveyMenuHelper.getInstance().handleMenuAction(functionCode);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
        || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
      // Any result other than 998 with data stops the pending measurement.
      if (998 != resultCode || data == null) {
        stopMeasure();
      }
      return;
    }

    // Only the low 16 bits are compared, so the code still matches when a request issued from a
    // fragment carries extra bits above them. This branch returns before super.onActivityResult
    // runs, unlike the code branch below.
    if ((0xFFFF & requestCode) == 1779) {
      // antenna setting
      UnitType unitSet = ProjectManager.getInstance().getUnitType();

      ImageView imageViewAntenna = (ImageView) findViewById(R.id.imageView_AntennaImage);
      AntennaType antennaType = Settings.AntennaSettings.getInstance().antennaType;
      imageViewAntenna.setBackgroundResource(antennaType.getIconRes());

      // antenna height
      String antennaHeightText =
          FormatUtils.formatNumber(unitSet.toDisplay(Settings.AntennaSettings.getInstance().getHeight()), true)
              + unitSet.getUnitSuffix();
      if (antennaType == AntennaType.TYPE_TARGET_PRISM || antennaType == AntennaType.TYPE_TARGET_REMOTE_PRISM) {
        antennaHeightText +=
            "," + FormatUtils.formatNumber(Settings.AntennaSettings.getInstance().getPrismConstant(), true) + "mm";
      }
      setTextById(R.id.textView_AntennaValue, antennaHeightText);

      // The new antenna settings go into the measured point and the result is recalculated, so a
      // measurement already taken is kept.
      surveyData.point.antenna.setSettings(Settings.AntennaSettings.getInstance());

      surveyData.calculate();

      refreshMeasureValues();
      return;
    }

    super.onActivityResult(requestCode, resultCode, data);

    if ((0xFFFF & requestCode) == 1371) {
      ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refresh();

      if (null != data) {
        String code = data.getStringExtra("resultValue");

        if (null != code) {
          boolean addCode = data.getBooleanExtra("addCode", false);
          // With addCode the selection is appended to a non-empty existing code with the
          // configured separator, e.g. "A" + separator + "B". Otherwise it replaces the code.
          if (addCode) {
            String editCode = getTextById(R.id.editText_Code);
            if (!editCode.isEmpty()) {
              code = editCode + Settings.SoftwareSettings.getInstance().getSeparator() + code;
            }
          }

          setTextById(R.id.editText_Code, code);

          updateLayerByCode();
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.linearLayout_Antenna:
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
    setContentView(R.layout.activity_tps_cylinder_offset_point_survey);

    // Rebuilding the layout resets name and code to the work-mode defaults; the PointCode passed
    // in the intent is not applied again.
    setupViews();
    setCoordinateFields(R.id.editText_North, R.id.editText_East);

    // Init name and code
    setEditText(R.id.editText_Name,
        WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
    setEditText(R.id.editText_Code,
        WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

    updateLayerByCode();

    refreshMeasureValues();

    initSaveButtonDrag();

    // Cleared so the stored save-button position is applied to the new layout. If the button has
    // no width yet, the attempt is used up without moving it.
    layoutPlaced = false;
    placeSaveButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SurveyMenuHelper.getInstance().setHost(null);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tps_cylinder_offset_point_survey);

    // With ReturnSurveyPoint, a successful save returns the new point's id and closes the
    // activity.
    returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

    setupViews();
    setCoordinateFields(R.id.editText_North, R.id.editText_East);

    // Init name and code
    setEditText(R.id.editText_Name,
        WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

    String pointCode = getIntent().getStringExtra("PointCode");
    // A PointCode from the caller takes precedence over the work-mode default.
    if (null == pointCode) {
      pointCode = WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET);
    }
    setEditText(R.id.editText_Code, pointCode, true);

    updateLayerByCode();

    requestFocusById(R.id.editText_Name);

    // The analytics event is sent only for standalone surveys, not when the activity was opened to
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
   * Makes the save button draggable. The listener consumes every event, so taps are turned into
   * clicks here.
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
      // One params object is reused for every move.
      private RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(minMargin, minMarginHeight);

      boolean a(float x, float y, View view) {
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

            // Centre taken from the current bounds; pX and pY then track the centre for the rest
            // of the drag.
            pX = (button.getLeft() + button.getRight()) / 2;
            pY = (button.getTop() + button.getBottom()) / 2;

            button.setPressed(true);
            break;

          case MotionEvent.ACTION_UP:
            // A release without a drag counts as a tap and goes to onClick, which saves.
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

              float left = pX - minMargin / 2;
              float top = 0;
              float right = 0;
              float bottom = 0;

              // Near an edge the box shrinks around the centre instead of shifting. E.g. parent
              // 1000 px, width 160, pX 60: left is -20, so left becomes 0 and right 1000 - 120 =
              // 880, a 120 px box centred at 60.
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
    CustomImageButton button = (CustomImageButton) findViewById(R.id.imageButton_Save);

    Rect outRect1 = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);

    // Stores the centre as a ratio of the visible frame so placeSaveButton can restore it at
    // another size, e.g. a centre of 540 in width 1080 gives 0.5. The centre is halved in int
    // arithmetic before the float division.
    float xRatio = (float) ((button.getRight() + button.getLeft()) / 2) / outRect1.width();
    float yRatio = (float) ((button.getBottom() + button.getTop()) / 2) / outRect1.height();

    Settings.SoftwareSettings.getInstance().setButtonXRatio(xRatio);
    Settings.SoftwareSettings.getInstance().setButtonYRatio(yRatio);
    Settings.SoftwareSettings.getInstance().save();

    super.onDestroy();
  }

  public void onEventMainThread(SurveyEvents.TpsLockEvent event) {
    if (null == event) {
      return;
    }

    CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    customActivityTitle.setTitle(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
        getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 自定义按键
    FunctionType function = KeyMapper.getInstance().getFunctionByKey(keyCode);
    if (function != null) {
      if (function == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
        Intent intent = new Intent(this, SurveySettingActivity.class);
        intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
        startActivityForResult(intent, function.getOrdinal());

        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs on focus changes because the button width and window frame are known only after layout.
    // layoutPlaced limits this to one placement.
    placeSaveButton();
  }

  private boolean layoutPlaced = false;

  /**
   * Applies the saved button centre once per layoutPlaced reset. The ratios are fractions of the
   * visible window frame, e.g. 0.5 × 1080 gives 540 px. A zero ratio or zero button width leaves
   * the layout default, and margins are clamped at 0 without shrinking the button.
   */
  private void placeSaveButton() {
    if (!layoutPlaced) {
      // 根据Setting中的位置放置图标
      int originSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(originSize, originSize);

      CustomImageButton button = (CustomImageButton) findViewById(R.id.imageButton_Save);
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

      float pX = Settings.SoftwareSettings.getInstance().getButtonXRatio() * rect.width();
      float pY = Settings.SoftwareSettings.getInstance().getButtonYRatio() * rect.height();

      float imageButtonSize = button.getWidth();

      if (imageButtonSize > 0 && pX > 0 && pY > 0) {
        float left = pX - imageButtonSize / 2;
        float top = 0;
        float right = 0;
        float bottom = 0;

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

  public void onEventMainThread(SurveyEvents.AngleChangedEvent event) {
    if (null == event) {
      return;
    }

    double vAngle = event.getVerticalAngle();
    double hAngle = AngleMath.normalize(event.getHorizontalAngle() + Settings.StationConfig.getStationSetup().getAzimuth());

    // Edge A is served before edge B. If both are waiting, the first angle event fills A and the
    // next one fills B. The stored edge angles are the raw readings; only the displayed horizontal
    // angle has the station azimuth added.
    if (waitingEdgeA) {
      waitingEdgeA = false;
      // 读取测量结果
      TpsCommandManager.getInstance().readAngle();

      AngleUnit angleUnit = Settings.SoftwareSettings.getInstance().getAngleUnit();
      DistanceUnit distanceUnit = Settings.SoftwareSettings.getInstance().getDistanceUnit();

      AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();

      setTextById(R.id.textView_EdgeA_VA,
          angleFormatter.format(angleUnit.toDisplay(vAngle), AngleFormatter.DEFAULT_FORMAT) + angleUnit.getLabel(vAngle));
      setTextById(R.id.textView_EdgeA_HA,
          angleFormatter.format(distanceUnit.toDisplay(hAngle), AngleFormatter.DEFAULT_FORMAT) + distanceUnit.getLabel());

      surveyData.edgeAReady = true;
      surveyData.edgeAHorizontal = event.getHorizontalAngle();
      surveyData.edgeAVertical = event.getVerticalAngle();

      surveyData.calculate();

      handler.sendEmptyMessage(1);
    }
    else if (waitingEdgeB) {
      waitingEdgeB = false;
      // 读取测量结果
      TpsCommandManager.getInstance().readAngle();

      AngleUnit angleUnit = Settings.SoftwareSettings.getInstance().getAngleUnit();
      DistanceUnit distanceUnit = Settings.SoftwareSettings.getInstance().getDistanceUnit();
      AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();

      setTextById(R.id.textView_EdgeB_VA,
          angleFormatter.format(angleUnit.toDisplay(vAngle), AngleFormatter.DEFAULT_FORMAT) + angleUnit.getLabel(vAngle));
      setTextById(R.id.textView_EdgeB_HA,
          angleFormatter.format(distanceUnit.toDisplay(hAngle), AngleFormatter.DEFAULT_FORMAT) + distanceUnit.getLabel());

      surveyData.edgeBReady = true;
      surveyData.edgeBHorizontal = event.getHorizontalAngle();
      surveyData.edgeBVertical = event.getVerticalAngle();

      surveyData.calculate();

      handler.sendEmptyMessage(1);
    }

    // Until a distance has been measured, the offset angle labels follow each live angle event.
    if (!surveyData.point.isValid()) {
      AngleUnit angleUnit = Settings.SoftwareSettings.getInstance().getAngleUnit();
      DistanceUnit distanceUnit = Settings.SoftwareSettings.getInstance().getDistanceUnit();
      AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();

      setTextById(R.id.textView_Offset_VA,
          angleFormatter.format(angleUnit.toDisplay(vAngle), AngleFormatter.DEFAULT_FORMAT) + angleUnit.getLabel(vAngle));
      setTextById(R.id.textView_Offset_HA,
          angleFormatter.format(distanceUnit.toDisplay(hAngle), AngleFormatter.DEFAULT_FORMAT) + distanceUnit.getLabel());
    }
  }

  public void onEventMainThread(SurveyEvents.DistanceMeasuredEvent event) {
    // Distance events that arrive when no measurement was started here are ignored.
    if (!measuring) {
      return;
    }

    // On a missing point only the waiting layout is hidden; measuring stays set.
    if (null == event || null == event.getPoint()) {
      showToastById(R.string.string_prompt_survey_failed);
      handler.sendEmptyMessage(1);
      return;
    }

    // Written as a negated "greater than", so a distance equal to the limit is accepted, and so is
    // a NaN distance, because every comparison with NaN is false.
    if (!(event.getDistance() > Settings.SurveyConfig.getInstance().getDistanceLimit())) {
      // Cleared before any UI work, so finish() and the measure key treat the measurement as done.
      measuring = false;

      SurveyPoint originPoint = new SurveyPoint();
      originPoint.setMeasurement(event.getPoint());

      // The station setup is copied before the point is set and calculate runs, so the result uses
      // the setup current at the moment of measurement.
      surveyData.setStationSetup(Settings.StationConfig.getStationSetup());
      surveyData.point.setPoint(originPoint);

      surveyData.calculate();

      AngleUnit angleUnit = Settings.SoftwareSettings.getInstance().getAngleUnit();
      DistanceUnit distanceUnit = Settings.SoftwareSettings.getInstance().getDistanceUnit();

      double vAngle = originPoint.getVerticalAngle();
      AngleFormatter angleFormatter = ProjectManager.getInstance().getAngleFormatter();
      setTextById(R.id.textView_Offset_VA,
          angleFormatter.format(angleUnit.toDisplay(vAngle), AngleFormatter.DEFAULT_FORMAT) + angleUnit.getLabel(vAngle));

      double hAngle = AngleMath.normalize(originPoint.getHorizontalAngle() + Settings.StationConfig.getStationSetup().getAzimuth());
      setTextById(R.id.textView_Offset_HA,
          angleFormatter.format(distanceUnit.toDisplay(hAngle), AngleFormatter.DEFAULT_FORMAT) + distanceUnit.getLabel());

      UnitType unitSet = ProjectManager.getInstance().getUnitType();
      setTextById(R.id.textView_Offset_VD,
          FormatUtils.formatDecimal(unitSet.toDisplay(originPoint.getVerticalDistance())) + unitSet.getUnitSuffix());
      setTextById(R.id.textView_Offset_HD,
          FormatUtils.formatDecimal(unitSet.toDisplay(originPoint.getHorizontalDistance())) + unitSet.getUnitSuffix());

      handler.sendEmptyMessage(1);
    }
    else {
      handler.sendEmptyMessage(1);

      UnitType unitSet = ProjectManager.getInstance().getUnitType();
      AppConfig.showMessage(FormatUtils.format("%s [%s > %s]",
          getString(R.string.string_message_prompt_distance_limit_over),
          FormatUtils.formatNumber(unitSet.toDisplay(event.getDistance()), true) + unitSet.getUnitSuffix(),
          FormatUtils.formatNumber(unitSet.toDisplay(Settings.SurveyConfig.getInstance().getDistanceLimit()), true)
              + unitSet.getUnitSuffix()), true);
    }
  }
}
