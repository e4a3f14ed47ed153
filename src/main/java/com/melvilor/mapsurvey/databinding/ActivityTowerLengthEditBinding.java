/*
 * Ties the views of the activity_tower_length_edit layout to typed final fields. The two inflate
 * methods build the view tree and pass its root to bind. bind looks up each id under that root and
 * throws a NullPointerException naming the first required id it cannot find. inputViewCustom is
 * the only lookup allowed to come back null, and bind casts the root to the LinearLayout that
 * getRoot returns.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

/**
 * All fields are final and set once, so a binding reflects the view tree at bind time and does not
 * see views added or replaced later.
 */
public final class ActivityTowerLengthEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editText1Length;

  @NonNull
  public final CustomEditTextLayout editText2Length;

  @NonNull
  public final CustomEditTextLayout editText3Length;

  @NonNull
  public final CustomEditTextLayout editText4Length;

  @NonNull
  public final CustomEditTextLayout editTextALength;

  @NonNull
  public final CustomEditTextLayout editTextBLength;

  @NonNull
  public final CustomEditTextLayout editTextCLength;

  @NonNull
  public final CustomEditTextLayout editTextDLength;

  /**
   * Only field that can be null, because bind never checks its lookup; code that uses it must test
   * for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final RadioButton radioButtonLength;

  @NonNull
  public final RadioButton radioButtonLengthSqrt;

  /**
   * Private, so instances come only from bind, and bind calls it only after every required lookup
   * has found a view; that is what backs the NonNull marks on the other fields.
   */
  private ActivityTowerLengthEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonClear, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editText1Length,
      @NonNull CustomEditTextLayout editText2Length,
      @NonNull CustomEditTextLayout editText3Length,
      @NonNull CustomEditTextLayout editText4Length,
      @NonNull CustomEditTextLayout editTextALength,
      @NonNull CustomEditTextLayout editTextBLength,
      @NonNull CustomEditTextLayout editTextCLength,
      @NonNull CustomEditTextLayout editTextDLength, @Nullable CustomInputView inputViewCustom,
      @NonNull RadioButton radioButtonLength, @NonNull RadioButton radioButtonLengthSqrt) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editText1Length = editText1Length;
    this.editText2Length = editText2Length;
    this.editText3Length = editText3Length;
    this.editText4Length = editText4Length;
    this.editTextALength = editTextALength;
    this.editTextBLength = editTextBLength;
    this.editTextCLength = editTextCLength;
    this.editTextDLength = editTextDLength;
    this.inputViewCustom = inputViewCustom;
    this.radioButtonLength = radioButtonLength;
    this.radioButtonLengthSqrt = radioButtonLengthSqrt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTowerLengthEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied until the view is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTowerLengthEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here and the view is added by hand below. When the inflater attaches
    // the view itself it returns the parent rather than the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_tower_length_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, so a
      // caller that asks to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTowerLengthEditBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing id is reported
    // per call. If button_Clear and button_OK are both absent, id is left at R.id.button_Clear.
    missingId: {
      id = R.id.button_Cancel;
      // The search covers the root and all its descendants. If a view is found under this id but
      // has another class, the cast throws ClassCastException instead of reaching the missing-view
      // error.
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = (Button) rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_1_Length;
      CustomEditTextLayout editText1Length = (CustomEditTextLayout) rootView.findViewById(id);
      if (editText1Length == null) {
        break missingId;
      }

      id = R.id.editText_2_Length;
      CustomEditTextLayout editText2Length = (CustomEditTextLayout) rootView.findViewById(id);
      if (editText2Length == null) {
        break missingId;
      }

      id = R.id.editText_3_Length;
      CustomEditTextLayout editText3Length = (CustomEditTextLayout) rootView.findViewById(id);
      if (editText3Length == null) {
        break missingId;
      }

      id = R.id.editText_4_Length;
      CustomEditTextLayout editText4Length = (CustomEditTextLayout) rootView.findViewById(id);
      if (editText4Length == null) {
        break missingId;
      }

      id = R.id.editText_ALength;
      CustomEditTextLayout editTextALength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextALength == null) {
        break missingId;
      }

      id = R.id.editText_BLength;
      CustomEditTextLayout editTextBLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextBLength == null) {
        break missingId;
      }

      id = R.id.editText_CLength;
      CustomEditTextLayout editTextCLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCLength == null) {
        break missingId;
      }

      id = R.id.editText_DLength;
      CustomEditTextLayout editTextDLength = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextDLength == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above never stores its id in id, so a missing inputViewCustom cannot
      // reach the error path; until this line id still holds R.id.editText_DLength.
      id = R.id.radioButton_Length;
      RadioButton radioButtonLength = (RadioButton) rootView.findViewById(id);
      if (radioButtonLength == null) {
        break missingId;
      }

      id = R.id.radioButton_Length_sqrt;
      RadioButton radioButtonLengthSqrt = (RadioButton) rootView.findViewById(id);
      if (radioButtonLengthSqrt == null) {
        break missingId;
      }

      // Reached only when every required view was found; the passed view must itself be a
      // LinearLayout, or this cast throws ClassCastException.
      return new ActivityTowerLengthEditBinding((LinearLayout) rootView, buttonCancel, buttonClear,
          buttonOk, customActivityTitle, editText1Length, editText2Length, editText3Length,
          editText4Length, editTextALength, editTextBLength, editTextCLength, editTextDLength,
          inputViewCustom, radioButtonLength, radioButtonLengthSqrt);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so the message ends in a readable name such as id/button_OK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
