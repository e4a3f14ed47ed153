/*
 * Edits a comma-separated configuration for a simulated positioning device and returns it to the
 * caller. onCreate splits the "DemoDeviceConfig" extra into latitude, longitude, altitude,
 * direction, speed and fix type, then fills the form. While a project is open, a point picked from
 * the point library can overwrite the three coordinates through onActivityResult. Pressing OK
 * rebuilds the string in the same field order and returns it with result code 998. A negative
 * direction stands for random direction, both when reading and when writing.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

public class DemoActivity extends CommonBaseActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_demo);

    CustomLabelLayout labelLayoutLatitude = (CustomLabelLayout) findViewById(R.id.labelLayout_StartCoordinate);
    // Point selection is only offered while a project is open, because the picked point is then
    // read from the project database.
    if (ProjectManager.getInstance().isOpened())
    {
      // 绑定选择点按钮回调事件
      labelLayoutLatitude.setOnRightClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          Intent intent = new Intent();

          Bundle bundle = new Bundle();

          bundle.putInt("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());

          intent.putExtras(bundle);
          intent.setClass(DemoActivity.this, PointLibraryActivityV2.class);

          // The request code reuses the label's view id, so onActivityResult can tell this reply
          // apart.
          startActivityForResult(intent, R.id.labelLayout_StartCoordinate);
        }
      });
    }

    // 绑定点击事件
    bindClickListener(R.id.button_OK, this);

    // 绑定自定义键盘
    final CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom keyboard is bound only when its view exists and the setting reports support;
    // otherwise the fields are left unbound.
    if (inputView != null && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Latitude, inputView);
      bindInputView(R.id.editText_Longitude, inputView);
      bindInputView(R.id.editText_Altitude, inputView);
      bindInputView(R.id.editText_Speed, inputView);
      bindInputView(R.id.editText_Direction, inputView);
    }

    // A missing extra becomes an empty string so split still runs on a valid string.
    String strConfig = getIntent().getStringExtra("DemoDeviceConfig");
    if (strConfig == null) {
      strConfig = "";
    }

    DelimitedRecord delimitedRecord = new DelimitedRecord();

    // Field order is 0 latitude, 1 longitude, 2 altitude, 3 direction, 4 speed, 5 fix type id, the
    // same order onClick writes.
    int nCount = delimitedRecord.split(strConfig, ",");

    setAngleValueWithFormat(R.id.editText_Latitude, delimitedRecord.getDouble(0), AngleFormat2.HEMISPHERE_LATITUDE);
    setAngleValueWithFormat(R.id.editText_Longitude, delimitedRecord.getDouble(1), AngleFormat2.HEMISPHERE_LONGITUDE);
    setDistanceValue(R.id.editText_Altitude, delimitedRecord.getDouble(2));

    // Direction defaults to -1 (random) when the config has three fields or fewer, e.g.
    // "30.5,114.3,20" gives nCount 3, so the random box ends up checked.
    double dValue = -1;
    if (nCount > 3) {
      dValue = delimitedRecord.getDouble(3);
    }

    CustomCheckButton checkButtonRandom = (CustomCheckButton) findViewById(R.id.checkButton_Random);
    checkButtonRandom.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

      @Override
      public void onCheckedChanged(Button checkButton, boolean checked) {
        // While random is checked the direction field is hidden, because OK then writes -1 and
        // ignores it.
        setViewVisibility(R.id.editText_Direction, checked ? View.GONE : View.VISIBLE);
      }
    });

    // The -0.01 threshold treats any clearly negative value such as -1 as random. A stored 0 stays
    // a real north direction. In the random case the field is reset to 0 so it holds a valid angle
    // if the box is unchecked.
    checkButtonRandom.setChecked(dValue < -0.01);
    if (dValue < -0.01) {
      setCheckedState(R.id.checkButton_Random, Boolean.valueOf(true));
      setViewVisibility(R.id.editText_Direction, View.GONE);
      dValue = 0;
    }

    setAngleValue(R.id.editText_Direction, dValue);
    setDistanceValue(R.id.editText_Speed, delimitedRecord.getDouble(4));

    CustomTextViewLayoutSelect layoutSelectSolution = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectSolution);
    // Each label's id is a FixType value, so the id written on OK is a fix type code; "random"
    // maps to FIX_TYPE_NO_DATA.
    layoutSelectSolution.addLabelWithId(getString(R.string.string_random), FixType.FIX_TYPE_NO_DATA.getValue());
    layoutSelectSolution.addLabelWithId(getString(R.string.string_solution_single), FixType.FIX_TYPE_GPS.getValue());
    layoutSelectSolution.addLabelWithId(getString(R.string.string_solution_dgnss), FixType.FIX_TYPE_DGPS.getValue());
    layoutSelectSolution.addLabelWithId(getString(R.string.string_solution_float), FixType.FIX_TYPE_FRTK.getValue());
    layoutSelectSolution.addLabelWithId(getString(R.string.string_solution_fixed), FixType.FIX_TYPE_FIXED.getValue());

    layoutSelectSolution.setDefaultIndex(FixType.FIX_TYPE_NO_DATA.getValue());

    layoutSelectSolution.selectById(delimitedRecord.getInt(5));

    // With the QXWZ_SDK flag only the coordinates stay visible, but the hidden fields are still
    // read and written back on OK.
    if (getIntent().getBooleanExtra("QXWZ_SDK", false)) {
      setViewVisibility(R.id.labelLayout_Title, View.GONE);
      setViewVisibility(R.id.checkButton_Random, View.GONE);
      setViewVisibility(R.id.editText_Direction, View.GONE);
      setViewVisibility(R.id.editText_Speed, View.GONE);
      setViewVisibility(R.id.layoutSelectSolution, View.GONE);
    }
  }

  @Override
  public void finish() {
    // The first call only dismisses a visible custom keyboard; the activity closes on a later
    // call.
    View view = (View) findViewById(R.id.inputViewCustom);
    if (view != null && view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
    } else {
      super.finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a result carrying data from the point-selection request is handled.
    if (resultCode == 998 && requestCode == R.id.labelLayout_StartCoordinate && data != null) {
      long lObjectID = data.getLongExtra("ObjectID", -1);

      // A missing ObjectID reads as -1; if no point is found, the fields stay unchanged.
      PointRecord point = ProjectDatabase.getInstance().getPointById(lObjectID);
      if (point == null) {
        return;
      }

      // Measured survey data takes precedence over the stored BLH coordinate. Direction, speed and
      // fix type are not touched.
      if (point.surveyData != null) {
        setAngleValueWithFormat(R.id.editText_Latitude, point.surveyData.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        setAngleValueWithFormat(R.id.editText_Longitude, point.surveyData.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
        setDistanceValue(R.id.editText_Altitude, point.surveyData.getAltitude());

      } else {
        tagBLHCoord blh = point.getBlhCoord();

        setAngleValueWithFormat(R.id.editText_Latitude, blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
        setAngleValueWithFormat(R.id.editText_Longitude, blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
        setDistanceValue(R.id.editText_Altitude, blh.getAltitude());
      }
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.button_OK) {
      double dlyValue = getAngleValue(R.id.editText_Direction);
      if (getCheckedState(R.id.checkButton_Random)) {
        dlyValue = -1;

      } else {
        // Normalises direction into [0, 360), e.g. -30 becomes 330 and 725 becomes 5.
        while (dlyValue < 0) {
          dlyValue += 360;
        }
        while (dlyValue >= 360) {
          dlyValue -= 360;
        }
      }

      CustomTextViewLayoutSelect layoutSelectSolution = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectSolution);

      // Angles keep 10 decimals, direction 8, altitude and speed 4; the order must match the split
      // in onCreate.
      String strConfig = StringUtils.format2("%s,%s,%s,%s,%s,%s",
          StringUtils.formatDecimals(getAngleValue(R.id.editText_Latitude), 10, true),
          StringUtils.formatDecimals(getAngleValue(R.id.editText_Longitude), 10, true),
          StringUtils.formatDecimals(getProjectDoubleValue(R.id.editText_Altitude), 4, true),
          StringUtils.formatDecimals(dlyValue, 8, true),
          StringUtils.formatDecimals(getProjectDoubleValue(R.id.editText_Speed), 4, true),
          layoutSelectSolution.getSelectedId());

      Intent intent = new Intent();

      intent.putExtra("DemoDeviceConfig", strConfig);

      this.setResult(998, intent);
      // The keyboard is hidden first so that finish() closes the screen instead of only dismissing
      // the keyboard.
      setViewVisibility(R.id.inputViewCustom, View.GONE);
      finish();
    }
  }
}
