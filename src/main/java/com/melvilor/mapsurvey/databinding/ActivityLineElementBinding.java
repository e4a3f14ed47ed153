/*
 * Binds the views of the activity_line_element layout to typed fields: a start point, an end
 * point, azimuth and bearing inputs, distances and check buttons. inflate builds the hierarchy,
 * attaches it only on request, then passes the root to bind. bind looks each id up in a fixed
 * order and keeps the last id tried in one variable. A missing required view ends the lookup at
 * once and yields a NullPointerException carrying that id's resource name. Two views, buttonInvert
 * and inputViewCustom, are never checked. Their fields may therefore be null, while every other
 * field is non-null once a binding exists. The root must be a LinearLayout, as bind casts it.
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
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * 用于表示视图和变量之间绑定的生成类
 */
public final class ActivityLineElementBinding implements ViewBinding {
  /**
   * The view bind was called with; getRoot returns it, and its type is why bind casts the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * May be null because bind stores the lookup result without checking it; callers must test it
   * before use.
   */
  @Nullable
  public final Button buttonInvert;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonAddParallelLine;

  @NonNull
  public final CustomCheckButton checkButtonAutoConnectLine;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomAngleEditTextLayout editTextAzimuth;

  @NonNull
  public final CustomEditTextLayout editTextEndEast;

  @NonNull
  public final CustomEditTextLayout editTextEndElevation;

  @NonNull
  public final CustomEditTextLayout editTextEndName;

  @NonNull
  public final CustomEditTextLayout editTextEndNorth;

  @NonNull
  public final CustomEditTextLayout editTextHeightDiff;

  @NonNull
  public final CustomEditTextLayout editTextInterval;

  @NonNull
  public final CustomEditTextLayout editTextLeft;

  @NonNull
  public final CustomEditTextLayout editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRight;

  @NonNull
  public final CustomEditTextLayout editTextStartEast;

  @NonNull
  public final CustomEditTextLayout editTextStartElevation;

  @NonNull
  public final CustomEditTextLayout editTextStartName;

  @NonNull
  public final CustomEditTextLayout editTextStartNorth;

