/*
 * Holds typed references to the views of the activity_tools_twopoint_angle_line_calculate layout
 * so calling code can use each field, list, button and image without looking it up itself. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each id and
 * throws a NullPointerException naming the first required view it cannot find; otherwise it hands
 * every view it found to the private constructor. getRoot then returns the top LinearLayout of
 * that tree.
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
 * Every field is final and set once in the constructor, so a binding describes only the tree it
 * was built from and has to be rebuilt if the layout is inflated again.
 */
public final class ActivityToolsTwopointAngleLineCalculateBinding implements ViewBinding {
  /**
   * bind casts the root it receives to LinearLayout, so the layout's root element must be one or
   * binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  /**
   * Nullable because bind fetches button_Next without a check, so this is null whenever the bound
   * tree has no view with that id; test it before use.
   */
  @Nullable
  public final Button buttonNext;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextA1;

  @NonNull
  public final CustomEditTextLayout editTextL1;

  @NonNull
  public final CustomEditTextLayout editTextReferenceEast;

  @NonNull
  public final CustomEditTextLayout editTextReferenceElevation;

  @NonNull
  public final CustomEditTextLayout editTextReferenceNorth;

  @NonNull
  public final CustomEditTextLayout editTextStartEast;

  @NonNull
  public final CustomEditTextLayout editTextStartElevation;

  @NonNull
  public final CustomEditTextLayout editTextStartNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * Follows the same rule as buttonNext: it is looked up without a check, so it is null when the
   * tree lacks inputViewCustom.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Declared as plain View, so any view class with the id layoutSelect_Reference satisfies bind,
   * but only View methods are available without a cast.
   */
  @NonNull
  public final View layoutSelectReference;

  @NonNull
  public final LinearLayout linearLayoutReferencePoint;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutReferencePoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  private ActivityToolsTwopointAngleLineCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @Nullable Button buttonNext, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomAngleEditTextLayout editTextA1,
      @NonNull CustomEditTextLayout editTextL1, @NonNull CustomEditTextLayout editTextReferenceEast,
      @NonNull CustomEditTextLayout editTextReferenceElevation,
      @NonNull CustomEditTextLayout editTextReferenceNorth,
      @NonNull CustomEditTextLayout editTextStartEast,
      @NonNull CustomEditTextLayout editTextStartElevation,
      @NonNull CustomEditTextLayout editTextStartNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom, @NonNull View layoutSelectReference,
      @NonNull LinearLayout linearLayoutReferencePoint,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutReferencePoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonNext = buttonNext;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextA1 = editTextA1;
    this.editTextL1 = editTextL1;
    this.editTextReferenceEast = editTextReferenceEast;
    this.editTextReferenceElevation = editTextReferenceElevation;
    this.editTextReferenceNorth = editTextReferenceNorth;
    this.editTextStartEast = editTextStartEast;
    this.editTextStartElevation = editTextStartElevation;
    this.editTextStartNorth = editTextStartNorth;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectReference = layoutSelectReference;
    this.linearLayoutReferencePoint = linearLayoutReferencePoint;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutReferencePoint = viewListLayoutReferencePoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  /**
   * Returns the same object bind received, so changes made through it appear in the bound views.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater ignores the root's layout attributes and the caller
   * supplies LayoutParams when it adds the view.
   */
  @NonNull
  public static ActivityToolsTwopointAngleLineCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If a required view is missing, bind's NullPointerException is thrown after addView has already
   * run, so parent is left holding the unbound tree.
   */
  @NonNull
  public static ActivityToolsTwopointAngleLineCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build LayoutParams that suit the parent
    // without attaching the view; the view is attached explicitly below.
    View root = inflater.inflate(R.layout.activity_tools_twopoint_angle_line_calculate, parent, false);
    // parent.addView is called directly, so passing true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required ids are checked in a fixed order. For example, with button_Calculate present and
   * button_Save absent, id holds R.id.button_Save when the break runs, so the exception names that
   * view.
   */
  @NonNull
  public static ActivityToolsTwopointAngleLineCalculateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each required lookup so that it already holds the failing id if the
      // following check breaks.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(R.id.button_Calculate);
      if (buttonCalculate == null) {
        break missingId;
      }

      // This lookup leaves id unchanged and never breaks, so a tree without button_Next still
      // binds and buttonNext is null.
      Button buttonNext = rootView.findViewById(R.id.button_Next);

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

      id = R.id.editText_L1;
      CustomEditTextLayout editTextL1 = rootView.findViewById(R.id.editText_L1);
      if (editTextL1 == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceEast;
      CustomEditTextLayout editTextReferenceEast = rootView.findViewById(R.id.editText_ReferenceEast);
      if (editTextReferenceEast == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceElevation;
      CustomEditTextLayout editTextReferenceElevation = rootView.findViewById(R.id.editText_ReferenceElevation);
      if (editTextReferenceElevation == null) {
        break missingId;
      }

      id = R.id.editText_ReferenceNorth;
      CustomEditTextLayout editTextReferenceNorth = rootView.findViewById(R.id.editText_ReferenceNorth);
      if (editTextReferenceNorth == null) {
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

      // Optional in the same way as button_Next.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_Reference;
      View layoutSelectReference = rootView.findViewById(R.id.layoutSelect_Reference);
      if (layoutSelectReference == null) {
        break missingId;
      }

      id = R.id.linearLayout_ReferencePoint;
      LinearLayout linearLayoutReferencePoint = rootView.findViewById(R.id.linearLayout_ReferencePoint);
      if (linearLayoutReferencePoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(R.id.linearLayout_Result);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutReferencePoint;
      CustomTextViewListLayout viewListLayoutReferencePoint = rootView.findViewById(R.id.viewListLayoutReferencePoint);
      if (viewListLayoutReferencePoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(R.id.viewListLayoutStartPoint);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Reached only when every required lookup returned a view; the two optional views are passed
      // on as found and may be null.
      return new ActivityToolsTwopointAngleLineCalculateBinding((LinearLayout) rootView,
          buttonCalculate, buttonNext, buttonSave, customActivityTitle, editTextA1, editTextL1,
          editTextReferenceEast, editTextReferenceElevation, editTextReferenceNorth,
          editTextStartEast, editTextStartElevation, editTextStartNorth, imageViewBitmap,
          inputViewCustom, layoutSelectReference, linearLayoutReferencePoint, linearLayoutResult,
          viewListLayoutReferencePoint, viewListLayoutStartPoint);
    }
    // Converts the integer id to its package:type/entry resource name so the message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
