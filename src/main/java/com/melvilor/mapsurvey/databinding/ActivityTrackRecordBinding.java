/*
 * Binds the activity_track_record layout, which has a LinearLayout root, to twelve children: two
 * Buttons, a title, a name input, two plain LinearLayouts, two CustomTextViewLayoutSelectEdit rows
 * and four RadioButtons. Both inflate overloads lead into bind. bind looks the children up in
 * declaration order and builds the binding only if every one exists; the first missing id stops
 * the lookup with a NullPointerException. The fields are public and final, so callers read the
 * views directly but cannot replace them.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityTrackRecordBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's top element must be a LinearLayout
   * or binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutLength;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime;

  /**
   * The four radio buttons are separate fields. The binding neither groups them nor links any of
   * them to the two step rows, so any pairing of choices is left to the code that uses these
   * fields.
   */
  @NonNull
  public final RadioButton radioButton2d;

  @NonNull
  public final RadioButton radioButton3d;

  @NonNull
  public final RadioButton radioButtonDistInterval;

  @NonNull
  public final RadioButton radioButtonTimeInterval;

  /**
   * Private, so the only way to obtain an instance is bind, which has already checked each
   * argument for null.
   */
  private ActivityTrackRecordBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextName, @NonNull LinearLayout linearLayoutContent,
      @NonNull LinearLayout linearLayoutLength,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime,
      @NonNull RadioButton radioButton2d, @NonNull RadioButton radioButton3d,
      @NonNull RadioButton radioButtonDistInterval,
      @NonNull RadioButton radioButtonTimeInterval) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutLength = linearLayoutLength;
    this.linearLayoutRecordStepLength = linearLayoutRecordStepLength;
    this.linearLayoutRecordStepTime = linearLayoutRecordStepTime;
    this.radioButton2d = radioButton2d;
    this.radioButton3d = radioButton3d;
    this.radioButtonDistInterval = radioButtonDistInterval;
    this.radioButtonTimeInterval = radioButtonTimeInterval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no container layout params; the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the layout's root rather than the parent;
    // attaching happens only in the next step when requested.
    View root = inflater.inflate(R.layout.activity_track_record, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackRecordBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // If radio_button_3d were absent, the nine lookups before it would succeed, id would be left
      // as R.id.radio_button_3d and the exception would name it; the two radio buttons after it
      // would never be looked up.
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

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Length;
      LinearLayout linearLayoutLength = rootView.findViewById(id);
      if (linearLayoutLength == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Step_Length;
      CustomTextViewLayoutSelectEdit linearLayoutRecordStepLength = rootView.findViewById(id);
      if (linearLayoutRecordStepLength == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Step_Time;
      CustomTextViewLayoutSelectEdit linearLayoutRecordStepTime = rootView.findViewById(id);
      if (linearLayoutRecordStepTime == null) {
        break missingId;
      }

      id = R.id.radio_button_2d;
      RadioButton radioButton2d = rootView.findViewById(id);
      if (radioButton2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radioButton3d = rootView.findViewById(id);
      if (radioButton3d == null) {
        break missingId;
      }

      id = R.id.radio_button_dist_interval;
      RadioButton radioButtonDistInterval = rootView.findViewById(id);
      if (radioButtonDistInterval == null) {
        break missingId;
      }

      id = R.id.radio_button_time_interval;
      RadioButton radioButtonTimeInterval = rootView.findViewById(id);
      if (radioButtonTimeInterval == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast fails if the inflated
      // root is not a LinearLayout.
      return new ActivityTrackRecordBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          customActivityTitle, editTextName, linearLayoutContent, linearLayoutLength,
          linearLayoutRecordStepLength, linearLayoutRecordStepTime, radioButton2d, radioButton3d,
          radioButtonDistInterval, radioButtonTimeInterval);
    }
    // Only a break leads here. getResourceName turns the int id into its full resource name so the
    // failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
