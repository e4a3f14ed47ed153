/*
 * Edits the two mark info colors, background and text, which the views hold as decimal integer
 * text. Default only fills in transparent and red without saving. OK parses both texts, writes
 * them to the settings store, saves the config once and closes the screen.
 */
package com.melvilor.cad.sketch;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.software.settings.SettingsStore;

public class PointInfoSettingActivity extends CommonBaseActivity {

  private void initView() {
    ((CustomTextViewLayoutColor) findViewById(R.id.textView_BackgroundColor)).setDefaultColor(Color.WHITE);

    // Colors appear as their signed int value; for example, Color.RED shows as -65536.
    setViewText(R.id.textView_BackgroundColor, "" + SettingsStore.getInstance().getMarkInfoBackgroundColor());
    setViewText(R.id.textView_TextColor, "" + SettingsStore.getInstance().getMarkInfoTextColor());

    bindClickListener(
        R.id.button_Default,
        new View.OnClickListener() {
          public void onClick(View v) {
            setDefaultColors();
          }
        });

    bindClickListener(
        R.id.button_OK,
        new View.OnClickListener() {
          public void onClick(View v) {
            saveColors();
          }
        });
  }

  private void setDefaultColors() {
    setViewText(R.id.textView_BackgroundColor, "" + Color.TRANSPARENT);
    setViewText(R.id.textView_TextColor, "" + Color.RED);
  }

  private void saveColors() {
    // Both values are set before saveConfig, so one save writes both.
    SettingsStore.getInstance().setMarkInfoBackgroundColor(GeoMath.parseInt(getTextValue(R.id.textView_BackgroundColor)));
    SettingsStore.getInstance().setMarkInfoTextColor(GeoMath.parseInt(getTextValue(R.id.textView_TextColor)));
    SettingsStore.getInstance().saveConfig();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_point_info_setting);

    initView();
  }
}
