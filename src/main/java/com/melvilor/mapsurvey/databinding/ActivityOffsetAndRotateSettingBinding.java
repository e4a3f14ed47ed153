/*
 * Keeps typed references to the views of the activity_offset_and_rotate_setting layout: two
 * buttons, a title, four entry fields, three offset rows, six direction radio buttons and one
 * optional input view. An instance comes only from bind, which is either called directly or
 * reached through inflate, which builds the tree first. bind resolves 17 IDs in order. Sixteen are
 * required, and the first one missing aborts with a NullPointerException naming it, while
 * inputViewCustom may be absent and then stays null.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

/** View binding for the offset and rotate setting layout. */
public final class ActivityOffsetAndRotateSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts its argument to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomEditTextLayout editTextOffsetL;

  @NonNull
  public final CustomEditTextLayout editTextOffsetV;

  @NonNull
  public final CustomAngleEditTextLayout editTextRotateAngle;

  /**
   * The only field that may be null. bind looks it up without a check, so code using it must test
   * for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutOffsetL;

  @NonNull
  public final LinearLayout linearLayoutOffsetV;

  @NonNull
  public final RadioButton radioButtonBack;

  @NonNull
  public final RadioButton radioButtonDown;

  @NonNull
  public final RadioButton radioButtonFront;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  @NonNull
  public final RadioButton radioButtonUp;

  /**
   * Private so that only bind creates instances, after confirming the 16 required views exist.
   * inputViewCustom is passed through as found, possibly null.
   */
  private ActivityOffsetAndRotateSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClear, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextOffset, @NonNull CustomEditTextLayout editTextOffsetL,
      @NonNull CustomEditTextLayout editTextOffsetV,
      @NonNull CustomAngleEditTextLayout editTextRotateAngle,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutOffset,
      @NonNull LinearLayout linearLayoutOffsetL, @NonNull LinearLayout linearLayoutOffsetV,
      @NonNull RadioButton radioButtonBack, @NonNull RadioButton radioButtonDown,
      @NonNull RadioButton radioButtonFront, @NonNull RadioButton radioButtonLeft,
      @NonNull RadioButton radioButtonRight, @NonNull RadioButton radioButtonUp) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextOffset = editTextOffset;
    this.editTextOffsetL = editTextOffsetL;
    this.editTextOffsetV = editTextOffsetV;
    this.editTextRotateAngle = editTextRotateAngle;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutOffset = linearLayoutOffset;
    this.linearLayoutOffsetL = linearLayoutOffsetL;
    this.linearLayoutOffsetV = linearLayoutOffsetV;
    this.radioButtonBack = radioButtonBack;
    this.radioButtonDown = radioButtonDown;
    this.radioButtonFront = radioButtonFront;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
    this.radioButtonUp = radioButtonUp;
  }

  /**
   * Returns the LinearLayout passed to bind, the view whose subtree contains every other bound
   * view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes produce no LayoutParams and the
   * result is detached.
   */
  @NonNull
  public static ActivityOffsetAndRotateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that inflate returns the layout's root rather than parent,
   * then attaches by hand. Passing attachToParent true with a null parent makes addView throw a
   * NullPointerException.
   */
  @NonNull
  public static ActivityOffsetAndRotateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_offset_and_rotate_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOffsetAndRotateSettingBinding bind(@NonNull View rootView) {
    // The missing view ID is used for error message only.
    int id;
    // Each required lookup records its ID in id before checking, and a miss breaks out of this
    // labeled block past the return. The code after the block therefore reports exactly the
    // failing ID. For example, a missing button_OK leaves id at R.id.button_OK after the first
    // lookup succeeds.
    missingId: {
      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(R.id.button_Clear);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(R.id.button_OK);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(R.id.customActivityTitle);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(R.id.editText_Offset);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.editText_OffsetL;
      CustomEditTextLayout editTextOffsetL = rootView.findViewById(R.id.editText_OffsetL);
      if (editTextOffsetL == null) {
        break missingId;
      }

      id = R.id.editText_OffsetV;
      CustomEditTextLayout editTextOffsetV = rootView.findViewById(R.id.editText_OffsetV);
      if (editTextOffsetV == null) {
        break missingId;
      }

      id = R.id.editText_RotateAngle;
      CustomAngleEditTextLayout editTextRotateAngle = rootView.findViewById(R.id.editText_RotateAngle);
      if (editTextRotateAngle == null) {
        break missingId;
      }

      // Here id is not updated and no break is taken, so a missing inputViewCustom is not an
      // error. id still holds R.id.editText_RotateAngle, but the next lookup overwrites it before
      // any break can read it.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Offset;
      LinearLayout linearLayoutOffset = rootView.findViewById(R.id.linearLayout_Offset);
      if (linearLayoutOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_OffsetL;
      LinearLayout linearLayoutOffsetL = rootView.findViewById(R.id.linearLayout_OffsetL);
      if (linearLayoutOffsetL == null) {
        break missingId;
      }

      id = R.id.linearLayout_OffsetV;
      LinearLayout linearLayoutOffsetV = rootView.findViewById(R.id.linearLayout_OffsetV);
      if (linearLayoutOffsetV == null) {
        break missingId;
      }

      id = R.id.radio_button_back;
      RadioButton radioButtonBack = rootView.findViewById(R.id.radio_button_back);
      if (radioButtonBack == null) {
        break missingId;
      }

      id = R.id.radio_button_down;
      RadioButton radioButtonDown = rootView.findViewById(R.id.radio_button_down);
      if (radioButtonDown == null) {
        break missingId;
      }

      id = R.id.radio_button_front;
      RadioButton radioButtonFront = rootView.findViewById(R.id.radio_button_front);
      if (radioButtonFront == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = rootView.findViewById(R.id.radio_button_left);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = rootView.findViewById(R.id.radio_button_right);
      if (radioButtonRight == null) {
        break missingId;
      }

      id = R.id.radio_button_up;
      RadioButton radioButtonUp = rootView.findViewById(R.id.radio_button_up);
      if (radioButtonUp == null) {
        break missingId;
      }

      // Reached only after all 16 required views were found. inputViewCustom goes in as found,
      // null or not.
      return new ActivityOffsetAndRotateSettingBinding((LinearLayout) rootView, buttonClear,
          buttonOk, customActivityTitle, editTextOffset, editTextOffsetL, editTextOffsetV,
          editTextRotateAngle, inputViewCustom, linearLayoutOffset, linearLayoutOffsetL,
          linearLayoutOffsetV, radioButtonBack, radioButtonDown, radioButtonFront, radioButtonLeft,
          radioButtonRight, radioButtonUp);
    }
    // Converts the ID recorded before the failed lookup into its resource name, so the exception
    // names the missing view rather than a number, and no partly filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
