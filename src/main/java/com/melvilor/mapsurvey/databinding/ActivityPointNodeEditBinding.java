/*
 * Binds the views of the activity_point_node_edit layout: an OK button, a title widget, three
 * edit-text layouts for east, north and elevation, and an optional input view. inflate builds the
 * layout and hands its root to bind. bind checks the five required children in order, throws on
 * the first absent one, and stores inputViewCustom without a check. The root must be a
 * LinearLayout.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityPointNodeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  /**
   * Null when the inflated layout has no inputViewCustom; bind does not reject that case, so
   * callers must check before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  private ActivityPointNodeEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation, @NonNull CustomEditTextLayout editTextNorth,
      @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextNorth = editTextNorth;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointNodeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointNodeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_point_node_edit, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointNodeEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // A break skips the return and falls through to the error code, with id set to the lookup that
    // failed. For example, with editText_East missing, the message names editText_East even if
    // editText_North is also absent.
    missingId: {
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

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // inputViewCustom is fetched after all required checks and without touching id, so its
      // absence never reaches the error path. The cast to LinearLayout throws ClassCastException
      // for any other root type.
      return new ActivityPointNodeEditBinding((LinearLayout) rootView, buttonOK, customActivityTitle,
          editTextEast, editTextElevation, editTextNorth, inputViewCustom);
    }
    // getResourceName converts the int id into its package:type/entry name so the exception text
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
