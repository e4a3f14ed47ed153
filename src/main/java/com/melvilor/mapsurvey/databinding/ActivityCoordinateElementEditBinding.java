/*
 * Holds typed references to the views of the coordinate element edit layout, so callers need no id
 * lookups of their own. Either inflate overload turns the layout resource into a view tree and
 * passes its root to bind, which finds each child by id in a fixed order. The first required child
 * that is absent ends the search with a NullPointerException naming its id. Otherwise the private
 * constructor stores every view in a final field. Only inputView is optional and may stay null.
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

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityCoordinateElementEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextRadius;

  /**
   * Bind never checks this one, so it is null whenever the inflated tree has no inputViewCustom
   * view. Test it before use; every other field is non-null once bind returns.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomLabelLayout linearLayoutCircle;

  @NonNull
  public final CustomLabelLayout linearLayoutCoordinate;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectDirection;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectLineType;

  private ActivityCoordinateElementEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOk,
      @NonNull CustomEditTextLayout editTextEast, @NonNull CustomEditTextLayout editTextMileage,
      @NonNull CustomEditTextLayout editTextNorth, @NonNull CustomEditTextLayout editTextRadius,
      @Nullable CustomInputView inputView, @NonNull CustomLabelLayout linearLayoutCircle,
      @NonNull CustomLabelLayout linearLayoutCoordinate,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectDirection,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectLineType) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.editTextEast = editTextEast;
    this.editTextMileage = editTextMileage;
    this.editTextNorth = editTextNorth;
    this.editTextRadius = editTextRadius;
    this.inputView = inputView;
    this.linearLayoutCircle = linearLayoutCircle;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.viewLayoutSelectDirection = viewLayoutSelectDirection;
    this.viewLayoutSelectLineType = viewLayoutSelectLineType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same view that was handed to bind, already cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityCoordinateElementEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinateElementEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflate with true would return the parent, not the
    // layout's own root that bind searches and casts. A non-null parent still supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_coordinate_element_edit, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinateElementEditBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id kept for the error message.
    int id;
    // The lookups run in this fixed order, so when several views are missing only the first is
    // named in the exception. For example, button_Next is reported before button_OK.
    missingId: {
      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_Radius;
      CustomEditTextLayout editTextRadius = rootView.findViewById(id);
      if (editTextRadius == null) {
        break missingId;
      }

      // Optional view: a null result is stored as is instead of failing the bind.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.linearLayout_CIRCLE;
      CustomLabelLayout linearLayoutCircle = rootView.findViewById(id);
      if (linearLayoutCircle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomLabelLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Direction;
      CustomTextViewLayoutSelect viewLayoutSelectDirection = rootView.findViewById(id);
      if (viewLayoutSelectDirection == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_LineType;
      CustomTextViewLayoutSelect viewLayoutSelectLineType = rootView.findViewById(id);
      if (viewLayoutSelectLineType == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after every lookup has passed.
      return new ActivityCoordinateElementEditBinding((LinearLayout) rootView, buttonNext, buttonOk,
          editTextEast, editTextMileage, editTextNorth, editTextRadius, inputView,
          linearLayoutCircle, linearLayoutCoordinate, viewLayoutSelectDirection,
          viewLayoutSelectLineType);
    }
    // Reached only through a break, when id still holds the failed lookup. getResourceName gives
    // its package:type/entry form, so a missing North field is reported by its editText_North
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
