/*
 * Binds the views of the curve-line editing layout to typed, final fields so screen code can reach
 * them without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.activity_edit_curve_line and passes it to bind. Calling bind on an existing tree skips
 * inflation but runs the same checks. bind looks up every view by ID and passes the results to the
 * private constructor. It throws instead of constructing when a required view is absent, so every
 * field except inputViewCustom is non-null once an instance exists, and the instance holds no
 * other state.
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

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Holds view references only and attaches no listeners or values, so reading and writing the
 * widgets' contents is left to the code that owns the instance.
 */
public final class ActivityEditCurveLineBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; it is the same object that bind received and cast, and
   * outside code reaches it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  /**
   * One of two CustomAngleEditTextLayout fields, together with startAzimuth; the other point and
   * curve inputs use CustomEditTextLayout, so changing a widget's class in the layout also means
   * changing the field type here and the local variable type in bind.
   */
  @NonNull
  public final CustomAngleEditTextLayout cornerAngle;

  /**
   * The cross-point group has five inputs, one more than the start, end and reference groups,
   * which each have name, north, east and elevation; the extra one is crossMileage.
   */
  @NonNull
  public final CustomEditTextLayout crossEast;

  @NonNull
  public final CustomEditTextLayout crossElevation;

  @NonNull
  public final CustomEditTextLayout crossMileage;

  @NonNull
  public final CustomEditTextLayout crossName;

  @NonNull
  public final CustomEditTextLayout crossNorth;

  @NonNull
  public final CustomEditTextLayout endEast;

  @NonNull
  public final CustomEditTextLayout endElevation;

  @NonNull
  public final CustomEditTextLayout endName;

  @NonNull
  public final CustomEditTextLayout endNorth;

  /**
   * These fields are widgets, not numbers: length and name map to editText_Length and
   * editText_Name, and name is a different view from the per-point startName, endName, refName and
   * crossName inputs.
   */
  @NonNull
  public final CustomEditTextLayout length;

  @NonNull
  public final CustomEditTextLayout mileage;

  @NonNull
  public final CustomEditTextLayout name;

  @NonNull
  public final CustomEditTextLayout radius;

  @NonNull
  public final CustomEditTextLayout refEast;

  @NonNull
  public final CustomEditTextLayout refElevation;

  @NonNull
  public final CustomEditTextLayout refName;

  @NonNull
  public final CustomEditTextLayout refNorth;

  @NonNull
  public final CustomAngleEditTextLayout startAzimuth;

  @NonNull
  public final CustomEditTextLayout startEast;

  @NonNull
  public final CustomEditTextLayout startElevation;

  @NonNull
  public final CustomEditTextLayout startName;

  @NonNull
  public final CustomEditTextLayout startNorth;

  /**
   * The only field that may be null: bind stores whatever findViewById returns for
   * R.id.inputViewCustom without a check, so every use must test it first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Not the same view as viewLayoutSelectInputType: this one is bound to
   * R.id.layoutSelect_InputType and the other to R.id.viewLayoutSelect_InputType, and bind
   * requires both to exist.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  /**
   * Container layouts for the point groups and the start parameters; each is required by bind, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayoutCrossPoint;

  @NonNull
  public final LinearLayout linearLayoutEndPoint;

  @NonNull
  public final LinearLayout linearLayoutRefPoint;

  @NonNull
  public final LinearLayout linearLayoutStartParam;

  @NonNull
  public final LinearLayout linearLayoutStartPoint;

  /**
   * The four bearing buttons and radioGroupBearing are looked up independently by ID; bind does
   * not check that the buttons sit inside the group.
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
  public final CustomTextViewLayoutSelect viewLayoutSelectInputType;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutCrossPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutEndPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutRefPoint;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutStartPoint;

  /**
   * Private so that instances come only from bind, which is what enforces the non-null fields.
   * Many parameters share the type CustomEditTextLayout, so swapping two arguments would still
   * compile and silently bind the wrong widgets.
   */
  private ActivityEditCurveLineBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOK,
      @NonNull CustomAngleEditTextLayout cornerAngle, @NonNull CustomEditTextLayout crossEast,
      @NonNull CustomEditTextLayout crossElevation, @NonNull CustomEditTextLayout crossMileage,
      @NonNull CustomEditTextLayout crossName, @NonNull CustomEditTextLayout crossNorth,
      @NonNull CustomEditTextLayout endEast, @NonNull CustomEditTextLayout endElevation,
      @NonNull CustomEditTextLayout endName, @NonNull CustomEditTextLayout endNorth,
      @NonNull CustomEditTextLayout length, @NonNull CustomEditTextLayout mileage,
      @NonNull CustomEditTextLayout name, @NonNull CustomEditTextLayout radius,
      @NonNull CustomEditTextLayout refEast, @NonNull CustomEditTextLayout refElevation,
      @NonNull CustomEditTextLayout refName, @NonNull CustomEditTextLayout refNorth,
      @NonNull CustomAngleEditTextLayout startAzimuth, @NonNull CustomEditTextLayout startEast,
      @NonNull CustomEditTextLayout startElevation, @NonNull CustomEditTextLayout startName,
      @NonNull CustomEditTextLayout startNorth, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType,
      @NonNull LinearLayout linearLayoutCrossPoint, @NonNull LinearLayout linearLayoutEndPoint,
      @NonNull LinearLayout linearLayoutRefPoint, @NonNull LinearLayout linearLayoutStartParam,
      @NonNull LinearLayout linearLayoutStartPoint, @NonNull RadioButton radioButtonNE,
      @NonNull RadioButton radioButtonNW, @NonNull RadioButton radioButtonSE,
      @NonNull RadioButton radioButtonSW, @NonNull RadioGroup radioGroupBearing,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectDirection,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectInputType,
      @NonNull CustomTextViewListLayout viewListLayoutCrossPoint,
      @NonNull CustomTextViewListLayout viewListLayoutEndPoint,
      @NonNull CustomTextViewListLayout viewListLayoutRefPoint,
      @NonNull CustomTextViewListLayout viewListLayoutStartPoint) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.cornerAngle = cornerAngle;
    this.crossEast = crossEast;
    this.crossElevation = crossElevation;
    this.crossMileage = crossMileage;
    this.crossName = crossName;
    this.crossNorth = crossNorth;
    this.endEast = endEast;
    this.endElevation = endElevation;
    this.endName = endName;
    this.endNorth = endNorth;
    this.length = length;
    this.mileage = mileage;
    this.name = name;
    this.radius = radius;
    this.refEast = refEast;
    this.refElevation = refElevation;
    this.refName = refName;
    this.refNorth = refNorth;
    this.startAzimuth = startAzimuth;
    this.startEast = startEast;
    this.startElevation = startElevation;
    this.startName = startName;
    this.startNorth = startNorth;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectInputType = layoutSelectInputType;
    this.linearLayoutCrossPoint = linearLayoutCrossPoint;
    this.linearLayoutEndPoint = linearLayoutEndPoint;
    this.linearLayoutRefPoint = linearLayoutRefPoint;
    this.linearLayoutStartParam = linearLayoutStartParam;
    this.linearLayoutStartPoint = linearLayoutStartPoint;
    this.radioButtonNE = radioButtonNE;
    this.radioButtonNW = radioButtonNW;
    this.radioButtonSE = radioButtonSE;
    this.radioButtonSW = radioButtonSW;
    this.radioGroupBearing = radioGroupBearing;
    this.viewLayoutSelectDirection = viewLayoutSelectDirection;
    this.viewLayoutSelectInputType = viewLayoutSelectInputType;
    this.viewListLayoutCrossPoint = viewListLayoutCrossPoint;
    this.viewListLayoutEndPoint = viewListLayoutEndPoint;
    this.viewListLayoutRefPoint = viewListLayoutRefPoint;
    this.viewListLayoutStartPoint = viewListLayoutStartPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given, which for the inflate overloads is the top
    // view of the inflated layout.
    return rootView;
  }

  @NonNull
  public static ActivityEditCurveLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: with a null parent, LayoutInflater has no container to
    // build layout parameters from, so the root's layout_ attributes are ignored, and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCurveLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. A non-null parent
    // still supplies layout parameters for the root. Attaching by hand afterwards keeps the
    // inflated root as the value returned here, which bind needs; an inflater that attached it
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_edit_curve_line, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws while the new root is already a
    // child of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditCurveLineBinding bind(@NonNull View rootView) {
    // Holds the ID of the required lookup in progress; it is set before each findViewById, so
    // after a break it still names the view that was missing.
    int id;
    // Labeled block used as the single exit for failures: each null check breaks to the code after
    // the block, and only a run in which every required lookup succeeds reaches the return inside
    // it. Only the first missing view in lookup order is reported; if both editText_EndEast and
    // radio_button_NE were absent, the message would name editText_EndEast, since it is checked
    // earlier.
    missingId: {
      id = R.id.button_OK;
      // findViewById searches only rootView and its descendants. Its result type is inferred from
      // the local variable, so a widget of another class under this ID throws ClassCastException
      // here instead of giving null.
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.editText_CornerAngle;
      CustomAngleEditTextLayout cornerAngle = rootView.findViewById(id);
      if (cornerAngle == null) {
        break missingId;
      }

      id = R.id.editText_CrossEast;
      CustomEditTextLayout crossEast = rootView.findViewById(id);
      if (crossEast == null) {
        break missingId;
      }

      id = R.id.editText_CrossElevation;
      CustomEditTextLayout crossElevation = rootView.findViewById(id);
      if (crossElevation == null) {
        break missingId;
      }

      id = R.id.editText_CrossMileage;
      CustomEditTextLayout crossMileage = rootView.findViewById(id);
      if (crossMileage == null) {
        break missingId;
      }

      id = R.id.editText_CrossName;
      CustomEditTextLayout crossName = rootView.findViewById(id);
      if (crossName == null) {
        break missingId;
      }

      id = R.id.editText_CrossNorth;
      CustomEditTextLayout crossNorth = rootView.findViewById(id);
      if (crossNorth == null) {
        break missingId;
      }

      id = R.id.editText_EndEast;
      CustomEditTextLayout endEast = rootView.findViewById(id);
      if (endEast == null) {
        break missingId;
      }

      id = R.id.editText_EndElevation;
      CustomEditTextLayout endElevation = rootView.findViewById(id);
      if (endElevation == null) {
        break missingId;
      }

      id = R.id.editText_EndName;
      CustomEditTextLayout endName = rootView.findViewById(id);
      if (endName == null) {
        break missingId;
      }

      id = R.id.editText_EndNorth;
      CustomEditTextLayout endNorth = rootView.findViewById(id);
      if (endNorth == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout length = rootView.findViewById(id);
      if (length == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout mileage = rootView.findViewById(id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.editText_Radius;
      CustomEditTextLayout radius = rootView.findViewById(id);
      if (radius == null) {
        break missingId;
      }

      id = R.id.editText_RefEast;
      CustomEditTextLayout refEast = rootView.findViewById(id);
      if (refEast == null) {
        break missingId;
      }

      id = R.id.editText_RefElevation;
      CustomEditTextLayout refElevation = rootView.findViewById(id);
      if (refElevation == null) {
        break missingId;
      }

      id = R.id.editText_RefName;
      CustomEditTextLayout refName = rootView.findViewById(id);
      if (refName == null) {
        break missingId;
      }

      id = R.id.editText_RefNorth;
      CustomEditTextLayout refNorth = rootView.findViewById(id);
      if (refNorth == null) {
        break missingId;
      }

      id = R.id.editText_StartAzimuth;
      CustomAngleEditTextLayout startAzimuth = rootView.findViewById(id);
      if (startAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_StartEast;
      CustomEditTextLayout startEast = rootView.findViewById(id);
      if (startEast == null) {
        break missingId;
      }

      id = R.id.editText_StartElevation;
      CustomEditTextLayout startElevation = rootView.findViewById(id);
      if (startElevation == null) {
        break missingId;
      }

      id = R.id.editText_StartName;
      CustomEditTextLayout startName = rootView.findViewById(id);
      if (startName == null) {
        break missingId;
      }

      id = R.id.editText_StartNorth;
      CustomEditTextLayout startNorth = rootView.findViewById(id);
      if (startNorth == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // id is not updated for the optional lookup above, so it can never be reported; from here on
      // id again tracks each required lookup.
      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      id = R.id.linearLayoutCrossPoint;
      LinearLayout linearLayoutCrossPoint = rootView.findViewById(id);
      if (linearLayoutCrossPoint == null) {
        break missingId;
      }

      id = R.id.linearLayoutEndPoint;
      LinearLayout linearLayoutEndPoint = rootView.findViewById(id);
      if (linearLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.linearLayoutRefPoint;
      LinearLayout linearLayoutRefPoint = rootView.findViewById(id);
      if (linearLayoutRefPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_StartParam;
      LinearLayout linearLayoutStartParam = rootView.findViewById(id);
      if (linearLayoutStartParam == null) {
        break missingId;
      }

      id = R.id.linearLayoutStartPoint;
      LinearLayout linearLayoutStartPoint = rootView.findViewById(id);
      if (linearLayoutStartPoint == null) {
        break missingId;
      }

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

      id = R.id.viewLayoutSelect_InputType;
      CustomTextViewLayoutSelect viewLayoutSelectInputType = rootView.findViewById(id);
      if (viewLayoutSelectInputType == null) {
        break missingId;
      }

      id = R.id.viewListLayoutCrossPoint;
      CustomTextViewListLayout viewListLayoutCrossPoint = rootView.findViewById(id);
      if (viewListLayoutCrossPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutEndPoint;
      CustomTextViewListLayout viewListLayoutEndPoint = rootView.findViewById(id);
      if (viewListLayoutEndPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutRefPoint;
      CustomTextViewListLayout viewListLayoutRefPoint = rootView.findViewById(id);
      if (viewListLayoutRefPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayoutStartPoint;
      CustomTextViewListLayout viewListLayoutStartPoint = rootView.findViewById(id);
      if (viewListLayoutStartPoint == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type makes this
      // line throw ClassCastException after all lookups have passed. The arguments must stay in
      // the constructor's parameter order.
      return new ActivityEditCurveLineBinding((LinearLayout) rootView, buttonOK, cornerAngle,
          crossEast, crossElevation, crossMileage, crossName, crossNorth, endEast, endElevation,
          endName, endNorth, length, mileage, name, radius, refEast, refElevation, refName, refNorth,
          startAzimuth, startEast, startElevation, startName, startNorth, inputViewCustom,
          layoutSelectInputType, linearLayoutCrossPoint, linearLayoutEndPoint, linearLayoutRefPoint,
          linearLayoutStartParam, linearLayoutStartPoint, radioButtonNE, radioButtonNW,
          radioButtonSE, radioButtonSW, radioGroupBearing, viewLayoutSelectDirection,
          viewLayoutSelectInputType, viewListLayoutCrossPoint, viewListLayoutEndPoint,
          viewListLayoutRefPoint, viewListLayoutStartPoint);
    }
    // Reached only after a break, so id holds the missing view's ID; getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // overloads true for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
