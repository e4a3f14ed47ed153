/*
 * Holds typed references to the views of the activity_vertical_curve_item layout, so callers reach
 * them as fields instead of looking each one up by ID. A caller gets an instance from an inflate
 * method, which builds the view tree and passes its root to bind, or calls bind directly on a tree
 * it already has. bind resolves each view once and checks that it is present; the instance then
 * exposes them as final fields, with the root available through getRoot. The one exception is
 * inputView, which may be absent and is then left null.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityVerticalCurveItemBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it receives to LinearLayout, so a root of any
   * other class fails with a ClassCastException before this is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextRadius;

  @NonNull
  public final CustomEditTextLayout editTextSlope;

  /**
   * The only field here that can be null: bind looks up inputViewCustom without a presence check,
   * so code using it must test for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMode;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutElevationType;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutInputType;

  /**
   * Private, so instances come only from bind, after each required view has been found.
   */
  private ActivityVerticalCurveItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextLength,
      @NonNull CustomEditTextLayout editTextMileage,
      @NonNull CustomEditTextLayout editTextRadius,
      @NonNull CustomEditTextLayout editTextSlope, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect layoutSelectMode,
      @NonNull CustomTextViewLayoutSelect linearLayoutElevationType,
      @NonNull CustomTextViewLayoutSelect linearLayoutInputType) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextElevation = editTextElevation;
    this.editTextLength = editTextLength;
    this.editTextMileage = editTextMileage;
    this.editTextRadius = editTextRadius;
    this.editTextSlope = editTextSlope;
    this.inputView = inputView;
    this.layoutSelectMode = layoutSelectMode;
    this.linearLayoutElevationType = linearLayoutElevationType;
    this.linearLayoutInputType = linearLayoutInputType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerticalCurveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from its layout_
    // attributes, so whoever later adds the root to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerticalCurveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is false so the inflater can build the root's
    // layout params from its XML; attaching is done by hand below. When attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_vertical_curve_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerticalCurveItemBinding bind(@NonNull View rootView) {
    // id is set before each required lookup, so after a break it still holds the ID of the view
    // that was not found and the message below can name it.
    int id;
    // Views are checked in a fixed order, and the first one not found ends the search. For
    // example, if button_Next is found but button_OK is not, id equals R.id.button_OK when the
    // break runs, and only button_OK is reported even if later views are also absent.
    missingId: {
      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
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

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout editTextLength = rootView.findViewById(id);
      if (editTextLength == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Radius;
      CustomEditTextLayout editTextRadius = rootView.findViewById(id);
      if (editTextRadius == null) {
        break missingId;
      }

      id = R.id.editText_Slope;
      CustomEditTextLayout editTextSlope = rootView.findViewById(id);
      if (editTextSlope == null) {
        break missingId;
      }

      // This lookup does not assign to id and has no null check, so a missing inputViewCustom
      // leaves the field null instead of failing the bind.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect layoutSelectMode = rootView.findViewById(id);
      if (layoutSelectMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_ElevationType;
      CustomTextViewLayoutSelect linearLayoutElevationType = rootView.findViewById(id);
      if (linearLayoutElevationType == null) {
        break missingId;
      }

      id = R.id.linearLayout_InputType;
      CustomTextViewLayoutSelect linearLayoutInputType = rootView.findViewById(id);
      if (linearLayoutInputType == null) {
        break missingId;
      }

      return new ActivityVerticalCurveItemBinding((LinearLayout) rootView, buttonNext, buttonOK,
          customActivityTitle, editTextElevation, editTextLength, editTextMileage, editTextRadius,
          editTextSlope, inputView, layoutSelectMode, linearLayoutElevationType,
          linearLayoutInputType);
    }
    // Reached only through a break. getResourceName turns the integer ID into a readable
    // package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
