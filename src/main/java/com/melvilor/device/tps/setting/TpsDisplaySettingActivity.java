/*
 * Lets the user pick the angle decimal step, horizontal direction, vertical display mode, length
 * scale factor and vertical correction. It saves them on OK. initViews fills every selector from
 * the settings store and the project manager. It runs both on creation and after a configuration
 * change, because both inflate a fresh layout. Any unsaved choices are therefore replaced by the
 * stored values. saveSettings checks the scale factor before it stores anything. It then writes to
 * the settings store, and writes to the project only when the factor changed, before closing the
 * activity.
 */
package com.melvilor.device.tps.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.software.settings.SettingsStore;

import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;

public class TpsDisplaySettingActivity extends CommonBaseActivity {

  private void initViews() {
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (inputViewCustom != null) {
      // The scale factor field is bound to the input view only when the settings store reports
      // support. Otherwise it gets no input binding here.
      if (SettingsStore.getInstance().isSupported()) {
        bindInputView(R.id.editText_ScaleFactor, inputViewCustom);
      }
    }

    bindClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveSettings();
      }
    });

    CustomTextViewLayoutSelect layoutSelect_Angle_Decimal =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Angle_Decimal);
    // Cleared before adding, so the selector holds exactly these entries.
    layoutSelect_Angle_Decimal.clear();
    if (AppUtils.isChineseLanguage()) {
      // Only the labels depend on the language. Ids 0 and 1 are what setTpsAngleDecimal stores.
      layoutSelect_Angle_Decimal.addLabelWithId("秒", 0);
      layoutSelect_Angle_Decimal.addLabelWithId("0.1秒", 1);
    } else {
      layoutSelect_Angle_Decimal.addLabelWithId("S", 0);
      layoutSelect_Angle_Decimal.addLabelWithId("0.1S", 1);
    }
    layoutSelect_Angle_Decimal.selectById(SettingsStore.getInstance().getTpsAngleDecimal());

    CustomTextViewLayoutSelect layoutSelect =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_HorizontalAngleMode);
    layoutSelect.clear();

    layoutSelect.addLabelWithId(HorizontalDirection.TYPE_RIGHT.getLabel(), HorizontalDirection.TYPE_RIGHT.getCode());
    layoutSelect.addLabelWithId(HorizontalDirection.TYPE_LEFT.getLabel(), HorizontalDirection.TYPE_LEFT.getCode());
    layoutSelect.selectById(SettingsStore.getInstance().getHorizontalDisplayAngleMode().getCode());

    CustomTextViewLayoutSelect layoutSelect_VerticalAngleMode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_VerticalAngleMode);
    layoutSelect_VerticalAngleMode.clear();
    layoutSelect_VerticalAngleMode.addLabelWithId(
        VerticalAngleMode.TYPE_VERTICAL.getLabel(), VerticalAngleMode.TYPE_VERTICAL.getCode());
    layoutSelect_VerticalAngleMode.addLabelWithId(
        VerticalAngleMode.TYPE_HORIZONTAL.getLabel(), VerticalAngleMode.TYPE_HORIZONTAL.getCode());
    layoutSelect_VerticalAngleMode.addLabelWithId(
        VerticalAngleMode.TYPE_VERTICAL_LR.getLabel(), VerticalAngleMode.TYPE_VERTICAL_LR.getCode());
    layoutSelect_VerticalAngleMode.addLabelWithId(
        VerticalAngleMode.TYPE_HORIZONTAL_LR.getLabel(), VerticalAngleMode.TYPE_HORIZONTAL_LR.getCode());

    layoutSelect_VerticalAngleMode.selectById(SettingsStore.getInstance().getVerticalDisplayAngleMode().getCode());

    // Shown with 8 decimals, matching the 1e-8 change test in saveSettings.
    setFormattedNumber(
        R.id.editText_ScaleFactor, ProjectManager.getInstance().getLengthScaleFactor(), 8);

    setCheckedState(R.id.editText_VerticalCorrection, SettingsStore.getInstance().isVerticalCorrection());
    // Made visible only when the app settings allow it. Otherwise the field keeps the visibility
    // set by the layout.
    if (AppUtils.getAppSettings().isVerticalCorrectionVisible()) {
      setViewVisibility(R.id.editText_VerticalCorrection, View.VISIBLE);
    }
  }

  private void saveSettings() {
    double dScaleFactor = getDoubleText(R.id.editText_ScaleFactor);
    // The accepted range is 0.8 to 1.25 inclusive. Any value outside it shows an error and returns
    // before anything is saved, and the activity stays open.
    if (dScaleFactor < 0.8 || dScaleFactor > 1.25) {
      showMessageById(R.string.string_prompt_input_value_error);
      return;
    }

    // Angle
    CustomTextViewLayoutSelect layoutSelect_Angle_Decimal =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Angle_Decimal);
    SettingsStore.getInstance().setTpsAngleDecimal(layoutSelect_Angle_Decimal.getSelectedId());
    SettingsStore.getInstance().setVerticalCorrection(getCheckedState(R.id.editText_VerticalCorrection));

    // Direction
    CustomTextViewLayoutSelect layoutSelect =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_HorizontalAngleMode);
    SettingsStore.getInstance().setHorizontalDisplayAngleMode(HorizontalDirection.fromCode(layoutSelect.getSelectedId()));

    CustomTextViewLayoutSelect layoutSelect_VerticalAngleMode =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_VerticalAngleMode);
    SettingsStore.getInstance().setVerticalDisplayAngleMode(VerticalAngleMode.fromCode(layoutSelect_VerticalAngleMode.getSelectedId()));

    // Only a change larger than 1e-8 counts. For example, 0.99985 logs "06NM0.99985000" and then
    // updates and saves the project's job config.
    if (Math.abs(dScaleFactor - ProjectManager.getInstance().getLengthScaleFactor()) > 1.e-8) {
      String strCommand = StringUtils.format2("06NM%.8f\r\n", dScaleFactor);
      DataLogger.getInstance().write(strCommand);
      ProjectManager.getInstance().setLengthScaleFactor(dScaleFactor);
      ProjectManager.getInstance().saveJobConfig();
    }

    // The settings store is saved even when the scale factor did not change. Then the activity
    // closes.
    SettingsStore.getInstance().saveConfig();
    finish();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_tps_display_setting);
    initViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tps_display_setting);
    initViews();
  }
}
