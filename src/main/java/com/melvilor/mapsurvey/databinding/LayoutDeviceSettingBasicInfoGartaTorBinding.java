/*
 * Binds one inflated settings layout by looking up seventeen of its child views once and keeping
 * them in final public fields, so callers reach each view without searching the tree again. Either
 * inflate overload builds the view tree from a layout resource and hands its root to bind. bind
 * looks up every required child by id in a fixed order, then passes them all to the private
 * constructor. The first id that cannot be found ends binding with a NullPointerException naming
 * that id, so every instance that is returned has all of its fields non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingBasicInfoGartaTorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that bind received,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field below, this is assigned once in the constructor from the lookup
   * in bind and is final, so it refers to the same view for as long as this binding lives.
   */
  @NonNull
  public final CustomCheckButton checkGnssAgnss;

  @NonNull
  public final CustomCheckButton checkGnssMmp;

  @NonNull
  public final CustomCheckButton checkGnssPsrposbias;

  @NonNull
  public final CustomCheckButton checkImuCovariance;

  @NonNull
  public final CustomCheckButton checkTts;

  @NonNull
  public final CustomCheckButton checkUGypsophila;

  @NonNull
  public final CustomCheckButton checkWifi;

  @NonNull
  public final CustomTextViewLayoutSelect selectGgaFrequency;

  @NonNull
  public final CustomTextViewLayoutSelect selectInsFrequency;

  @NonNull
  public final CustomEditTextLayout editLaserTime;

  @NonNull
  public final CustomTextViewLayoutSelect selectGnssAntijam;

  @NonNull
  public final CustomTextViewLayoutSelect selectGnssIonmode;

  @NonNull
  public final CustomTextViewLayoutSelect selectGnssPvtalg;

  @NonNull
  public final CustomEventLayout layoutDeviceReboot;

  @NonNull
  public final CustomEventLayout layoutPowerOff;

  @NonNull
  public final LinearLayout layoutVolume;

  @NonNull
  public final SeekBar seekbarVolumeTts;

  /**
   * Private, so instances come only from bind, directly or through inflate, and that method
   * guarantees that no argument reaching here is null.
   */
  private LayoutDeviceSettingBasicInfoGartaTorBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkGnssAgnss, @NonNull CustomCheckButton checkGnssMmp,
      @NonNull CustomCheckButton checkGnssPsrposbias, @NonNull CustomCheckButton checkImuCovariance,
      @NonNull CustomCheckButton checkTts, @NonNull CustomCheckButton checkUGypsophila,
      @NonNull CustomCheckButton checkWifi, @NonNull CustomTextViewLayoutSelect selectGgaFrequency,
      @NonNull CustomTextViewLayoutSelect selectInsFrequency,
      @NonNull CustomEditTextLayout editLaserTime,
      @NonNull CustomTextViewLayoutSelect selectGnssAntijam,
      @NonNull CustomTextViewLayoutSelect selectGnssIonmode,
      @NonNull CustomTextViewLayoutSelect selectGnssPvtalg,
      @NonNull CustomEventLayout layoutDeviceReboot, @NonNull CustomEventLayout layoutPowerOff,
      @NonNull LinearLayout layoutVolume, @NonNull SeekBar seekbarVolumeTts) {
    this.rootView = rootView;
    this.checkGnssAgnss = checkGnssAgnss;
    this.checkGnssMmp = checkGnssMmp;
    this.checkGnssPsrposbias = checkGnssPsrposbias;
    this.checkImuCovariance = checkImuCovariance;
    this.checkTts = checkTts;
    this.checkUGypsophila = checkUGypsophila;
    this.checkWifi = checkWifi;
    this.selectGgaFrequency = selectGgaFrequency;
    this.selectInsFrequency = selectInsFrequency;
    this.editLaserTime = editLaserTime;
    this.selectGnssAntijam = selectGnssAntijam;
    this.selectGnssIonmode = selectGnssIonmode;
    this.selectGnssPvtalg = selectGnssPvtalg;
    this.layoutDeviceReboot = layoutDeviceReboot;
    this.layoutPowerOff = layoutPowerOff;
    this.layoutVolume = layoutVolume;
    this.seekbarVolumeTts = seekbarVolumeTts;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to LinearLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built without parent-derived layout params and
   * is left unattached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoGartaTorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent still goes to the inflater so it can build layout params that suit it, but
   * attachToRoot stays false. With true, LayoutInflater returns parent instead of the layout's own
   * root, and bind would then cast and search the wrong view.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoGartaTorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_setting_basic_info_good_survey, parent, false);
    // Adding only after inflation keeps the inflated root, not parent, as the view that bind
    // searches and that getRoot later returns.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, including one inflated elsewhere. findViewById
   * searches rootView and all its descendants and returns the first match, so with a duplicated id
   * the first one found is bound.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoGartaTorBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss. If checkBox_GnssAgnss and checkBox_tts were both absent,
      // the error would name only checkBox_GnssAgnss, because id still holds that value when the
      // block is left.
      id = R.id.checkBox_GnssAgnss;
      CustomCheckButton checkGnssAgnss = rootView.findViewById(id);
      if (checkGnssAgnss == null) {
        break missingId;
      }

      id = R.id.checkBox_GnssMmp;
      CustomCheckButton checkGnssMmp = rootView.findViewById(id);
      if (checkGnssMmp == null) {
        break missingId;
      }

      id = R.id.checkBox_GnssPsrposbias;
      CustomCheckButton checkGnssPsrposbias = rootView.findViewById(id);
      if (checkGnssPsrposbias == null) {
        break missingId;
      }

      id = R.id.checkBox_ImuCovariance;
      CustomCheckButton checkImuCovariance = rootView.findViewById(id);
      if (checkImuCovariance == null) {
        break missingId;
      }

      id = R.id.checkBox_tts;
      CustomCheckButton checkTts = rootView.findViewById(id);
      if (checkTts == null) {
        break missingId;
      }

      id = R.id.checkBox_UGypsophila;
      CustomCheckButton checkUGypsophila = rootView.findViewById(id);
      if (checkUGypsophila == null) {
        break missingId;
      }

      id = R.id.checkBox_wifi;
      CustomCheckButton checkWifi = rootView.findViewById(id);
      if (checkWifi == null) {
        break missingId;
      }

      id = R.id.editText_GGAFrequency;
      CustomTextViewLayoutSelect selectGgaFrequency = rootView.findViewById(id);
      if (selectGgaFrequency == null) {
        break missingId;
      }

      id = R.id.editText_InsFrequency;
      CustomTextViewLayoutSelect selectInsFrequency = rootView.findViewById(id);
      if (selectInsFrequency == null) {
        break missingId;
      }

      id = R.id.editText_LaserTime;
      CustomEditTextLayout editLaserTime = rootView.findViewById(id);
      if (editLaserTime == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GnssAntijam;
      CustomTextViewLayoutSelect selectGnssAntijam = rootView.findViewById(id);
      if (selectGnssAntijam == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GnssIonmode;
      CustomTextViewLayoutSelect selectGnssIonmode = rootView.findViewById(id);
      if (selectGnssIonmode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GnssPvtalg;
      CustomTextViewLayoutSelect selectGnssPvtalg = rootView.findViewById(id);
      if (selectGnssPvtalg == null) {
        break missingId;
      }

      id = R.id.linearLayout_DeviceReboot;
      CustomEventLayout layoutDeviceReboot = rootView.findViewById(id);
      if (layoutDeviceReboot == null) {
        break missingId;
      }

      id = R.id.linearLayout_PowerOff;
      CustomEventLayout layoutPowerOff = rootView.findViewById(id);
      if (layoutPowerOff == null) {
        break missingId;
      }

      // findViewById's generic result is cast to the declared type, so a view with this id that is
      // not a LinearLayout throws ClassCastException here rather than giving null.
      id = R.id.linearLayout_Volume;
      LinearLayout layoutVolume = rootView.findViewById(id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.seekbar_volume_tts;
      SeekBar seekbarVolumeTts = rootView.findViewById(id);
      if (seekbarVolumeTts == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast requires the layout's top-level
      // view to be a LinearLayout.
      return new LayoutDeviceSettingBasicInfoGartaTorBinding((LinearLayout) rootView,
          checkGnssAgnss, checkGnssMmp, checkGnssPsrposbias, checkImuCovariance, checkTts,
          checkUGypsophila, checkWifi, selectGgaFrequency, selectInsFrequency, editLaserTime,
          selectGnssAntijam, selectGnssIonmode, selectGnssPvtalg, layoutDeviceReboot, layoutPowerOff,
          layoutVolume, seekbarVolumeTts);
    }
    // Reached only by a break, with id still set to the lookup that failed; getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
