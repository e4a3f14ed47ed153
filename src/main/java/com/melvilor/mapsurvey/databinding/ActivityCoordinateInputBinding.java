/*
 * Maps the views of the coordinate input layout to typed final fields. These include fourteen text
 * and angle entry fields, a save check button, a radio group with three radio buttons, and a
 * coordinate list view. Either inflate overload builds the view tree from the layout resource and
 * hands its root to bind. Bind looks up nineteen required views and one optional view in a fixed
 * order, throws on the first required one that is absent, and otherwise fills every field through
 * the private constructor. The fields are final, so a binding never points at a different view
 * later.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCoordinateInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  /**
   * Declared with the angle variant of the edit layout, unlike the other coordinate fields. Bind
   * fails with ClassCastException if the view under this id is of another class.
   */
  @NonNull
  public final CustomAngleEditTextLayout editTextLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextX;

  @NonNull
  public final CustomEditTextLayout editTextY;

  @NonNull
  public final CustomEditTextLayout editTextZ;

  /**
   * The one field bind leaves unchecked: null when the tree has no inputViewCustom view, so
   * callers must test it.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * Required, like each of its three radio buttons. Bind looks the buttons up from the root on
   * their own, not through this group, so a missing group fails the bind even when all buttons
   * exist.
   */
  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewListLayout linearLayoutCoordinate;

  @NonNull
  public final RadioButton radioButtonBlh;

  @NonNull
  public final RadioButton radioButtonNeh;

  @NonNull
  public final RadioButton radioButtonXyz;

  private ActivityCoordinateInputBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClear, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAltitude,
      @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomAngleEditTextLayout editTextLatitude,
      @NonNull CustomAngleEditTextLayout editTextLongitude,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextNorth,
      @NonNull CustomEditTextLayout editTextX, @NonNull CustomEditTextLayout editTextY,
      @NonNull CustomEditTextLayout editTextZ, @Nullable CustomInputView inputView,
      @NonNull RadioGroup layoutRadioGroup,
      @NonNull CustomTextViewListLayout linearLayoutCoordinate,
      @NonNull RadioButton radioButtonBlh, @NonNull RadioButton radioButtonNeh,
      @NonNull RadioButton radioButtonXyz) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.checkButtonSave = checkButtonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextX = editTextX;
    this.editTextY = editTextY;
    this.editTextZ = editTextZ;
    this.inputView = inputView;
    this.layoutRadioGroup = layoutRadioGroup;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.radioButtonBlh = radioButtonBlh;
    this.radioButtonNeh = radioButtonNeh;
    this.radioButtonXyz = radioButtonXyz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view bind received, typed as the LinearLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static ActivityCoordinateInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is attached nowhere and takes no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinateInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's own root rather than the parent. Bind
    // needs that root for its lookups and its LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_coordinate_input, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinateInputBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id kept for the error message.
    int id;
    // Nineteen required checks run in this order, and only the first failure is reported. For
    // example, if both editText_X and radioButton_XYZ are absent, the message names editText_X.
    missingId: {
      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_Save;
      CustomCheckButton checkButtonSave = rootView.findViewById(id);
      if (checkButtonSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomEditTextLayout editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      // findViewById returns whatever type the assignment asks for, so a view of another class
      // under editText_Latitude throws ClassCastException here, not at a later use.
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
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

      id = R.id.editText_X;
      CustomEditTextLayout editTextX = rootView.findViewById(id);
      if (editTextX == null) {
        break missingId;
      }

      id = R.id.editText_Y;
      CustomEditTextLayout editTextY = rootView.findViewById(id);
      if (editTextY == null) {
        break missingId;
      }

      id = R.id.editText_Z;
      CustomEditTextLayout editTextZ = rootView.findViewById(id);
      if (editTextZ == null) {
        break missingId;
      }

      // No null check: an absent inputViewCustom leaves inputView null instead of failing the
      // bind.
      id = R.id.inputViewCustom;
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layout_RadioGroup;
      RadioGroup layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomTextViewListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.radioButton_BLH;
      RadioButton radioButtonBlh = rootView.findViewById(id);
      if (radioButtonBlh == null) {
        break missingId;
      }

      id = R.id.radioButton_Neh;
      RadioButton radioButtonNeh = rootView.findViewById(id);
      if (radioButtonNeh == null) {
        break missingId;
      }

      id = R.id.radioButton_XYZ;
      RadioButton radioButtonXyz = rootView.findViewById(id);
      if (radioButtonXyz == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown even though every view was found.
      return new ActivityCoordinateInputBinding((LinearLayout) rootView, buttonClear, buttonOk,
          checkButtonSave, customActivityTitle, editTextAltitude, editTextEast, editTextElevation,
          editTextLatitude, editTextLongitude, editTextName, editTextNorth, editTextX, editTextY,
          editTextZ, inputView, layoutRadioGroup, linearLayoutCoordinate, radioButtonBlh,
          radioButtonNeh, radioButtonXyz);
    }
    // Only reached by a break, with id still set to the lookup that returned null. Its resource
    // name goes into the message, so the exception points straight at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
