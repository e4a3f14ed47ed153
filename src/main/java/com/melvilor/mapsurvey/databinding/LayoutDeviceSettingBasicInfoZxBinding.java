/*
 * Binds one inflated settings layout by resolving sixteen of its child views once and storing them
 * in final public fields that callers use directly. Either inflate overload inflates a layout
 * resource without attaching it, optionally adds it to a parent, and then calls bind on the
 * result. bind searches the tree for each required id in a fixed order and gives the views to the
 * private constructor only when all sixteen were found. Otherwise it throws a NullPointerException
 * that names the first missing id.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingBasicInfoZxBinding implements ViewBinding {
  /**
   * Reachable only through getRoot and always the view that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and is filled once by bind, so it refers to the same child view
   * for the whole life of the binding.
   */
  @NonNull
  public final CustomCheckButton checkBaseWarning;

  @NonNull
  public final CustomCheckButton checkTiltCompensation;

  @NonNull
  public final CustomCheckButton checkTts;

  @NonNull
  public final CustomCheckButton checkUGypsophila;

  @NonNull
  public final CustomCheckButton checkRtk;

  @NonNull
  public final CustomTextViewLayoutSelect selectGgaFrequency;

  @NonNull
  public final CustomTextViewLayoutSelect selectInsFrequency;

  @NonNull
  public final CustomEditTextLayout editName;

  /**
   * Declared as CustomPasswordEditText, so the view with id editText_Password must be of that
   * class, or bind throws ClassCastException during its lookup.
   */
  @NonNull
  public final CustomPasswordEditText editPassword;

  @NonNull
  public final CustomTextViewLayoutSelect selectUsbChannel;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final CustomTextViewLayoutSelect selectWifi;

  @NonNull
  public final CustomEventLayout layoutDeviceReboot;

  @NonNull
  public final CustomEventLayout layoutDeviceReset;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final CustomEventLayout layoutTiltCompensation;

  /**
   * Private, so every instance passes through bind's checks first and no parameter can be null.
   */
  private LayoutDeviceSettingBasicInfoZxBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton checkBaseWarning,
      @NonNull CustomCheckButton checkTiltCompensation, @NonNull CustomCheckButton checkTts,
      @NonNull CustomCheckButton checkUGypsophila, @NonNull CustomCheckButton checkRtk,
      @NonNull CustomTextViewLayoutSelect selectGgaFrequency,
      @NonNull CustomTextViewLayoutSelect selectInsFrequency,
      @NonNull CustomEditTextLayout editName, @NonNull CustomPasswordEditText editPassword,
      @NonNull CustomTextViewLayoutSelect selectUsbChannel, @NonNull LinearLayout layoutSelect,
      @NonNull CustomTextViewLayoutSelect selectWifi,
      @NonNull CustomEventLayout layoutDeviceReboot, @NonNull CustomEventLayout layoutDeviceReset,
      @NonNull LinearLayout layoutName, @NonNull CustomEventLayout layoutTiltCompensation) {
    this.rootView = rootView;
    this.checkBaseWarning = checkBaseWarning;
    this.checkTiltCompensation = checkTiltCompensation;
    this.checkTts = checkTts;
    this.checkUGypsophila = checkUGypsophila;
    this.checkRtk = checkRtk;
    this.selectGgaFrequency = selectGgaFrequency;
    this.selectInsFrequency = selectInsFrequency;
    this.editName = editName;
    this.editPassword = editPassword;
    this.selectUsbChannel = selectUsbChannel;
    this.layoutSelect = layoutSelect;
    this.selectWifi = selectWifi;
    this.layoutDeviceReboot = layoutDeviceReboot;
    this.layoutDeviceReset = layoutDeviceReset;
    this.layoutName = layoutName;
    this.layoutTiltCompensation = layoutTiltCompensation;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the returned root has no parent and needs to be
   * added by the caller.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoZxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true to the inflater would make it return parent instead of the layout root. Keeping
   * false hands bind the layout's own top view, while parent still supplies matching layout
   * params.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoZxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_setting_basic_info_zx, parent, false);
    // The view added here is the same one bind wraps, so getRoot().getParent() is parent
    // afterwards.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree built anywhere, as long as every required id exists beneath rootView;
   * findViewById takes the first match in the subtree, so a duplicated id binds whichever is found
   * first.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoZxBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if checkBox_BaseWarning and editText_Password were both
      // missing, the message would name only checkBox_BaseWarning.
      id = R.id.checkBox_BaseWarning;
      CustomCheckButton checkBaseWarning = rootView.findViewById(id);
      if (checkBaseWarning == null) {
        break missingId;
      }

      id = R.id.checkBox_TiltCompensation;
      CustomCheckButton checkTiltCompensation = rootView.findViewById(id);
      if (checkTiltCompensation == null) {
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

      id = R.id.checkButton_aRtk;
      CustomCheckButton checkRtk = rootView.findViewById(id);
      if (checkRtk == null) {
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

      id = R.id.editText_Name;
      CustomEditTextLayout editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.editText_UsbChannel;
      CustomTextViewLayoutSelect selectUsbChannel = rootView.findViewById(id);
      if (selectUsbChannel == null) {
        break missingId;
      }

      // Typed as LinearLayout, so the view with id imageView_Select must be a LinearLayout or a
      // subclass, or a ClassCastException is thrown here instead of a null result.
      id = R.id.imageView_Select;
      LinearLayout layoutSelect = rootView.findViewById(id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.layoutSelect_WIFI;
      CustomTextViewLayoutSelect selectWifi = rootView.findViewById(id);
      if (selectWifi == null) {
        break missingId;
      }

      id = R.id.linearLayout_DeviceReboot;
      CustomEventLayout layoutDeviceReboot = rootView.findViewById(id);
      if (layoutDeviceReboot == null) {
        break missingId;
      }

      id = R.id.linearLayout_DeviceReset;
      CustomEventLayout layoutDeviceReset = rootView.findViewById(id);
      if (layoutDeviceReset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Name;
      LinearLayout layoutName = rootView.findViewById(id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.linearLayout_TiltCompensation;
      CustomEventLayout layoutTiltCompensation = rootView.findViewById(id);
      if (layoutTiltCompensation == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed; the cast still requires the layout's
      // top-level view to be a LinearLayout.
      return new LayoutDeviceSettingBasicInfoZxBinding((LinearLayout) rootView, checkBaseWarning,
          checkTiltCompensation, checkTts, checkUGypsophila, checkRtk, selectGgaFrequency,
          selectInsFrequency, editName, editPassword, selectUsbChannel, layoutSelect, selectWifi,
          layoutDeviceReboot, layoutDeviceReset, layoutName, layoutTiltCompensation);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName gives its
    // package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
