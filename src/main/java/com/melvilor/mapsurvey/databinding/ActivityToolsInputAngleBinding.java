/*
 * Binds the views of the activity_tools_input_angle layout into final fields. The inflate
 * overloads build the tree and pass its root to bind, which finds each view by id and is the only
 * caller of the private constructor. All views except inputViewCustom are required, and the root
 * must be a LinearLayout.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsInputAngleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextInputAngle;

  /**
   * Nullable because bind stores this view without checking it; callers must handle its absence.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFormatType;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  /**
   * Private, so every instance comes from bind with its required views already checked.
   */
  private ActivityToolsInputAngleBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextInputAngle,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectFormatType,
      @NonNull CustomTextViewListLayout linearLayoutResult) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextInputAngle = editTextInputAngle;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectFormatType = layoutSelectFormatType;
    this.linearLayoutResult = linearLayoutResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsInputAngleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsInputAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the result handed to bind; a given parent only supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_tools_input_angle, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing required view, or ClassCastException if
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityToolsInputAngleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Each failed check breaks out to the exception below; the return inside the block is the only
    // normal exit.
    missingId: {
      // id tracks the current lookup. For example, if both buttons exist but customActivityTitle
      // does not, the break leaves id as R.id.customActivityTitle and that name is reported.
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

      id = R.id.editText_InputAngle;
      CustomAngleEditTextLayout editTextInputAngle = rootView.findViewById(id);
      if (editTextInputAngle == null) {
        break missingId;
      }

      // No check: inputViewCustom may be null, and id is reassigned at the next lookup, so this id
      // is never reported.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_FormatType;
      CustomTextViewLayoutSelect layoutSelectFormatType = rootView.findViewById(id);
      if (layoutSelectFormatType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root has any other type.
      return new ActivityToolsInputAngleBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          customActivityTitle, editTextInputAngle, inputViewCustom, layoutSelectFormatType,
          linearLayoutResult);
    }
    // Resolves the int id to its package:type/entry name; throws Resources.NotFoundException for
    // an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
