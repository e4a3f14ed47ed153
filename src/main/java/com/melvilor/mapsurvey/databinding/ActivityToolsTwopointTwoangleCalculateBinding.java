/*
 * Holds typed references to the views of the activity_tools_twopoint_twoangle_calculate layout:
 * two angle fields, north, east and elevation fields for a start point and an end point, result
 * and point lists, buttons, a title and an image. The inflate overloads build the tree and always
 * end in bind. bind checks each required id in turn and throws a NullPointerException naming the
 * first one it cannot find, or else passes every view to the private constructor. inputViewCustom
 * is the only view allowed to be absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Its fields are final and assigned only in the constructor, so a new binding is needed for each
 * inflated tree.
 */
public final class ActivityToolsTwopointTwoangleCalculateBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so the layout's root element must be a LinearLayout or
   * ClassCastException is thrown.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextA1;

  @NonNull
  public final CustomAngleEditTextLayout editTextA2;

  @NonNull
  public final CustomEditTextLayout editTextEndEast;

  @NonNull
  public final CustomEditTextLayout editTextEndElevation;

  @NonNull
  public final CustomEditTextLayout editTextEndNorth;

  @NonNull
  public final CustomEditTextLayout editTextStartEast;

  @NonNull
  public final CustomEditTextLayout editTextStartElevation;

  @NonNull
  public final CustomEditTextLayout editTextStartNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * bind looks this up without a check, so it is null when the tree has no inputViewCustom and
   * callers must test it first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  private ActivityToolsTwopointTwoangleCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomAngleEditTextLayout editTextA1,
      @NonNull CustomAngleEditTextLayout editTextA2, @NonNull CustomEditTextLayout editTextEndEast,
      @NonNull CustomEditTextLayout editTextEndElevation,
      @NonNull CustomEditTextLayout editTextEndNorth,
      @NonNull CustomEditTextLayout editTextStartEast,
      @NonNull CustomEditTextLayout editTextStartElevation,
      @NonNull CustomEditTextLayout editTextStartNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextA1 = editTextA1;
    this.editTextA2 = editTextA2;
    this.editTextEndEast = editTextEndEast;
    this.editTextEndElevation = editTextEndElevation;
    this.editTextEndNorth = editTextEndNorth;
    this.editTextStartEast = editTextStartEast;
    this.editTextStartElevation = editTextStartElevation;
    this.editTextStartNorth = editTextStartNorth;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutEndPoint = viewListLayoutEndPoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  /**
   * Returns the exact root bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout attributes, so the caller has to supply
   * LayoutParams when attaching the view.
   */
  @NonNull
  public static ActivityToolsTwopointTwoangleCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens before bind runs, so if a required view is missing the tree is already
   * inside parent when the exception propagates.
   */
  @NonNull
  public static ActivityToolsTwopointTwoangleCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater build parent-specific LayoutParams for
    // the root, leaving attachment to the explicit step below.
    View root = inflater.inflate(R.layout.activity_tools_twopoint_twoangle_calculate, parent, false);
    // parent is used without a null check, so true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and reports only the first absent one. For example,
   * if both editText_A2 and editText_EndNorth are missing, the break happens at editText_A2 and
   * only that id reaches the message.
   */
  @NonNull
  public static ActivityToolsTwopointTwoangleCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each required lookup first sets id, so when a check breaks, id already names the view that
      // failed.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(R.id.button_Calculate);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(R.id.button_Save);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(R.id.customActivityTitle);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_A1;
      CustomAngleEditTextLayout editTextA1 = rootView.findViewById(R.id.editText_A1);
      if (editTextA1 == null) {
        break missingId;
      }

      id = R.id.editText_A2;
      CustomAngleEditTextLayout editTextA2 = rootView.findViewById(R.id.editText_A2);
      if (editTextA2 == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout editTextEndEast = rootView.findViewById(R.id.editText_EndEast);
      if (editTextEndEast == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout editTextEndElevation = rootView.findViewById(R.id.editText_EndElevation);
      if (editTextEndElevation == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout editTextEndNorth = rootView.findViewById(R.id.editText_EndNorth);
      if (editTextEndNorth == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout editTextStartEast = rootView.findViewById(R.id.editText_StartEast);
      if (editTextStartEast == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout editTextStartElevation = rootView.findViewById(R.id.editText_StartElevation);
      if (editTextStartElevation == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout editTextStartNorth = rootView.findViewById(R.id.editText_StartNorth);
      if (editTextStartNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(R.id.imageView_Bitmap);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // This lookup does not assign id and cannot break, so an absent inputViewCustom binds as
      // null instead of failing.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(R.id.linearLayout_Result);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(R.id.viewListLayoutEndPoint);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(R.id.viewListLayoutStartPoint);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Only reached once every required check has passed, so all arguments except inputViewCustom
      // are non-null here.
      return new ActivityToolsTwopointTwoangleCalculateBinding((LinearLayout) rootView,
          buttonCalculate, buttonSave, customActivityTitle, editTextA1, editTextA2, editTextEndEast,
          editTextEndElevation, editTextEndNorth, editTextStartEast, editTextStartElevation,
          editTextStartNorth, imageViewBitmap, inputViewCustom, linearLayoutResult,
          viewListLayoutEndPoint, viewListLayoutStartPoint);
    }
    // Resolves the integer id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
