/*
 * Form for a name with offset and elevation, opened either in edit mode with those values preset
 * or in add mode. OK returns them with result code 998 under "Name", "Offset" and "Height", and
 * Next does the same with "NextItem" set to true. While the custom input panel is visible,
 * finish() hides the panel instead of closing the screen.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SettingsStore;

public class RoadSectionItemEditActivity extends CommonBaseActivity implements View.OnClickListener {
  private void initViews() {

    bindClickListener(R.id.button_Next, this);
    bindClickListener(R.id.button_OK, this);

    CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom input panel is bound only when the settings report it supported.
    if (null != inputView && SettingsStore.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputView);
      bindInputView(R.id.editText_Offset, inputView);
      bindInputView(R.id.editText_Elevation, inputView);
    }

    if (getIntent().getBooleanExtra("EditMode", false)) {
      setTitleText(getString(R.string.button_edit));

      setViewText(R.id.editText_Name, getIntent().getStringExtra("Name"));
      setDistanceValue(R.id.editText_Offset, getIntent().getDoubleExtra("Offset", 0.0));
      setDistanceValue(R.id.editText_Elevation, getIntent().getDoubleExtra("Height", 0.0));

    } else {
      setTitleText(getString(R.string.button_add));

      int position = getIntent().getIntExtra("Position", -1);

      // The Next button appears only when adding with no position given.
      if (0 > position) {
        setViewVisibility(R.id.button_Next, View.VISIBLE);
      }
    }
  }

  @Override
  public void finish() {
    View view = findViewById(R.id.inputViewCustom);
    // While the input panel is visible, finish() only hides it, so a back press closes the panel
    // first.
    if (null != view && view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
      return;
    }

    super.finish();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.button_OK || v.getId() == R.id.button_Next) {
      Intent intent = new Intent();
      intent.putExtra("Name", getTextValue(R.id.editText_Name));
      intent.putExtra("Offset", getProjectDoubleValue(R.id.editText_Offset));
      intent.putExtra("Height", getProjectDoubleValue(R.id.editText_Elevation));
      intent.putExtra("NextItem", R.id.button_Next == v.getId());

      setResult(998, intent);

      // The panel is hidden first so that the finish() below is not stopped by its visibility
      // check.
      setViewVisibility(R.id.inputViewCustom, View.GONE);
      finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A new layout is inflated and refilled from the launching intent, so values typed before the
    // change are not carried over.
    setContentView(R.layout.activity_road_section_item_edit);

    initViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_road_section_item_edit);

    initViews();
  }
}
