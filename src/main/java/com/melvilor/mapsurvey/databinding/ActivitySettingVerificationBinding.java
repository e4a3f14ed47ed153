/*
 * Wraps the verification settings screen: a confirm button, a title, eight text-entry fields for
 * device, owner and ambient details, and five selector rows. Both inflate overloads load the
 * layout and pass the view to bind. bind searches for all fifteen widgets in a fixed order and
 * builds the instance only when each is found. Otherwise it throws, naming the first missing
 * resource. The five linearLayout rows are looked up by the same IDs that
 * ActivitySettingRecordConfigBinding uses, so both screens bind them through the same names and
 * widget types.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * A view binding class for the layout resource {@code
 * activity_setting_verification.xml}.
 */
public final class ActivitySettingVerificationBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot and fixed for the life of the instance.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * All eight text-entry fields are required, so none of them is ever null in a built instance.
   */
  @NonNull
  public final CustomEditTextLayout editAssetNumber;

  @NonNull
  public final CustomEditTextLayout editCustomerName;

  @NonNull
  public final CustomEditTextLayout editDeviceModel;

  @NonNull
  public final CustomEditTextLayout editDeviceName;

  @NonNull
  public final CustomEditTextLayout editDeviceSerial;

  @NonNull
  public final CustomEditTextLayout editHumidity;

  @NonNull
  public final CustomEditTextLayout editManufacturer;

  @NonNull
  public final CustomEditTextLayout editTemperature;

  /**
   * Four of these five rows use the select-edit type; linearLayoutSolutionType alone is the plain
   * select type.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutDelayed;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutHrms;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPdop;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutSolutionType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutVrms;

  /**
   * Private, so instances exist only after bind has found all fifteen widgets.
   */
  private ActivitySettingVerificationBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editAssetNumber,
      @NonNull CustomEditTextLayout editCustomerName,
      @NonNull CustomEditTextLayout editDeviceModel,
      @NonNull CustomEditTextLayout editDeviceName,
      @NonNull CustomEditTextLayout editDeviceSerial,
      @NonNull CustomEditTextLayout editHumidity,
      @NonNull CustomEditTextLayout editManufacturer,
      @NonNull CustomEditTextLayout editTemperature,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutDelayed,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutHrms,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPdop,
      @NonNull CustomTextViewLayoutSelect linearLayoutSolutionType,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutVrms) {
    this.rootLayout = rootLayout;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editAssetNumber = editAssetNumber;
    this.editCustomerName = editCustomerName;
    this.editDeviceModel = editDeviceModel;
    this.editDeviceName = editDeviceName;
    this.editDeviceSerial = editDeviceSerial;
    this.editHumidity = editHumidity;
    this.editManufacturer = editManufacturer;
    this.editTemperature = editTemperature;
    this.linearLayoutDelayed = linearLayoutDelayed;
    this.linearLayoutHrms = linearLayoutHrms;
    this.linearLayoutPdop = linearLayoutPdop;
    this.linearLayoutSolutionType = linearLayoutSolutionType;
    this.linearLayoutVrms = linearLayoutVrms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySettingVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that the inflated root, not the parent, is returned and passed to
    // bind; the parent is given only for layout parameters.
    View root = inflater.inflate(R.layout.activity_setting_verification, parent, false);
    // addView is called on parent directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingVerificationBinding bind(@NonNull View rootView) {
    // Assigned before every lookup; when a lookup fails, it is left holding that view's ID for the
    // error message.
    int id;
    // A break exits to the exception, so at most one missing view is reported, the first in this
    // order. Example: if only editText_Humidity is absent, the seven lookups before it succeed,
    // the break fires there, and Manufacturer, Temperature and the five rows are never searched.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // The view's ID uses the editText_ prefix while the field drops it, so a search by field
      // name will not find this ID.
      id = R.id.editText_AssetNumber;
      CustomEditTextLayout editAssetNumber = (CustomEditTextLayout) rootView.findViewById(id);
      if (editAssetNumber == null) {
        break missingId;
      }

      id = R.id.editText_CustomerName;
      CustomEditTextLayout editCustomerName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editCustomerName == null) {
        break missingId;
      }

      id = R.id.editText_DeviceModel;
      CustomEditTextLayout editDeviceModel = (CustomEditTextLayout) rootView.findViewById(id);
      if (editDeviceModel == null) {
        break missingId;
      }

      id = R.id.editText_DeviceName;
      CustomEditTextLayout editDeviceName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editDeviceName == null) {
        break missingId;
      }

      id = R.id.editText_DeviceSerial;
      CustomEditTextLayout editDeviceSerial = (CustomEditTextLayout) rootView.findViewById(id);
      if (editDeviceSerial == null) {
        break missingId;
      }

      id = R.id.editText_Humidity;
      CustomEditTextLayout editHumidity = (CustomEditTextLayout) rootView.findViewById(id);
      if (editHumidity == null) {
        break missingId;
      }

      id = R.id.editText_Manufacturer;
      CustomEditTextLayout editManufacturer = (CustomEditTextLayout) rootView.findViewById(id);
      if (editManufacturer == null) {
        break missingId;
      }

      id = R.id.editText_Temperature;
      CustomEditTextLayout editTemperature = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTemperature == null) {
        break missingId;
      }

      // These five IDs match the ones bound by ActivitySettingRecordConfigBinding, so changing one
      // here without the other breaks one of the two screens.
      id = R.id.linearLayout_Delayed;
      CustomTextViewLayoutSelectEdit linearLayoutDelayed = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutDelayed == null) {
        break missingId;
      }

      id = R.id.linearLayout_HRMS;
      CustomTextViewLayoutSelectEdit linearLayoutHrms = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutHrms == null) {
        break missingId;
      }

      id = R.id.linearLayout_PDOP;
      CustomTextViewLayoutSelectEdit linearLayoutPdop = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutPdop == null) {
        break missingId;
      }

      id = R.id.linearLayout_SolutionType;
      CustomTextViewLayoutSelect linearLayoutSolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (linearLayoutSolutionType == null) {
        break missingId;
      }

      id = R.id.linearLayout_VRMS;
      CustomTextViewLayoutSelectEdit linearLayoutVrms = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutVrms == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException even
      // after every child was found.
      return new ActivitySettingVerificationBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editAssetNumber, editCustomerName, editDeviceModel, editDeviceName,
          editDeviceSerial, editHumidity, editManufacturer, editTemperature, linearLayoutDelayed,
          linearLayoutHrms, linearLayoutPdop, linearLayoutSolutionType, linearLayoutVrms);
    }
    // Converts the failing numeric ID to its package:type/entry resource name so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
