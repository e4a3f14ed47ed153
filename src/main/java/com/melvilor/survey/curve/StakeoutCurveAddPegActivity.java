/*
 * Lets the user define an extra peg on the curve held by the CurveStakeout singleton by entering a
 * mileage, an offset and a left or right side. Each change to these inputs runs refreshResult,
 * which recomputes the stake node and lists its coordinates, height and azimuth. OK repeats the
 * calculation and, when it succeeds, returns the name, mileage and signed offset to the caller
 * with result code 998. The activity closes at once if no curve element is loaded, and the back or
 * finish action first hides the custom input panel when it is showing.
 */
package com.melvilor.survey.curve;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

public class StakeoutCurveAddPegActivity extends CommonBaseActivity implements View.OnClickListener {

  @Override
  public void finish() {
    // The first finish call only hides the visible custom input panel; a second call actually
    // closes the activity.
    View viewInput = findViewById(R.id.inputViewCustom);
    if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
      viewInput.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The layout is re-inflated for the new configuration, so every listener and input binding has
    // to be attached again through initViews.
    setContentView(R.layout.activity_object_add_peg);

    initViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_object_add_peg);

    // Without a curve element no stake node can be computed, so the screen closes before its views
    // are wired.
    if (null == CurveStakeout.getInstance().getCurveElement()) {
      finish();
      return;
    }

    initViews();
  }

  private void submitResult() {
    final double fDistance = getProjectDoubleValue(R.id.editText_Mileage);
    double fOffset = getProjectDoubleValue(R.id.editText_Offset);

    boolean bLeft = getCheckedState(R.id.radio_button_left);
    if (bLeft) {
      // Left-hand offsets become negative, so 2.5 to the left is passed as -2.5 and a right-hand
      // 2.5 stays at 2.5.
      fOffset *= -1.0;
    }

    tagStakeNode stakeNode = new tagStakeNode();
    // The calculation is repeated here so that a mileage outside the curve shows a message and
    // keeps the screen open instead of returning a result.
    if (!CurveStakeout.getInstance().calculateStakeNode(fDistance, fOffset, stakeNode)) {
      showMessageById(R.string.string_prompt_mileage_out_of_range);

      return;
    }

    Intent intent = new Intent();
    intent.putExtra("PointName", getTextValue(R.id.editText_Name));
    intent.putExtra("Mileage", fDistance);
    intent.putExtra("Offset", fOffset);

    setResult(998, intent);

    // Hiding the panel first is required because the overridden finish would otherwise only hide
    // it and leave the activity open.
    setViewVisibility(R.id.inputViewCustom, View.GONE);

    finish();
  }

  private void initViews() {
    bindClickListener(R.id.button_OK, this);

    CustomInputView viewInput = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom keyboard is bound only when the layout contains it and the settings report
    // support for it.
    if (null != viewInput && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Mileage, viewInput);
      bindInputView(R.id.editText_Offset, viewInput);
      bindInputView(R.id.editText_OffsetAngle, viewInput);
      bindInputView(R.id.editText_Name, viewInput);
    }

    CustomEditTextLayout editText_Mileage = (CustomEditTextLayout) findViewById(R.id.editText_Mileage);
    editText_Mileage.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshResult();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    UnitType converter = ProjectManager.getInstance().getUnitType();

    double fLengthTotal = CurveStakeout.getInstance().getRoadTotalLength();
    double fLengthStart = CurveStakeout.getInstance().getStartMile();

    // The hint shows the curve's total length and then its start mileage, both converted from
    // meters into the project unit.
    editText_Mileage.setHintText(StringUtils.format2("%s(%s~%s)", getString(R.string.string_mileage),
        StringUtils.formatWithPrecision(converter.convertFromMeters(fLengthTotal), true),
        StringUtils.formatWithPrecision(converter.convertFromMeters(fLengthStart), true)));

    CustomEditTextLayout editText_Offset = (CustomEditTextLayout) findViewById(R.id.editText_Offset);
    editText_Offset.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {

      @Override
      public void onChanged() {
        refreshResult();
      }
    });

    RadioButton radio_Left = (RadioButton) findViewById(R.id.radio_button_left);
    radio_Left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        refreshResult();
      }
    });

    // The icon copies the mileage of the current stake result into the field; nothing happens if
    // no result exists.
    bindClickListener(R.id.imageView_Mileage, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        tagStakeResult result = CurveStakeout.getInstance().getStakeResult();
        if (null != result) {
          setDistanceValue(R.id.editText_Mileage, result.getMileage());
        }
      }
    });
  }


  /**
   * Rebuilds the result list from scratch on each input change and hides it when the mileage is
   * empty or the calculation fails.
   */
  private void refreshResult() {
    CustomTextViewListLayout viewResult = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
    if (null == viewResult) {
      return;
    }

    viewResult.clearItems();

    if (isTextEmpty(R.id.editText_Mileage)) {
      viewResult.setVisibility(View.GONE);

      return;
    }

    final double fDistance = getProjectDoubleValue(R.id.editText_Mileage);
    // The peg name is regenerated from the mileage on every refresh, with a JZ prefix when the
    // prefix option is on, so any name typed earlier is overwritten.
    setViewText(R.id.editText_Name, StringUtils.format2("%s%s", AppUtils.useNamePrefix() ? "JZ" : "",
        StringUtils.formatMileage(fDistance, true, false)));

    double fOffset = getProjectDoubleValue(R.id.editText_Offset);
    boolean bLeft = getCheckedState(R.id.radio_button_left);
    if (bLeft) {
      fOffset *= -1.0;
    }

    tagStakeNode stakeNode = new tagStakeNode();
    if (!CurveStakeout.getInstance().calculateStakeNode(fDistance, fOffset, stakeNode)) {
      viewResult.setVisibility(View.GONE);

      return;
    }

    viewResult.setVisibility(View.VISIBLE);

    UnitType converter = ProjectManager.getInstance().getUnitType();
    // The setting decides whether north or east is listed first; height and azimuth always follow
    // in that order.
    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
      viewResult.addTextItem(getString(R.string.string_export_field_define_north),
          StringUtils.formatDefault(converter.convertFromMeters(stakeNode.getNorth()))); // N
      viewResult.addTextItem(getString(R.string.string_export_field_define_east),
          StringUtils.formatDefault(converter.convertFromMeters(stakeNode.getEast()))); // E
    } else {
      viewResult.addTextItem(getString(R.string.string_export_field_define_east),
          StringUtils.formatDefault(converter.convertFromMeters(stakeNode.getEast()))); // E
      viewResult.addTextItem(getString(R.string.string_export_field_define_north),
          StringUtils.formatDefault(converter.convertFromMeters(stakeNode.getNorth()))); // N
    }

    viewResult.addTextItem(getString(R.string.string_export_field_define_height),
        StringUtils.formatDefault(converter.convertFromMeters(stakeNode.getHeight()))); // H
    // 角码与方位角
    AngleFormat2 code = ProjectManager.getInstance().getAngleFormat();
    BearingMode azimuth = SettingsStore.getInstance().getAzimuthMode();
    // The azimuth is formatted using the project angle format, the bearing mode and the decimal
    // count from settings.
    viewResult.addTextItem(getString(R.string.string_azimuth),
        azimuth.formatBearing(code, stakeNode.getAzimuth(), SettingsStore.getInstance().getAngleDecimal()));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK:
        submitResult();
        break;

      default:
        break;
    }
  }

}
