/*
 * Binds the activity_base_coordinate_set layout to typed fields. The layout has a LinearLayout
 * root, twelve required children (two of them radio buttons and one a radio group) and one
 * optional input view. inflate builds the tree and delegates to bind. bind searches the tree for
 * each id, aborts at the first required view that is missing, and otherwise passes everything to
 * the private constructor. The result is an immutable set of references. Every field but
 * inputViewCustom is guaranteed non-null once an instance exists.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityBaseCoordinateSetBinding implements ViewBinding {
  /**
   * Holds the root exactly as given to bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextExtendPoleLength;

  @NonNull
  public final CustomEditTextLayout editTextMeasureHeight;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextStartUpLimit;

  /**
   * The only field that may be null, since bind assigns it from findViewById with no check.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMeasureType;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final CustomTextViewListLayout linearLayoutStartPoint;

  @NonNull
  public final RadioButton radioButtonBlh;

  @NonNull
  public final RadioButton radioButtonNeh;

  @NonNull
  public final CustomEditTextLayout textViewAntennaHeight;

  /**
   * Private and check-free: bind has already confirmed every NonNull argument before calling it.
   */
  private ActivityBaseCoordinateSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextExtendPoleLength,
      @NonNull CustomEditTextLayout editTextMeasureHeight,
      @NonNull CustomTextViewLayoutSelectEdit editTextStartUpLimit,
      @Nullable CustomInputView inputViewCustom, @NonNull RadioGroup layoutRadioGroup,
      @NonNull CustomTextViewLayoutSelect layoutSelectMeasureType,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull CustomTextViewListLayout linearLayoutStartPoint,
      @NonNull RadioButton radioButtonBlh, @NonNull RadioButton radioButtonNeh,
      @NonNull CustomEditTextLayout textViewAntennaHeight) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.customActivityTitle = customActivityTitle;
    this.editTextExtendPoleLength = editTextExtendPoleLength;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextStartUpLimit = editTextStartUpLimit;
    this.inputViewCustom = inputViewCustom;
    this.layoutRadioGroup = layoutRadioGroup;
    this.layoutSelectMeasureType = layoutSelectMeasureType;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutStartPoint = linearLayoutStartPoint;
    this.radioButtonBlh = radioButtonBlh;
    this.radioButtonNeh = radioButtonNeh;
    this.textViewAntennaHeight = textViewAntennaHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseCoordinateSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseCoordinateSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below so that the inflater
    // returns the root bind requires, not the parent.
    View root = inflater.inflate(R.layout.activity_base_coordinate_set, parent, false);
    // With attachToParent true the parent cannot be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in declaration order and each one searches rootView and its descendants. The first
   * null result breaks out with id still set, so only that view is reported. For example, if
   * radioButton_BLH and textView_AntennaHeight were both missing, the exception names
   * radioButton_BLH because it is checked earlier.
   */
  @NonNull
  public static ActivityBaseCoordinateSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ExtendPoleLength;
      CustomEditTextLayout editTextExtendPoleLength = rootView.findViewById(id);
      if (editTextExtendPoleLength == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditTextLayout editTextMeasureHeight = rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_StartUpLimit;
      CustomTextViewLayoutSelectEdit editTextStartUpLimit = rootView.findViewById(id);
      if (editTextStartUpLimit == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check follows, so a layout without inputViewCustom still binds and leaves the
      // field null.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layout_RadioGroup;
      // The radio group and both radio buttons are required separately, so each one must carry its
      // own id in the layout.
      RadioGroup layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MeasureType;
      CustomTextViewLayoutSelect layoutSelectMeasureType = rootView.findViewById(id);
      if (layoutSelectMeasureType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_StartPoint;
      CustomTextViewListLayout linearLayoutStartPoint = rootView.findViewById(id);
      if (linearLayoutStartPoint == null) {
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

      id = R.id.textView_AntennaHeight;
      CustomEditTextLayout textViewAntennaHeight = rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the root has another type, even
      // though all children were found.
      return new ActivityBaseCoordinateSetBinding((LinearLayout) rootView, okButton, customActivityTitle,
          editTextExtendPoleLength, editTextMeasureHeight, editTextStartUpLimit, inputViewCustom,
          layoutRadioGroup, layoutSelectMeasureType, linearLayoutAntenna, linearLayoutStartPoint,
          radioButtonBlh, radioButtonNeh, textViewAntennaHeight);
    }
    // Runs only after a break. The failing numeric id becomes its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
