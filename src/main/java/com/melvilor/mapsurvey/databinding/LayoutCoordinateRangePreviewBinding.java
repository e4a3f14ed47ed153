/*
 * Binds the twenty views of the layout_coordinate_range_preview layout to typed fields. These
 * cover function buttons, a DrawCoordinateRangeView, three container layouts, six radio buttons in
 * three radio groups, an info text and a CustomEditText. Both inflate overloads produce a root
 * view and hand it to bind. bind checks each required id one by one and stops at the first null,
 * turning that id into a NullPointerException message. Only when all nineteen children resolve
 * does it call the private constructor. The resulting object is immutable and simply forwards
 * getRoot to the LinearLayout root.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;
import com.melvilor.setting.DrawCoordinateRangeView;

public final class LayoutCoordinateRangePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of four ImageButtons. They share a type and are told apart only by their ids in bind and
   * by their position in the constructor.
   */
  @NonNull
  public final ImageButton buttonFunctionCancel;

  @NonNull
  public final ImageButton buttonFunctionFinish;

  @NonNull
  public final ImageButton buttonFunctionUndo;

  @NonNull
  public final ImageButton buttonFunctionValueOk;

  /**
   * Typed as the custom DrawCoordinateRangeView, so the element with id coordinateRangeView must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final DrawCoordinateRangeView coordinateRangeView;

  @NonNull
  public final LinearLayout areaDivisionLayout;

  @NonNull
  public final LinearLayout functionLayout;

  @NonNull
  public final LinearLayout functionValueLayout;

  /**
   * The six radio buttons are held apart from the three radio groups. bind checks each button and
   * each group separately, so a group that is present while one of its expected buttons is absent
   * still fails.
   */
  @NonNull
  public final RadioButton radioButton2d;

  @NonNull
  public final RadioButton radioButton3d;

  @NonNull
  public final RadioButton radioButtonParallel;

  @NonNull
  public final RadioButton radioButtonPercentage;

  @NonNull
  public final RadioButton radioButtonValue;

  @NonNull
  public final RadioButton radioButtonVertical;

  @NonNull
  public final RadioGroup radioGroupDisplay;

  @NonNull
  public final RadioGroup radioGroupDivisionType;

  @NonNull
  public final RadioGroup radioGroupMethod;

  @NonNull
  public final TextView functionInfoText;

  /**
   * A CustomEditText rather than a plain EditText, so callers can use whatever that widget adds
   * without casting.
   */
  @NonNull
  public final CustomEditText functionValueText;

  /**
   * Takes the root plus nineteen children in the same order bind resolves them. Same-typed
   * parameters, such as the four ImageButtons or six RadioButtons, are matched only by position.
   * Swapping two arguments would still compile but wire the wrong view to a field.
   */
  private LayoutCoordinateRangePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonFunctionCancel, @NonNull ImageButton buttonFunctionFinish,
      @NonNull ImageButton buttonFunctionUndo, @NonNull ImageButton buttonFunctionValueOk,
      @NonNull DrawCoordinateRangeView coordinateRangeView,
      @NonNull LinearLayout areaDivisionLayout, @NonNull LinearLayout functionLayout,
      @NonNull LinearLayout functionValueLayout, @NonNull RadioButton radioButton2d,
      @NonNull RadioButton radioButton3d, @NonNull RadioButton radioButtonParallel,
      @NonNull RadioButton radioButtonPercentage, @NonNull RadioButton radioButtonValue,
      @NonNull RadioButton radioButtonVertical, @NonNull RadioGroup radioGroupDisplay,
      @NonNull RadioGroup radioGroupDivisionType, @NonNull RadioGroup radioGroupMethod,
      @NonNull TextView functionInfoText, @NonNull CustomEditText functionValueText) {
    this.rootView = rootView;
    this.buttonFunctionCancel = buttonFunctionCancel;
    this.buttonFunctionFinish = buttonFunctionFinish;
    this.buttonFunctionUndo = buttonFunctionUndo;
    this.buttonFunctionValueOk = buttonFunctionValueOk;
    this.coordinateRangeView = coordinateRangeView;
    this.areaDivisionLayout = areaDivisionLayout;
    this.functionLayout = functionLayout;
    this.functionValueLayout = functionValueLayout;
    this.radioButton2d = radioButton2d;
    this.radioButton3d = radioButton3d;
    this.radioButtonParallel = radioButtonParallel;
    this.radioButtonPercentage = radioButtonPercentage;
    this.radioButtonValue = radioButtonValue;
    this.radioButtonVertical = radioButtonVertical;
    this.radioGroupDisplay = radioGroupDisplay;
    this.radioGroupDivisionType = radioGroupDivisionType;
    this.radioGroupMethod = radioGroupMethod;
    this.functionInfoText = functionInfoText;
    this.functionValueText = functionValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoordinateRangePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoordinateRangePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root parent-based layout
    // params while leaving the attach to the explicit addView. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.layout_coordinate_range_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoordinateRangePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. If, say, both the undo button and
      // text_function_value are absent, the error names button_function_undo, and later ids are
      // never checked.
      id = R.id.button_function_cancel;
      ImageButton buttonFunctionCancel = rootView.findViewById(id);
      if (buttonFunctionCancel == null) {
        break missingId;
      }

      id = R.id.button_function_finish;
      ImageButton buttonFunctionFinish = rootView.findViewById(id);
      if (buttonFunctionFinish == null) {
        break missingId;
      }

      id = R.id.button_function_undo;
      ImageButton buttonFunctionUndo = rootView.findViewById(id);
      if (buttonFunctionUndo == null) {
        break missingId;
      }

      id = R.id.button_function_value_ok;
      ImageButton buttonFunctionValueOk = rootView.findViewById(id);
      if (buttonFunctionValueOk == null) {
        break missingId;
      }

      id = R.id.coordinateRangeView;
      DrawCoordinateRangeView coordinateRangeView = rootView.findViewById(id);
      if (coordinateRangeView == null) {
        break missingId;
      }

      // The three LinearLayout children are found by id only, so their nesting in the layout does
      // not matter to bind as long as each id is somewhere under the root.
      id = R.id.linearLayout_AreaDivision;
      LinearLayout areaDivisionLayout = rootView.findViewById(id);
      if (areaDivisionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Function;
      LinearLayout functionLayout = rootView.findViewById(id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_FunctionValue;
      LinearLayout functionValueLayout = rootView.findViewById(id);
      if (functionValueLayout == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants. These buttons may therefore sit
      // inside the radio groups looked up later or anywhere else in the tree.
      id = R.id.radio_button_2d;
      RadioButton radioButton2d = rootView.findViewById(id);
      if (radioButton2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radioButton3d = rootView.findViewById(id);
      if (radioButton3d == null) {
        break missingId;
      }

      id = R.id.radio_button_parallel;
      RadioButton radioButtonParallel = rootView.findViewById(id);
      if (radioButtonParallel == null) {
        break missingId;
      }

      id = R.id.radio_button_percentage;
      RadioButton radioButtonPercentage = rootView.findViewById(id);
      if (radioButtonPercentage == null) {
        break missingId;
      }

      id = R.id.radio_button_value;
      RadioButton radioButtonValue = rootView.findViewById(id);
      if (radioButtonValue == null) {
        break missingId;
      }

      id = R.id.radio_button_vertical;
      RadioButton radioButtonVertical = rootView.findViewById(id);
      if (radioButtonVertical == null) {
        break missingId;
      }

      // The groups are resolved after all six buttons, so a layout that lacks both a button and a
      // group reports the button's id first.
      id = R.id.radioGroup_Display;
      RadioGroup radioGroupDisplay = rootView.findViewById(id);
      if (radioGroupDisplay == null) {
        break missingId;
      }

      id = R.id.radioGroup_DivisionType;
      RadioGroup radioGroupDivisionType = rootView.findViewById(id);
      if (radioGroupDivisionType == null) {
        break missingId;
      }

      id = R.id.radioGroup_Method;
      RadioGroup radioGroupMethod = rootView.findViewById(id);
      if (radioGroupMethod == null) {
        break missingId;
      }

      id = R.id.text_function_info;
      TextView functionInfoText = rootView.findViewById(id);
      if (functionInfoText == null) {
        break missingId;
      }

      // A plain EditText under text_function_value would pass the null check, then fail with a
      // ClassCastException at this assignment instead of the missing-view message.
      id = R.id.text_function_value;
      CustomEditText functionValueText = rootView.findViewById(id);
      if (functionValueText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. This cast is the last step, so a wrong root type
      // surfaces only after every child has been found.
      return new LayoutCoordinateRangePreviewBinding((LinearLayout) rootView, buttonFunctionCancel,
          buttonFunctionFinish, buttonFunctionUndo, buttonFunctionValueOk, coordinateRangeView,
          areaDivisionLayout, functionLayout, functionValueLayout, radioButton2d, radioButton3d,
          radioButtonParallel, radioButtonPercentage, radioButtonValue, radioButtonVertical,
          radioGroupDisplay, radioGroupDivisionType, radioGroupMethod, functionInfoText,
          functionValueText);
    }
    // getResourceName turns the saved numeric id back into its package:type/name form for the
    // message. It throws Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
