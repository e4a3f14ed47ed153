/*
 * Binds the views of layout_device_setting_basic_info_geo to typed final fields, in the same way
 * as LayoutDeviceSettingBasicInfoBinding. The inflate overloads inflate the layout and pass its
 * root to bind, and bind looks up each required id in a fixed order, either building the binding
 * or throwing with the first missing id's name. Several ids here, such as checkBox_tts,
 * checkBox_wifi, editText_GGAFrequency, editText_InsFrequency and layoutSelect_SolutionType, are
 * the same R.id constants used in that class, and they sit under the same field names.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingBasicInfoGeoBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to LinearLayout, so the layout's top element must
   * be one or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six check buttons; the last one is found by a checkButton_ id rather than a checkBox_ id, so
   * that id must be kept when editing the XML.
   */
  @NonNull
  public final CustomCheckButton baseAlertCheck;

  @NonNull
  public final CustomCheckButton networkCheck;

  @NonNull
  public final CustomCheckButton shareNetCheck;

  @NonNull
  public final CustomCheckButton ttsCheck;

  @NonNull
  public final CustomCheckButton wifiCheck;

  @NonNull
  public final CustomCheckButton aRtkCheck;

  @NonNull
  public final CustomTextViewLayoutSelect ggaFrequency;

  /**
   * Five select-and-edit rows of type CustomTextViewLayoutSelectEdit, unlike the plain select rows
   * around them; a view of the other class under one of these ids throws ClassCastException in
   * bind.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit gnssHdop;

  @NonNull
  public final CustomTextViewLayoutSelectEdit gnssHrms;

  @NonNull
  public final CustomTextViewLayoutSelectEdit gnssVdop;

  @NonNull
  public final CustomTextViewLayoutSelectEdit gnssVrms;

  @NonNull
  public final CustomTextViewLayoutSelectEdit hrms;

  @NonNull
  public final CustomTextViewLayoutSelect insFrequency;

  @NonNull
  public final CustomTextViewLayoutSelect solutionType;

  @NonNull
  public final CustomTextViewLayoutSelect tiltParam;

  /**
   * tiltSurvey is cast to a select row although its id carries the linearLayout_ prefix; the field
   * type, not the id, decides the cast.
   */
  @NonNull
  public final CustomTextViewLayoutSelect tiltSurvey;

  /**
   * The only plain LinearLayout below the root that is bound here; its id has no prefix.
   */
  @NonNull
  public final LinearLayout tiltSurveySetting;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private LayoutDeviceSettingBasicInfoGeoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton baseAlertCheck, @NonNull CustomCheckButton networkCheck,
      @NonNull CustomCheckButton shareNetCheck, @NonNull CustomCheckButton ttsCheck,
      @NonNull CustomCheckButton wifiCheck, @NonNull CustomCheckButton aRtkCheck,
      @NonNull CustomTextViewLayoutSelect ggaFrequency,
      @NonNull CustomTextViewLayoutSelectEdit gnssHdop,
      @NonNull CustomTextViewLayoutSelectEdit gnssHrms,
      @NonNull CustomTextViewLayoutSelectEdit gnssVdop,
      @NonNull CustomTextViewLayoutSelectEdit gnssVrms, @NonNull CustomTextViewLayoutSelectEdit hrms,
      @NonNull CustomTextViewLayoutSelect insFrequency,
      @NonNull CustomTextViewLayoutSelect solutionType,
      @NonNull CustomTextViewLayoutSelect tiltParam, @NonNull CustomTextViewLayoutSelect tiltSurvey,
      @NonNull LinearLayout tiltSurveySetting) {
    this.rootView = rootView;
    this.baseAlertCheck = baseAlertCheck;
    this.networkCheck = networkCheck;
    this.shareNetCheck = shareNetCheck;
    this.ttsCheck = ttsCheck;
    this.wifiCheck = wifiCheck;
    this.aRtkCheck = aRtkCheck;
    this.ggaFrequency = ggaFrequency;
    this.gnssHdop = gnssHdop;
    this.gnssHrms = gnssHrms;
    this.gnssVdop = gnssVdop;
    this.gnssVrms = gnssVrms;
    this.hrms = hrms;
    this.insFrequency = insFrequency;
    this.solutionType = solutionType;
    this.tiltParam = tiltParam;
    this.tiltSurvey = tiltSurvey;
    this.tiltSurveySetting = tiltSurveySetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceSettingBasicInfoGeoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSettingBasicInfoGeoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root, which bind needs; parent still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_device_setting_basic_info_geo, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSettingBasicInfoGeoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw below with id still set to that lookup; only a full
    // pass reaches the return inside the block.
    missingId: {
      // The first missing view in this order is the one reported. For example, if checkBox_Network
      // is absent, the message names it even when later views are missing too.
      id = R.id.checkBox_base_alert;
      CustomCheckButton baseAlertCheck = rootView.findViewById(id);
      if (baseAlertCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_Network;
      CustomCheckButton networkCheck = rootView.findViewById(id);
      if (networkCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_ShareNet;
      CustomCheckButton shareNetCheck = rootView.findViewById(id);
      if (shareNetCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_tts;
      CustomCheckButton ttsCheck = rootView.findViewById(id);
      if (ttsCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_wifi;
      CustomCheckButton wifiCheck = rootView.findViewById(id);
      if (wifiCheck == null) {
        break missingId;
      }

      id = R.id.checkButton_aRtk;
      CustomCheckButton aRtkCheck = rootView.findViewById(id);
      if (aRtkCheck == null) {
        break missingId;
      }

      id = R.id.editText_GGAFrequency;
      CustomTextViewLayoutSelect ggaFrequency = rootView.findViewById(id);
      if (ggaFrequency == null) {
        break missingId;
      }

      id = R.id.editText_GnssHDOP;
      CustomTextViewLayoutSelectEdit gnssHdop = rootView.findViewById(id);
      if (gnssHdop == null) {
        break missingId;
      }

      id = R.id.editText_GnssHRMS;
      CustomTextViewLayoutSelectEdit gnssHrms = rootView.findViewById(id);
      if (gnssHrms == null) {
        break missingId;
      }

      id = R.id.editText_GnssVDOP;
      CustomTextViewLayoutSelectEdit gnssVdop = rootView.findViewById(id);
      if (gnssVdop == null) {
        break missingId;
      }

      id = R.id.editText_GnssVRMS;
      CustomTextViewLayoutSelectEdit gnssVrms = rootView.findViewById(id);
      if (gnssVrms == null) {
        break missingId;
      }

      id = R.id.editText_HRMS;
      CustomTextViewLayoutSelectEdit hrms = rootView.findViewById(id);
      if (hrms == null) {
        break missingId;
      }

      id = R.id.editText_InsFrequency;
      CustomTextViewLayoutSelect insFrequency = rootView.findViewById(id);
      if (insFrequency == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SolutionType;
      CustomTextViewLayoutSelect solutionType = rootView.findViewById(id);
      if (solutionType == null) {
        break missingId;
      }

      id = R.id.layoutSelectTiltParam;
      CustomTextViewLayoutSelect tiltParam = rootView.findViewById(id);
      if (tiltParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_TiltSurvey;
      CustomTextViewLayoutSelect tiltSurvey = rootView.findViewById(id);
      if (tiltSurvey == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every argument passed to the constructor is non-null.
      id = R.id.tiltSurveySetting;
      LinearLayout tiltSurveySetting = rootView.findViewById(id);
      if (tiltSurveySetting == null) {
        break missingId;
      }

      return new LayoutDeviceSettingBasicInfoGeoBinding((LinearLayout) rootView, baseAlertCheck,
          networkCheck, shareNetCheck, ttsCheck, wifiCheck, aRtkCheck, ggaFrequency, gnssHdop,
          gnssHrms, gnssVdop, gnssVrms, hrms, insFrequency, solutionType, tiltParam, tiltSurvey,
          tiltSurveySetting);
    }
    // getResourceName supplies the resource's full name for the message; if the id is unknown, it
    // throws Resources.NotFoundException itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
