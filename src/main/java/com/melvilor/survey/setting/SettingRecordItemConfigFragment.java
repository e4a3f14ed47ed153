/*
 * Builds and persists the settings page that controls when a surveyed point may be recorded. When
 * the view is first created, the record mode passed in the arguments chooses which
 * PointRecordConfig to edit, which rows are shown, and which option lists apply. The lists depend
 * on the project length unit. fillViews then copies stored values into the rows. While the page is
 * open, choosing a solution type overwrites several tolerance rows with presets, and results
 * returned to onActivityResult turn zero entries back into the "no limit" label. saveSettings
 * copies the rows back, into the TPS fields of RecordPointConfig or into currentConfig, and into
 * PointSurveyConfig, and then saves both. setupViews must run first because it assigns
 * currentConfig.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

import app.survey.model.SurveyMode;

/**
 * The fragment is its own SelectListener so that the solution-type row, registered in setupViews,
 * reports each choice to onSelected, which fills in matching preset tolerances.
 */
public class SettingRecordItemConfigFragment extends SettingFragment implements CustomTextViewLayoutSelect.SelectListener {
  /**
   * Assigned once in setupViews from the RecordPointConfig singleton according to recordMode.
   * Until then it stays null, and the non-TPS branch of saveSettings dereferences it.
   */
  private PointRecordConfig currentConfig = null;

  /**
   * Starts as POINT_RECORD_MODE_NULL and is replaced only from the "mode" argument. A fragment
   * created without arguments therefore reaches the default branch of the switch in setupViews.
   */
  private PointRecordMode recordMode = PointRecordMode.POINT_RECORD_MODE_NULL;