  /**
   * Optional in the same way as buttonInvert: bind stores whatever findViewById returns, null
   * included.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutAzimuth;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  @NonNull
  public final LinearLayout linearLayoutEndPoint;

  @NonNull
  public final LinearLayout linearLayoutStartPoint;

  @NonNull
  public final RadioButton radioButtonNE;

  @NonNull
  public final RadioButton radioButtonNW;

  @NonNull
  public final RadioButton radioButtonSE;

  @NonNull
  public final RadioButton radioButtonSW;

  /**
   * The radio group and its four buttons are each looked up and checked on their own; bind does
   * not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupBearing;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  private ActivityLineElementBinding(@NonNull LinearLayout rootView, @Nullable Button buttonInvert,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonAddParallelLine,
      @NonNull CustomCheckButton checkButtonAutoConnectLine,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomAngleEditTextLayout editTextAzimuth,
      @NonNull CustomEditTextLayout editTextEndEast,
      @NonNull CustomEditTextLayout editTextEndElevation,
      @NonNull CustomEditTextLayout editTextEndName,
      @NonNull CustomEditTextLayout editTextEndNorth,
      @NonNull CustomEditTextLayout editTextHeightDiff,
      @NonNull CustomEditTextLayout editTextInterval, @NonNull CustomEditTextLayout editTextLeft,
      @NonNull CustomEditTextLayout editTextLength, @NonNull CustomEditTextLayout editTextMileage,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditTextLayout editTextRight,
      @NonNull CustomEditTextLayout editTextStartEast,
      @NonNull CustomEditTextLayout editTextStartElevation,
      @NonNull CustomEditTextLayout editTextStartName,
      @NonNull CustomEditTextLayout editTextStartNorth, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutAzimuth,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType,
      @NonNull LinearLayout linearLayoutEndPoint, @NonNull LinearLayout linearLayoutStartPoint,
      @NonNull RadioButton radioButtonNE, @NonNull RadioButton radioButtonNW,
      @NonNull RadioButton radioButtonSE, @NonNull RadioButton radioButtonSW,
      @NonNull RadioGroup radioGroupBearing, @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonInvert = buttonInvert;
    this.buttonOk = buttonOk;
    this.checkButtonAddParallelLine = checkButtonAddParallelLine;
    this.checkButtonAutoConnectLine = checkButtonAutoConnectLine;
    this.customActivityTitle = customActivityTitle;
    this.editTextAzimuth = editTextAzimuth;
    this.editTextEndEast = editTextEndEast;
    this.editTextEndElevation = editTextEndElevation;
    this.editTextEndName = editTextEndName;
    this.editTextEndNorth = editTextEndNorth;
    this.editTextHeightDiff = editTextHeightDiff;
    this.editTextInterval = editTextInterval;
    this.editTextLeft = editTextLeft;
    this.editTextLength = editTextLength;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.editTextRight = editTextRight;
    this.editTextStartEast = editTextStartEast;
    this.editTextStartElevation = editTextStartElevation;
    this.editTextStartName = editTextStartName;
    this.editTextStartNorth = editTextStartNorth;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutAzimuth = labelLayoutAzimuth;
    this.layoutSelectInputType = layoutSelectInputType;
    this.linearLayoutEndPoint = linearLayoutEndPoint;
    this.linearLayoutStartPoint = linearLayoutStartPoint;
    this.radioButtonNE = radioButtonNE;
    this.radioButtonNW = radioButtonNW;
    this.radioButtonSE = radioButtonSE;
    this.radioButtonSW = radioButtonSW;
    this.radioGroupBearing = radioGroupBearing;
    this.viewListLayoutEndPoint = viewListLayoutEndPoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that attaching is done by hand below; the parent still supplies
    // layout params. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_line_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // buttonInvert and inputViewCustom are optional.
    int id;
    missingId: {
      // id is overwritten before any null check, so a missing button_Invert can never be the id
      // reported. The lookup only fills the optional field.
      id = R.id.button_Invert;
      Button buttonInvert = rootView.findViewById(id);
      // From here id is checked after each lookup. If button_OK is absent, the break leaves id as
      // R.id.button_OK and the message names it.
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_AddParallelLine;
      CustomCheckButton checkButtonAddParallelLine = rootView.findViewById(id);
      if (checkButtonAddParallelLine == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoConnectLine;
      CustomCheckButton checkButtonAutoConnectLine = rootView.findViewById(id);
      if (checkButtonAutoConnectLine == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Azimuth;
      // findViewById is generic, so a view that exists under this id but is not a
      // CustomAngleEditTextLayout fails with ClassCastException at this assignment. It never
      // reaches the missing-view exception.
      CustomAngleEditTextLayout editTextAzimuth = rootView.findViewById(id);
      if (editTextAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout editTextEndEast = rootView.findViewById(id);
      if (editTextEndEast == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout editTextEndElevation = rootView.findViewById(id);
      if (editTextEndElevation == null) {
        break missingId;
      }

      id = R.id.editText_EndName;
      CustomEditTextLayout editTextEndName = rootView.findViewById(id);
      if (editTextEndName == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout editTextEndNorth = rootView.findViewById(id);
      if (editTextEndNorth == null) {
        break missingId;
      }

      id = R.id.editText_HeightDiff;
      CustomEditTextLayout editTextHeightDiff = rootView.findViewById(id);
      if (editTextHeightDiff == null) {
        break missingId;
      }

      id = R.id.editText_Interval;
      CustomEditTextLayout editTextInterval = rootView.findViewById(id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editText_Left;
      CustomEditTextLayout editTextLeft = rootView.findViewById(id);
      if (editTextLeft == null) {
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

      id = R.id.editText_Right;
      CustomEditTextLayout editTextRight = rootView.findViewById(id);
      if (editTextRight == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout editTextStartEast = rootView.findViewById(id);
      if (editTextStartEast == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout editTextStartElevation = rootView.findViewById(id);
      if (editTextStartElevation == null) {
        break missingId;
      }

      id = R.id.editText_StartName;
      CustomEditTextLayout editTextStartName = rootView.findViewById(id);
      if (editTextStartName == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout editTextStartNorth = rootView.findViewById(id);
      if (editTextStartNorth == null) {
        break missingId;
      }

      // As with button_Invert, id is replaced at once by the next id, so a missing inputViewCustom
      // is never reported. The field is simply left null.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);
      id = R.id.labelLayout_Azimuth;
      CustomLabelLayout labelLayoutAzimuth = rootView.findViewById(id);
      if (labelLayoutAzimuth == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      id = R.id.linearLayoutEndPoint;
      LinearLayout linearLayoutEndPoint = rootView.findViewById(id);
      if (linearLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.linearLayoutStartPoint;
      LinearLayout linearLayoutStartPoint = rootView.findViewById(id);
      if (linearLayoutStartPoint == null) {
        break missingId;
      }

      // The four quadrant buttons are required one by one. For example, if NE and NW are found but
      // SE is not, id stops at R.id.radio_button_SE.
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

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(id);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(id);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // Reached only after every required lookup succeeded; argument order must match the
      // constructor, and the cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLineElementBinding((LinearLayout) rootView, buttonInvert, buttonOk,
          checkButtonAddParallelLine, checkButtonAutoConnectLine, customActivityTitle,
          editTextAzimuth, editTextEndEast, editTextEndElevation, editTextEndName, editTextEndNorth,
          editTextHeightDiff, editTextInterval, editTextLeft, editTextLength, editTextMileage,
          editTextName, editTextRight, editTextStartEast, editTextStartElevation, editTextStartName,
          editTextStartNorth, inputViewCustom, labelLayoutAzimuth, layoutSelectInputType,
          linearLayoutEndPoint, linearLayoutStartPoint, radioButtonNE, radioButtonNW, radioButtonSE,
          radioButtonSW, radioGroupBearing, viewListLayoutEndPoint, viewListLayoutStartPoint);
    }
    // Here id holds the first required id whose lookup returned null. getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
