/*
 * Gives typed access to the views of the equal-point calculation screen, so callers do not have to
 * look views up themselves. Either inflate overload builds the layout and passes its root to bind.
 * bind fetches each view by id in a set order and constructs the binding only once all required
 * views are found. The fields are final and assigned once, in the private constructor. A missing
 * required view aborts with a NullPointerException that names its resource, while inputViewCustom
 * may simply be null.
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
 * Fourteen of the fifteen public view fields are non-null once bind returns; only inputViewCustom
 * can be null.
 */
public final class ActivityToolsEqualPointCalculateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextCount;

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
   * Nullable because bind never checks this lookup. Code using it must handle the case where the
   * layout has no such view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  private ActivityToolsEqualPointCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextCount,
      @NonNull CustomEditTextLayout editTextEndEast,
      @NonNull CustomEditTextLayout editTextEndElevation,
      @NonNull CustomEditTextLayout editTextEndNorth,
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
    this.editTextCount = editTextCount;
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
   * Returns the root that bind was given, typed as LinearLayout because bind casts it to that
   * type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container and no attaching, for callers that will place the root themselves.
   */
  @NonNull
  public static ActivityToolsEqualPointCalculateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since it is used at once in
   * parent.addView.
   */
  @NonNull
  public static ActivityToolsEqualPointCalculateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent, if any, only shapes the root's layout params; the
    // optional addView below then attaches the root before bind looks inside it.
    View root = inflater.inflate(R.layout.activity_tools_equal_point_calculate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works with any inflated view whose root is a LinearLayout; any other root type fails at the
   * cast when the binding is created. Views are found with findViewById, so each may sit anywhere
   * below the root.
   */
  @NonNull
  public static ActivityToolsEqualPointCalculateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each required lookup either falls through to the next one or breaks here. The first absent
    // view in the order shown, starting with button_Calculate, is the one reported.
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view most recently searched for,
      // which is the one that failed when a break happens.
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

      id = R.id.editText_Count;
      CustomEditTextLayout editTextCount = rootView.findViewById(id);
      if (editTextCount == null) {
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

      // This result is stored even when null, so a layout without inputViewCustom still binds.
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

      // Only reached once all fourteen checked lookups found their views. The final cast assumes
      // the root is a LinearLayout.
      return new ActivityToolsEqualPointCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonSave, customActivityTitle, editTextCount, editTextEndEast, editTextEndElevation,
          editTextEndNorth, editTextStartEast, editTextStartElevation, editTextStartNorth,
          imageViewBitmap, inputViewCustom, linearLayoutResult, viewListLayoutEndPoint,
          viewListLayoutStartPoint);
    }
    // Only a break leads here, so id names the failed lookup. getResourceName expands it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a half-filled binding, so callers never receive one with a required
    // field missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
