/*
 * Backs the curve stakeout settings page: the shared StakeoutConfig options plus two curve display
 * switches kept in CurveStakeoutConfig. onCreateView builds the view once, fills the direction and
 * range options and loads stored values. It hides widgets by feature restriction, device link and
 * SurveyMenuHelper state. saveSettings reads the widgets back, skipping most hidden ones so their
 * stored values survive, then saves CurveStakeoutConfig and StakeoutConfig. resetToDefault only
 * rewrites widgets and leaves persistence to a later saveSettings, and onActivityResult refreshes
 * the unit shown beside the AR switch distance.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CurveStakeoutConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class SettingCurveStakeoutFragment extends SettingFragment {

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_stakeout_setting);
  }

  @Override
  public boolean saveSettings() {
    // Without an inflated view there is nothing to read back, so the method stops before touching
    // either config.
    if (null == rootView) {
      return false;
    }

    // 自动进入放样罗盘界面
    CustomCheckButton customCheckButton =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass);
    // Each StakeoutConfig option below is written only when its widget is visible, so options
    // hidden in onCreateView keep their stored values.
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setAutoEnterStakeCompass(customCheckButton.isChecked());
    }

    customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
    // onCreateView sets this box to GONE, so with the view as built this write does not happen.
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setAutoZoom(customCheckButton.isChecked());
    }

    // 使用电子罗盘修正点的方位角
    customCheckButton =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth);
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setCorrectedAzimuth(customCheckButton.isChecked());
    }

    // 不显示罗盘界面
    customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass);
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setHideCompass(customCheckButton.isChecked());
    }

    // 是否显示曲线主点
    CustomCheckButton checkButtonShowKeyPoint =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint);
    // Unlike the options above, the two curve display boxes are written without a visibility
    // check, so their current state is stored on every save.
    CurveStakeoutConfig.getInstance().setDisplayKeyPoint(checkButtonShowKeyPoint.isChecked());

    // 是否显示曲线线元逐桩点
    CustomCheckButton checkButtonShowResultPoint =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint);
    CurveStakeoutConfig.getInstance()
        .setDisplayCalculatePoint(checkButtonShowResultPoint.isChecked());

    // 自动补偿天线高
    if (iCheckChanged(R.id.checkButton_CorrectionArHeight) == 0) {
      // This is gated by iCheckChanged returning 0, not by visibility. The box is only made
      // visible in onCreateView for an unrestricted build whose primary link type uses a serial
      // link.
      StakeoutConfig.getInstance().setEnableCorrectArHeight(getCheckBoxValueWithId(R.id.checkButton_CorrectionArHeight));
    }

    // 切换放样/AR放样距离
    if (iCheckChanged(R.id.linearLayout_ArSwitchDistance) == 0) {
      StakeoutConfig.getInstance()
          .setStakeoutArSwitchDistance(getEditDoubleValue(R.id.linearLayout_ArSwitchDistance));
    }

    // The fields show lengths in the project unit, and convertToMeters turns each entered value
    // back into metres before it is stored. For example, 0.05 in a metre project is stored as
    // 0.05.
    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
    // 提示范围
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
    if (customTextViewLayoutSelectEdit.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance()
          .setPromptRange(
              unitConverter.convertToMeters(customTextViewLayoutSelectEdit.getDoubleValue()));
    }

    // 存点范围
    customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
    if (customTextViewLayoutSelectEdit.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance()
          .setStakeoutRecordRange(
              unitConverter.convertToMeters(customTextViewLayoutSelectEdit.getDoubleValue()));
    }

    // 存储放样方向
    CustomCheckButton checkButton =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction);
    if (checkButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setStakeoutPromptDirection(checkButton.isChecked());
    }

    // 方向参考方式
    CustomTextViewLayoutSelect customTextViewLayoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
    // The selector is hidden when the stored reference is AR azimuth or SurveyMenuHelper is
    // enabled, which keeps the stored reference unchanged. Otherwise the selected id maps back
    // through DirectionType.fromCode.
    if (customTextViewLayoutSelect.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance()
          .setStakeoutReference(DirectionType.fromCode(customTextViewLayoutSelect.getSelectedId()));
    }

    // Both singletons are saved after all setters have run, so these two calls persist every
    // change made above.
    CurveStakeoutConfig.getInstance().saveConfig();

    StakeoutConfig.getInstance().save();

    // The result is false whether or not anything was saved.
    return false;
  }

  /**
   * Uses rootView directly, so onCreateView must have run first. Only widget state changes here,
   * with both curve display switches and the all-lines box reset to ticked.
   */
  @Override
  public void resetToDefault() {
    // 自动进入放样罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass)).setChecked(false);

    // 自动缩放
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom)).setChecked(false);

    // 使用电子罗盘修正点的方位角
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth)).setChecked(false);

    // 不显示罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass)).setChecked(false);

    // 是否显示曲线主点
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint)).setChecked(true);

    // 是否显示曲线线元逐桩点
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint)).setChecked(true);

    // The direction box below defaults to ticked only when SurveyMenuHelper is enabled, the same
    // state that hides it in onCreateView.
    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
    // 存储方向设定勾选框
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction)).setChecked(SurveyMenuHelper.getInstance().isEnabled());

    // 方向参考方式
    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference)).selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

    // 提示范围
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
    // Default ranges are fixed in metres, 1 for the prompt range and 0.02 for the record range.
    // They are converted to the project unit before formatting, so the displayed number depends on
    // that unit.
    customTextViewLayoutSelectEdit.setValueText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(1), true));

    // 存点范围
    customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
    customTextViewLayoutSelectEdit.setValueText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(0.02), true));

    // 显示所有辅助线
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowAllLine)).setChecked(true);
  }

  @Override
  public void onPageHidden() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the low 16 bits of the request code are compared, so 1778 still matches when higher
    // bits are set on the code.
    switch (requestCode & 0xffff) {
      case 1778:
        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
            (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
        // A value below 0.0001 means the switch is off, and the unit label is dropped. For any
        // larger value, say 10, the project length unit symbol is shown.
        if ((getEditDoubleValue(R.id.linearLayout_ArSwitchDistance) < 0.0001)) {
          customTextViewLayoutSelectEdit.setUnit("");
        } else {
          customTextViewLayoutSelectEdit
              .setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
        }
        break;

      default:
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Returning the cached view avoids inflating again and keeps the preset arrays from being
    // appended twice.
    if (null != rootView) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_setting_stakeout_curve, container, false);

    // 加载 设备配置
    bindInputView(inputView);

    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

    updateCheckBoxWithId(
        R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

    // 方向参考方式
    CustomTextViewLayoutSelect customTextViewLayoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
    // Emptying the selector before adding the DirectionType options from
    // DeviceCommand.createDefault keeps each code listed once. The stored reference is selected
    // only after the options exist, since selectById searches them.
    customTextViewLayoutSelect.clear();
    ArrayList<DirectionType> directionTypeList =
        DeviceCommand.createDefault().getOptions();
    for (int i = 0; i < directionTypeList.size(); i++) {
      DirectionType directionType = directionTypeList.get(i);
      customTextViewLayoutSelect.addLabelWithId(directionType.getDisplayName(), directionType.getCode());
    }

    customTextViewLayoutSelect.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());

    if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
      customTextViewLayoutSelect.setVisibility(View.GONE);
    }

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
    // Preset range choices are offered here, and the stored value is then placed with
    // updateEditDoubleValue.
    customTextViewLayoutSelectEdit.addLabelArray(new String[] {"0.5", "1", "1.5", "2", "3", "5", "10"});
    updateEditDoubleValue(R.id.linearLayout_PromptRange,
        StakeoutConfig.getInstance().getPromptRange());

    customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
    customTextViewLayoutSelectEdit.addLabelArray(new String[] {"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
    updateEditDoubleValue(R.id.linearLayout_RecordRange,
        StakeoutConfig.getInstance().getStakeoutRecordRange());

    // The AR switch distance field is shown only in an unrestricted build with a link type set. A
    // stored distance below 0.0001 is shown as the close label with no unit.
    if (!AppUtils.isFeatureRestricted() && DeviceCommandBase.getInstance().isLinkTypeSet()) {
      customTextViewLayoutSelectEdit =
          (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
      customTextViewLayoutSelectEdit.setVisibility(View.VISIBLE);
      customTextViewLayoutSelectEdit.addLabelArray(new String[]{getString(R.string.button_close), "3", "5", "10", "15"});

      if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() < 0.0001) {
        customTextViewLayoutSelectEdit.setUnit("");
        customTextViewLayoutSelectEdit.setValueText(getString(R.string.button_close));
      } else {
        customTextViewLayoutSelectEdit
            .setUnit(ProjectManager.getInstance().getLengthUnit().getSymbol());
        updateEditDoubleValue(R.id.linearLayout_ArSwitchDistance,
            StakeoutConfig.getInstance().getStakeoutArSwitchDistance());
      }
    }

    // The antenna-height correction box appears only when features are unrestricted and the
    // primary link type reports usesSerialLink.
    if (!AppUtils.isFeatureRestricted() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
      setView(R.id.checkButton_CorrectionArHeight, View.VISIBLE);

      updateCheckBoxWithId(
          R.id.checkButton_CorrectionArHeight, StakeoutConfig.getInstance().isEnableCorrectArHeight());
    }

    // 自动进入放样罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass))
        .setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());

    // 自动缩放
    CustomCheckButton customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
    customCheckButton.setChecked(StakeoutConfig.getInstance().isAutoZoom());
    // Auto zoom is loaded from config but then hidden, so with the view as built saveSettings does
    // not write it back.
    customCheckButton.setVisibility(View.GONE);

    // 使用电子罗盘修正点的方位角
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth))
        .setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

    // 不显示罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass))
        .setChecked(StakeoutConfig.getInstance().isHideCompass());

    // 是否显示曲线主点
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowKeyPoint))
        .setChecked(CurveStakeoutConfig.getInstance().isDisplayKeyPoint());

    // 是否显示曲线线元逐桩点
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_ShowCalculatePoint))
        .setChecked(CurveStakeoutConfig.getInstance().isDisplayCalculatePoint());

    // With SurveyMenuHelper enabled the direction-related widgets are hidden, and saveSettings
    // leaves their stored values alone.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      setView(R.id.checkButton_CorrectedAzimuth, View.GONE);
      setView(R.id.checkButton_Stakeout_Direction, View.GONE);
      setView(R.id.layoutSelect_Direction_Reference, View.GONE);
    }

    return rootView;
  }
}
