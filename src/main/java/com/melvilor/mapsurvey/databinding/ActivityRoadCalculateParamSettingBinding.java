/*
 * Turns the activity_road_calculate_param_setting layout into typed references to its six required
 * child views. inflate builds the tree from that layout resource and passes the root to bind. bind
 * looks each view up by ID, throws on the first one it cannot find, and otherwise returns an
 * instance whose final fields point at the views and whose getRoot returns the top LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadCalculateParamSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final RadioButton radioButtonIntegralMark;

  @NonNull
  public final RadioButton radioButtonIntegralSpace;

  /**
   * The constructor is private, so only bind creates instances, and bind checks every argument for
   * null before calling it.
   */
  private ActivityRoadCalculateParamSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull RadioButton radioButtonIntegralMark,
      @NonNull RadioButton radioButtonIntegralSpace) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextInterval = editTextInterval;
    this.radioButtonIntegralMark = radioButtonIntegralMark;
    this.radioButtonIntegralSpace = radioButtonIntegralSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoadCalculateParamSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadCalculateParamSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false so that root stays the layout's own top view, which is what bind
    // and the LinearLayout cast expect. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_road_calculate_param_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadCalculateParamSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out with id still set to the ID being sought; falling through to the
    // return requires all six views.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit editTextInterval = rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.radio_button_integral_mark;
      RadioButton radioButtonIntegralMark = rootView.findViewById(id);
      if (radioButtonIntegralMark == null) {
        break missingId;
      }

      id = R.id.radio_button_integral_space;
      RadioButton radioButtonIntegralSpace = rootView.findViewById(id);
      if (radioButtonIntegralSpace == null) {
        break missingId;
      }

      // Casting here requires the layout's top view to be a LinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ActivityRoadCalculateParamSettingBinding((LinearLayout) rootView, buttonCancel,
          buttonOK, customActivityTitle, editTextInterval, radioButtonIntegralMark,
          radioButtonIntegralSpace);
    }
    // For example, if only radio_button_integral_space is missing, id equals
    // R.id.radio_button_integral_space and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
