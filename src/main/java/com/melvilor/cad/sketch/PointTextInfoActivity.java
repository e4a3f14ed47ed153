/*
 * Lets the user choose which point details to show, each as a checkbox whose id is one bit of an
 * int mask. setupViews builds the list, ticks the items whose bits are set in the mask remembered
 * in the "SketchParams" preferences, and sizes the window. confirm turns the ticked ids back into
 * a mask, stores it under the same key, and hands it to the static listener, or returns it as a
 * result when no listener is set. The original window attributes are copied once and put back on
 * destroy.
 */
package com.melvilor.cad.sketch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckBoxListLayout;

import java.util.ArrayList;

public class PointTextInfoActivity extends CommonBaseActivity {
  public interface OnInfoItemsChangedListener {
    public void onInfoItemsChanged(int nSelectMask);
  }

  /**
   * Because it is static, one listener is shared by every instance and stays set until setListener
   * replaces it; when it is null, confirm falls back to an activity result.
   */
  private static OnInfoItemsChangedListener listener = null;

  /**
   * The window attributes from before the first resize, kept so onDestroy can restore them.
   */
  private WindowManager.LayoutParams savedWindowParams = null;

  private void setupViews() {

    CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
    customActivityTitle.setBackVisibility(View.GONE);
    customActivityTitle.setRightButtonEnable(false);
    customActivityTitle.setRightButtonText(getString(R.string.button_setting));
    customActivityTitle.setOnRightClickListener(
        new View.OnClickListener() {

          public void onClick(View v) {

            // Opens the screen that edits the mark info colors.
            Intent intent = new Intent(PointTextInfoActivity.this, PointInfoSettingActivity.class);
            startActivity(intent);
          }
        });

    // When true, the list offers instrument angle and distance items; otherwise it offers
    // latitude, longitude and altitude.
    boolean bShowTpsInfo = getIntent().getBooleanExtra("TpsPointInfo", false);
    // 读取记住的退出时的设置内容
    SharedPreferences prefs = getSharedPreferences("SketchParams", MODE_PRIVATE);
    // The default 1793 is 0x701, the bits 0x1, 0x100, 0x200 and 0x400, so a first run ticks the
    // first title, north, east and elevation.
    int nSelectMaskLast = prefs.getInt("InfoItemsLast", 1793);

    String strTile1 = getIntent().getStringExtra("LabelTitle1");
    String strTile2 = getIntent().getStringExtra("LabelTitle2");

    // Title extras that are absent or empty fall back to the point name and code labels.
    if (strTile1 == null || strTile1.isEmpty()) {
      strTile1 = getString(R.string.label_point_detail_name);
    }

    if (strTile2 == null || strTile2.isEmpty()) {
      strTile2 = getString(R.string.label_point_detail_code);
    }

    CustomCheckBoxListLayout checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointInfo);
    checkBoxListLayout.setColumnCount(2);
    checkBoxListLayout.removeAllItems();
    checkBoxListLayout.clearSelection();
    // Each item's id is the mask bit it stands for, and the order of the addItem calls sets the
    // display order across the two columns.
    checkBoxListLayout.addItem(strTile1, 1);
    checkBoxListLayout.addItem(strTile2, 2);

