/*
 * Binds the views of the activity_tools_volume_calculate layout to typed final fields, one per
 * view. The inflate overloads inflate that layout and pass its root to bind, and bind can also be
 * called on an existing tree. bind searches the tree by id in a fixed order and throws, naming the
 * first required view it does not find; otherwise it builds the instance through the private
 * constructor. inputViewCustom is the one view allowed to be missing, and it is left null in that
 * case.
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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Because the constructor is private, every instance comes from bind and so holds all required
 * views.
 */
public final class ActivityToolsVolumeCalculateBinding implements ViewBinding {
  /**
   * The root bind received, cast to LinearLayout; a tree whose root is another view type fails the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextReferenceHeight;

  @NonNull
  public final CustomEditTextLayout editTextSideLength;

  /**
   * May be null: bind reads it with no check, so code that touches it has to guard against a
   * layout without this view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectElevationType;

  @NonNull
  public final CustomTextViewListLayout resultLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCalculate;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutReferencePoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutReferencePolygon;

  /**
   * Stores the references only; bind has already rejected any missing required view.
   */
  private ActivityToolsVolumeCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonExport,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextLength,
      @NonNull CustomEditTextLayout editTextReferenceHeight,
      @NonNull CustomEditTextLayout editTextSideLength, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectElevationType,
      @NonNull CustomTextViewListLayout resultLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutCalculate,
      @NonNull CustomTextViewListLayout viewListLayoutReferencePoint,
      @NonNull CustomTextViewListLayout viewListLayoutReferencePolygon) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonExport = buttonExport;
    this.customActivityTitle = customActivityTitle;
    this.editTextLength = editTextLength;
    this.editTextReferenceHeight = editTextReferenceHeight;
    this.editTextSideLength = editTextSideLength;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.layoutSelectElevationType = layoutSelectElevationType;
    this.resultLayoutResult = resultLayoutResult;
    this.viewListLayoutCalculate = viewListLayoutCalculate;
    this.viewListLayoutReferencePoint = viewListLayoutReferencePoint;
    this.viewListLayoutReferencePolygon = viewListLayoutReferencePolygon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsVolumeCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root attributes are not turned into layout params, and placing
    // the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsVolumeCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params, and attaching
    // happens through the explicit addView below.
    View root = inflater.inflate(R.layout.activity_tools_volume_calculate, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root is checked like any other tree; a required id missing from the layout file
    // makes this throw.
    return bind(root);
  }

  @NonNull
  public static ActivityToolsVolumeCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup sets id before searching, so after a break id names the missing view
    // and no further lookups run. Example: without editText_Side_Length, the block is left with id
    // equal to R.id.editText_Side_Length, and layoutSelect_CalculateMode onward are never looked
    // up.
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout editTextLength = rootView.findViewById(id);
      if (editTextLength == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceHeight;
      CustomEditTextLayout editTextReferenceHeight = rootView.findViewById(id);
      if (editTextReferenceHeight == null) {
        break missingId;
      }

      id = R.id.editText_Side_Length;
      CustomEditTextLayout editTextSideLength = rootView.findViewById(id);
      if (editTextSideLength == null) {
        break missingId;
      }

      // Looked up without setting id or a null check, so its absence neither stops binding nor
      // shows in the error message; id still holds R.id.editText_Side_Length at this point.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_ElevationType;
      CustomTextViewLayoutSelect layoutSelectElevationType = rootView.findViewById(id);
      if (layoutSelectElevationType == null) {
        break missingId;
      }

      id = R.id.resultLayout_Result;
      CustomTextViewListLayout resultLayoutResult = rootView.findViewById(id);
      if (resultLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Calculate;
      CustomTextViewListLayout viewListLayoutCalculate = rootView.findViewById(id);
      if (viewListLayoutCalculate == null) {
        break missingId;
      }

      id = R.id.viewListLayout_ReferencePoint;
      CustomTextViewListLayout viewListLayoutReferencePoint = rootView.findViewById(id);
      if (viewListLayoutReferencePoint == null) {
        break missingId;
      }

      id = R.id.viewListLayout_ReferencePolygon;
      CustomTextViewListLayout viewListLayoutReferencePolygon = rootView.findViewById(id);
      if (viewListLayoutReferencePolygon == null) {
        break missingId;
      }

      // Reached only if no required lookup broke out, so all arguments but inputViewCustom are
      // non-null.
      return new ActivityToolsVolumeCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonExport, customActivityTitle, editTextLength, editTextReferenceHeight,
          editTextSideLength, inputViewCustom, layoutSelectCalculateMode, layoutSelectElevationType,
          resultLayoutResult, viewListLayoutCalculate, viewListLayoutReferencePoint,
          viewListLayoutReferencePolygon);
    }
    // getResourceName gives the full package, type and entry name of the id, used here to name the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, with the view's name, makes a missing required view show at bind time rather
    // than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
