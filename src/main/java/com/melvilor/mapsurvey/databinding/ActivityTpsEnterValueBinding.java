/*
 * Gives typed access to the six views of the activity_tps_enter_value layout: two buttons, a title
 * and three input layouts. Either inflate method delegates to bind, which must find every view
 * before the private constructor runs. All public fields are therefore non-null once an instance
 * exists.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsEnterValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  /**
   * Bound to the ID button_OK; the field name differs in case only.
   */
  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextDistance;

  /**
   * The two angle fields use CustomAngleEditTextLayout, while editTextDistance uses
   * CustomEditTextLayout. Changing a widget type in the layout requires the matching field type
   * here.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextHorizontalAngle;

  @NonNull
  public final CustomAngleEditTextLayout editTextVerticalAngle;

  private ActivityTpsEnterValueBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextDistance,
      @NonNull CustomAngleEditTextLayout editTextHorizontalAngle,
      @NonNull CustomAngleEditTextLayout editTextVerticalAngle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextDistance = editTextDistance;
    this.editTextHorizontalAngle = editTextHorizontalAngle;
    this.editTextVerticalAngle = editTextVerticalAngle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsEnterValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsEnterValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind receives the layout root; the attachToParent branch needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_tps_enter_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsEnterValueBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Distance;
      CustomEditTextLayout editTextDistance = rootView.findViewById(id);
      if (editTextDistance == null) {
        break missingId;
      }

      id = R.id.editText_HorizontalAngle;
      // findViewById casts to the declared type. A view with this ID of another class throws
      // ClassCastException here rather than reporting a missing ID.
      CustomAngleEditTextLayout editTextHorizontalAngle = rootView.findViewById(id);
      if (editTextHorizontalAngle == null) {
        break missingId;
      }

      id = R.id.editText_VerticalAngle;
      CustomAngleEditTextLayout editTextVerticalAngle = rootView.findViewById(id);
      if (editTextVerticalAngle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast fails after all six lookups have
      // passed.
      return new ActivityTpsEnterValueBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editTextDistance, editTextHorizontalAngle, editTextVerticalAngle);
    }
    // id still holds the last ID tried, so the message names the first absent view in lookup
    // order, e.g. button_Cancel before button_OK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
