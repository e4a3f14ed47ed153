/*
 * Builds and persists the catch-point stakeout settings page by mapping each widget onto
 * StakeoutConfig. onCreateView inflates the layout once, fills the option lists and loads the
 * current config values into the widgets. It hides some widgets depending on feature restriction,
 * device link state and SurveyMenuHelper. saveSettings copies widget state back, mostly only for
 * widgets that are still visible, so a hidden option keeps its stored value, and then saves the
 * config objects. resetToDefault only rewrites widgets, so nothing reaches the config until
 * saveSettings runs. onActivityResult keeps the unit label of the AR switch distance field in step
 * with its value.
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
import com.melvilor.device.command.DeviceType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

public class SettingCatchPointStakeoutFragment extends SettingFragment {

  @Override
  public String getTitle() {
    return AppUtils.getStringRes(R.string.title_stakeout_setting);
  }

  @Override
  public boolean saveSettings() {

    // Before onCreateView has built the view there are no widgets to read, so nothing is written
    // or saved.
    if (rootView == null) {
      return false;
    }

    // 自动进入放样罗盘界面
    CustomCheckButton customCheckButton =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass);
    // Visibility is the guard for most fields below: a hidden widget may hold a stale or default
    // state, and skipping it leaves the stored setting untouched.
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setAutoEnterStakeCompass(customCheckButton.isChecked());
    }

    customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
    // onCreateView sets this box to GONE, so with the view as built this branch is skipped and the
    // stored auto-zoom value is kept.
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
    customCheckButton =
        (CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass);
    if (customCheckButton.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance().setHideCompass(customCheckButton.isChecked());
    }

    //自动补偿天线高
    if (iCheckChanged(R.id.checkButton_CorrectionArHeight) == 0) {
      // This field and the AR switch distance below are gated by iCheckChanged returning 0 rather
      // than by visibility, and their values are read through the base-class helpers.
      StakeoutConfig.getInstance().setEnableCorrectArHeight(getCheckBoxValueWithId(R.id.checkButton_CorrectionArHeight));
    }

    // 切换放样/AR放样距离
    if (iCheckChanged(R.id.linearLayout_ArSwitchDistance) == 0) {
      StakeoutConfig.getInstance()
          .setStakeoutArSwitchDistance(getEditDoubleValue(R.id.linearLayout_ArSwitchDistance));
    }

    // Range fields are edited in the project's length unit and converted to metres before storing,
    // so StakeoutConfig holds metres whatever unit is shown.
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
    // This selector is hidden when the stored reference is AR azimuth or SurveyMenuHelper is
    // enabled, and in those cases the stored reference stays as it was. Otherwise the selected id
    // is turned back into a DirectionType through fromCode, the inverse of the getCode ids added
    // in onCreateView.
    if (customTextViewLayoutSelect.getVisibility() == View.VISIBLE) {
      StakeoutConfig.getInstance()
          .setStakeoutReference(DirectionType.fromCode(customTextViewLayoutSelect.getSelectedId()));
    }

    // The setters above only change the in-memory singletons, and these calls write them out.
    CadConfig.getInstance().saveConfig();
    StakeoutConfig.getInstance().save();

    // Both paths of this method return false.
    return false;
  }

  /**
   * Assumes onCreateView has already created rootView. Values are only put into widgets, so a
   * later saveSettings is needed to keep them.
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

    // The unit is fetched once for both range defaults. The direction box defaults to ticked only
    // when SurveyMenuHelper is enabled, which is the same state that hides it in onCreateView.
    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

    // 存储放样方向
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_Stakeout_Direction)).setChecked(SurveyMenuHelper.getInstance().isEnabled());

    // 方向参考方式
    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference)).selectById(DirectionType.TYPE_PDA_COMPASS.getCode());

    // 提示范围
    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
    // Defaults are given in metres, 1 for the prompt range and 0.02 for the record range below.
    // They are converted into the project unit before formatting, so a non-metre project shows the
    // equivalent length rather than the raw number.
    customTextViewLayoutSelectEdit.setValueText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(1), true));

    // 存点范围
    customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
    customTextViewLayoutSelectEdit.setValueText(StringUtils.formatWithPrecision(unitConverter.convertFromMeters(0.02), true));
  }

  @Override
  public void onPageHidden() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Masking keeps only the low 16 bits of the request code, so a code that carries extra high
    // bits still matches case 1778.
    switch (requestCode & 0xffff) {
      case 1778:
        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
            (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_ArSwitchDistance);
        // A distance below 0.0001 counts as switched off, and the unit label is cleared. For
        // example, 0 shows no unit, while 5 shows the project length unit symbol.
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
    // The view is built once and reused, and returning early also stops the label arrays below
    // from being added a second time.
    if (null != rootView) {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_setting_stakeout_catch, container, false);

    // 加载 设备配置
    bindInputView(inputView);

    updateCheckBoxWithId(
        R.id.checkButton_Stakeout_Direction, StakeoutConfig.getInstance().isStakeoutPromptDirection());

    // 方向参考方式
    CustomTextViewLayoutSelect customTextViewLayoutSelect =
        (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Direction_Reference);
    // Clearing first means the list holds only the options from DeviceCommand.createDefault, each
    // labelled by its display name and keyed by its code.
    customTextViewLayoutSelect.clear();

    ArrayList<DirectionType> directionTypeList =
        DeviceCommand.createDefault().getOptions();
    for (int i = 0; i < directionTypeList.size(); i++) {
      DirectionType directionType = directionTypeList.get(i);
      customTextViewLayoutSelect.addLabelWithId(directionType.getDisplayName(), directionType.getCode());
    }

    // Selection happens after the options are added, since selectById looks the code up among
    // them.
    customTextViewLayoutSelect.selectById(StakeoutConfig.getInstance().getStakeoutReference().getCode());

    if (StakeoutConfig.getInstance().getStakeoutReference() == DirectionType.TYPE_AR_AZIMUTH) {
      customTextViewLayoutSelect.setVisibility(View.GONE);
    }

    CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_PromptRange);
    // Preset choices are offered here, and the stored value is then loaded through
    // updateEditDoubleValue.
    customTextViewLayoutSelectEdit.addLabelArray(new String[] {
                    "0.5", "1", "1.5", "2", "3", "5", "10"
            });
    updateEditDoubleValue(R.id.linearLayout_PromptRange,
        StakeoutConfig.getInstance().getPromptRange());

    customTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.linearLayout_RecordRange);
    customTextViewLayoutSelectEdit.addLabelArray(new String[] {"0.02", "0.05", "0.1", "0.2", "0.5", "1", "10"});
    updateEditDoubleValue(R.id.linearLayout_RecordRange,
        StakeoutConfig.getInstance().getStakeoutRecordRange());

    // The AR switch distance field is made visible only when features are not restricted and a
    // link type is set. Its first preset is the close label, which is shown whenever the stored
    // distance is below 0.0001.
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

    // The antenna-height correction box is shown only in an unrestricted build with a primary link
    // type other than TYPE_NULL.
    if (!AppUtils.isFeatureRestricted() && DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
      setView(R.id.checkButton_CorrectionArHeight, View.VISIBLE);

      updateCheckBoxWithId(
          R.id.checkButton_CorrectionArHeight, StakeoutConfig.getInstance().isEnableCorrectArHeight());
    }

    // 自动进入放样罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoStakeCompass))
        .setChecked(StakeoutConfig.getInstance().isAutoEnterStakeCompass());

    // 自动缩放
    CustomCheckButton customCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_AutoZoom);
    // The box is loaded from config but hidden right after, so saveSettings leaves auto zoom
    // unchanged.
    customCheckButton.setChecked(StakeoutConfig.getInstance().isAutoZoom());
    customCheckButton.setVisibility(View.GONE);


    // 使用电子罗盘修正点的方位角
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CorrectedAzimuth))
        .setChecked(StakeoutConfig.getInstance().isCorrectedAzimuth());

    // 不显示罗盘界面
    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_CloseCompass))
        .setChecked(StakeoutConfig.getInstance().isHideCompass());

    // With SurveyMenuHelper enabled these three direction-related widgets are hidden, so
    // saveSettings skips them and their stored values stay.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      setView(R.id.checkButton_CorrectedAzimuth, View.GONE);
      setView(R.id.checkButton_Stakeout_Direction, View.GONE);
      setView(R.id.layoutSelect_Direction_Reference, View.GONE);
    }

    return rootView;
  }
}
