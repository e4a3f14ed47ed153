/*
 * Holds typed references to the views of R.layout.activity_intersect_point_edit: Next and OK
 * buttons, a check button, eleven input layouts and the containers around them. The two inflate
 * methods create the view tree and pass it to bind; bind can also be called directly with an
 * inflated root. bind finds seventeen views that must be present and one, inputViewCustom, that
 * may be absent. It throws naming the first missing required id, so only inputViewCustom can be
 * null in a built instance.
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

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and is set once through the private constructor.
 */
public final class ActivityIntersectPointEditBinding implements ViewBinding {
  /**
   * Top view. bind casts it to LinearLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout bound from R.id.bButton, despite the button-like name.
   */
  @NonNull
  public final LinearLayout bButton;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonInputLength;

  @NonNull
  public final CustomEditTextLayout editTextAFirstCurve;

  @NonNull
  public final CustomEditTextLayout editTextASecondCurve;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final CustomEditTextLayout editTextLengthFirstCircle;

  @NonNull
  public final CustomEditTextLayout editTextLengthFirstCurve;

  @NonNull
  public final CustomEditTextLayout editTextLengthSecondCurve;

  @NonNull
  public final CustomEditTextLayout editTextLineLength;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextRadiusFirstCircle;

  /**
   * The only view here that may be null. bind stores whatever the lookup returns without a check,
   * so code that uses it must test for null first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutContent;

  /**
   * Typed as CustomLabelLayout, not LinearLayout, even though its name starts with linearLayout.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutCoordinate;

  /**
   * Private so that instances come only from bind. It stores the references without further
   * checks.
   */
  private ActivityIntersectPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bButton, @NonNull Button buttonNext, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonInputLength,
      @NonNull CustomEditTextLayout editTextAFirstCurve,
      @NonNull CustomEditTextLayout editTextASecondCurve,
      @NonNull CustomEditTextLayout editTextEast,
      @NonNull CustomEditTextLayout editTextLengthFirstCircle,
      @NonNull CustomEditTextLayout editTextLengthFirstCurve,
      @NonNull CustomEditTextLayout editTextLengthSecondCurve,
      @NonNull CustomEditTextLayout editTextLineLength,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextNorth,
      @NonNull CustomEditTextLayout editTextRadiusFirstCircle,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomLabelLayout linearLayoutCoordinate) {
    this.rootView = rootView;
    this.bButton = bButton;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.checkButtonInputLength = checkButtonInputLength;
    this.editTextAFirstCurve = editTextAFirstCurve;
    this.editTextASecondCurve = editTextASecondCurve;
    this.editTextEast = editTextEast;
    this.editTextLengthFirstCircle = editTextLengthFirstCircle;
    this.editTextLengthFirstCurve = editTextLengthFirstCurve;
    this.editTextLengthSecondCurve = editTextLengthSecondCurve;
    this.editTextLineLength = editTextLineLength;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextRadiusFirstCircle = editTextRadiusFirstCircle;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
  }

  /**
   * Returns the same view bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntersectPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntersectPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to addView, so that inflate
    // returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_intersect_point_edit, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntersectPointEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // On a null lookup, id already holds the failing view's id when the break leaves the block.
    // Falling off the end is impossible because the block ends in a return.
    missingId: {
      id = R.id.bButton;
      LinearLayout bButton = rootView.findViewById(id);
      if (bButton == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      // A CustomCheckButton is required here, and its absence stops binding just like a missing
      // input layout.
      id = R.id.checkButton_InputLength;
      CustomCheckButton checkButtonInputLength = rootView.findViewById(id);
      if (checkButtonInputLength == null) {
        break missingId;
      }

      id = R.id.editText_AFirstCurve;
      CustomEditTextLayout editTextAFirstCurve = rootView.findViewById(id);
      if (editTextAFirstCurve == null) {
        break missingId;
      }

      id = R.id.editText_ASecondCurve;
      CustomEditTextLayout editTextASecondCurve = rootView.findViewById(id);
      if (editTextASecondCurve == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_LengthFirstCircle;
      CustomEditTextLayout editTextLengthFirstCircle = rootView.findViewById(id);
      if (editTextLengthFirstCircle == null) {
        break missingId;
      }

      id = R.id.editText_LengthFirstCurve;
      CustomEditTextLayout editTextLengthFirstCurve = rootView.findViewById(id);
      if (editTextLengthFirstCurve == null) {
        break missingId;
      }

      id = R.id.editText_LengthSecondCurve;
      CustomEditTextLayout editTextLengthSecondCurve = rootView.findViewById(id);
      if (editTextLengthSecondCurve == null) {
        break missingId;
      }

      id = R.id.editText_LineLength;
      CustomEditTextLayout editTextLineLength = rootView.findViewById(id);
      if (editTextLineLength == null) {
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

      id = R.id.editText_RadiusFirstCircle;
      CustomEditTextLayout editTextRadiusFirstCircle = rootView.findViewById(id);
      if (editTextRadiusFirstCircle == null) {
        break missingId;
      }

      // No null check follows, so a layout without this id still binds. id is overwritten by the
      // next lookup before any break could report it.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // Reassigning id before this lookup keeps the error message right. A missing
      // linearLayout_Content is reported under its own id, not under inputViewCustom's.
      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomLabelLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. Nothing checks this
      // before the cast.
      return new ActivityIntersectPointEditBinding((LinearLayout) rootView, bButton, buttonNext,
          buttonOK, checkButtonInputLength, editTextAFirstCurve, editTextASecondCurve, editTextEast,
          editTextLengthFirstCircle, editTextLengthFirstCurve, editTextLengthSecondCurve,
          editTextLineLength, editTextMileage, editTextName, editTextNorth,
          editTextRadiusFirstCircle, inputViewCustom, linearLayoutContent, linearLayoutCoordinate);
    }
    // Reached only through a break. The resource name in package:type/name form makes the missing
    // view identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