    if (bShowTpsInfo) {
      checkBoxListLayout.addItem(getString(R.string.string_tps_horizontal_angle), 4);
      checkBoxListLayout.addItem(getString(R.string.string_tps_vertical_angle), 8);
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_north), 256);

      checkBoxListLayout.addItem(getString(R.string.string_tps_slope_distance), 16);
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_east), 512);
      checkBoxListLayout.addItem(getString(R.string.string_tps_horizontal_distance), 32);

      checkBoxListLayout.addItem(getString(R.string.label_point_detail_elevation), 1024);
      checkBoxListLayout.addItem(getString(R.string.string_tps_vertical_distance), 64);
    } else {
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_north), 256);
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_latitude), 65536);

      checkBoxListLayout.addItem(getString(R.string.label_point_detail_east), 512);
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_longitude), 131072);

      checkBoxListLayout.addItem(getString(R.string.label_point_detail_elevation), 1024);
      checkBoxListLayout.addItem(getString(R.string.label_point_detail_altitude), 262144);
    }

    // 512 * 1024 is 0x80000. This item and the ones for 0x80, 0x1000 and 0x2000 appear in both
    // modes.
    checkBoxListLayout.addItem(getString(R.string.string_attribute_style_time), 512 * 1024);

    checkBoxListLayout.addItem(getString(R.string.string_instrument_serial_no), 128);
    checkBoxListLayout.addItem(getString(R.string.label_project_name), 0x1000);
    checkBoxListLayout.addItem(getString(R.string.label_operator), 0x2000);

    ArrayList<Integer> itemsSelectIndex = new ArrayList<>();

    // Each test turns one set bit into the matching item id, e.g. 0x701 gives ids 1, 256, 512 and
    // 1024. Bits with no test here, such as 0x800, are never restored.
    if ((nSelectMaskLast & 0x1) > 0) {
      itemsSelectIndex.add(1);
    }

    if ((nSelectMaskLast & 0x2) > 0) {
      itemsSelectIndex.add(2);
    }

    if ((nSelectMaskLast & 0x4) > 0) {
      itemsSelectIndex.add(4);
    }

    if ((nSelectMaskLast & 0x8) > 0) {
      itemsSelectIndex.add(8);
    }

    if ((nSelectMaskLast & 0x10) > 0) {
      itemsSelectIndex.add(16);
    }

    if ((nSelectMaskLast & 0x20) > 0) {
      itemsSelectIndex.add(32);
    }

    if ((nSelectMaskLast & 0x40) > 0) {
      itemsSelectIndex.add(64);
    }

    if ((nSelectMaskLast & 0x80) > 0) {
      itemsSelectIndex.add(128);
    }

    if ((nSelectMaskLast & 0x100) > 0) {
      itemsSelectIndex.add(256);
    }

    if ((nSelectMaskLast & 0x200) > 0) {
      itemsSelectIndex.add(512);
    }

    if ((nSelectMaskLast & 0x400) > 0) {
      itemsSelectIndex.add(1024);
    }

    if ((nSelectMaskLast & 0x1000) > 0) {
      itemsSelectIndex.add(0x1000);
    }

    if ((nSelectMaskLast & 0x2000) > 0) {
      itemsSelectIndex.add(0x2000);
    }

    if ((nSelectMaskLast & 0x10000) > 0) {
      itemsSelectIndex.add(65536);
    }

    if ((nSelectMaskLast & 0x20000) > 0) {
      itemsSelectIndex.add(131072);
    }

    if ((nSelectMaskLast & 0x40000) > 0) {
      itemsSelectIndex.add(262144);
    }

    if ((nSelectMaskLast & 0x80000) > 0) {
      itemsSelectIndex.add(512 * 1024);
    }

    checkBoxListLayout.setSelectIndexs(itemsSelectIndex);

    bindClickListener(
        R.id.button_OK,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            confirm();
          }
        });

    bindClickListener(
        R.id.button_Cancel,
        new View.OnClickListener() {
          public void onClick(View v) {
            cancel();
          }
        });

    // Also runs on every configuration change, so the size follows the current screen.
    adjustWindowSize();
  }

  /** 按屏幕尺寸调整对话框窗口大小 */
  private void adjustWindowSize() {
    Display display = getWindowManager().getDefaultDisplay();
    Point screenSize = new Point();
    display.getSize(screenSize);

    android.view.WindowManager.LayoutParams params = getWindow().getAttributes();

    // Copied only on the first call, so later resizes cannot overwrite the original values.
    if (savedWindowParams == null) {
        savedWindowParams = new WindowManager.LayoutParams();
        savedWindowParams.copyFrom(params);
    }

    final double dHeight = screenSize.y * 0.95;
    View viewTitle = findViewById(R.id.customActivityTitle);
    View viewContent = findViewById(R.id.linearLayout_Content);
    // The height is capped at 95% of the screen height only when title plus content would be
    // taller; otherwise it is left unchanged.
    if (viewTitle.getHeight() + viewContent.getHeight() > dHeight) params.height = (int) dHeight;

    // The width is 95% of the screen width but no more than 95% of its height. On a 1920 by 1080
    // screen, 1824 exceeds 1080, so the width becomes 1026; on a 1080 by 1920 screen it stays
    // 1026.
    params.width = (int) (screenSize.x * 0.95);
    if (params.width > screenSize.y) params.width = (int) (screenSize.y * 0.95);

    params.dimAmount = 0.2f;
    getWindow().setAttributes(params);
  }

  private void cancel() {
    finish();
  }

  private void confirm() {
    // The mask is built by OR-ing the bit for each ticked id; for example, ticked ids 1 and 512
    // give 0x201.
    int nSelectMask = 0;

    CustomCheckBoxListLayout checkBoxListLayout = (CustomCheckBoxListLayout) findViewById(R.id.checkBoxList_PointInfo);
    ArrayList<Integer> arrayIndex = checkBoxListLayout.getSelectIndexs();

    if (arrayIndex.contains(1)) {
      nSelectMask |= 0x1;
    }

    if (arrayIndex.contains(2)) {
      nSelectMask |= 0x2;
    }

    if (arrayIndex.contains(4)) {
      nSelectMask |= 0x4;
    }

    if (arrayIndex.contains(8)) {
      nSelectMask |= 0x8;
    }

    if (arrayIndex.contains(16)) {
      nSelectMask |= 0x10;
    }

    if (arrayIndex.contains(32)) {
      nSelectMask |= 0x20;
    }

    if (arrayIndex.contains(64)) {
      nSelectMask |= 0x40;
    }

    if (arrayIndex.contains(128)) {
      nSelectMask |= 0x80;
    }

    if (arrayIndex.contains(256)) {
      nSelectMask |= 0x100;
    }

    if (arrayIndex.contains(512)) {
      nSelectMask |= 0x200;
    }

    if (arrayIndex.contains(1024)) {
      nSelectMask |= 0x400;
    }

    if (arrayIndex.contains(0x1000)) {
      nSelectMask |= 0x1000;
    }

    if (arrayIndex.contains(0x2000)) {
      nSelectMask |= 0x2000;
    }

    if (arrayIndex.contains(0x400)) {
      nSelectMask |= 0x400;
    }

    if (arrayIndex.contains(0x80)) {
      nSelectMask |= 0x80;
    }

    if (arrayIndex.contains(65536)) {
      nSelectMask |= 65536;
    }

    if (arrayIndex.contains(131072)) {
      nSelectMask |= 131072;
    }

    if (arrayIndex.contains(262144)) {
      nSelectMask |= 262144;
    }

    if (arrayIndex.contains(512 * 1024)) {
      nSelectMask |= 512 * 1024;
    }

    checkBoxListLayout.setSelectIndexs(arrayIndex);

    SharedPreferences sharedPreferences = this.getBaseContext().getSharedPreferences("SketchParams", MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stored under the key that setupViews reads, so the next opening starts from this choice;
    // commit writes it before the mask is delivered.
    editor.putInt("InfoItemsLast", nSelectMask);
    editor.commit();

    // On the listener path no activity result is set. Result code 998, with the mask in the
    // "InfoItemsLast" extra, is used only when no listener is set.
    if (listener != null) {
      listener.onInfoItemsChanged(nSelectMask);

    } else {
      Intent intent = new Intent();
      intent.putExtra("InfoItemsLast", nSelectMask);
      setResult(998, intent);
    }

    finish();
  }

  public static void setListener(OnInfoItemsChangedListener onInfoItemsChangedListener) {
    PointTextInfoActivity.listener = onInfoItemsChangedListener;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    adjustWindowSize();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_point_text_info);

    setupViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Puts back the attributes saved before the first resize.
    if (savedWindowParams != null) getWindow().setAttributes(savedWindowParams);
  }

  /** 在 Android 8.0 上忽略方向设置 */
  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public boolean isExcludedFromTracking() {
    return true;
  }
}
