/*
 * Wraps the inflated stakeout object settings layout so callers reach its views through typed
 * final fields instead of repeated lookups. A caller either calls inflate, which inflates
 * activity_stakeout_object_setting and passes the root to bind, or calls bind directly on a root
 * it already holds. bind finds each view by id under that root and builds the object once, so the
 * fields cannot change for the binding's lifetime. A missing required view stops construction with
 * a NullPointerException naming its resource, and only the custom input view may be absent.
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

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing this
 * class's own set of fields.
 */
public final class ActivityStakeoutObjectSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonAutoStakePoint;

  @NonNull
  public final CustomCheckButton checkButtonStakeCentrePoint;

  @NonNull
  public final CustomCheckButton checkButtonStakePoint;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCount;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomEditTextLayout editTextStartMileage;

  /**
   * This is the one field marked nullable, because bind stores the inputViewCustom lookup without
   * checking it; code using it must test for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSelectionMode;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final LinearLayout linearLayoutPointParam;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectMileage;

  /**
   * Private, so instances come only from bind, which has already found every view annotated
   * non-null before it calls this constructor.
   */
  private ActivityStakeoutObjectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonAutoStakePoint,
      @NonNull CustomCheckButton checkButtonStakeCentrePoint,
      @NonNull CustomCheckButton checkButtonStakePoint,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCount,
      @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull CustomEditTextLayout editTextOffset,
      @NonNull CustomEditTextLayout editTextStartMileage, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectSelectionMode,
      @NonNull LinearLayout linearLayoutOffset, @NonNull LinearLayout linearLayoutParam,
      @NonNull LinearLayout linearLayoutPointParam, @NonNull RadioButton radioButtonLeft,
      @NonNull RadioButton radioButtonRight,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectMileage) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonAutoStakePoint = checkButtonAutoStakePoint;
    this.checkButtonStakeCentrePoint = checkButtonStakeCentrePoint;
    this.checkButtonStakePoint = checkButtonStakePoint;
    this.customActivityTitle = customActivityTitle;
    this.editTextCount = editTextCount;
    this.editTextInterval = editTextInterval;
    this.editTextOffset = editTextOffset;
    this.editTextStartMileage = editTextStartMileage;
    // This is the only assignment that can store null, for a layout that lacks the inputViewCustom
    // id.
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.layoutSelectSelectionMode = layoutSelectSelectionMode;
    this.linearLayoutOffset = linearLayoutOffset;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutPointParam = linearLayoutPointParam;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
    this.viewLayoutSelectMileage = viewLayoutSelectMileage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStakeoutObjectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout parameters are not resolved against any
    // container and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeoutObjectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true. The parent is still given so the root's
    // layout params are built for that parent type, and the attach happens below so bind gets the
    // inflated root; LayoutInflater would return the parent instead if it attached here.
    View root = inflater.inflate(R.layout.activity_stakeout_object_setting, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so that
    // combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeoutObjectSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // In this labeled block, each failed lookup breaks past the return to the code after the
    // block, where id still holds the failing id. For example, if button_OK is found but
    // checkButton_AutoStakePoint is not, id equals R.id.checkButton_AutoStakePoint and that name
    // is reported.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoStakePoint;
      CustomCheckButton checkButtonAutoStakePoint = rootView.findViewById(id);
      if (checkButtonAutoStakePoint == null) {
        break missingId;
      }

      id = R.id.checkButton_StakeCentrePoint;
      CustomCheckButton checkButtonStakeCentrePoint = rootView.findViewById(id);
      if (checkButtonStakeCentrePoint == null) {
        break missingId;
      }

      id = R.id.checkButton_StakePoint;
      CustomCheckButton checkButtonStakePoint = rootView.findViewById(id);
      if (checkButtonStakePoint == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Count;
      CustomTextViewLayoutSelectEdit editTextCount = rootView.findViewById(id);
      if (editTextCount == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomTextViewLayoutSelectEdit editTextInterval = rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.editText_StartMileage;
      CustomEditTextLayout editTextStartMileage = rootView.findViewById(id);
      if (editTextStartMileage == null) {
        break missingId;
      }

      // Unlike every other lookup, this result is not null-checked, so a layout without this id
      // still binds and leaves inputViewCustom null.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // id is reassigned before each checked lookup, so the value from the unchecked
      // inputViewCustom lookup never reaches the error path.
      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Selection_Mode;
      CustomTextViewLayoutSelect layoutSelectSelectionMode = rootView.findViewById(id);
      if (layoutSelectSelectionMode == null) {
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

      id = R.id.linearLayout_PointParam;
      LinearLayout linearLayoutPointParam = rootView.findViewById(id);
      if (linearLayoutPointParam == null) {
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

      id = R.id.viewLayoutSelect_Mileage;
      CustomTextViewLayoutSelect viewLayoutSelectMileage = rootView.findViewById(id);
      if (viewLayoutSelectMileage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout,
      // even when every child is found.
      return new ActivityStakeoutObjectSettingBinding((LinearLayout) rootView, buttonOk,
          checkButtonAutoStakePoint, checkButtonStakeCentrePoint, checkButtonStakePoint,
          customActivityTitle, editTextCount, editTextInterval, editTextOffset,
          editTextStartMileage, inputViewCustom, layoutSelectCalculateMode,
          layoutSelectSelectionMode, linearLayoutOffset, linearLayoutParam, linearLayoutPointParam,
          radioButtonLeft, radioButtonRight, viewLayoutSelectMileage);
    }
    // getResourceName returns the package:type/entry form, ending in id/ plus the entry name such
    // as button_OK, and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
