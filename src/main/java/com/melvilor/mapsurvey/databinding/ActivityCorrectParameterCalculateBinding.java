/*
 * Gives typed access to the fifteen views of the activity_correct_parameter_calculate layout:
 * buttons, check buttons, four edit-text layouts, three list layouts and an input view. Callers
 * inflate through either inflate method, which ends in bind, or pass an existing tree to bind.
 * bind stops at the first required view it cannot find and throws with that view's resource name.
 * The exception is inputViewCustom, which is looked up but never checked, so a layout without it
 * still binds and leaves that field null.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and assigned once in the private constructor, so a binding refers to a
 * single view tree for its whole life.
 */
public final class ActivityCorrectParameterCalculateBinding implements ViewBinding {
  /**
   * The top-level view, kept private and exposed only through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonApplyAllProject;

  @NonNull
  public final CustomCheckButton checkButtonDisplayBaseChanged;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  /**
   * The only nullable field here: code that uses it must test for null, since bind accepts a
   * layout in which this view is absent.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutKnownPoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * Reached only from bind, so all arguments except inputViewCustom have already been checked as
   * non-null.
   */
  private ActivityCorrectParameterCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonApplyAllProject,
      @NonNull CustomCheckButton checkButtonDisplayBaseChanged,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextNorth, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutGnssPoint,
      @NonNull CustomTextViewListLayout linearLayoutKnownPoint,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.checkButtonApplyAllProject = checkButtonApplyAllProject;
    this.checkButtonDisplayBaseChanged = checkButtonDisplayBaseChanged;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutGnssPoint = linearLayoutGnssPoint;
    this.linearLayoutKnownPoint = linearLayoutKnownPoint;
    this.linearLayoutResult = linearLayoutResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectParameterCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectParameterCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that fit it, while false keeps it
    // from attaching; the manual addView below attaches when requested, and only then is the tree
    // bound.
    View root = inflater.inflate(R.layout.activity_correct_parameter_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectParameterCalculateBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id when leaving the block.
    int id;
    // id is reassigned before every lookup, so the throw names the view whose lookup just failed.
    // For example, if button_Clear is absent, id equals R.id.button_Clear when the break is taken.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_ApplyAllProject;
      CustomCheckButton checkButtonApplyAllProject = rootView.findViewById(id);
      if (checkButtonApplyAllProject == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayBaseChanged;
      CustomCheckButton checkButtonDisplayBaseChanged = rootView.findViewById(id);
      if (checkButtonDisplayBaseChanged == null) {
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

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      // There is no null check: a missing input view neither breaks out nor throws. id moves on to
      // linearLayout_GnssPoint next, so a later failure still reports the right view.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout linearLayoutGnssPoint = rootView.findViewById(id);
      if (linearLayoutGnssPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_KnownPoint;
      CustomTextViewListLayout linearLayoutKnownPoint = rootView.findViewById(id);
      if (linearLayoutKnownPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. This line is reached only after
      // every checked lookup returned a view.
      return new ActivityCorrectParameterCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonClear, buttonOk, checkButtonApplyAllProject, checkButtonDisplayBaseChanged,
          customActivityTitle, editTextEast, editTextElevation, editTextName, editTextNorth,
          inputViewCustom, linearLayoutGnssPoint, linearLayoutKnownPoint, linearLayoutResult);
    }
    // The message gives the resource name rather than the raw number, so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
