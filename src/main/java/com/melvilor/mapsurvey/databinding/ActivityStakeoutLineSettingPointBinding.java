/*
 * Binds the activity_stakeout_line_setting_point layout to typed, final fields so callers use the
 * views without their own lookups. Inflation goes through inflate into bind, or bind is called on
 * a root inflated elsewhere. bind fetches each view by id in a fixed order and throws on the first
 * required one that is absent. The input view is the only optional one and is null when the layout
 * lacks it. The root must be a LinearLayout.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityStakeoutLineSettingPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton autoStakePointCheck;

  @NonNull
  public final CustomCheckButton stakePointCheck;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout crossSectionSlopeEdit;

  /**
   * Typed as CustomTextViewLayoutSelectEdit, not CustomEditTextLayout like the other edit fields.
   * bind assigns the found view to this type, so the layout must declare a view of it under this
   * id.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit intervalEdit;

  @NonNull
  public final CustomEditTextLayout mileageEdit;

  @NonNull
  public final CustomEditTextLayout offsetEdit;

  /**
   * May be null: bind stores whatever the lookup returns without checking.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * Required: a missing selector stops bind with an exception naming layoutSelect_CalculateMode.
   */
  @NonNull
  public final CustomTextViewLayoutSelect calculateModeSelect;

  @NonNull
  public final LinearLayout intervalContainer;

  @NonNull
  public final LinearLayout offsetContainer;

  @NonNull
  public final LinearLayout paramContainer;

  @NonNull
  public final RadioButton radio2d;

  @NonNull
  public final RadioButton radio3d;

  @NonNull
  public final RadioButton radioLeft;

  @NonNull
  public final RadioButton radioRight;

  /**
   * Private; bind is the only caller and passes non-null views for every argument but inputView.
   */
  private ActivityStakeoutLineSettingPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonOk,
      @NonNull CustomCheckButton autoStakePointCheck, @NonNull CustomCheckButton stakePointCheck,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout crossSectionSlopeEdit,
      @NonNull CustomTextViewLayoutSelectEdit intervalEdit,
      @NonNull CustomEditTextLayout mileageEdit, @NonNull CustomEditTextLayout offsetEdit,
      @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect calculateModeSelect,
      @NonNull LinearLayout intervalContainer, @NonNull LinearLayout offsetContainer,
      @NonNull LinearLayout paramContainer, @NonNull RadioButton radio2d,
      @NonNull RadioButton radio3d, @NonNull RadioButton radioLeft,
      @NonNull RadioButton radioRight) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOk = buttonOk;
    this.autoStakePointCheck = autoStakePointCheck;
    this.stakePointCheck = stakePointCheck;
    this.activityTitle = activityTitle;
    this.crossSectionSlopeEdit = crossSectionSlopeEdit;
    this.intervalEdit = intervalEdit;
    this.mileageEdit = mileageEdit;
    this.offsetEdit = offsetEdit;
    this.inputView = inputView;
    this.calculateModeSelect = calculateModeSelect;
    this.intervalContainer = intervalContainer;
    this.offsetContainer = offsetContainer;
    this.paramContainer = paramContainer;
    this.radio2d = radio2d;
    this.radio3d = radio3d;
    this.radioLeft = radioLeft;
    this.radioRight = radioRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root from bind as a LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityStakeoutLineSettingPointBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the result has no parent until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeoutLineSettingPointBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the returned view the layout's own top view. With a parent given,
    // the inflater can still create layout params of the parent's kind for it.
    View root = inflater.inflate(R.layout.activity_stakeout_line_setting_point, parent, false);
    // attachToParent true with a null parent fails on addView, so the two must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads share bind, so the checks there apply however the binding is made.
    return bind(root);
  }

  @NonNull
  public static ActivityStakeoutLineSettingPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Seventeen required lookups run in the order below, and id is updated before each, so a break
    // leaves it holding the first absent view. Example: if button_Add and button_OK exist but
    // checkButton_AutoStakePoint does not, the exception names checkButton_AutoStakePoint and the
    // later lookups never run.
    missingId: {
      id = R.id.button_Add;
      // findViewById searches rootView and every descendant; it returns null only when no view has
      // this id.
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoStakePoint;
      CustomCheckButton autoStakePointCheck = rootView.findViewById(id);
      if (autoStakePointCheck == null) {
        break missingId;
      }

      id = R.id.checkButton_StakePoint;
      CustomCheckButton stakePointCheck = rootView.findViewById(id);
      if (stakePointCheck == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_CrossSectionSlope;
      CustomEditTextLayout crossSectionSlopeEdit = rootView.findViewById(id);
      if (crossSectionSlopeEdit == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit intervalEdit = rootView.findViewById(id);
      if (intervalEdit == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout mileageEdit = rootView.findViewById(id);
      if (mileageEdit == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetEdit = rootView.findViewById(id);
      if (offsetEdit == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check: a missing input view is passed on as null and the lookups continue.
      CustomInputView inputView = rootView.findViewById(id);

      // Setting id again here keeps the error message right for any failure after the optional
      // lookup.
      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect calculateModeSelect = rootView.findViewById(id);
      if (calculateModeSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_Interval;
      LinearLayout intervalContainer = rootView.findViewById(id);
      if (intervalContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout offsetContainer = rootView.findViewById(id);
      if (offsetContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout paramContainer = rootView.findViewById(id);
      if (paramContainer == null) {
        break missingId;
      }

      id = R.id.radio_button_2d;
      RadioButton radio2d = rootView.findViewById(id);
      if (radio2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radio3d = rootView.findViewById(id);
      if (radio3d == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioLeft = rootView.findViewById(id);
      if (radioLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioRight = rootView.findViewById(id);
      if (radioRight == null) {
        break missingId;
      }

      // Reached only when all seventeen required views were found. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityStakeoutLineSettingPointBinding((LinearLayout) rootView, buttonAdd,
          buttonOk, autoStakePointCheck, stakePointCheck, activityTitle, crossSectionSlopeEdit,
          intervalEdit, mileageEdit, offsetEdit, inputView, calculateModeSelect, intervalContainer,
          offsetContainer, paramContainer, radio2d, radio3d, radioLeft, radioRight);
    }
    // Resolves the kept id to its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named; other absent views show up one run at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
