/*
 * Binds the activity_function_register layout, whose root is a RelativeLayout, to fields for a
 * button, a title bar, a CustomEditText, a CustomHexInputView, a CustomLabelLayout and a
 * CustomWaittingLayout. inflate builds the layout and forwards the root to bind. bind fetches the
 * six views by id in field order and constructs the binding only when none is missing. On the
 * first missing view it throws with that view's resource name, so a partly filled binding is never
 * returned.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityFunctionRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActivation;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editAuthCode;

  @NonNull
  public final CustomHexInputView editHexAuthCode;

  @NonNull
  public final CustomLabelLayout linearLayoutCode;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityFunctionRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editAuthCode, @NonNull CustomHexInputView editHexAuthCode,
      @NonNull CustomLabelLayout linearLayoutCode, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.customActivityTitle = customActivityTitle;
    this.editAuthCode = editAuthCode;
    this.editHexAuthCode = editHexAuthCode;
    this.linearLayoutCode = linearLayoutCode;
    this.waittingLayout = waittingLayout;
  }

  /**
   * The root type here is RelativeLayout, not LinearLayout, matching the cast performed in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters and never attaches, so it returns
    // the layout's own root. When attachToParent is true, parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.activity_function_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionRegisterBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Lookups run in the order button_Activation, customActivityTitle, edit_auth_code,
    // edit_hex_auth_code, linearLayout_Code, waittingLayout. If both edit_auth_code and
    // waittingLayout were absent, only edit_auth_code would be named, because the block is left at
    // the first failure.
    missingId: {
      id = R.id.button_Activation;
      Button buttonActivation = rootView.findViewById(id);
      if (buttonActivation == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_auth_code;
      CustomEditText editAuthCode = rootView.findViewById(id);
      if (editAuthCode == null) {
        break missingId;
      }

      id = R.id.edit_hex_auth_code;
      CustomHexInputView editHexAuthCode = rootView.findViewById(id);
      if (editHexAuthCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Code;
      CustomLabelLayout linearLayoutCode = rootView.findViewById(id);
      if (linearLayoutCode == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException, not the
      // missing-view error.
      return new ActivityFunctionRegisterBinding((RelativeLayout) rootView, buttonActivation,
          customActivityTitle, editAuthCode, editHexAuthCode, linearLayoutCode, waittingLayout);
    }
    // The resource name, of the form package:id/entry, makes the thrown message identify which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
