/*
 * Binds the activity_point_info_setting layout so that a Default and an OK button, a
 * CustomCheckButton, the custom title and two CustomTextViewLayoutColor rows become public final
 * fields. inflate builds the tree and passes it to bind. bind checks all six required views in
 * turn and either returns the binding or throws with the first absent view's resource name.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.mapsurvey.R;

public final class ActivityPointInfoSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkboxAutoMarkInfo;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutColor textViewBackgroundColor;

  @NonNull
  public final CustomTextViewLayoutColor textViewTextColor;

  /**
   * Private; bind is the only caller and supplies views it has already checked for null.
   */
  private ActivityPointInfoSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkboxAutoMarkInfo,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutColor textViewBackgroundColor,
      @NonNull CustomTextViewLayoutColor textViewTextColor) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOK = buttonOK;
    this.checkboxAutoMarkInfo = checkboxAutoMarkInfo;
    this.customActivityTitle = customActivityTitle;
    this.textViewBackgroundColor = textViewBackgroundColor;
    this.textViewTextColor = textViewTextColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps attachment under this method's control instead of the inflater's.
    View root = inflater.inflate(R.layout.activity_point_info_setting, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointInfoSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks start at button_Default, so if it and textView_TextColor are both absent the error
      // names button_Default only.
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkbox_AutoMarkInfo;
      CustomCheckButton checkboxAutoMarkInfo = rootView.findViewById(id);
      if (checkboxAutoMarkInfo == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.textView_BackgroundColor;
      CustomTextViewLayoutColor textViewBackgroundColor = rootView.findViewById(id);
      if (textViewBackgroundColor == null) {
        break missingId;
      }

      id = R.id.textView_TextColor;
      CustomTextViewLayoutColor textViewTextColor = rootView.findViewById(id);
      if (textViewTextColor == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the six child views are already
      // confirmed non-null.
      return new ActivityPointInfoSettingBinding((LinearLayout) rootView, buttonDefault, buttonOK,
          checkboxAutoMarkInfo, customActivityTitle, textViewBackgroundColor, textViewTextColor);
    }
    // id holds the last id assigned before the break, which is exactly the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
