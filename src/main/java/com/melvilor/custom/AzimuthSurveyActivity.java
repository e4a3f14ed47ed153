/*
 * Screen that fixes a circle center from a fixed GNSS solution and then, on each location update,
 * shows the distance from that center and an angle relative to a reference azimuth the user types
 * in. setCenterByLocation checks the device, a timeout and the fix type, then asks for
 * confirmation before storing the center as both a geodetic coordinate (centerCoord) and a
 * projected one (referenceNe). The location-update handler reads referenceNe and feeds the compass
 * view. When the current longitude falls into a different 3-degree zone, the handler moves the
 * projection's central meridian and reprojects the stored center.
 */
package com.melvilor.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.splash.MenuType;

import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;
import app.cad.element.PointEntity;

public class AzimuthSurveyActivity extends CommonEventBaseActivity
{
  /**
   * Last horizontal distance from the center to the current position, shown with a meter label;
   * reset to 0.0 while no center is set.
   */
  private double distance = 0.0;

  /**
   * Stays null until the user confirms a center; refreshDisplay shows nothing until it is set.
   */
  private tagBLHCoord centerCoord = null;

  /**
   * Projected center, with x = north, y = east, z = height. An all-zero x/y means no center,
   * because the update handler tests |x|+|y| > 1E-4.
   */
  private PointEntity referenceNe = new PointEntity();

  private PointEntity spareNe = new PointEntity();

