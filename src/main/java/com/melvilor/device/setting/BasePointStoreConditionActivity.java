/*
 * Lets the user edit the conditions under which a base survey point is stored: the required
 * solution type, the horizontal and vertical tolerances, the PDOP limit, the minimum epochs, the
 * smoothing count and the sample interval. The caller passes the condition as a serialized string
 * in the "RecordStoreCondition" extra. It is parsed into a PointRecordConfig and shown in the
 * widgets. OK reads the widgets back into a new config and returns its string with result code
 * 998. Picking a solution type overwrites the tolerance rows with presets, and Default refills
 * every row from the base-survey defaults. The antenna row and shortcut keys open the antenna
 * screen, whose result updates the shared base antenna parameters.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.function.FunctionType;

import app.device.config.AntennaType2;
import app.device.config.antenna.AntennaParam;

public class BasePointStoreConditionActivity extends CommonBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener {

  /**
   * Set from the "WorkModeConfig" extra in onCreate before initConditionViews runs. When true, the
   * save-point checkbox and the antenna section are hidden, and saveConditionAndFinish leaves
   * RecordPointConfig untouched.
   */
  private boolean workModeConfig = false;

  /**
   * Fills every row from the caller's condition string and adds the preset option lists. It looks
   * views up by id, so it must run after setContentView.
   */
  private void initConditionViews() {
    bindClickListener(R.id.button_Default, this);
    bindClickListener(R.id.button_OK, this);
    bindClickListener(R.id.linearLayout_Antenna, this);

    PointRecordConfig pointRecordConfig = new PointRecordConfig();
    // The parsed config is used only for display. Nothing is written back until OK builds a new
    // config in saveConditionAndFinish.
    pointRecordConfig.parse(getIntent().getStringExtra("RecordStoreCondition"));

    CustomTextViewLayoutSelect customTextViewLayoutSelectHRMS = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);
    customTextViewLayoutSelectHRMS.setSelectListener(this);
    // Each label is keyed by its FixType numeric value, so selectById here and getSelectedId in
    // saveConditionAndFinish round-trip through the same FixType values.
    customTextViewLayoutSelectHRMS.addLabelWithId(getString(R.string.string_solution_limit_single), FixType.FIX_TYPE_GPS.getValue());
    customTextViewLayoutSelectHRMS.addLabelWithId(getString(R.string.string_solution_limit_dgnss), FixType.FIX_TYPE_DGPS.getValue());
    customTextViewLayoutSelectHRMS.addLabelWithId(getString(R.string.string_solution_limit_float), FixType.FIX_TYPE_FRTK.getValue());
    customTextViewLayoutSelectHRMS.addLabelWithId(getString(R.string.string_solution_limit_fixed), FixType.FIX_TYPE_FIXED.getValue());

    customTextViewLayoutSelectHRMS.selectById(pointRecordConfig.fixType.getValue());

    // Tolerances are kept in meters and shown in the project's residual unit.
    // saveConditionAndFinish must convert with this same unit on the way back.
    UnitType unitType = ProjectManager.getInstance().getResidualUnit();

    // 水平偏差
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectHRMS1 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS);
    customTextViewLayoutSelectHRMS1.setUnit(unitType.getSymbol());
    // Small units (centimeter, millimeter and the inch type) get whole-number presets, while other
    // units get fractional ones. For example, a 0.02 m tolerance reads as 2 in centimeters.
    if (unitType == UnitType.UNIT_TYPE_CENTIMETER || unitType == UnitType.UNIT_TYPE_MILLIMETER || unitType == UnitType.UNIT_TYPE_INCH_IOS) {
      customTextViewLayoutSelectHRMS1.addLabelArray(new String[] { "1", "2", "5", "10", "20", "50", "100", "200", "500", "1000" });
    } else {
      customTextViewLayoutSelectHRMS1.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10" });
    }
    // The stored meters are converted before formatting, so 0.05 m becomes 5 when the residual
    // unit is centimeters.
    customTextViewLayoutSelectHRMS1.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(pointRecordConfig.horizontalTolerance), true));

    // 垂直偏差
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectVRMS = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS);
    customTextViewLayoutSelectVRMS.setUnit(unitType.getSymbol());
    if (unitType == UnitType.UNIT_TYPE_CENTIMETER || unitType == UnitType.UNIT_TYPE_MILLIMETER || unitType == UnitType.UNIT_TYPE_INCH_IOS) {
      customTextViewLayoutSelectVRMS.addLabelArray(new String[] { "1", "2", "5", "10", "20", "50", "100", "200", "500", "1000" });
    } else {
      customTextViewLayoutSelectVRMS.addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10" });
    }
    customTextViewLayoutSelectVRMS.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(pointRecordConfig.verticalTolerance), true));

    // PDOP
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP);
    customTextViewLayoutSelectEdit.addLabelArray(new String[] { "2", "3", "5", "10", "30", "50", "100" });
    // The PDOP row reads and writes maxHdop. It is a dimensionless value, so no unit conversion is
    // applied.
    customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(pointRecordConfig.maxHdop, true));

    // 解算时间
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit1 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
    customTextViewLayoutSelectEdit1.addLabelArray(new String[] { AppUtils.getStringRes(R.string.string_not_limit), "5", "10", "15", "20", "30", "60" });
    // A minEpochs of zero or less means no limit and is shown as the localized "not limit" label
    // instead of a number.
    if (pointRecordConfig.minEpochs <= 0) {
      customTextViewLayoutSelectEdit1.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      customTextViewLayoutSelectEdit1.isValidText(TextFormat.formatInt(pointRecordConfig.minEpochs));
    }

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit2 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Record_Delay);
    customTextViewLayoutSelectEdit2.addLabelArray(new String[] { "0", "5", "10", "15", "20", "30" });
    // The Record_Delay row is bound to smoothCount and the Smooth_Count row to sampleInterval.
    // resetToDefault and saveConditionAndFinish use the same pairings, so keep all three in step
    // when editing.
    customTextViewLayoutSelectEdit2.isValidText(TextFormat.formatInt(pointRecordConfig.smoothCount));

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit5 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Smooth_Count);
    customTextViewLayoutSelectEdit5.addLabelArray(new String[] { "1", "2", "5", "10", "15", "20", "30", "60", "120", "180" });
    customTextViewLayoutSelectEdit5.isValidText(TextFormat.formatInt(pointRecordConfig.sampleInterval));

    // The checkbox state comes from the RecordPointConfig singleton, not from the condition
    // string.
    setCheckedState(R.id.checkButton_SaveSurveyPoint, RecordPointConfig.getInstance().isBaseSurveySave());

    UnitType unitTypeAntenna = ProjectManager.getInstance().getLengthUnit();
    // Antenna height is shown in the project's length unit, which can differ from the residual
    // unit used for the tolerances.
    AntennaParam antennaConfig = AntennaConfig.getInstance().getBaseParam();

    // Compact mode shows height, unit symbol and bracketed measure mode. Otherwise it shows the
    // bracketed mode, the raw height, and the corrected height minus the raw height, followed by
    // the unit. onActivityResult repeats this expression, so change both together.
    setViewText(R.id.textView_AntennaValue,
        AppUtils.getInstance().isAntennaHeightCompact() ? TextFormat.format2(
            "%s%s[%s]",
            TextFormat.formatWithPrecision(unitTypeAntenna.convertFromMeters(antennaConfig.getHeight()), true),
            unitTypeAntenna.getSymbol(),
            antennaConfig.getMeasureMode().getDisplayName())
            : TextFormat.format2(
                "[%s]%s+%s%s",
            antennaConfig.getMeasureMode().getDisplayName(),
            TextFormat.formatWithPrecision(unitTypeAntenna.convertFromMeters(antennaConfig.getHeight()), true),
            TextFormat.formatDefault(unitTypeAntenna.convertFromMeters(antennaConfig.getCorrectedHeightFor(null) - antennaConfig.getHeight())),
            unitTypeAntenna.getSymbol()));

    // Only these rows are hidden. The shortcut-key path in onKeyDown still opens the antenna
    // screen whatever this flag is.
    if (workModeConfig) {
      setViewVisibility(R.id.checkButton_SaveSurveyPoint, View.GONE);
      setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
    }
  }

  /**
   * Passes the current base antenna mode code and height as extras. onActivityResult matches
   * request code 1774 to handle the returned values.
   */
  private void startAntennaSetting() {
    Intent intent_Antenna = new Intent();
    intent_Antenna.setClass(BasePointStoreConditionActivity.this, SettingRoverAntennaActivity.class);
    intent_Antenna.putExtra("AntennaMeasureType", AntennaConfig.getInstance().getBaseParam().getMeasureMode().getCode());
    intent_Antenna.putExtra("AntennaMeasureHeight", AntennaConfig.getInstance().getBaseParam().getHeight());

    startActivityForResult(intent_Antenna, 1774);
  }

  /**
   * Refills the row values from a config switched to base-survey defaults. The option lists from
   * initConditionViews stay, and nothing is saved until OK is pressed.
   */
  public void resetToDefault() {
    PointRecordConfig pointRecordConfig = new PointRecordConfig();
    pointRecordConfig.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY);

    CustomTextViewLayoutSelect customTextViewLayoutSelectHRMS = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_SolutionType);
    customTextViewLayoutSelectHRMS.selectById(pointRecordConfig.fixType.getValue());

    // 默认误差
    UnitType unitType = ProjectManager.getInstance().getResidualUnit();
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectHRMS1 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_HRMS);
    customTextViewLayoutSelectHRMS1.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(pointRecordConfig.horizontalTolerance), true));

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectVRMS = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_VRMS);
    customTextViewLayoutSelectVRMS.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(pointRecordConfig.verticalTolerance), true));

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_PDOP);
    customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(pointRecordConfig.maxHdop, true));

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit1 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Delayed);
    if (pointRecordConfig.minEpochs <= 0) {
      customTextViewLayoutSelectEdit1.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      customTextViewLayoutSelectEdit1.isValidText(TextFormat.formatInt(pointRecordConfig.minEpochs));
    }

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit2 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Record_Delay);
    customTextViewLayoutSelectEdit2.isValidText(TextFormat.formatInt(pointRecordConfig.smoothCount));

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit5 = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Smooth_Count);
    customTextViewLayoutSelectEdit5.isValidText(TextFormat.formatInt(pointRecordConfig.sampleInterval));

    // Default always re-checks the save-survey-point box, whatever the stored setting was.
    setCheckedState(R.id.checkButton_SaveSurveyPoint, true);
  }

  /**
   * Starts from base-survey defaults and overwrites only the fields shown here. Any other field in
   * the returned config takes its base-survey default, not the value from the incoming string.
   */
  public void saveConditionAndFinish() {
    PointRecordConfig pointRecordConfig = new PointRecordConfig();
    pointRecordConfig.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY);

    CustomTextViewLayout customTextViewLayoutSelectSolution = (CustomTextViewLayout) findViewById(R.id.linearLayout_SolutionType);
    pointRecordConfig.fixType = FixType.fromValue(customTextViewLayoutSelectSolution.getSelectedId());

    UnitType unitType = ProjectManager.getInstance().getResidualUnit();
    CustomTextViewLayout customTextViewLayoutSelectHRMS1 = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);
    // Converts back to meters with the residual unit, so 5 entered in centimeters is stored as
    // 0.05.
    pointRecordConfig.horizontalTolerance = unitType.convertToMeters(customTextViewLayoutSelectHRMS1.getDoubleValue());

    CustomTextViewLayout customTextViewLayoutSelectVRMS = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);
    pointRecordConfig.verticalTolerance = unitType.convertToMeters(customTextViewLayoutSelectVRMS.getDoubleValue());

    CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);
    pointRecordConfig.maxHdop = customTextViewLayoutSelectEdit.getDoubleValue();

    CustomTextViewLayout customTextViewLayoutSelectEdit1 = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
    // Read back as an integer. initConditionViews and resetToDefault treat a value of zero or less
    // as no limit.
    pointRecordConfig.minEpochs = customTextViewLayoutSelectEdit1.getIntValue();

    CustomTextViewLayout customTextViewLayoutSelectEdit2 = (CustomTextViewLayout) findViewById(R.id.linearLayout_Record_Delay);
    pointRecordConfig.smoothCount = customTextViewLayoutSelectEdit2.getIntValue();

    CustomTextViewLayout customTextViewLayoutSelectEdit5 = (CustomTextViewLayout) findViewById(R.id.linearLayout_Smooth_Count);
    pointRecordConfig.sampleInterval = customTextViewLayoutSelectEdit5.getIntValue();
    // The sample interval is clamped to at least 1, so an entry of 0 or a negative number is saved
    // as 1.
    if (pointRecordConfig.sampleInterval < 1) {
      pointRecordConfig.sampleInterval = 1;
    }

    // The checkbox is persisted only outside work-mode configuration, matching the rows hidden in
    // initConditionViews.
    if (!workModeConfig) {
      RecordPointConfig.getInstance().setBaseSurveySave(getCheckedState(R.id.checkButton_SaveSurveyPoint));
      RecordPointConfig.getInstance().save();
    }

    Intent intent = new Intent();
    intent.putExtra("RecordStoreCondition", pointRecordConfig.toString());
    // The caller gets the serialized condition back under the same "RecordStoreCondition" key it
    // supplied.
    setResult(998, intent);
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button_Default:
      resetToDefault();
      break;
    case R.id.button_OK:
      saveConditionAndFinish();
      break;
    case R.id.linearLayout_Antenna:
      startAntennaSetting();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_point_store_condition);

    // Must be read before initConditionViews, which hides rows based on it.
    workModeConfig = getIntent().getBooleanExtra("WorkModeConfig", false);

    initConditionViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys that ShortCutSettings maps to either antenna-setting function open the antenna screen
    // and consume the event. All other keys fall through to the default handling.
    FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
    if (functionType == FunctionType.FUNCTION_TYPE_ANTENNA_SETTING || functionType == FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING) {
      startAntennaSetting();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onSelected(View view, String strSelectText, int nId) {

    // Choosing a solution type replaces the HRMS, VRMS, PDOP and Delayed rows with presets for
    // that type, discarding any edits to them. Record_Delay and Smooth_Count are left as they are.
    // Tolerance presets are given in meters and converted to the residual unit.
    UnitType unitType = ProjectManager.getInstance().getResidualUnit();

    if (nId == FixType.FIX_TYPE_GPS.getValue()) {
      // 单点解
      CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);
      // Single-point presets: 10 m horizontal, 20 m vertical, PDOP 10 and no epoch limit.
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(10), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(20), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);
      customTextViewLayoutSelectEdit.isValidText("10");

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
      customTextViewLayoutSelectEdit.isValidText(AppUtils.getStringRes(R.string.string_not_limit));
    } else if (nId == FixType.FIX_TYPE_DGPS.getValue()) {
      // 差分解
      CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);
      // DGNSS presets: 3 m horizontal, 5 m vertical, PDOP 10 and 5 epochs.
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(3), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(5), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);
      customTextViewLayoutSelectEdit.isValidText("10");

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
      customTextViewLayoutSelectEdit.isValidText("5");
    } else if (nId == FixType.FIX_TYPE_FRTK.getValue()) {
      // 浮动解
      CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);
      // Float presets: 0.5 m horizontal, 1 m vertical, PDOP 5 and 5 epochs.
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(0.5), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(1), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);
      customTextViewLayoutSelectEdit.isValidText("5");

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
      customTextViewLayoutSelectEdit.isValidText("5");
    } else if (nId == FixType.FIX_TYPE_FIXED.getValue()) {
      // 固定解
      CustomTextViewLayout customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_HRMS);
      // Fixed presets: 0.05 m horizontal and 0.1 m vertical (5 and 10 in centimeters), PDOP 3 and
      // 5 epochs.
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(0.05), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_VRMS);
      customTextViewLayoutSelectEdit.isValidText(TextFormat.formatWithPrecision(unitType.convertFromMeters(0.1), true));

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_PDOP);
      customTextViewLayoutSelectEdit.isValidText("3");

      customTextViewLayoutSelectEdit = (CustomTextViewLayout) findViewById(R.id.linearLayout_Delayed);
      customTextViewLayoutSelectEdit.isValidText("5");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
    // Only the low 16 bits of the request code are compared, so 1774 still matches even if upper
    // bits are set on the delivered code.
    if (1774 == (0xFFFF & requestCode)) {
      // A result without data leaves the base antenna parameters and label unchanged.
      if (data == null) {
        return;
      }

      AntennaParam antennaConfig = AntennaConfig.getInstance().getBaseParam();
      // Missing extras fall back to code -1 and height 0.0. The values are written straight into
      // the shared base antenna parameters held by AntennaConfig.
      antennaConfig.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", -1)));

      antennaConfig.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));

      // 天线值
      UnitType unitTypeAntenna = ProjectManager.getInstance().getLengthUnit();
      // Redraws the label in the same format as initConditionViews so the two stay consistent.
      setViewText(R.id.textView_AntennaValue,
          AppUtils.getInstance().isAntennaHeightCompact() ? TextFormat.format2(
              "%s%s[%s]",
              TextFormat.formatWithPrecision(unitTypeAntenna.convertFromMeters(antennaConfig.getHeight()), true),
              unitTypeAntenna.getSymbol(),
              antennaConfig.getMeasureMode().getDisplayName())
              : TextFormat.format2(
                  "[%s]%s+%s%s",
              antennaConfig.getMeasureMode().getDisplayName(),
              TextFormat.formatWithPrecision(unitTypeAntenna.convertFromMeters(antennaConfig.getHeight()), true),
              TextFormat.formatDefault(unitTypeAntenna.convertFromMeters(antennaConfig.getCorrectedHeightFor(null) - antennaConfig.getHeight())),
              unitTypeAntenna.getSymbol()));
      return;
    }

    // Results for other request codes go to the superclass.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
