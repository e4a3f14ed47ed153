/*
 * Collects the views of the activity_curve_stakeout_setting layout, rooted at a LinearLayout, into
 * final fields set once. The inflate overloads inflate the layout and hand the root to bind; bind
 * can also be called on a view inflated elsewhere. bind looks up each child by id in a fixed order
 * and stops with a NullPointerException naming the first required id it cannot find.
 * inputViewCustom is the only lookup left unchecked, and the only field that may hold null.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Once bind returns an instance, every field except inputViewCustom refers to a view that was
 * found under the root.
 */
public final class ActivityCurveStakeoutSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonAutoStakePoint;

  @NonNull
  public final CustomCheckButton checkButtonStakePoint;

  @NonNull
  public final CustomEditTextLayout editTextCrossSectionSlope;

  /**
   * Typed as CustomTextViewLayoutSelectEdit, unlike the other editText fields, which are
   * CustomEditTextLayout. Code that treats all editText fields alike has to account for this.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  /**
   * May be null: bind looks it up without checking, so a layout without this id still binds.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutParam;

  /**
   * Both radio buttons are required, so a layout lacking either one fails in bind rather than
   * yielding a null field.
   */
  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  /**
   * Private; bind is its sole caller and passes only views it has already checked, apart from
   * inputViewCustom.
   */
  private ActivityCurveStakeoutSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonAutoStakePoint,
      @NonNull CustomCheckButton checkButtonStakePoint,
      @NonNull CustomEditTextLayout editTextCrossSectionSlope,
      @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextOffset,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull LinearLayout linearLayoutOffset, @NonNull LinearLayout linearLayoutParam,
      @NonNull RadioButton radioButtonLeft, @NonNull RadioButton radioButtonRight) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonAutoStakePoint = checkButtonAutoStakePoint;
    this.checkButtonStakePoint = checkButtonStakePoint;
    this.editTextCrossSectionSlope = editTextCrossSectionSlope;
    this.editTextInterval = editTextInterval;
    this.editTextMileage = editTextMileage;
    this.editTextOffset = editTextOffset;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.linearLayoutOffset = linearLayoutOffset;
    this.linearLayoutParam = linearLayoutParam;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurveStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and not attaching; the caller is responsible for
    // placing getRoot into a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurveStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the root returned is the layout itself; the parent,
    // if any, only provides layout params.
    View root = inflater.inflate(R.layout.activity_curve_stakeout_setting, parent, false);
    // Attaching after inflation requires a non-null parent; with a null parent this line throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views in the order written below, beginning with button_OK. For example, if
   * editText_Mileage and radio_button_right are both missing, the exception names
   * editText_Mileage, because the scan stops at the first failure.
   */
  @NonNull
  public static ActivityCurveStakeoutSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each required lookup first stores its id, so after a break the code past the block can
      // name exactly the view that was not found.
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoStakePoint;
      CustomCheckButton checkButtonAutoStakePoint = rootView.findViewById(id);
      if (checkButtonAutoStakePoint == null) {
        break missingId;
      }

      id = R.id.checkButton_StakePoint;
      CustomCheckButton checkButtonStakePoint = rootView.findViewById(id);
      if (checkButtonStakePoint == null) {
        break missingId;
      }

      id = R.id.editText_CrossSectionSlope;
      CustomEditTextLayout editTextCrossSectionSlope = rootView.findViewById(id);
      if (editTextCrossSectionSlope == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit editTextInterval = rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      // Kept out of the id tracking and the null checks, so its absence never triggers the
      // exception.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = rootView.findViewById(id);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is some
      // other type.
      return new ActivityCurveStakeoutSettingBinding((LinearLayout) rootView, buttonOK,
          checkButtonAutoStakePoint, checkButtonStakePoint, editTextCrossSectionSlope,
          editTextInterval, editTextMileage, editTextOffset, inputViewCustom,
          layoutSelectCalculateMode, linearLayoutOffset, linearLayoutParam, radioButtonLeft,
          radioButtonRight);
    }
    // Turns the failing numeric id into its package:type/entry name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