  private void initViews() {
    bindClickListener(R.id.imageButton_Location, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setCenterByLocation();
      }
    });

    ImageButton imageButtonSetting = findViewById(R.id.button_Back);
    imageButtonSetting.setImageDrawable(getDrawable(R.drawable.icon_about));
    imageButtonSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intentAbout = new Intent(AzimuthSurveyActivity.this, AboutProgramActivity.class);
        startActivity(intentAbout);
      }
    });
  }

  /**
   * Guards run in order: valid location, then the device timeout check, then a fixed (RTK-fixed)
   * solution. Each failing guard returns before the dialog is shown.
   */
  private void setCenterByLocation() {
    if (!LocationManager2.getInstance().isLocationValid()) {
      AppUtils.showToast("请先连接设备！");
      return;
    }

    if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_NULL)) {
      return;
    }

    FixType fixType = LocationManager2.getInstance().getFixType();
    if (fixType != FixType.FIX_TYPE_FIXED) {
      AppUtils.showToast("未达到固定解，精度误差过大！");
      return;
    }

    MessageDialog.OnDialogButtonListener listener = new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View button, DialogInterface dialog, int which) {
        // Validity is checked again because the location may have lapsed while the dialog was
        // open.
        if (LocationManager2.getInstance().isLocationValid()) {
          if (centerCoord == null) {
            // Allocated once on first confirmation and reused; later confirmations only overwrite
            // its values.
            centerCoord = new tagBLHCoord();
          }
          centerCoord.set(LocationManager2.getInstance().getBlhCoord());

          // The projected center is taken at the same moment as the geodetic one, so both describe
          // the same point under the current projection.
          tagNEhCoord coord = LocationManager2.getInstance().getNEhCoord();
          referenceNe.x = coord.getNorth();
          referenceNe.y = coord.getEast();
          referenceNe.z = coord.getHeight();

          refreshDisplay();
        }
      }

      @Override
      public void onNegativeClick(View button, DialogInterface dialog, int which) {}
    };

    new MessageDialog(this, getString(R.string.string_prompt), "是否对圆心进行定位？", getString(R.string.button_ok), getString(R.string.button_cancel))
        .setListener(listener).showQuietly();
  }

  /**
   * If inflating the dialog layout yields null, the activity exits at once without asking.
   */
  private void showExitDialog() {
    LinearLayout layoutView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_exit_dialog, null);
    if (layoutView == null) {
      exitActivity();
      return;
    }

    MessageDialog.OnDialogButtonListener buttonListener = new MessageDialog.OnDialogButtonListener() {
      @Override
      public void onPositiveClick(View button, DialogInterface dialog, int which) {
        exitActivity();
      }

      @Override
      public void onNegativeClick(View button, DialogInterface dialog, int which) {}
    };

    new MessageDialog(this, layoutView, getString(R.string.string_prompt), getString(R.string.button_yes), getString(R.string.button_no))
        .setListener(buttonListener)
        .showQuietly();
  }

  /**
   * Calls super.finish() directly because this class's finish() override shows the exit dialog;
   * calling finish() here would loop back into the dialog.
   */
  private void exitActivity() {
    super.finish();
  }

  private void refreshDisplay() {
    if (centerCoord != null) {
      AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
      setViewText(R.id.textView_Prompt, "提示：已定圆心，角度测量中...");
      // Coordinates are shown in decimal degrees with a hemisphere marker.
      setViewText(R.id.textView_Longitude, "经度：" + angleFormat.formatWithMode(centerCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
      setViewText(R.id.textView_Latitude, "纬度：" + angleFormat.formatWithMode(centerCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));

      DeviceConnectionManager.getInstance().requestStatusCheck();
    }
  }


  /**
   * Back or finish first hides the custom input view if it is visible. Only a second request
   * reaches the exit confirmation.
   */
  @Override
  public void finish() {
    View viewCustomInput = findViewById(R.id.inputViewCustom);
    if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE) {
      viewCustomInput.setVisibility(View.GONE);
      return;
    }

    showExitDialog();
  }

  /**
   * The device's custom key starts center locating; returning true marks the key as consumed.
   */
  @Override
  protected boolean onCustomKeyDown() {
    setCenterByLocation();
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the low 16 bits of the request code are compared, so a code with extra upper bits still
    // matches 1847.
    if (1847 == (requestCode & 0xFFFF)) {
      CustomSurveyTitle customTitle = findViewById(R.id.customActivityTitle);
      customTitle.setWordModeVisibility(View.VISIBLE);
      return;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 在程序运行过程中如果手机横竖屏发生了变化，则必执行这里面的代码
   */

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The layout is rebuilt, so listeners must be bound again and the center text refilled from
    // centerCoord, otherwise the new views stay blank.
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_azimuth_survey);
    initViews();
    refreshDisplay();

    DeviceConnectionManager.getInstance().requestStatusCheck();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_azimuth_survey);

    initViews();
    refreshDisplay();

    DeviceConnectionManager.getInstance().requestStatusCheck();
  }

  public void onEventMainThread(TitleRefreshEvent event) {
    CustomSurveyTitle customTitle = findViewById(R.id.customActivityTitle);
    customTitle.refreshPower();
  }

  /** 处理数字、小数点和负号按键输入 */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    String szValue = getTextValue(R.id.editText_ReferenceAzimuth);
    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
      setViewText(R.id.editText_ReferenceAzimuth, szValue + TextFormat.formatInt(keyCode - KeyEvent.KEYCODE_0));
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_PERIOD) {
      setViewText(R.id.editText_ReferenceAzimuth, szValue + ".");
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_MINUS) {
      setViewText(R.id.editText_ReferenceAzimuth, szValue + "-");
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  public void onEventMainThread(LocationUpdateEvent event) {
    if (event == null) {
      return;
    }

    // 判断是否需要重新设置中央子午线
    if (LocationManager2.getInstance().isLocationValid()) {
      tagProjectParameter projectParameter = CoordSystemSetting.getInstance().getProjectParameter();
      double fLon = LocationManager2.getInstance().getLongitude();
      // Rounds longitude to the nearest 3-degree zone number, with halves rounding away from zero.
      // For example, 116.4 gives 38.8 + 0.5 = 39.3, so zone 39 and meridian 117; -75.2 gives
      // -25.07 - 0.5 = -25.57, so zone -25 and meridian -75.
      int nNumber3 = fLon > 1E-4 ? (int) (fLon / 3 + 0.5) : (int) (fLon / 3 - 0.5);

      double fCentralMeridian = nNumber3 * 3;
      // The meridian changes only when it differs from the stored one by more than 1E-4 degrees,
      // so a normal update does not rewrite settings.
      if (Math.abs(projectParameter.getCentralMeridian() - fCentralMeridian) > 1E-4) {
        projectParameter.setCentralMeridian(fCentralMeridian);
        CoordSystemSetting.getInstance().setProjectParameter(projectParameter);
        CoordSystemSetting.getInstance().saveParameter();

        // The center is reprojected with the new meridian so it stays in the same grid as later
        // positions.
        if (centerCoord != null) {
          tagNEhCoord coord = CoordSystemSetting.getInstance().toNeh(centerCoord.getLatitude(), centerCoord.getLongitude(), centerCoord.getAltitude());
          referenceNe.x = coord.getNorth();
          referenceNe.y = coord.getEast();
          referenceNe.z = coord.getHeight();
        }

        // After a meridian change this event stops here, leaving distance, angle and compass
        // unchanged until the next update.
        return;
      }

    }

    double fAzimuthObj = 0.0;
    // Distance and angle are computed only once a center exists.
    if (Math.abs(referenceNe.x) + Math.abs(referenceNe.y) > 1E-4) {
      tagNEhCoord coord = LocationManager2.getInstance().getNEhCoord();

      distance = GeoMath.distance2d(coord.getNorth(), coord.getEast(), referenceNe.x, referenceNe.y);
      setViewText(R.id.textView_Distance, TextFormat.format2("距离：%.3f米", distance));
      // Within 0.3 of the center the azimuth stays 0.0; the distance is still shown.
      if (distance > 0.3) {
        // Azimuth runs from the center to the current position.
        fAzimuthObj = GeoMath.azimuth(referenceNe.x, referenceNe.y, coord.getNorth(), coord.getEast());
      }

      // The result is normalized into 0..360. For example, an object azimuth of 30 with a
      // reference of 90 gives -60, which becomes 300.
      double fAzimuthOfTarget = fAzimuthObj - getDoubleText(R.id.editText_ReferenceAzimuth);
      while (fAzimuthOfTarget < 0.0) {
        fAzimuthOfTarget += 360.0;
      }
      while (fAzimuthOfTarget > 360.0) {
        fAzimuthOfTarget -= 360.0;
      }

      setViewText(R.id.textView_Angle, TextFormat.format2("角度：%.2f°", fAzimuthOfTarget));
    } else {
      distance = 0.0;
    }

    DrawAzimuthView drawAzimuthView = findViewById(R.id.drawAzimuthView);
    // The compass gets the reference and the raw azimuth; DrawAzimuthView does its own subtraction
    // and normalization.
    drawAzimuthView.setAzimuth(getDoubleText(R.id.editText_ReferenceAzimuth), fAzimuthObj);

    CustomSurveyTitle customTitle = findViewById(R.id.customActivityTitle);
    customTitle.refreshStatus();
  }
}
