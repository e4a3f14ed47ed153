/*
 * Holds typed references to the views of the activity_element_edit layout: 24 child views plus the
 * LinearLayout root. Either inflate overload loads the layout and passes the root to bind. bind
 * checks 23 of the views in field order and leaves inputView optional, then passes all of them, in
 * that same order, to the private constructor. The first missing required view ends binding with a
 * NullPointerException naming its id. The fields are final, so each binding is fixed to one
 * inflated tree.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityElementEditBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout's outer element must be one or
   * binding throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkBoxEndMax;

  @NonNull
  public final CheckBox checkBoxStartMax;

  @NonNull
  public final CustomAngleEditTextLayout editTextAzimuth;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextEndRadius;

  @NonNull
  public final CustomEditTextLayout editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextRadius;

  @NonNull
  public final CustomEditTextLayout editTextStartRadius;

  /**
   * The only field that may be null; bind fetches it without a check, so callers must test it
   * before use.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * Typed CustomLabelLayout despite its name; findViewById casts the view with this id to that
   * type, so a view of another class there fails with ClassCastException.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutCoordinate;

  @NonNull
  public final LinearLayout linearLayoutEndRadius;

  @NonNull
  public final LinearLayout linearLayoutStartRadius;

  /**
   * radioButtonNE, NW, SE and SW and radioGroupBearing are each found directly by id under
   * rootView, not through one another, so each check passes wherever the view sits in the tree.
   */
  @NonNull
  public final RadioButton radioButtonNE;

  @NonNull
  public final RadioButton radioButtonNW;

  @NonNull
  public final RadioButton radioButtonSE;

  @NonNull
  public final RadioButton radioButtonSW;

  @NonNull
  public final RadioGroup radioGroupBearing;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectDirection;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectLineType;

  /**
   * Takes the root plus 24 views in field order; argument order matters because several neighbours
   * share a type, such as the nine CustomEditTextLayout fields, and a swap would compile but bind
   * the wrong view.
   */
  private ActivityElementEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonOk, @NonNull CheckBox checkBoxEndMax,
      @NonNull CheckBox checkBoxStartMax, @NonNull CustomAngleEditTextLayout editTextAzimuth,
      @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextEndRadius,
      @NonNull CustomEditTextLayout editTextLength,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextNorth,
      @NonNull CustomEditTextLayout editTextRadius,
      @NonNull CustomEditTextLayout editTextStartRadius, @Nullable CustomInputView inputView,
      @NonNull CustomLabelLayout linearLayoutCoordinate,
      @NonNull LinearLayout linearLayoutEndRadius,
      @NonNull LinearLayout linearLayoutStartRadius, @NonNull RadioButton radioButtonNE,
      @NonNull RadioButton radioButtonNW, @NonNull RadioButton radioButtonSE,
      @NonNull RadioButton radioButtonSW, @NonNull RadioGroup radioGroupBearing,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectDirection,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectLineType) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.checkBoxEndMax = checkBoxEndMax;
    this.checkBoxStartMax = checkBoxStartMax;
    this.editTextAzimuth = editTextAzimuth;
    this.editTextEast = editTextEast;
    this.editTextEndRadius = editTextEndRadius;
    this.editTextLength = editTextLength;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextRadius = editTextRadius;
    this.editTextStartRadius = editTextStartRadius;
    this.inputView = inputView;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutEndRadius = linearLayoutEndRadius;
    this.linearLayoutStartRadius = linearLayoutStartRadius;
    this.radioButtonNE = radioButtonNE;
    this.radioButtonNW = radioButtonNW;
    this.radioButtonSE = radioButtonSE;
    this.radioButtonSW = radioButtonSW;
    this.radioGroupBearing = radioGroupBearing;
    this.viewLayoutSelectDirection = viewLayoutSelectDirection;
    this.viewLayoutSelectLineType = viewLayoutSelectLineType;
  }

  /**
   * Returns the root bind received, which is the view to show for all the references below to be
   * on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to be resolved
   * against and the root stays unattached.
   */
  @NonNull
  public static ActivityElementEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElementEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout's own root, which bind needs; with true it
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_element_edit, parent, false);
    // A true flag requires a non-null parent, since parent is dereferenced to add the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries each id in field order, updating id before each required lookup; if checkBox_EndMax and
   * editText_North were both absent, the error names checkBox_EndMax because it is tried first.
   */
  @NonNull
  public static ActivityElementEditBinding bind(@NonNull View rootView) {
    // The first required view that is not found breaks out to the error below.
    int id;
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

      id = R.id.checkBox_EndMax;
      CheckBox checkBoxEndMax = rootView.findViewById(id);
      if (checkBoxEndMax == null) {
        break missingId;
      }

      id = R.id.checkBox_StartMax;
      CheckBox checkBoxStartMax = rootView.findViewById(id);
      if (checkBoxStartMax == null) {
        break missingId;
      }

      id = R.id.editText_Azimuth;
      CustomAngleEditTextLayout editTextAzimuth = rootView.findViewById(id);
      if (editTextAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_EndRadius;
      CustomEditTextLayout editTextEndRadius = rootView.findViewById(id);
      if (editTextEndRadius == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout editTextLength = rootView.findViewById(id);
      if (editTextLength == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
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

      id = R.id.editText_StartRadius;
      CustomEditTextLayout editTextStartRadius = rootView.findViewById(id);
      if (editTextStartRadius == null) {
        break missingId;
      }

      // Looked up by the inputViewCustom id with no null check and without updating id, so a
      // missing input view neither stops binding nor shows in an error.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Coordinate;
      CustomLabelLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_EndRadius;
      LinearLayout linearLayoutEndRadius = rootView.findViewById(id);
      if (linearLayoutEndRadius == null) {
        break missingId;
      }

      id = R.id.linearLayout_StartRadius;
      LinearLayout linearLayoutStartRadius = rootView.findViewById(id);
      if (linearLayoutStartRadius == null) {
        break missingId;
      }

      // The four bearing buttons are checked one by one; if radio_button_SE is missing, binding
      // stops there and radioGroupBearing is never looked up.
      id = R.id.radio_button_NE;
      RadioButton radioButtonNE = rootView.findViewById(id);
      if (radioButtonNE == null) {
        break missingId;
      }

      id = R.id.radio_button_NW;
      RadioButton radioButtonNW = rootView.findViewById(id);
      if (radioButtonNW == null) {
        break missingId;
      }

      id = R.id.radio_button_SE;
      RadioButton radioButtonSE = rootView.findViewById(id);
      if (radioButtonSE == null) {
        break missingId;
      }

      id = R.id.radio_button_SW;
      RadioButton radioButtonSW = rootView.findViewById(id);
      if (radioButtonSW == null) {
        break missingId;
      }

      id = R.id.radioGroup_Bearing;
      RadioGroup radioGroupBearing = rootView.findViewById(id);
      if (radioGroupBearing == null) {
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

      // Reached only when all 23 required lookups succeeded; the cast needs rootView itself to be
      // a LinearLayout.
      return new ActivityElementEditBinding((LinearLayout) rootView, buttonNext, buttonOk,
          checkBoxEndMax, checkBoxStartMax, editTextAzimuth, editTextEast, editTextEndRadius,
          editTextLength, editTextMileage, editTextName, editTextNorth, editTextRadius,
          editTextStartRadius, inputView, linearLayoutCoordinate, linearLayoutEndRadius,
          linearLayoutStartRadius, radioButtonNE, radioButtonNW, radioButtonSE, radioButtonSW,
          radioGroupBearing, viewLayoutSelectDirection, viewLayoutSelectLineType);
    }
    // id holds the failed lookup; for a missing viewLayoutSelect_LineType, getResourceName gives a
    // name of the form package:id/viewLayoutSelect_LineType.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partial binding, so no instance ever has a null required
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
