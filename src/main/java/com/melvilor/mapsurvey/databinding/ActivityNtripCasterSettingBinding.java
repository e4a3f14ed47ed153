/*
 * Binds the activity_ntrip_caster_setting layout to typed fields: an apply button, an enabled
 * check button, title and command waiting views, and edit fields for mount point, password and
 * user. The inflate overloads build the tree and delegate to bind, which requires seven child
 * views and stops with a NullPointerException naming the first absent id. The custom input view is
 * the one optional member: bind looks it up but passes null through when it is missing, so the
 * binding still builds and callers must check that field before use.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityNtripCasterSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final CustomCheckButton checkButtonEnabled;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The three editText_Ntrip fields are held as views only; their text, including the password
   * field's, is never read, stored or checked by this class.
   */
  @NonNull
  public final CustomEditTextLayout editTextNtripMountPoint;

  @NonNull
  public final CustomEditTextLayout editTextNtripPassword;

  @NonNull
  public final CustomEditTextLayout editTextNtripUser;

  /**
   * Nullable because bind does not require this view; any use of the field must handle null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Private so instances come only from bind, which checks the seven required views but passes
   * inputViewCustom through as found.
   */
  private ActivityNtripCasterSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull CustomCheckButton checkButtonEnabled,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextNtripMountPoint,
      @NonNull CustomEditTextLayout editTextNtripPassword,
      @NonNull CustomEditTextLayout editTextNtripUser, @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.checkButtonEnabled = checkButtonEnabled;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextNtripMountPoint = editTextNtripMountPoint;
    this.editTextNtripPassword = editTextNtripPassword;
    this.editTextNtripUser = editTextNtripUser;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNtripCasterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNtripCasterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params, with attaching off, so the root is
    // added to parent once, below.
    View root = inflater.inflate(R.layout.activity_ntrip_caster_setting, parent, false);
    // When attachToParent is true, a null parent fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, as the constructor call casts it.
   */
  @NonNull
  public static ActivityNtripCasterSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.checkButton_Enabled;
      CustomCheckButton checkButtonEnabled = rootView.findViewById(id);
      if (checkButtonEnabled == null) {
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

      id = R.id.editText_NtripMountPoint;
      CustomEditTextLayout editTextNtripMountPoint = rootView.findViewById(id);
      if (editTextNtripMountPoint == null) {
        break missingId;
      }

      id = R.id.editText_NtripPassword;
      CustomEditTextLayout editTextNtripPassword = rootView.findViewById(id);
      if (editTextNtripPassword == null) {
        break missingId;
      }

      id = R.id.editText_NtripUser;
      CustomEditTextLayout editTextNtripUser = rootView.findViewById(id);
      if (editTextNtripUser == null) {
        break missingId;
      }

      // Unlike the lookups above, no null check follows, so a layout without inputViewCustom still
      // binds and the field is null.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      return new ActivityNtripCasterSettingBinding((RelativeLayout) rootView, buttonApply,
          checkButtonEnabled, commandWaittingLayout, customActivityTitle, editTextNtripMountPoint,
          editTextNtripPassword, editTextNtripUser, inputViewCustom);
    }
    // Reachable only through a break, so id is one of the seven required ids and never
    // inputViewCustom; getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
