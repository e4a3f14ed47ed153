/*
 * Wraps the inflated railway cross-section stakeout settings layout in typed fields for its root
 * LinearLayout and eight child views. As in the other bindings, inflate inflates
 * activity_stakeout_railway_cross_sect_setting and passes the root to bind, and bind can also be
 * called directly on an existing root. Every one of the eight lookups is null-checked, so a
 * binding is only created when all of them are present; otherwise a NullPointerException names the
 * first id that was not found.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * The fields are final and assigned once in the private constructor, so a binding always refers to
 * the views found under one root.
 */
public final class ActivityStakeoutRailwayCrossSectSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonAutoSelected;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextTransectLength;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  /**
   * Reached only from bind after all eight lookups have succeeded, which is why no parameter is
   * nullable.
   */
  private ActivityStakeoutRailwayCrossSectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonAutoSelected,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextInterval,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextRange,
      @NonNull CustomTextViewLayoutSelectEdit editTextTransectLength,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonAutoSelected = checkButtonAutoSelected;
    this.customActivityTitle = customActivityTitle;
    this.editTextInterval = editTextInterval;
    this.editTextMileage = editTextMileage;
    this.editTextRange = editTextRange;
    this.editTextTransectLength = editTextTransectLength;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStakeoutRailwayCrossSectSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not fitted to any container and
    // the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeoutRailwayCrossSectSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done separately below so that
    // bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_stakeout_railway_cross_sect_setting, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeoutRailwayCrossSectSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order, and a break jumps straight to the throw with id set to the
    // lookup that failed. If both editText_Mileage and editText_Range were missing, only
    // editText_Mileage would be reported, because it is checked first.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoSelected;
      CustomCheckButton checkButtonAutoSelected = rootView.findViewById(id);
      if (checkButtonAutoSelected == null) {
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

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Range;
      CustomEditTextLayout editTextRange = rootView.findViewById(id);
      if (editTextRange == null) {
        break missingId;
      }

      id = R.id.editText_TransectLength;
      CustomTextViewLayoutSelectEdit editTextTransectLength = rootView.findViewById(id);
      if (editTextTransectLength == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new ActivityStakeoutRailwayCrossSectSettingBinding((LinearLayout) rootView, buttonOk,
          checkButtonAutoSelected, customActivityTitle, editTextInterval, editTextMileage,
          editTextRange, editTextTransectLength, layoutSelectCalculateMode);
    }
    // getResourceName builds a package:type/entry name for the message, and itself throws
    // Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
