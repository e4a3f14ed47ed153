/*
 * Binds the activity_tools_azimuth_angle_calculate layout: the inflate overloads build its view
 * tree, and bind resolves each child by id into a final field. Twelve views are required, and bind
 * throws a NullPointerException naming the first one it does not find. inputViewCustom alone is
 * optional and is stored as null when the layout has no view with that id. Every field is set once
 * in the private constructor, so inputViewCustom is the only field callers need to null-check.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityToolsAzimuthAngleCalculateBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to LinearLayout there; a root of any other type makes bind throw
   * a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The six CustomEditTextLayout fields, Start and End each with East, Elevation and North, are
   * all required, so none of them is ever null on a built binding.
   */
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
   * Nullable because bind looks it up without a check; it is null whenever the inflated tree has
   * no view with the inputViewCustom id.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  /**
   * Private, so only bind creates instances, after the twelve required views have been checked;
   * the constructor just stores each reference.
   */
  private ActivityToolsAzimuthAngleCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndEast,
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
    this.customActivityTitle = customActivityTitle;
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
   * Returns the stored root typed as LinearLayout, narrowing the View return type of the
   * ViewBinding interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityToolsAzimuthAngleCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since that path calls parent.addView.
   */
  @NonNull
  public static ActivityToolsAzimuthAngleCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout parameters. Attaching is
    // left false and done below, because attaching here would make inflate return the parent
    // instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_tools_azimuth_angle_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The sequence of checks below decides which id is reported when several required views are
   * missing: the earliest one in this order wins.
   */
  @NonNull
  public static ActivityToolsAzimuthAngleCalculateBinding bind(@NonNull View rootView) {
    // On the first missing required view, break out with its id for the error message.
    int id;
    missingId: {
      // Each required lookup first stores its id, so after a break id names the view that failed;
      // if button_Calculate and customActivityTitle exist but editText_EndEast does not, the error
      // names editText_EndEast.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout editTextEndEast = rootView.findViewById(id);
      if (editTextEndEast == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout editTextEndElevation = rootView.findViewById(id);
      if (editTextEndElevation == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout editTextEndNorth = rootView.findViewById(id);
      if (editTextEndNorth == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout editTextStartEast = rootView.findViewById(id);
      if (editTextStartEast == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout editTextStartElevation = rootView.findViewById(id);
      if (editTextStartElevation == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout editTextStartNorth = rootView.findViewById(id);
      if (editTextStartNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Looked up with the id passed directly and never assigned to id, so its absence neither
      // stops the binding nor changes which id an error reports.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(id);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(id);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Reached only after all twelve required lookups succeed; inputViewCustom may still be null
      // here.
      return new ActivityToolsAzimuthAngleCalculateBinding((LinearLayout) rootView, buttonCalculate,
          customActivityTitle, editTextEndEast, editTextEndElevation, editTextEndNorth,
          editTextStartEast, editTextStartElevation, editTextStartNorth, imageViewBitmap,
          inputViewCustom, linearLayoutResult, viewListLayoutEndPoint, viewListLayoutStartPoint);
    }
    // getResourceName converts the numeric id into its package:id/entry name so the exception text
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