  /**
   * Inflates the layout and configures it only once per fragment instance. Later calls hand back
   * the cached rootView unchanged, so setupViews and its listeners are never set up twice.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Reusing rootView keeps the edits on screen when the view is requested again, for example
    // after a back navigation. It also skips rereading the stored configuration.
    if (rootView != null) {
      return rootView;
    }
    rootView = inflater.inflate(R.layout.layout_setting_record_item_config_fragment, container, false);

    // The mode is read before setupViews because nearly every visibility decision and the choice
    // of currentConfig depend on it.
    if (getArguments() != null) {
      recordMode = PointRecordMode.fromValue(getArguments().getInt("mode"));
    }

    setupViews();
    return rootView;
  }

  /**
   * Configures every row in a fixed order. First it sets visibility by record mode, then it picks
   * currentConfig, then it fills option lists using the project length unit, then it loads
   * point-name, code and GIS options, and finally it calls fillViews. Rows that are hidden still
   * receive values, so saveSettings can read any of them.
   */
  private void setupViews() {
    // 解算类型选项
    CustomTextViewLayoutSelect selectSolutionType = rootView.findViewById(R.id.linearLayout_SolutionType);
    // Registered before any option is selected, so the later selectById in fillViews can reach
    // onSelected. That may overwrite the HRMS, VRMS, PDOP, delay and tilt rows with presets after
    // they are filled.
    selectSolutionType.setSelectListener(this);

    // Each label carries the FixType value as its id. saveSettings turns the selected id back into
    // a FixType with FixType.fromValue, and onSelected compares it against the same values.
    selectSolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_limit_single), FixType.FIX_TYPE_GPS.getValue());
    selectSolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_limit_dgnss), FixType.FIX_TYPE_DGPS.getValue());
    selectSolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_limit_float), FixType.FIX_TYPE_FRTK.getValue());
    selectSolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_limit_fixed), FixType.FIX_TYPE_FIXED.getValue());

    // 全站仪记录模式
    setViewVisibility(
        R.id.linearLayout_GnssLimit, (recordMode.isTps() ? View.GONE : View.VISIBLE));
    // The TPS limit group appears only for the two TPS survey and offset modes, while the GNSS
    // group above is hidden for every mode whose isTps() is true.
    setViewVisibility(
        R.id.linearLayout_TpsLimit,
        (recordMode == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY
                || recordMode == PointRecordMode.POINT_RECORD_MODE_TPS_OFFSET
            ? View.VISIBLE : View.GONE));
    setViewVisibility(
        R.id.linearLayout_TpsRecordCount,
        (recordMode == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY ? View.VISIBLE : View.GONE));

    // The TPS plane and height limit rows are shown only in TPS survey mode while auto-reconnect
    // is on. saveSettings writes both limits only when the plane row is visible, so their stored
    // values stay untouched otherwise.
    if (recordMode == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY) {
      setViewVisibility(
          R.id.linearLayout_TpsPlaneLimit,
          (DeviceConnectionManager.getInstance().isAutoReconnect() ? View.VISIBLE : View.GONE));

      setViewVisibility(
          R.id.linearLayout_TpsHeightLimit,
          (DeviceConnectionManager.getInstance().isAutoReconnect() ? View.VISIBLE : View.GONE));
    }

    // Each case picks the stored condition object to edit and adjusts the smooth-point,
    // control-point and limit rows. Modes with no case, including the NULL mode, fall to default.
    switch (recordMode) {
      case POINT_RECORD_MODE_SMOOTH:
      case POINT_RECORD_MODE_SMOOTH_CONTROL:
      case POINT_RECORD_MODE_STOP_GO:
      case POINT_RECORD_MODE_LASER:
        // Smooth, smooth-control, stop-and-go and laser modes edit the same stored condition
        // object as the TPS modes and the default branch. Changes saved from any of these pages
        // therefore affect the others.
        currentConfig = RecordPointConfig.getInstance().getStoreCondition();

        setViewVisibility(R.id.linearLayout_SmoothPoint, View.VISIBLE);
        // The laser auto-zoom button is hidden in the demo version or when the connected protocol
        // is not RTK capable. Its checked state is still loaded and saved later, so the stored
        // flag round-trips unchanged.
        setViewVisibility(
            R.id.checkButton_LaserAutoZoom,
            AppUtils.isDemoVersion() || !DeviceCommandBase.getInstance().getProtocolType().isRtkCapable()
                ? View.GONE
                : View.VISIBLE);
        // Stop-and-go hides these six rows, while the other three modes of this case show them.
        // For the plane limit row this also decides, in saveSettings, whether the noise values
        // come from PlaneLimit/HeightLimit or from Plane/Elevation.
        setViewVisibility(
            R.id.linearLayout_PlaneLimit,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        setViewVisibility(
            R.id.linearLayout_HeightLimit,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        setViewVisibility(
            R.id.linearLayout_Record_Delay,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        setViewVisibility(
            R.id.linearLayout_Smooth_Interval,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        setViewVisibility(
            R.id.linearLayout_TiltAngleLimit,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        setViewVisibility(
            R.id.linearLayout_BaseLengthLimit,
            recordMode == PointRecordMode.POINT_RECORD_MODE_STOP_GO ? View.GONE : View.VISIBLE);
        // Control-point rows are hidden here and shown only in the control case below.
        setViewVisibility(R.id.linearLayout_ControlPoint, View.GONE);
        break;

      case POINT_RECORD_MODE_BASE_SURVEY:
        // Base survey has its own stored condition object, separate from the one used for normal
        // point recording.
        currentConfig = RecordPointConfig.getInstance().getStoreConditionBase();
        setViewVisibility(R.id.linearLayout_SmoothPoint, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_ControlPoint, View.GONE);
        break;

      case POINT_RECORD_MODE_CONTINUUM:
        // Continuum mode hides smooth and control rows but explicitly shows the tilt-angle limit.
        currentConfig = RecordPointConfig.getInstance().getStoreConditionContinuum();
        setViewVisibility(R.id.linearLayout_SmoothPoint, View.GONE);
        setViewVisibility(R.id.linearLayout_ControlPoint, View.GONE);
        setViewVisibility(R.id.linearLayout_TiltAngleLimit, View.VISIBLE);
        break;

      case POINT_RECORD_MODE_CONTROL:
        // In control mode the solution type can't be changed by the user. The stored fixType is
        // still displayed and saved back as is.
        selectSolutionType.setEnabled(false);
        currentConfig = RecordPointConfig.getInstance().getStoreConditionControl();
        setViewVisibility(R.id.linearLayout_SmoothPoint, View.GONE);
        setViewVisibility(R.id.linearLayout_ControlPoint, View.VISIBLE);
        break;

      case POINT_RECORD_MODE_TPS_SURVEY:
      case POINT_RECORD_MODE_TPS_OFFSET:
        // The TPS modes still point currentConfig at the shared condition object. However,
        // saveSettings takes the TPS branch for them and never writes into it.
        currentConfig = RecordPointConfig.getInstance().getStoreCondition();

        setViewVisibility(R.id.linearLayout_GnssLimit, View.GONE);
        setViewVisibility(R.id.linearLayout_ControlPoint, View.GONE);
        break;

      default:
        // The default case also hides the record-delay row. Its value is still filled and saved
        // from currentConfig.smoothCount.
        currentConfig = RecordPointConfig.getInstance().getStoreCondition();
        setViewVisibility(R.id.linearLayout_SmoothPoint, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Record_Delay, View.GONE);
        setViewVisibility(R.id.linearLayout_ControlPoint, View.GONE);
        break;
    }

    // The unit is read once here and drives both the unit symbol and the option lists of every
    // length row below. fillViews and saveSettings read it again, so a unit change between calls
    // affects conversion.
    UnitType unitName = ProjectManager.getInstance().getLengthUnit();
    CustomTextViewLayoutSelectEdit linearLayoutHrms = rootView.findViewById(R.id.linearLayout_HRMS);
    linearLayoutHrms.setUnit(unitName.getSymbol());
    // Centimetre, millimetre and the inch unit get whole-number options. Every other unit gets
    // decimal options, for example 0.02 to 10 for metres.
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutHrms.addLabelArray(
          new String[] {"1", "2", "5", "10", "20", "50", "100", "200", "500", "1000"});
    } else {
      linearLayoutHrms.addLabelArray(
          new String[] {"0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});
    }

    CustomTextViewLayoutSelectEdit linearLayoutVrms = rootView.findViewById(R.id.linearLayout_VRMS);
    linearLayoutVrms.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutVrms.addLabelArray(
          new String[] {"1", "2", "5", "10", "20", "50", "100", "200", "500", "1000"});
    } else {
      linearLayoutVrms.addLabelArray(
          new String[] {"0.02", "0.05", "0.1", "0.2", "0.5", "1", "2", "5", "10"});
    }

    // PDOP has no unit symbol and is stored without length conversion.
    CustomTextViewLayoutSelectEdit linearLayoutPdop = rootView.findViewById(R.id.linearLayout_PDOP);
    linearLayoutPdop.addLabelArray(new String[] {"2", "3", "5", "10", "30", "50", "100"});

    CustomTextViewLayoutSelectEdit linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
    linearLayoutDelayed.setUnit("s");
    // The first option is the "not limit" label. fillViews shows that label whenever minEpochs is
    // zero or negative, and onActivityResult restores it after a non-positive entry.
    linearLayoutDelayed.addLabelArray(
        new String[] {AppUtils.getStringRes(R.string.string_not_limit), "5", "10", "15", "20", "30", "60"});

    CustomTextViewLayoutSelectEdit linearLayoutSate = rootView.findViewById(R.id.linearLayout_Sate);
    linearLayoutSate.addLabelArray(
        new String[] {AppUtils.getStringRes(R.string.string_not_limit), "10", "15", "20", "25", "30", "35", "40"});

    CustomTextViewLayoutSelectEdit linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
    linearLayoutTiltAngle.setUnit("°");
    linearLayoutTiltAngle.addLabelArray(
        new String[] {
            AppUtils.getStringRes(R.string.string_not_limit), "0.1", "0.2", "0.3", "0.5", "1", "2", "3"});

    CustomTextViewLayoutSelectEdit linearLayoutBaseLength = rootView.findViewById(R.id.linearLayout_BaseLengthLimit);
    linearLayoutBaseLength.addLabelArray(
        new String[] {
            AppUtils.getStringRes(R.string.string_not_limit),
            "500",
            "1000",
            "2000",
            "5000",
            "10000",
            "20000",
            "50000"});

    CustomTextViewLayoutSelectEdit linearLayoutRecordDelay =
        rootView.findViewById(R.id.linearLayout_Record_Delay);
    linearLayoutRecordDelay.setUnit("s");
    linearLayoutRecordDelay.addLabelArray(new String[] {"0", "5", "10", "15", "20", "30"});

    CustomTextViewLayoutSelectEdit linearLayoutSmoothCount =
        rootView.findViewById(R.id.linearLayout_Smooth_Count);
    linearLayoutSmoothCount.addLabelArray(new String[] {"1", "2", "5", "10", "15", "20", "30", "60", "120", "180"});

    CustomTextViewLayoutSelectEdit linearLayoutSmoothInterval =
        rootView.findViewById(R.id.linearLayout_Smooth_Interval);
    // The first option is the "auto" label. fillViews shows it whenever tiltLimit is below 0.0001.
    linearLayoutSmoothInterval.addLabelArray(
        new String[] {AppUtils.getStringRes(R.string.string_language_type_auto), "0.2", "0.5", "1", "2", "5"});

    CustomTextViewLayoutSelectEdit linearLayoutPlaneLimit = rootView.findViewById(R.id.linearLayout_PlaneLimit);
    linearLayoutPlaneLimit.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutPlaneLimit.addLabelArray(new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutPlaneLimit.addLabelArray(new String[] {"0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    CustomTextViewLayoutSelectEdit linearLayoutHeightLimit = rootView.findViewById(R.id.linearLayout_HeightLimit);
    linearLayoutHeightLimit.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutHeightLimit.addLabelArray(new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutHeightLimit.addLabelArray(new String[] {"0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    CustomTextViewLayoutSelectEdit linearLayoutAverageCount =
        rootView.findViewById(R.id.linearLayout_Average_Count);
    linearLayoutAverageCount.addLabelArray(new String[] {"1", "2", "5", "10", "15", "20", "30", "60", "120", "180"});

    CustomTextViewLayoutSelectEdit linearLayoutAverageInterval =
        rootView.findViewById(R.id.linearLayout_Average_Interval);
    linearLayoutAverageInterval.addLabelArray(new String[] {"1", "2", "3", "5", "10", "15", "20", "30", "60"});

    CustomTextViewLayoutSelectEdit linearLayoutRepeatCount =
        rootView.findViewById(R.id.linearLayout_Repeat_Count);
    linearLayoutRepeatCount.addLabelArray(new String[] {"1", "2", "3", "5", "10", "15", "20", "30"});

    CustomTextViewLayoutSelectEdit linearLayoutFixedDelay =
        rootView.findViewById(R.id.linearLayout_Fixed_Delay);
    linearLayoutFixedDelay.addLabelArray(new String[] {"0", "5", "10", "15", "20", "30"});

    CustomTextViewLayoutSelectEdit linearLayoutPlane = rootView.findViewById(R.id.linearLayout_Plane);
    linearLayoutPlane.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutPlane.addLabelArray(new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutPlane.addLabelArray(new String[] {"0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    CustomTextViewLayoutSelectEdit linearLayoutElevation = rootView.findViewById(R.id.linearLayout_Elevation);
    linearLayoutElevation.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutElevation.addLabelArray(new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutElevation.addLabelArray(new String[] {"0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    CustomTextViewLayoutSelect tpsSurveyTimes = rootView.findViewById(R.id.linearLayout_TpsSurveyTimes);
    tpsSurveyTimes.addLabelArray(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9"});
    // TPS survey times are loaded here from RecordPointConfig rather than from currentConfig.
    // fillViews never touches this row.
    tpsSurveyTimes.setText(StringUtils.formatInt(RecordPointConfig.getInstance().getSurveyTimes()));

    // The survey-times row is made visible only in average-distance mode. The distance-limit row
    // additionally needs the V2 average mode among the supported modes, and saveSettings writes
    // the distance limit only when that row is visible.
    if (TpsCommand.getInstance().isAverageDistanceMode()) {
      tpsSurveyTimes.setVisibility(View.VISIBLE);

      if (TpsCommand.getInstance().getSupportedModes().contains(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2)) {
        setViewVisibility(R.id.linearLayout_TpsDistanceLimit, View.VISIBLE);
      }
    }

    // The record count is offered from 0 upward. resetToDefault puts it back to "0".
    CustomTextViewLayoutSelectEdit tpsRecordCount = rootView.findViewById(R.id.linearLayout_TpsRecordCount);
    tpsRecordCount.addLabelArray(new String[] {"0", "1", "2", "5", "10", "15", "20", "30"});
    tpsRecordCount.setText(StringUtils.formatInt(RecordPointConfig.getInstance().getRecordCount()));

    CustomTextViewLayoutSelectEdit linearLayoutTpsDistanceLimit =
        rootView.findViewById(R.id.linearLayout_TpsDistanceLimit);
    linearLayoutTpsDistanceLimit.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutTpsDistanceLimit.addLabelArray(
          new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutTpsDistanceLimit.addLabelArray(
          new String[] {"0.01", "0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    // The TPS limits are stored in metres and converted into the project unit only for display.
    // saveSettings reads them back with getUnitDoubleValue.
    linearLayoutTpsDistanceLimit.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true));

    CustomTextViewLayoutSelectEdit linearLayoutTpsPlaneLimit =
        rootView.findViewById(R.id.linearLayout_TpsPlaneLimit);
    linearLayoutTpsPlaneLimit.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutTpsPlaneLimit.addLabelArray(
          new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutTpsPlaneLimit.addLabelArray(
          new String[] {"0.01", "0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    // The value is filled regardless of mode. The row is only visible when the auto-reconnect
    // check above passes.
    linearLayoutTpsPlaneLimit.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitPlane()), true));

    CustomTextViewLayoutSelectEdit linearLayoutTpsHeightLimit =
        rootView.findViewById(R.id.linearLayout_TpsHeightLimit);
    linearLayoutTpsHeightLimit.setUnit(unitName.getSymbol());
    if ((unitName == UnitType.UNIT_TYPE_CENTIMETER) || (unitName == UnitType.UNIT_TYPE_MILLIMETER) ||
        (unitName == UnitType.UNIT_TYPE_INCH_IOS)) {
      linearLayoutTpsHeightLimit.addLabelArray(
          new String[] {"1", "2", "3", "5", "8", "10", "20", "50"});
    } else {
      linearLayoutTpsHeightLimit.addLabelArray(
          new String[] {"0.01", "0.02", "0.03", "0.05", "0.08", "0.1", "0.2"});
    }

    linearLayoutTpsHeightLimit.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitHeight()), true));

    // Point-name options come from the current work step. The first option is registered as the
    // default, and the row is hidden when fewer than two exist because there is nothing to choose.
    ArrayList<DefaultValueType> defaultValuesForName =
        WorkModeManager.getInstance().getCurrentStepOptions();
    CustomTextViewLayoutSelect linearLayoutPointName = rootView.findViewById(R.id.linearLayout_Point_Name);
    // Only the entry at index 0 becomes the default, so an empty list leaves the select with no
    // labels and no default.
    for (int i = 0; i < defaultValuesForName.size(); ++i) {
      linearLayoutPointName.addLabelWithId(
          defaultValuesForName.get(i).getDisplayName(), defaultValuesForName.get(i).getCode());
      if (i == 0) {
        linearLayoutPointName.setDefaultIndex(defaultValuesForName.get(i).getCode());
      }
    }

    // default option less than 2
    linearLayoutPointName.setVisibility(
        (defaultValuesForName.size() > 1) ? View.VISIBLE : View.GONE);

    // The increment row is shown only while the step-add name type is selected.
    linearLayoutPointName.setSelectListener(
        new CustomTextViewLayoutSelect.SelectListener() {
          @Override
          public void onSelected(View view, String optionText, int value) {
            setViewVisibility(
                R.id.linearLayout_Point_Name_Increment,
                (DefaultValueType.fromCode(value) == DefaultValueType.DEFAULT_TYPE_STEP_ADD
                    ? View.VISIBLE
                    : View.GONE));
          }
        });

    // Called after the listener is attached, so the stored name type for the current mode can
    // reach the listener and set the increment row's visibility.
    linearLayoutPointName.selectById(
        PointSurveyConfig.getInstance().getNameTypeForCurrentMode().getCode());

    CustomTextViewLayoutSelectEdit linearLayoutPointNameIncrement =
        rootView.findViewById(R.id.linearLayout_Point_Name_Increment);
    // A negative step is allowed; saveSettings stores the integer as entered.
    linearLayoutPointNameIncrement.addLabelArray(
        new String[] {"-1", "0", "1", "2", "3", "5", "10", "15", "30"});

    linearLayoutPointNameIncrement.setText(
        StringUtils.formatInt(PointSurveyConfig.getInstance().getPointNameAddStep()));

    CustomTextViewLayoutSelectEdit linearLayoutPromptDistance =
        rootView.findViewById(R.id.linearLayout_PromptDistance);
    linearLayoutPromptDistance.addLabelArray(new String[] {"0.1", "0.2", "0.5", "1.0", "2.0", "3.0", "5.0"});

    // Point-code options use the current work mode's option list. The first entry is the default,
    // as for point names, but this row is never hidden.
    ArrayList<DefaultValueType> defaultValues = WorkModeManager.getInstance().getCurrentOptions();
    CustomTextViewLayoutSelect linearLayoutPointCode = rootView.findViewById(R.id.linearLayout_Point_Code);

    for (int i = 0; i < defaultValues.size(); ++i) {
      linearLayoutPointCode.addLabelWithId(
          defaultValues.get(i).getDisplayName(), defaultValues.get(i).getCode());
      if (i == 0) {
        linearLayoutPointCode.setDefaultIndex(defaultValues.get(i).getCode());
      }
    }

    linearLayoutPointCode.selectById(
        PointSurveyConfig.getInstance().getCodeTypeForCurrentMode().getCode());

    // edit for GIS work mode
    if (WorkModeManager.getInstance().getWorkMode().isGeometryType()) {
      // The GIS-only rows become visible here. saveSettings and resetToDefault test that
      // visibility before touching them, so non-GIS modes leave the stored GIS flags alone.
      setViewVisibility(R.id.checkButton_EnterAttribute, View.VISIBLE);
      setCheckedById(
          R.id.checkButton_EnterAttribute, PointSurveyConfig.getInstance().isGisEnterAttribute());

      CustomCheckButton checkButtonSaveSurveyPoint =
          rootView.findViewById(R.id.checkButton_SaveSurveyPoint);
      checkButtonSaveSurveyPoint.setVisibility(View.VISIBLE);
      checkButtonSaveSurveyPoint.setOnCheckedChangeListener(
          new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
              setViewVisibility(R.id.linearLayout_PointSurvey, isChecked ? View.VISIBLE : View.GONE);
            }
          });

      checkButtonSaveSurveyPoint.setChecked(PointSurveyConfig.getInstance().isGisSaveSurveyPoint());
      setViewVisibility(
          R.id.linearLayout_PointSurvey, checkButtonSaveSurveyPoint.isChecked() ? View.VISIBLE : View.GONE);
    }

    // Done for every mode, even when the button is hidden above, because saveSettings always
    // writes this flag back.
    setCheckedById(
        R.id.checkButton_LaserAutoZoom,
        PointSurveyConfig.getInstance().isLaserCameraAutoZoom());

    // The confirm row appears only when code selection is needed. It is loaded from
    // isSurveyEnterConfirm, and saveSettings writes it through setSurveyRoadOrCodeConfirm only
    // while visible.
    if (PointSurveyConfig.getInstance().isCodeSelectionNeeded()) {
      setViewVisibility(R.id.checkButton_EnterConfirm, View.VISIBLE);
      setCheckedById(
          R.id.checkButton_EnterConfirm, PointSurveyConfig.getInstance().isSurveyEnterConfirm());
    }

    if (PointSurveyConfig.getInstance().isSpecialAppSurveyMode()) {
      CustomTextViewLayoutSelect linearLayoutConnectType =
          rootView.findViewById(R.id.layoutSelect_ConnectType);
      // Every ConnectType2 constant except TYPE_CONNECT_NULL becomes an option. The NULL type is
      // represented by the auto-connect box being unchecked instead.
      for (int i = 0; i < ConnectType2.class.getEnumConstants().length; ++i) {
        ConnectType2 connectType = ConnectType2.class.getEnumConstants()[i];
        if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
          linearLayoutConnectType.addLabelWithId(connectType.getDisplayName(), connectType.getCode());
        }
      }

      // The default index is set before the stored type is selected.
      linearLayoutConnectType.setDefaultIndex(1);
      linearLayoutConnectType.selectById(PointSurveyConfig.getInstance().getPointAutoLineType().getCode());

      CustomCheckButton checkButtonAutoConnect = rootView.findViewById(R.id.checkButton_AutoConnect);
      checkButtonAutoConnect.setOnCheckedChangeListener(
          new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
              setViewVisibility(R.id.layoutSelect_ConnectType, isChecked ? View.VISIBLE : View.GONE);
            }
          });

      checkButtonAutoConnect.setVisibility(View.VISIBLE);
      // Auto-connect starts checked whenever a non-NULL line type is stored. saveSettings maps an
      // unchecked box back to TYPE_CONNECT_NULL.
      checkButtonAutoConnect.setChecked(
          PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL);
    }

    // Name repetition is hidden in the NULL work mode, but fillViews still loads it and
    // saveSettings still writes it.
    if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_NULL) {
      setViewVisibility(R.id.checkButton_NameRepetition, View.GONE);
    }

    // 填充界面
    fillViews(currentConfig);
  }

  // 填充界面（填充SettingItemConfig数据）
  private void fillViews(PointRecordConfig record) {
    // Returns silently for a null record or before the view exists. setupViews passes
    // currentConfig, which is null only if the singleton returned null.
    if (null == record || rootView == null) {
      return;
    }

    CustomTextViewLayoutSelect linearLayoutSolutionType = rootView.findViewById(R.id.linearLayout_SolutionType);
    // Selecting the stored fix type here can trigger onSelected. That method rewrites HRMS, VRMS,
    // PDOP, delay and tilt with presets, and the lines below then overwrite them again with the
    // stored values.
    linearLayoutSolutionType.selectById(record.fixType.getValue());

    UnitType unitName = ProjectManager.getInstance().getLengthUnit();
    CustomTextViewLayoutSelectEdit linearLayoutHrms = rootView.findViewById(R.id.linearLayout_HRMS);
    // Stored tolerances are in metres and are converted to the project unit for display.
    // saveSettings reverses this with convertToMeters.
    linearLayoutHrms.setText(
        StringUtils.formatWithPrecision(unitName.convertFromMeters(record.horizontalTolerance), true));

    CustomTextViewLayoutSelectEdit linearLayoutVrms = rootView.findViewById(R.id.linearLayout_VRMS);
    linearLayoutVrms.setText(
        StringUtils.formatWithPrecision(unitName.convertFromMeters(record.verticalTolerance), true));

    CustomTextViewLayoutSelectEdit linearLayoutPdop = rootView.findViewById(R.id.linearLayout_PDOP);
    // The PDOP row is filled from record.maxHdop without unit conversion.
    linearLayoutPdop.setText(StringUtils.formatWithPrecision(record.maxHdop, true));

    CustomTextViewLayoutSelectEdit linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
    // A non-positive minEpochs shows the "not limit" label with no unit. For example, 0 shows the
    // label, and 5 shows "5" with the seconds unit.
    linearLayoutDelayed.setUnitVisible(record.minEpochs > 0);
    if (record.minEpochs <= 0) {
      linearLayoutDelayed.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      linearLayoutDelayed.setText(StringUtils.formatInt(record.minEpochs));
    }

    CustomTextViewLayoutSelectEdit linearLayoutSate = rootView.findViewById(R.id.linearLayout_Sate);
    linearLayoutSate.setUnitVisible(record.maxEpochs > 0);
    if (record.maxEpochs <= 0) {
      linearLayoutSate.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      linearLayoutSate.setText(StringUtils.formatInt(record.maxEpochs));
    }

    CustomTextViewLayoutSelectEdit linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
    // The tilt-angle row is backed by record.antennaHeight. Values at or below 0.0001 count as no
    // limit, so 0.00005 shows the label and no unit.
    linearLayoutTiltAngle.setUnitVisible(record.antennaHeight > 0.0001);
    if (record.antennaHeight <= 0.0001) {
      linearLayoutTiltAngle.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      linearLayoutTiltAngle.setText(StringUtils.formatWithPrecision(record.antennaHeight, true));
    }

    CustomTextViewLayoutSelectEdit linearLayoutBaseLength =
        rootView.findViewById(R.id.linearLayout_BaseLengthLimit);
    // The base-length row is backed by record.antennaOffset, using the same 0.0001 cut-off. Only
    // positive values are converted from metres.
    linearLayoutBaseLength.setUnitVisible(record.antennaOffset > 0.0001);
    if (record.antennaOffset <= 0.0001) {
      linearLayoutBaseLength.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else {
      linearLayoutBaseLength.setText(
          StringUtils.formatWithPrecision(
              ProjectManager.getInstance().getLengthUnit().convertFromMeters(record.antennaOffset), true));
    }

    CustomTextViewLayoutSelectEdit linearLayoutRecordDelay =
        rootView.findViewById(R.id.linearLayout_Record_Delay);
    // The record-delay row shows record.smoothCount, and the smooth-count row below shows
    // record.sampleInterval. saveSettings writes the same pairs back.
    linearLayoutRecordDelay.setText(StringUtils.formatInt(record.smoothCount));

    CustomTextViewLayoutSelectEdit linearLayoutSmoothCount =
        rootView.findViewById(R.id.linearLayout_Smooth_Count);
    linearLayoutSmoothCount.setText(StringUtils.formatInt(record.sampleInterval));

    CustomTextViewLayoutSelectEdit linearLayoutSmoothInterval =
        rootView.findViewById(R.id.linearLayout_Smooth_Interval);

    // The smooth-interval row is backed by tiltLimit. Any value under 0.0001 shows the "auto"
    // label instead of a number.
    linearLayoutSmoothInterval.setText(
        (record.tiltLimit < 0.0001)
            ? AppUtils.getStringRes(R.string.string_language_type_auto)
            : StringUtils.formatWithPrecision(record.tiltLimit, true));

    CustomTextViewLayoutSelectEdit linearLayoutPlaneLimit = rootView.findViewById(R.id.linearLayout_PlaneLimit);
    // The PlaneLimit/HeightLimit pair and the Plane/Elevation pair further down both display
    // horizontalNoise and verticalNoise. saveSettings reads back from whichever pair is visible.
    linearLayoutPlaneLimit.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(record.horizontalNoise), true));

    CustomTextViewLayoutSelectEdit linearLayoutHeightLimit =
        rootView.findViewById(R.id.linearLayout_HeightLimit);
    linearLayoutHeightLimit.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(record.verticalNoise), true));

    CustomTextViewLayoutSelectEdit linearLayoutAverageCount =
        rootView.findViewById(R.id.linearLayout_Average_Count);
    linearLayoutAverageCount.setText(StringUtils.formatInt(record.maxRetries));

    CustomTextViewLayoutSelectEdit linearLayoutAverageInterval =
        rootView.findViewById(R.id.linearLayout_Average_Interval);
    linearLayoutAverageInterval.setText(StringUtils.formatWithPrecision(record.retryDelay, true));

    CustomTextViewLayoutSelectEdit linearLayoutRepeatCount =
        rootView.findViewById(R.id.linearLayout_Repeat_Count);
    linearLayoutRepeatCount.setText(StringUtils.formatInt(record.retryCount));

    CustomTextViewLayoutSelectEdit linearLayoutFixedDelay =
        rootView.findViewById(R.id.linearLayout_Fixed_Delay);
    linearLayoutFixedDelay.setText(StringUtils.formatInt(record.timeout));

    CustomTextViewLayoutSelectEdit linearLayoutPlane = rootView.findViewById(R.id.linearLayout_Plane);
    linearLayoutPlane.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(record.horizontalNoise), true));

    CustomTextViewLayoutSelectEdit linearLayoutElevation = rootView.findViewById(R.id.linearLayout_Elevation);
    linearLayoutElevation.setText(
        StringUtils.formatWithPrecision(
            unitName.convertFromMeters(record.verticalNoise), true));

    CustomCheckButton checkButtonNameRepetition = rootView.findViewById(R.id.checkButton_NameRepetition);
    // The point-survey flags below come from PointSurveyConfig, not from the record passed in.
    // resetToDefault therefore overrides them separately after calling this method.
    checkButtonNameRepetition.setChecked(PointSurveyConfig.getInstance().isNameRepetition());

    CustomCheckButton checkButtonNearestPoint = rootView.findViewById(R.id.checkButton_NearestPoint);
    // The prompt-distance row follows the nearest-point box. Each fillViews call attaches a new
    // listener in place of the last.
    checkButtonNearestPoint.setOnCheckedChangeListener(
        new CustomCheckButton.CheckedChangeListener() {
          @Override
          public void onCheckedChanged(Button buttonView, boolean isChecked) {
            setViewVisibility(R.id.linearLayout_PromptDistance, isChecked ? View.VISIBLE : View.GONE);
          }
        });

    checkButtonNearestPoint.setChecked(PointSurveyConfig.getInstance().isDetectNearestPoint());
    // The nearest-point option is offered only in offline mode while the survey menu helper is
    // disabled. saveSettings still writes its checked state in every case.
    checkButtonNearestPoint.setVisibility(
        (AppUtils.getAppData().isOfflineMode() && !SurveyMenuHelper.getInstance().isEnabled()
            ? View.VISIBLE
            : View.GONE));
    setDoubleById(
        R.id.linearLayout_PromptDistance, PointSurveyConfig.getInstance().getPromptDistance());
  }

  /**
   * Writes every row back and persists both configuration singletons. Returns false when there is
   * no view, and returns false after saving as well.
   */
  @Override
  public boolean saveSettings() {
    // Without a view there is nothing to read, so nothing is saved.
    if (null == rootView) {
      return false;
    }

    // 获取界面数据（填充SettingItemConfig对象）
    if (recordMode.isTps()) {
      // TPS modes store their values directly on RecordPointConfig. currentConfig is left as it
      // was, yet save() below still runs.
      CustomTextViewLayout linearLayoutTpsRecordCount = rootView.findViewById(R.id.linearLayout_TpsRecordCount);
      RecordPointConfig.getInstance().setRecordCount(linearLayoutTpsRecordCount.getIntValue());

      CustomTextViewLayout linearLayoutTpsSurveyTimes = rootView.findViewById(R.id.linearLayout_TpsSurveyTimes);
      RecordPointConfig.getInstance().setSurveyTimes(linearLayoutTpsSurveyTimes.getIntValue());

      CustomTextViewLayout linearLayoutTpsDistanceLimit =
          rootView.findViewById(R.id.linearLayout_TpsDistanceLimit);
      // The distance limit is written only when setupViews made the row visible, which requires
      // the V2 average mode.
      if (linearLayoutTpsDistanceLimit.getVisibility() == View.VISIBLE) {
        RecordPointConfig.getInstance().setTpsLimitDistance(linearLayoutTpsDistanceLimit.getUnitDoubleValue());
      }

      CustomTextViewLayout linearLayoutTpsPlaneLimit = rootView.findViewById(R.id.linearLayout_TpsPlaneLimit);
      // The height limit is written only inside this check, because setupViews shows or hides both
      // rows together.
      if (linearLayoutTpsPlaneLimit.getVisibility() == View.VISIBLE) {
        RecordPointConfig.getInstance().setTpsLimitPlane(linearLayoutTpsPlaneLimit.getUnitDoubleValue());

        CustomTextViewLayout linearLayoutTpsHeightLimit =
            rootView.findViewById(R.id.linearLayout_TpsHeightLimit);
        RecordPointConfig.getInstance().setTpsLimitHeight(linearLayoutTpsHeightLimit.getUnitDoubleValue());
      }
    } else {
      CustomTextViewLayout linearLayoutSolutionType = rootView.findViewById(R.id.linearLayout_SolutionType);
      // The selected id is the FixType value attached to each label in setupViews.
      currentConfig.fixType = FixType.fromValue(linearLayoutSolutionType.getSelectedId());

      UnitType unitName = ProjectManager.getInstance().getLengthUnit();
      CustomTextViewLayout linearLayoutHrms = rootView.findViewById(R.id.linearLayout_HRMS);
      // Converting to metres mirrors fillViews. For example, a centimetre project converts the
      // displayed value back to metres before storing it.
      currentConfig.horizontalTolerance = unitName.convertToMeters(linearLayoutHrms.getDoubleValue());

      CustomTextViewLayout linearLayoutVrms = rootView.findViewById(R.id.linearLayout_VRMS);
      currentConfig.verticalTolerance = unitName.convertToMeters(linearLayoutVrms.getDoubleValue());

      CustomTextViewLayout linearLayoutPdop = rootView.findViewById(R.id.linearLayout_PDOP);
      currentConfig.maxHdop = linearLayoutPdop.getDoubleValue();

      CustomTextViewLayout linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
      // The delay row maps to minEpochs and the satellite row to maxEpochs. fillViews uses the
      // same pairing.
      currentConfig.minEpochs = linearLayoutDelayed.getIntValue();

      CustomTextViewLayout linearLayoutSate = rootView.findViewById(R.id.linearLayout_Sate);
      currentConfig.maxEpochs = linearLayoutSate.getIntValue();

      CustomTextViewLayout linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      // The tilt value is stored unconverted, while base length goes through getUnitDoubleValue
      // instead of convertToMeters.
      currentConfig.antennaHeight = linearLayoutTiltAngle.getDoubleValue();

      CustomTextViewLayout linearLayoutBaseLength =
          rootView.findViewById(R.id.linearLayout_BaseLengthLimit);
      currentConfig.antennaOffset = linearLayoutBaseLength.getUnitDoubleValue();

      CustomTextViewLayout linearLayoutRecordDelay = rootView.findViewById(R.id.linearLayout_Record_Delay);
      currentConfig.smoothCount = linearLayoutRecordDelay.getIntValue();

      CustomTextViewLayout linearLayoutSmoothCount = rootView.findViewById(R.id.linearLayout_Smooth_Count);
      // The smooth count is stored in sampleInterval and forced to at least 1, so an entry of 0 is
      // saved as 1.
      currentConfig.sampleInterval = linearLayoutSmoothCount.getIntValue();
      if (currentConfig.sampleInterval < 1) {
        currentConfig.sampleInterval = 1;
      }

      CustomTextViewLayout linearLayoutSmoothInterval =
          rootView.findViewById(R.id.linearLayout_Smooth_Interval);
      // The "auto" label yields whatever getDoubleValue returns for non-numeric text. fillViews
      // shows "auto" again for any result below 0.0001.
      currentConfig.tiltLimit = linearLayoutSmoothInterval.getDoubleValue();

      CustomTextViewLayout linearLayoutAverageCount = rootView.findViewById(R.id.linearLayout_Average_Count);
      currentConfig.maxRetries = linearLayoutAverageCount.getIntValue();
      // An average count below 1 is replaced by 10 rather than clamped to 1. The repeat count
      // below falls back to 3 in the same way.
      if (currentConfig.maxRetries < 1) {
        currentConfig.maxRetries = 10;
      }

      CustomTextViewLayout linearLayoutAverageInterval =
          rootView.findViewById(R.id.linearLayout_Average_Interval);
      currentConfig.retryDelay = linearLayoutAverageInterval.getDoubleValue();

      CustomTextViewLayout linearLayoutRepeatCount = rootView.findViewById(R.id.linearLayout_Repeat_Count);
      currentConfig.retryCount = linearLayoutRepeatCount.getIntValue();
      if (currentConfig.retryCount < 1) {
        currentConfig.retryCount = 3;
      }

      CustomTextViewLayout linearLayoutFixedDelay = rootView.findViewById(R.id.linearLayout_Fixed_Delay);
      currentConfig.timeout = linearLayoutFixedDelay.getIntValue();

      CustomTextViewLayout linearLayoutPlaneLimit = rootView.findViewById(R.id.linearLayout_PlaneLimit);
      // The visibility of the plane limit row, set by record mode in setupViews, decides which
      // pair of rows supplies the noise limits. In stop-and-go mode Plane and Elevation are used.
      if (linearLayoutPlaneLimit.getVisibility() == View.VISIBLE) {
        currentConfig.horizontalNoise = unitName.convertToMeters(linearLayoutPlaneLimit.getDoubleValue());

        CustomTextViewLayout linearLayoutHeightLimit = rootView.findViewById(R.id.linearLayout_HeightLimit);
        currentConfig.verticalNoise = unitName.convertToMeters(linearLayoutHeightLimit.getDoubleValue());
      } else {
        CustomTextViewLayout linearLayoutPlane = rootView.findViewById(R.id.linearLayout_Plane);
        currentConfig.horizontalNoise = unitName.convertToMeters(linearLayoutPlane.getDoubleValue());

        CustomTextViewLayout linearLayoutElevation =
            rootView.findViewById(R.id.linearLayout_Elevation);
        currentConfig.verticalNoise = unitName.convertToMeters(linearLayoutElevation.getDoubleValue());
      }
    }

    // 保存数据
    RecordPointConfig.getInstance().save();

    // The point-survey section runs for every mode, TPS included, after the record configuration
    // has been saved.
    CustomTextViewLayout linearLayoutPointNameIncrement =
        rootView.findViewById(R.id.linearLayout_Point_Name_Increment);
    CustomTextViewLayout linearLayoutPointName = rootView.findViewById(R.id.linearLayout_Point_Name);
    CustomTextViewLayout linearLayoutPointCode = rootView.findViewById(R.id.linearLayout_Point_Code);

    // Written whether or not the button is visible. setupViews loaded it from this same flag, so a
    // hidden button keeps the stored value.
    PointSurveyConfig.getInstance()
        .setLaserCameraAutoZoom(isCheckedById(R.id.checkButton_LaserAutoZoom));

    // The increment is saved even when its row is hidden because a name type other than step-add
    // is selected.
    PointSurveyConfig.getInstance()
        .setPointNameAddStep(linearLayoutPointNameIncrement.getIntValue());
    // Name and code types are stored per current mode using the ids attached from DefaultValueType
    // codes in setupViews.
    PointSurveyConfig.getInstance()
        .setNameTypeForCurrentMode(DefaultValueType.fromCode(linearLayoutPointName.getSelectedId()));
    PointSurveyConfig.getInstance()
        .setCodeTypeForCurrentMode(DefaultValueType.fromCode(linearLayoutPointCode.getSelectedId()));
    CustomCheckButton checkButtonNameRepetition = rootView.findViewById(R.id.checkButton_NameRepetition);
    PointSurveyConfig.getInstance().setNameRepetition(checkButtonNameRepetition.isChecked());

    CustomCheckButton checkButtonNearestPoint = rootView.findViewById(R.id.checkButton_NearestPoint);
    PointSurveyConfig.getInstance().setDetectNearestPoint(checkButtonNearestPoint.isChecked());

    // The prompt distance is saved regardless of the nearest-point box or its visibility.
    PointSurveyConfig.getInstance().setPromptDistance(getDoubleById(R.id.linearLayout_PromptDistance));

    CustomCheckButton checkButtonSaveSurveyPoint = rootView.findViewById(R.id.checkButton_SaveSurveyPoint);
    // GIS flags are written only when setupViews showed the rows, that is, in geometry work modes.
    if (checkButtonSaveSurveyPoint.getVisibility() == View.VISIBLE) {
      PointSurveyConfig.getInstance().setGisSaveSurveyPoint(checkButtonSaveSurveyPoint.isChecked());
    }

    CustomCheckButton checkButtonEnterAttribute = rootView.findViewById(R.id.checkButton_EnterAttribute);
    if (checkButtonEnterAttribute.getVisibility() == View.VISIBLE) {
      PointSurveyConfig.getInstance().setGisEnterAttribute(checkButtonEnterAttribute.isChecked());
    }

    CustomCheckButton checkButtonEnterConfirm = rootView.findViewById(R.id.checkButton_EnterConfirm);
    if (checkButtonEnterConfirm.getVisibility() == View.VISIBLE) {
      PointSurveyConfig.getInstance().setSurveyRoadOrCodeConfirm(checkButtonEnterConfirm.isChecked());
    }

    CustomCheckButton checkButtonAutoConnect = rootView.findViewById(R.id.checkButton_AutoConnect);
    if (checkButtonAutoConnect.getVisibility() == View.VISIBLE) {
      // Unchecked auto-connect is stored as TYPE_CONNECT_NULL. Otherwise the code selected in the
      // connect-type row is mapped back through ConnectType2.fromCode.
      if (!isCheckedById(R.id.checkButton_AutoConnect)) {
        PointSurveyConfig.getInstance().setPointAutoLineType(ConnectType2.TYPE_CONNECT_NULL);
      } else {
        CustomTextViewLayoutSelect linearLayoutConnectType =
            rootView.findViewById(R.id.layoutSelect_ConnectType);
        PointSurveyConfig.getInstance()
            .setPointAutoLineType(
                ConnectType2.fromCode(linearLayoutConnectType.getSelectedId()));
      }
    }

    // 整体配置保存
    PointSurveyConfig.getInstance().saveConfig();

    return false;
  }

  /**
   * Runs when a solution type is chosen. It fills HRMS, VRMS, PDOP, delay and tilt with presets
   * for that fix type, with lengths given in metres and converted to the project unit. For
   * example, choosing the fixed type in a metre project sets 0.05 and 0.1, PDOP 3, a 5 s delay and
   * a 0.3 tilt.
   */
  @Override
  public void onSelected(View view, String strText, int value) {
    // 根据模式适配改变（HRMS/VRMS/PDOP/Delay/TiltAngle）
    UnitType unitName = ProjectManager.getInstance().getLengthUnit();

    // Single-point presets are 10 m and 20 m, PDOP 10, and no limit for delay and tilt.
    if (value == FixType.FIX_TYPE_GPS.getValue()) { // 单点
      CustomTextViewLayout linearLayoutHRMS = rootView.findViewById(R.id.linearLayout_HRMS);
      linearLayoutHRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(10.0), true));
      CustomTextViewLayout linearLayoutVRMS = rootView.findViewById(R.id.linearLayout_VRMS);
      linearLayoutVRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(20.0), true));
      CustomTextViewLayout linearLayoutPDOP = rootView.findViewById(R.id.linearLayout_PDOP);
      linearLayoutPDOP.setText("10");

      CustomTextViewLayout linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
      // Hiding the unit alongside the "not limit" label matches how fillViews presents a
      // non-positive value.
      linearLayoutDelayed.setUnitVisible(false);
      linearLayoutDelayed.setText(AppUtils.getStringRes(R.string.string_not_limit));

      CustomTextViewLayout linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      linearLayoutTiltAngle.setUnitVisible(false);
      linearLayoutTiltAngle.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else if (value == FixType.FIX_TYPE_DGPS.getValue()) { // DGNSS
      CustomTextViewLayout linearLayoutHRMS = rootView.findViewById(R.id.linearLayout_HRMS);
      linearLayoutHRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(3.0), true));
      CustomTextViewLayout linearLayoutVRMS = rootView.findViewById(R.id.linearLayout_VRMS);
      linearLayoutVRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(5.0), true));
      CustomTextViewLayout linearLayoutPDOP = rootView.findViewById(R.id.linearLayout_PDOP);
      linearLayoutPDOP.setText("10");

      CustomTextViewLayout linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
      linearLayoutDelayed.setUnitVisible(true);
      linearLayoutDelayed.setText("5");

      CustomTextViewLayout linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      linearLayoutTiltAngle.setUnitVisible(false);
      linearLayoutTiltAngle.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else if (value == FixType.FIX_TYPE_FRTK.getValue()) { // RTK浮点
      CustomTextViewLayout linearLayoutHRMS = rootView.findViewById(R.id.linearLayout_HRMS);
      linearLayoutHRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(0.5), true));
      CustomTextViewLayout linearLayoutVRMS = rootView.findViewById(R.id.linearLayout_VRMS);
      linearLayoutVRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(1.0), true));
      CustomTextViewLayout linearLayoutPDOP = rootView.findViewById(R.id.linearLayout_PDOP);
      linearLayoutPDOP.setText("5");

      CustomTextViewLayout linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
      linearLayoutDelayed.setUnitVisible(true);
      linearLayoutDelayed.setText("5");

      CustomTextViewLayout linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      linearLayoutTiltAngle.setUnitVisible(false);
      linearLayoutTiltAngle.setText(AppUtils.getStringRes(R.string.string_not_limit));
    } else if (value == FixType.FIX_TYPE_FIXED.getValue()) { // RTK固定
      CustomTextViewLayout linearLayoutHRMS = rootView.findViewById(R.id.linearLayout_HRMS);
      linearLayoutHRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(0.05), true));
      CustomTextViewLayout linearLayoutVRMS = rootView.findViewById(R.id.linearLayout_VRMS);
      linearLayoutVRMS.setText(
          StringUtils.formatWithPrecision(unitName.convertFromMeters(0.1), true));
      CustomTextViewLayout linearLayoutPDOP = rootView.findViewById(R.id.linearLayout_PDOP);
      linearLayoutPDOP.setText("3");

      CustomTextViewLayout linearLayoutDelayed = rootView.findViewById(R.id.linearLayout_Delayed);
      linearLayoutDelayed.setUnitVisible(true);
      linearLayoutDelayed.setText("5");

      CustomTextViewLayout linearLayoutTiltAngle = rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      // Only the fixed type sets a numeric tilt limit; the other three types show "not limit".
      linearLayoutTiltAngle.setUnitVisible(true);
      linearLayoutTiltAngle.setText("0.3");
    }
  }

  /**
   * Shows default values without saving them. Nothing is persisted until saveSettings runs.
   */
  @Override
  public void resetToDefault() {
    // 获取系统默认数据（填充SettingItemConfig对象）
    PointRecordConfig defaultRecord = new PointRecordConfig();
    // Builds a fresh configuration and applies the current record mode, so the defaults follow the
    // mode. fillViews then shows it, and may trigger onSelected through the fix-type selection.
    defaultRecord.applyRecordMode(recordMode);

    // 填充界面
    fillViews(defaultRecord);

    // These flags live outside PointRecordConfig, so they are reset here by hand: name repetition
    // on, nearest point off, prompt distance 0.2.
    CustomCheckButton checkButtonNameRepetition = rootView.findViewById(R.id.checkButton_NameRepetition);
    checkButtonNameRepetition.setChecked(true);
    CustomCheckButton checkButtonNearestPoint = rootView.findViewById(R.id.checkButton_NearestPoint);
    checkButtonNearestPoint.setChecked(false);
    setDoubleById(R.id.linearLayout_PromptDistance, 0.2);

    CustomCheckButton checkButtonSaveSurveyPoint = rootView.findViewById(R.id.checkButton_SaveSurveyPoint);
    // GIS and confirm buttons are reset only while visible, matching the visibility checks in
    // saveSettings.
    if (checkButtonSaveSurveyPoint.getVisibility() == View.VISIBLE) {
      checkButtonSaveSurveyPoint.setChecked(false);
    }

    CustomCheckButton checkButtonEnterAttribute = rootView.findViewById(R.id.checkButton_EnterAttribute);
    if (checkButtonEnterAttribute.getVisibility() == View.VISIBLE) {
      checkButtonEnterAttribute.setChecked(true);
    }

    CustomCheckButton checkButtonEnterConfirm = rootView.findViewById(R.id.checkButton_EnterConfirm);
    if (checkButtonEnterConfirm.getVisibility() == View.VISIBLE) {
      checkButtonEnterConfirm.setChecked(false);
    }

    // The TPS rows are reset to a record count of 0 and 3 survey times in every mode, even where
    // they are hidden.
    CustomTextViewLayoutSelectEdit linearLayoutTpsRecordCount =
        rootView.findViewById(R.id.linearLayout_TpsRecordCount);
    linearLayoutTpsRecordCount.setText("0");

    CustomTextViewLayoutSelect linearLayoutTpsSurveyTimes = rootView.findViewById(R.id.linearLayout_TpsSurveyTimes);
    linearLayoutTpsSurveyTimes.setText("3");

    CustomTextViewLayoutSelectEdit linearLayoutPointNameIncrement =
        rootView.findViewById(R.id.linearLayout_Point_Name_Increment);
    linearLayoutPointNameIncrement.setText("1");

    CustomTextViewLayoutSelect linearLayoutPointName = rootView.findViewById(R.id.linearLayout_Point_Name);
    // Name type returns to step-add, which shows the increment row if the listener fires, and code
    // type returns to "same as previous".
    linearLayoutPointName.selectById(DefaultValueType.DEFAULT_TYPE_STEP_ADD.getCode());

    CustomTextViewLayoutSelect linearLayoutPointCode = rootView.findViewById(R.id.linearLayout_Point_Code);
    linearLayoutPointCode.selectById(DefaultValueType.DEFAULT_TYPE_SAME_PRE.getCode());
  }

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.string_survey_setting);
  }

  @Override
  public void onPageHidden() {}

  /**
   * Runs after a row's editor returns. The request code is mapped back to a row id, and a zero
   * entry is shown again as the "not limit" label.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returns before calling the superclass when there is no view, so nothing is dispatched to the
    // rows.
    if (rootView == null) {
      return;
    }
    // The superclass call comes first so that the row already holds the returned value when it is
    // checked below.
    super.onActivityResult(requestCode, resultCode, data);

    if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_TiltAngleLimit) {
      CustomTextViewLayoutSelectEdit linearLayoutTiltAngle =
          rootView.findViewById(R.id.linearLayout_TiltAngleLimit);
      // A tilt value under 0.0001, such as 0, becomes the "not limit" label, and the unit is
      // hidden unless the value exceeds 0.0001.
      if (linearLayoutTiltAngle.getDoubleValue() < 0.0001) {
        linearLayoutTiltAngle.setText(AppUtils.getStringRes(R.string.string_not_limit));
      }

      linearLayoutTiltAngle.setUnitVisible(linearLayoutTiltAngle.getDoubleValue() > 0.0001);
    } else if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_BaseLengthLimit) {
      CustomTextViewLayoutSelectEdit editTextBaseLength =
          rootView.findViewById(R.id.linearLayout_BaseLengthLimit);
      // Base length is checked through getUnitDoubleValue, with the same 0.0001 cut-off as
      // fillViews.
      if (editTextBaseLength.getUnitDoubleValue() < 0.0001) {
        editTextBaseLength.setText(AppUtils.getStringRes(R.string.string_not_limit));
      }

      editTextBaseLength.setUnitVisible(editTextBaseLength.getUnitDoubleValue() > 0.0001);
    } else if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_Delayed) {
      CustomTextViewLayoutSelectEdit editTextDelayed =
          rootView.findViewById(R.id.linearLayout_Delayed);
      // Delay uses an integer check. Zero or a negative value becomes the label, and the unit
      // shows only for positive values.
      if (editTextDelayed.getIntValue() <= 0) {
        editTextDelayed.setText(AppUtils.getStringRes(R.string.string_not_limit));
      }

      editTextDelayed.setUnitVisible(editTextDelayed.getIntValue() > 0);
    } else if (CustomTextViewLayout.mapId(requestCode) == R.id.linearLayout_Sate) {
      // A satellite count of zero or less becomes the "not limit" label. This branch leaves the
      // unit visibility as it is.
      CustomTextViewLayoutSelectEdit editTextSate = rootView.findViewById(R.id.linearLayout_Sate);
      if (editTextSate.getIntValue() <= 0) {
        editTextSate.setText(AppUtils.getStringRes(R.string.string_not_limit));
      }
    }
  }
}
