/*
 * Dialog-sized screen where the user picks how an area division is done and which results to keep,
 * then hands the choice back through a static callback. The caller registers a DivisionCallback
 * with setDivisionCallback before starting it and passes the initial states as intent extras,
 * which initControls applies while wiring the controls. The OK button reports the four states
 * through onConfirm, while the cancel button and any other call to finish report onCancel. Both
 * paths clear the callback, so it fires at most once per registration.
 */
package com.melvilor.cad.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;

import app.cad.element.EntityType;

public class AreaDivisionSettingActivity extends CommonBaseActivity
{

  private WindowManager.LayoutParams windowParams = null;

  /**
   * Static, so it outlives any one activity instance, and a later setDivisionCallback replaces it;
   * both exit paths null it.
   */
  private static DivisionCallback callback;

  public interface DivisionCallback {
    void onConfirm(boolean bPerpendicular, boolean bPercentage, boolean bSaveDivisionPoint, boolean bSaveDivisionPolygon);
    void onCancel();
  }

  private void initControls()
  {
    ((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setBackVisibility(View.GONE);
    // 设置标题
    EntityType eEntityType = EntityType.fromCode(getIntent().getIntExtra("EntityType", EntityType.ENTITY_TYPE_NULL.getCode()));
    setTitleText(eEntityType.getLabel());

    setCheckedState(R.id.radio_button_vertical, getIntent().getBooleanExtra("Perpendicular", false));
    setCheckedState(R.id.radio_button_percentage, getIntent().getBooleanExtra("Percentage", false));
    // Saving points defaults to true, so without extras at least one save option starts checked.
    setCheckedState(R.id.checkBox_SaveDivisionPoint, getIntent().getBooleanExtra("SaveDivisionPoint", true));
    setCheckedState(R.id.checkBox_SaveDivisionPolygon, getIntent().getBooleanExtra("SaveDivisionPolygon", false));
    // The division-type row is shown only for the point-division entity type, and the method row
    // only when the SelectLine extra is true.
    setViewVisibility(R.id.linearLayout_DivisionType, (eEntityType == EntityType.ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT) ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.linearLayout_Method, getIntent().getBooleanExtra("SelectLine", false) ? View.VISIBLE : View.GONE);

    // 点和多边形至少保存一种
    ((CheckBox) findViewById(R.id.checkBox_SaveDivisionPoint)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // Unchecking this box while the other is unchecked re-checks it at once, so the user
        // cannot clear both point and polygon saving.
        if (!isChecked && !getCheckedState(R.id.checkBox_SaveDivisionPolygon)) {
          setCheckedState(R.id.checkBox_SaveDivisionPoint, true);
        }
      }

    });

    ((CheckBox) findViewById(R.id.checkBox_SaveDivisionPolygon)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if (!isChecked && !getCheckedState(R.id.checkBox_SaveDivisionPoint)) {
          setCheckedState(R.id.checkBox_SaveDivisionPolygon, true);
        }
      }

    });

    bindClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        confirmSetting();
      }
    });

    bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        cancelSetting();
      }
    });

    adjustWindowSize();
  }

  private void adjustWindowSize() {
    Display display = getWindowManager().getDefaultDisplay();
    Point outSize = new Point();
    // 获取屏幕大小
    display.getSize(outSize);
    // 获取对话框当前的参数值
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // 重新复制一份新的
    windowParams = new WindowManager.LayoutParams();
    windowParams.copyFrom(getWindow().getAttributes());
    // 设置宽度为屏幕的0.95
    params.width = (int) (outSize.x * 0.95);

    // The width is 95% of the screen width, capped at 95% of the height when it would exceed the
    // height. Example: a 1920x1080 landscape screen gives 1824, which is over 1080, so it becomes
    // 1026, the same width as on a 1080x1920 portrait screen.
    if(params.width > outSize.y){
      params.width = (int) (outSize.y * 0.95);
    }

    // Only the live attributes are changed and reapplied; dimAmount sets how strongly the content
    // behind the window is darkened.
    params.dimAmount = 0.2f;
    getWindow().setAttributes(params);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // 屏幕切换的时候刷新窗口
    adjustWindowSize();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_area_division_setting);
    initControls();
  }

  private void cancelSetting()
  {
    finish();
  }

  private void confirmSetting()
  {
    if (callback != null) {
      callback.onConfirm(
        getCheckedState(R.id.radio_button_vertical), getCheckedState(R.id.radio_button_percentage),
        getCheckedState(R.id.checkBox_SaveDivisionPoint), getCheckedState(R.id.checkBox_SaveDivisionPolygon)
      );
    }
    // clearAndFinish rather than finish, so onCancel does not also fire right after onConfirm.
    clearAndFinish();
  }

  public static void setDivisionCallback(DivisionCallback divisionCallback) {
    callback = divisionCallback;
  }

  public void clearAndFinish() {
    // Nulled before super.finish, so a repeated finish call finds no callback to notify.
    callback = null;
    super.finish();
  }

  @Override
  public void finish() {
    // Any exit other than OK lands here and notifies onCancel once before clearing.
    if (callback != null) {
      callback.onCancel();
    }
    clearAndFinish();
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation)
  {
    if(Build.VERSION.SDK_INT == 26)
    {
      //Do not set orientation for android 8.0
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public boolean isExcludedFromTracking() {
    return true;
  }
}
