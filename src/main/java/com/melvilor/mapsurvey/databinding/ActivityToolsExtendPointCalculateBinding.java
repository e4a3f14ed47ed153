/*
 * Gives typed access to the views of the extend-point calculation screen, so callers do not have
 * to look views up themselves. The inflate overloads create the layout and forward its root to
 * bind. bind locates each view by id in a fixed sequence and calls the private constructor only
 * after every required one has been found. All fields are final and set once, so the binding stays
 * the same after creation. Failure to find a required view raises a NullPointerException naming
 * that resource, while inputViewCustom is accepted when absent.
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

/**
 * bind guarantees fourteen of the fifteen public view fields are non-null; only inputViewCustom
 * may be null.
 */
public final class ActivityToolsExtendPointCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEndEast;

  @NonNull
  public final CustomEditTextLayout editTextEndElevation;

  @NonNull
  public final CustomEditTextLayout editTextEndNorth;

  @NonNull
  public final CustomEditTextLayout editTextL;

  @NonNull
  public final CustomEditTextLayout editTextStartEast;

  @NonNull
  public final CustomEditTextLayout editTextStartElevation;

  @NonNull
  public final CustomEditTextLayout editTextStartNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * The only nullable field. bind copies the findViewById result without testing it, so callers
   * must check it before use.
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
   * Private: every instance goes through bind, which has already rejected a null for each argument
   * except inputViewCustom.
   */
  private ActivityToolsExtendPointCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEndEast,
      @NonNull CustomEditTextLayout editTextEndElevation,
      @NonNull CustomEditTextLayout editTextEndNorth, @NonNull CustomEditTextLayout editTextL,
      @NonNull CustomEditTextLayout editTextStartEast,
      @NonNull CustomEditTextLayout editTextStartElevation,
      @NonNull CustomEditTextLayout editTextStartNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextEndEast = editTextEndEast;
    this.editTextEndElevation = editTextEndElevation;
    this.editTextEndNorth = editTextEndNorth;
    this.editTextL = editTextL;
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
   * Returns the root passed to bind, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container and without attaching. The caller is responsible for placing the
   * returned root.
   */
  @NonNull
  public static ActivityToolsExtendPointCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be supplied, because it is used directly in
   * parent.addView.
   */
  @NonNull
  public static ActivityToolsExtendPointCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent only shapes the root's layout
    // params, and attaching, when requested, is done by the addView call that follows, before
    // bind.
    View root = inflater.inflate(R.layout.activity_tools_extend_point_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes any already-inflated view, but the root must be a LinearLayout for the final cast to
   * succeed. Views are looked up with findViewById, so they can be nested at any depth below the
   * root.
   */
  @NonNull
  public static ActivityToolsExtendPointCalculateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order, and the first absent required view is the one reported. For
    // example, if editText_L and editText_StartEast are both missing, the message names editText_L
    // because it is checked first.
    missingId: {
      // id is overwritten before each lookup, so at any break it holds the id that was just not
      // found.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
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

      id = R.id.editText_L;
      CustomEditTextLayout editTextL = rootView.findViewById(id);
      if (editTextL == null) {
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

      // Not checked, so a missing view here leaves the field null rather than stopping the
      // binding.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      // Reached only after all fourteen checked views were found. The arguments follow the
      // constructor's parameter order.
      return new ActivityToolsExtendPointCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonSave, customActivityTitle, editTextEndEast, editTextEndElevation, editTextEndNorth,
          editTextL, editTextStartEast, editTextStartElevation, editTextStartNorth, imageViewBitmap,
          inputViewCustom, linearLayoutResult, viewListLayoutEndPoint, viewListLayoutStartPoint);
    }
    // Only reachable by a break. getResourceName expands the failing id into a package:type/entry
    // name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps a binding with a required field unset from ever being returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
