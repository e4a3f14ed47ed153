/*
 * Gives typed access to the views of the coordinate-transform screen layout, so callers do not
 * have to look views up themselves. Both inflate overloads build the layout and hand its root to
 * bind. bind finds each view by id in a fixed order and, once every required view is present,
 * passes them all to the private constructor in one call. Every field is final and is set only
 * there, so a binding never changes after it is built. A required view that cannot be found ends
 * binding with a NullPointerException; inputViewCustom is the one lookup allowed to come back
 * null.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Of the twenty public view fields, nineteen are guaranteed non-null by bind; inputViewCustom is
 * the single exception.
 */
public final class ActivityToolsCoordinateTransformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBatch;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomAngleEditTextLayout editTextLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextX;

  @NonNull
  public final CustomEditTextLayout editTextY;

  @NonNull
  public final CustomEditTextLayout editTextZ;

  /**
   * May be null: bind stores whatever findViewById returns for this id without checking it, so
   * callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewListLayout linearLayoutSourceCoordinate;

  @NonNull
  public final CustomTextViewListLayout linearLayoutTargetCoordinate;

  @NonNull
  public final RadioButton radioButtonBlh;

  @NonNull
  public final RadioButton radioButtonNeh;

  @NonNull
  public final RadioButton radioButtonXyz;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * except inputViewCustom.
   */
  private ActivityToolsCoordinateTransformBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBatch, @NonNull Button buttonOk, @NonNull Button buttonSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAltitude, @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomAngleEditTextLayout editTextLatitude,
      @NonNull CustomAngleEditTextLayout editTextLongitude,
      @NonNull CustomEditTextLayout editTextNorth, @NonNull CustomEditTextLayout editTextX,
      @NonNull CustomEditTextLayout editTextY, @NonNull CustomEditTextLayout editTextZ,
      @Nullable CustomInputView inputViewCustom, @NonNull RadioGroup layoutRadioGroup,
      @NonNull CustomTextViewListLayout linearLayoutSourceCoordinate,
      @NonNull CustomTextViewListLayout linearLayoutTargetCoordinate,
      @NonNull RadioButton radioButtonBlh, @NonNull RadioButton radioButtonNeh,
      @NonNull RadioButton radioButtonXyz) {
    this.rootView = rootView;
    this.buttonBatch = buttonBatch;
    this.buttonOk = buttonOk;
    this.buttonSave = buttonSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextNorth = editTextNorth;
    this.editTextX = editTextX;
    this.editTextY = editTextY;
    this.editTextZ = editTextZ;
    this.inputViewCustom = inputViewCustom;
    this.layoutRadioGroup = layoutRadioGroup;
    this.linearLayoutSourceCoordinate = linearLayoutSourceCoordinate;
    this.linearLayoutTargetCoordinate = linearLayoutTargetCoordinate;
    this.radioButtonBlh = radioButtonBlh;
    this.radioButtonNeh = radioButtonNeh;
    this.radioButtonXyz = radioButtonXyz;
  }

  /**
   * Returns the exact view passed to bind, narrowed to LinearLayout by the cast made there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers that place the root themselves. No container is supplied, so the inflater builds
   * the root's layout params without a parent.
   */
  @NonNull
  public static ActivityToolsCoordinateTransformBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, because the parent is then used
   * directly in parent.addView.
   */
  @NonNull
  public static ActivityToolsCoordinateTransformBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root's layout
    // params match it; attaching, if asked for, happens on the next line, before bind runs.
    View root = inflater.inflate(R.layout.activity_tools_coordinate_transform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, not only one from inflate. rootView must itself be a
   * LinearLayout, or the cast at the end throws ClassCastException. Each required id must resolve
   * through findViewById, which searches the view and its descendants.
   */
  @NonNull
  public static ActivityToolsCoordinateTransformBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Because the checks run in order, only the first absent view is reported. For example, if
    // both button_Batch and button_OK are missing, the message names button_Batch.
    missingId: {
      // id is reassigned before every lookup. After any break it therefore still holds the id that
      // was just not found.
      id = R.id.button_Batch;
      Button buttonBatch = rootView.findViewById(id);
      if (buttonBatch == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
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

      // There is no break here. A missing inputViewCustom leaves the local null and binding
      // carries on to the radio group.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layout_RadioGroup;
      RadioGroup layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.linearLayout_SourceCoordinate;
      CustomTextViewListLayout linearLayoutSourceCoordinate = rootView.findViewById(id);
      if (linearLayoutSourceCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_TargetCoordinate;
      CustomTextViewListLayout linearLayoutTargetCoordinate = rootView.findViewById(id);
      if (linearLayoutTargetCoordinate == null) {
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

      // Reached only after every checked lookup succeeded. The arguments follow the constructor's
      // parameter order, which is the same order as the fields.
      return new ActivityToolsCoordinateTransformBinding((LinearLayout) rootView, buttonBatch,
          buttonOk, buttonSave, customActivityTitle, editTextAltitude, editTextEast,
          editTextElevation, editTextLatitude, editTextLongitude, editTextNorth, editTextX,
          editTextY, editTextZ, inputViewCustom, layoutRadioGroup, linearLayoutSourceCoordinate,
          linearLayoutTargetCoordinate, radioButtonBlh, radioButtonNeh, radioButtonXyz);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, for example one ending in id/button_OK, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a binding with a required field unset is
    // never handed out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
