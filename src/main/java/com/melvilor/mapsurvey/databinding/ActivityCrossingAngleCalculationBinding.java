/*
 * Binds the views of the activity_crossing_angle_calculation layout, whose root must be a
 * LinearLayout, into one object with final fields. Both inflate methods inflate the layout and
 * then delegate to bind. bind resolves every child by id, throws on the first required one that is
 * missing, and passes the results to the private constructor. inputViewCustom is the one field
 * allowed to be null.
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

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * All state is set once in the constructor; the object only carries references and adds no
 * behaviour beyond getRoot.
 */
public final class ActivityCrossingAngleCalculationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomAngleEditTextLayout editTextAngle;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final ImageView imageViewBitmap;

  /**
   * bind never checks this lookup, so the field is null when the layout lacks an inputViewCustom
   * view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutLinePoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutPoint;

  /**
   * Reached only from bind, after every required view has been found.
   */
  private ActivityCrossingAngleCalculationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonCancel, @NonNull Button buttonOK,
      @NonNull CustomAngleEditTextLayout editTextAngle, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextNorth, @NonNull ImageView imageViewBitmap,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutResult,
      @NonNull CustomTextViewListLayout viewListLayoutLinePoint,
      @NonNull CustomTextViewListLayout viewListLayoutPoint) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.editTextAngle = editTextAngle;
    this.editTextEast = editTextEast;
    this.editTextNorth = editTextNorth;
    this.imageViewBitmap = imageViewBitmap;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutResult = linearLayoutResult;
    this.viewListLayoutLinePoint = viewListLayoutLinePoint;
    this.viewListLayoutPoint = viewListLayoutPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrossingAngleCalculationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params come only from its
    // own layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrossingAngleCalculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent is used only to build layout params,
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_crossing_angle_calculation, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException, so
    // callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order written, starting with button_Calculate. If both editText_Angle and
   * viewListLayoutPoint are missing, the error names editText_Angle, since it comes first.
   */
  @NonNull
  public static ActivityCrossingAngleCalculationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id always holds the id currently being looked up, which is what the message after the
      // block reports.
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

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

      id = R.id.editText_Angle;
      CustomAngleEditTextLayout editTextAngle = rootView.findViewById(id);
      if (editTextAngle == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      // Deliberately outside the id tracking; its absence never ends the scan.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.viewListLayoutLinePoint;
      CustomTextViewListLayout viewListLayoutLinePoint = rootView.findViewById(id);
      if (viewListLayoutLinePoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutPoint;
      CustomTextViewListLayout viewListLayoutPoint = rootView.findViewById(id);
      if (viewListLayoutPoint == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all the child
      // lookups have succeeded.
      return new ActivityCrossingAngleCalculationBinding((LinearLayout) rootView, buttonCalculate,
          buttonCancel, buttonOK, editTextAngle, editTextEast, editTextNorth, imageViewBitmap,
          inputViewCustom, linearLayoutResult, viewListLayoutLinePoint, viewListLayoutPoint);
    }
    // Only reached through a break; converts the failing numeric id to its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
