/*
 * Binds the views of the activity_tps_control_point_input layout to typed fields under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up ten required views in a
 * fixed order and throws on the first missing one. inputViewCustom is fetched without a check and
 * may be null. Instances come only from bind through the private constructor, and no field changes
 * afterwards.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsControlPointInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonSave;

  @NonNull
  public final CustomCheckButton checkButtonUseHeight;

  @NonNull
  public final CustomCheckButton checkButtonUsePlane;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  /**
   * Here editTextName is a CustomEditTextLayout, not the CustomEditText used under the same id in
   * ActivityTpsCameraSurveyBinding.
   */
  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  /**
   * Nullable because bind assigns it without a null check; callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutCoordinate;

  /**
   * Private, so only bind builds an instance once every required view is found. Four
   * CustomEditTextLayout and three CustomCheckButton parameters sit side by side, so swapping two
   * in a call still compiles.
   */
  private ActivityTpsControlPointInputBinding(@NonNull LinearLayout root, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonSave,
      @NonNull CustomCheckButton checkButtonUseHeight,
      @NonNull CustomCheckButton checkButtonUsePlane,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextEast, @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextNorth,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutCoordinate) {
    this.root = root;
    this.buttonOK = buttonOK;
    this.checkButtonSave = checkButtonSave;
    this.checkButtonUseHeight = checkButtonUseHeight;
    this.checkButtonUsePlane = checkButtonUsePlane;
    this.customActivityTitle = customActivityTitle;
    this.editTextEast = editTextEast;
    this.editTextElevation = editTextElevation;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTpsControlPointInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no LayoutParams are generated, so the root's layout_ attributes wait
    // until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsControlPointInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for LayoutParams. Attaching happens below with addView so bind always
    // receives the layout's own root; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_tps_control_point_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsControlPointInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // button_OK is checked first, so any layout missing it reports this id even when later views
      // are also absent. A view of another class under an id throws ClassCastException instead.
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Save;
      CustomCheckButton checkButtonSave = rootView.findViewById(id);
      if (checkButtonSave == null) {
        break missingId;
      }

      id = R.id.checkButton_UseHeight;
      CustomCheckButton checkButtonUseHeight = rootView.findViewById(id);
      if (checkButtonUseHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_UsePlane;
      CustomCheckButton checkButtonUsePlane = rootView.findViewById(id);
      if (checkButtonUsePlane == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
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

      // Does not set id, so a missing inputViewCustom never reaches the exception and the field
      // stays null.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Coordinate;
      CustomTextViewListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTpsControlPointInputBinding((LinearLayout) rootView, buttonOK,
          checkButtonSave, checkButtonUseHeight, checkButtonUsePlane, customActivityTitle,
          editTextEast, editTextElevation, editTextName, editTextNorth, inputViewCustom,
          linearLayoutCoordinate);
    }
    // getResourceName turns the failing integer id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
