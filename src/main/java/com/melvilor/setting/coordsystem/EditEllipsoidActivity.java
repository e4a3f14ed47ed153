/*
 * Edits a single ellipsoid entry: it fills name, semi-major axis and flattening from the
 * serialized "EllipsoidParam" extra and, on OK, returns a newly built parameter string with the
 * caller's "Position" echoed under result code 998. The same layout setup runs in onCreate and
 * after every configuration change, so the fields are re-inflated and refilled from the intent
 * each time.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.software.settings.SoftwareSettings;

public class EditEllipsoidActivity extends CommonBaseActivity implements View.OnClickListener {
  private void initInputFields() {
    setClickListener(R.id.button_OK, this);

    CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
      setCustomInputViewForEditText(R.id.editText_Ellipsoid_Name, customInputView);
      setCustomInputViewForEditText(R.id.editText_EllipsoidA, customInputView);
      setCustomInputViewForEditText(R.id.editText_EllipsoidF, customInputView);
    }

    // A missing or empty extra leaves the fields at the layout's defaults, as for a new entry.
    String strEllipsoidParam = getIntent().getStringExtra("EllipsoidParam");
    if (null != strEllipsoidParam && strEllipsoidParam.length() > 0) {
      tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
      ellipsoidParameter.parseFrom(strEllipsoidParam);

      setViewText(R.id.editText_Ellipsoid_Name, ellipsoidParameter.getName());
      // The axis is shown with 4 decimals and the flattening with 10, since flattening is a small
      // fraction that fewer digits would lose.
      setNumberText(R.id.editText_EllipsoidA, ellipsoidParameter.getSemiMajorAxis(), 4);
      setViewText(R.id.editText_EllipsoidF, TextFormat.formatDecimals(ellipsoidParameter.getFlattening(), 10, true));
    }
  }

  @Override
  public void finish() {
    View customInputView = findViewById(R.id.inputViewCustom);

    // A visible input view is closed first, so leaving takes a second back press.
    if (customInputView != null && customInputView.getVisibility() == View.VISIBLE) {
      customInputView.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK:
      {
        tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();

        ellipsoidParameter.setName(getTextValue(R.id.editText_Ellipsoid_Name));
        ellipsoidParameter.setSemiMajorAxis(getDoubleText(R.id.editText_EllipsoidA));
        ellipsoidParameter.setFlattening(getDoubleText(R.id.editText_EllipsoidF));

        Intent intentSend = new Intent();
        // Position defaults to -1 when the caller sent none and is passed back unchanged.
        intentSend.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intentSend.putExtra("EllipsoidParam", ellipsoidParameter.toString());

        setResult(998, intentSend);
        // Hidden before finish(), since otherwise finish() would only close the input view and the
        // editor would stay open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        finish();
      } break;

      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Re-inflating replaces the old views, so the fields show the intent values again and earlier
    // edits are not carried over.
    setContentView(R.layout.activity_ellipsoid_item);

    initInputFields();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ellipsoid_item);

    initInputFields();
  }
}
