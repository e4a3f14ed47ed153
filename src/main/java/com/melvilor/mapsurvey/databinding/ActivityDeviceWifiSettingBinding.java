/*
 * Holds typed references to the views of the device Wi-Fi setting layout: an OK button, a
 * CustomCommandWaittingLayout, a title bar, name and password CustomEditTextLayout fields, a Wi-Fi
 * CustomTextViewLayoutSelect, an optional CustomInputView and three LinearLayouts under a
 * RelativeLayout root. inflate inflates the layout and passes its root to bind. bind finds each
 * view by id in a fixed order and builds the instance, or throws naming the first required id not
 * found. Every field is final and set once by the private constructor, which only bind calls.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceWifiSettingBinding implements ViewBinding {
  /**
   * bind casts the bound root to RelativeLayout, so a root of any other type fails with
   * ClassCastException after the lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextPassword;

  /**
   * Declared and looked up as a LinearLayout, so the view with id imageView_Select must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout imageViewSelect;

  /**
   * The only nullable field: bind keeps the raw findViewById result for this id, so it is null
   * whenever the layout has no such view, and callers must check before using it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectWifi;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutName;

  private ActivityDeviceWifiSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextPassword, @NonNull LinearLayout imageViewSelect,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectWifi,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutName) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
    this.imageViewSelect = imageViewSelect;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectWifi = layoutSelectWifi;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutName = linearLayoutName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and receives no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWifiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build layout params without
    // attaching; the manual addView below then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_device_wifi_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWifiSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the order below; if editText_Name and linearLayout_Name are both absent, only
    // editText_Name is reported because it is checked first.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomEditTextLayout editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // Not null-checked: a missing input view leaves the field null without stopping binding, and
      // id moves on to the next view, so this id never appears in the error.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_WIFI;
      CustomTextViewLayoutSelect layoutSelectWifi = rootView.findViewById(id);
      if (layoutSelectWifi == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Name;
      LinearLayout linearLayoutName = rootView.findViewById(id);
      if (linearLayoutName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all required views are found, so a wrong root type
      // throws ClassCastException instead of the missing-view NullPointerException.
      return new ActivityDeviceWifiSettingBinding((RelativeLayout) rootView, buttonOk,
          commandWaittingLayout, customActivityTitle, editTextName, editTextPassword,
          imageViewSelect, inputViewCustom, layoutSelectWifi, linearLayoutButton, linearLayoutName);
    }
    // getResourceName yields a package:type/entry string, for example one ending in
    // id/layoutSelect_WIFI when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
