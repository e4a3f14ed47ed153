/*
 * Binds the views of the layout_device_setting_basic_info layout to typed final fields, so callers
 * reach its check buttons, text row, select rows and action rows without repeated lookups. Control
 * enters through either inflate overload, which inflates the layout and hands its root to bind, or
 * directly through bind for a view already inflated. bind looks up every required id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Once
 * built, the binding holds only view references and keeps no other state.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutDeviceSettingBasicInfoBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts its argument to LinearLayout, so
   * the layout's top element must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nine check buttons, found by the checkBox_ ids in bind; each field is final and non-null once
   * the constructor has run.
   */
  @NonNull
  public final CustomCheckButton baseWarningCheck;

  @NonNull
  public final CustomCheckButton deviceDebugCheck;

  @NonNull
  public final CustomCheckButton ledEnableCheck;

  @NonNull
  public final CustomCheckButton recordDataCheck;

  @NonNull
  public final CustomCheckButton rtkDataCheck;

  @NonNull
  public final CustomCheckButton ttsCheck;

  @NonNull
  public final CustomCheckButton uGypsophilaCheck;

  @NonNull
  public final CustomCheckButton usbModeCheck;

  @NonNull
  public final CustomCheckButton wifiCheck;

  /**
   * The only text-entry row in this layout, bound to editText_Address.
   */
  @NonNull
  public final CustomEditTextLayout address;

  /**
   * Eight select rows: the first four use editText_ ids and the last four use layoutSelect_ ids.
   * findViewById is generic, so each result is cast to the field's type, and a view of another
   * class under one of these ids throws ClassCastException in bind.
   */
  @NonNull
  public final CustomTextViewLayoutSelect ggaFrequency;

  @NonNull
  public final CustomTextViewLayoutSelect insAccuracy;

  @NonNull
  public final CustomTextViewLayoutSelect insFrequency;

  @NonNull
  public final CustomTextViewLayoutSelect usbChannel;

  @NonNull
  public final CustomTextViewLayoutSelect gnssAntijam;

  @NonNull
  public final CustomTextViewLayoutSelect solutionType;

  @NonNull
  public final CustomTextViewLayoutSelect timeZone;

  @NonNull
  public final CustomTextViewLayoutSelect touchTime;

  /**
   * Three action rows bound to the linearLayout_ ids.
   */
  @NonNull
  public final CustomEventLayout deviceReboot;

  @NonNull
  public final CustomEventLayout powerOff;

  @NonNull
  public final CustomEventLayout resetWifi;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private LayoutDeviceSettingBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton baseWarningCheck, @NonNull CustomCheckButton deviceDebugCheck,
      @NonNull CustomCheckButton ledEnableCheck, @NonNull CustomCheckButton recordDataCheck,
      @NonNull CustomCheckButton rtkDataCheck, @NonNull CustomCheckButton ttsCheck,
      @NonNull CustomCheckButton uGypsophilaCheck, @NonNull CustomCheckButton usbModeCheck,
      @NonNull CustomCheckButton wifiCheck, @NonNull CustomEditTextLayout address,
      @NonNull CustomTextViewLayoutSelect ggaFrequency,
      @NonNull CustomTextViewLayoutSelect insAccuracy,
      @NonNull CustomTextViewLayoutSelect insFrequency,
      @NonNull CustomTextViewLayoutSelect usbChannel,
      @NonNull CustomTextViewLayoutSelect gnssAntijam,
      @NonNull CustomTextViewLayoutSelect solutionType, @NonNull CustomTextViewLayoutSelect timeZone,
      @NonNull CustomTextViewLayoutSelect touchTime, @NonNull CustomEventLayout deviceReboot,
      @NonNull CustomEventLayout powerOff, @NonNull CustomEventLayout resetWifi) {
    this.rootView = rootView;
    this.baseWarningCheck = baseWarningCheck;
    this.deviceDebugCheck = deviceDebugCheck;
    this.ledEnableCheck = ledEnableCheck;
    this.recordDataCheck = recordDataCheck;
    this.rtkDataCheck = rtkDataCheck;
    this.ttsCheck = ttsCheck;
    this.uGypsophilaCheck = uGypsophilaCheck;
    this.usbModeCheck = usbModeCheck;
    this.wifiCheck = wifiCheck;
    this.address = address;
    this.ggaFrequency = ggaFrequency;
    this.insAccuracy = insAccuracy;
    this.insFrequency = insFrequency;
    this.usbChannel = usbChannel;
    this.gnssAntijam = gnssAntijam;
    this.solutionType = solutionType;
    this.timeZone = timeZone;
    this.touchTime = touchTime;
    this.deviceReboot = deviceReboot;
    this.powerOff = powerOff;
    this.resetWifi = resetWifi;
  }

  /**
   * Returns the same LinearLayout on every call; this is the view callers attach or display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container; the caller must attach the returned root itself.
   */
  @NonNull
  public static LayoutDeviceSettingBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceSettingBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because with true LayoutInflater.inflate would return
    // parent rather than the new root, and bind needs the root. parent is still used to build the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.layout_device_setting_basic_info, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceSettingBasicInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this labelled block, skipping the constructor
    // call and leaving id at the failing lookup. A full pass returns from inside the block, so the
    // lines after it run only on failure.
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if checkBox_BaseWarning
      // is present but checkBox_DeviceDebug is not, id holds R.id.checkBox_DeviceDebug and the
      // later ids are never checked. findViewById searches rootView and all its descendants.
      id = R.id.checkBox_BaseWarning;
      CustomCheckButton baseWarningCheck = rootView.findViewById(id);
      if (baseWarningCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_DeviceDebug;
      CustomCheckButton deviceDebugCheck = rootView.findViewById(id);
      if (deviceDebugCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_LedEnable;
      CustomCheckButton ledEnableCheck = rootView.findViewById(id);
      if (ledEnableCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_RecordData;
      CustomCheckButton recordDataCheck = rootView.findViewById(id);
      if (recordDataCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_RtkData;
      CustomCheckButton rtkDataCheck = rootView.findViewById(id);
      if (rtkDataCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_tts;
      CustomCheckButton ttsCheck = rootView.findViewById(id);
      if (ttsCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_UGypsophila;
      CustomCheckButton uGypsophilaCheck = rootView.findViewById(id);
      if (uGypsophilaCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_USBMode;
      CustomCheckButton usbModeCheck = rootView.findViewById(id);
      if (usbModeCheck == null) {
        break missingId;
      }

      id = R.id.checkBox_wifi;
      CustomCheckButton wifiCheck = rootView.findViewById(id);
      if (wifiCheck == null) {
        break missingId;
      }

      id = R.id.editText_Address;
      CustomEditTextLayout address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.editText_GGAFrequency;
      CustomTextViewLayoutSelect ggaFrequency = rootView.findViewById(id);
      if (ggaFrequency == null) {
        break missingId;
      }

      id = R.id.editText_InsAccuracy;
      CustomTextViewLayoutSelect insAccuracy = rootView.findViewById(id);
      if (insAccuracy == null) {
        break missingId;
      }

      id = R.id.editText_InsFrequency;
      CustomTextViewLayoutSelect insFrequency = rootView.findViewById(id);
      if (insFrequency == null) {
        break missingId;
      }

      id = R.id.editText_UsbChannel;
      CustomTextViewLayoutSelect usbChannel = rootView.findViewById(id);
      if (usbChannel == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GnssAntijam;
      CustomTextViewLayoutSelect gnssAntijam = rootView.findViewById(id);
      if (gnssAntijam == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SolutionType;
      CustomTextViewLayoutSelect solutionType = rootView.findViewById(id);
      if (solutionType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_TimeZone;
      CustomTextViewLayoutSelect timeZone = rootView.findViewById(id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.layoutSelect_TouchTime;
      CustomTextViewLayoutSelect touchTime = rootView.findViewById(id);
      if (touchTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_DeviceReboot;
      CustomEventLayout deviceReboot = rootView.findViewById(id);
      if (deviceReboot == null) {
        break missingId;
      }

      id = R.id.linearLayout_PowerOff;
      CustomEventLayout powerOff = rootView.findViewById(id);
      if (powerOff == null) {
        break missingId;
      }

      id = R.id.linearLayout_ResetWifi;
      CustomEventLayout resetWifi = rootView.findViewById(id);
      if (resetWifi == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast is the only check on the
      // root's type.
      return new LayoutDeviceSettingBasicInfoBinding((LinearLayout) rootView, baseWarningCheck,
          deviceDebugCheck, ledEnableCheck, recordDataCheck, rtkDataCheck, ttsCheck,
          uGypsophilaCheck, usbModeCheck, wifiCheck, address, ggaFrequency, insAccuracy,
          insFrequency, usbChannel, gnssAntijam, solutionType, timeZone, touchTime, deviceReboot,
          powerOff, resetWifi);
    }
    // getResourceName turns the id into its full package:type/entry name for the message; if the
    // id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
