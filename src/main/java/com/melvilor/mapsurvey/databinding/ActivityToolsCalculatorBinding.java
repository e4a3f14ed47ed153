/*
 * Holds direct references to every view of the calculator screen layout so callers reach them as
 * typed fields instead of repeated lookups. Control enters through inflate, which builds the view
 * tree and hands its root to bind, or through bind directly for a tree that already exists. bind
 * resolves each required view by id in a fixed order and, only when all are found, calls the
 * private constructor that stores them. A missing view stops the lookups and raises a
 * NullPointerException naming that view's resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

/**
 * Every field is assigned once in the constructor and never reassigned, so a binding stays tied to
 * the one view tree it was built from; binding another tree needs a new call to bind or inflate.
 */
public final class ActivityToolsCalculatorBinding implements ViewBinding {
  /**
   * Top of the layout, returned by getRoot; bind casts the view it receives to LinearLayout, so
   * the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once the binding exists, because bind refuses to construct
   * it if any of these views is absent.
   */
  @NonNull
  public final Button buttonBracketsLeft;

  @NonNull
  public final Button buttonBracketsRight;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonCos;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonDivide;

  @NonNull
  public final Button buttonEqual;

  @NonNull
  public final Button buttonMultiply;

  @NonNull
  public final Button buttonPi;

  @NonNull
  public final Button buttonPoint;

  @NonNull
  public final Button buttonSin;

  @NonNull
  public final Button buttonSqrt;

  @NonNull
  public final Button buttonSub;

  @NonNull
  public final Button buttonTan;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final EditText showInputTv;

  @NonNull
  public final EditText showResultTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * parameters follow the same order as the lookups in bind.
   */
  private ActivityToolsCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonBracketsLeft, @NonNull Button buttonBracketsRight,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull Button buttonAdd, @NonNull Button buttonClear,
      @NonNull Button buttonCos, @NonNull Button buttonDelete, @NonNull Button buttonDivide,
      @NonNull Button buttonEqual, @NonNull Button buttonMultiply, @NonNull Button buttonPi,
      @NonNull Button buttonPoint, @NonNull Button buttonSin, @NonNull Button buttonSqrt,
      @NonNull Button buttonSub, @NonNull Button buttonTan,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull EditText showInputTv,
      @NonNull EditText showResultTv) {
    this.rootView = rootView;
    this.buttonBracketsLeft = buttonBracketsLeft;
    this.buttonBracketsRight = buttonBracketsRight;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonAdd = buttonAdd;
    this.buttonClear = buttonClear;
    this.buttonCos = buttonCos;
    this.buttonDelete = buttonDelete;
    this.buttonDivide = buttonDivide;
    this.buttonEqual = buttonEqual;
    this.buttonMultiply = buttonMultiply;
    this.buttonPi = buttonPi;
    this.buttonPoint = buttonPoint;
    this.buttonSin = buttonSin;
    this.buttonSqrt = buttonSqrt;
    this.buttonSub = buttonSub;
    this.buttonTan = buttonTan;
    this.customActivityTitle = customActivityTitle;
    this.showInputTv = showInputTv;
    this.showResultTv = showResultTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, not a copy, so attaching or removing it
    // changes the live view tree.
    return rootView;
  }

  @NonNull
  public static ActivityToolsCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root gets no parent-supplied layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent supply layout params for the
    // root without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_tools_calculator, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the view is added before bind, so the lookups see the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsCalculatorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found, which the exception then names.
    int id;
    // Any break leaves this block, skips the constructor call and falls through to the throw; only
    // a run in which all 28 lookups succeed reaches the return.
    missingId: {
      id = R.id.btn_brackets_left;
      // findViewById searches rootView and its descendants; the cast throws ClassCastException if
      // the layout gives this id a view of another type, which bypasses the missing-view message.
      Button buttonBracketsLeft = (Button) rootView.findViewById(id);
      if (buttonBracketsLeft == null) {
        break missingId;
      }

      id = R.id.btn_brackets_right;
      Button buttonBracketsRight = (Button) rootView.findViewById(id);
      if (buttonBracketsRight == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if both button_3 and button_7 were absent, id would hold
      // R.id.button_3 and only that view would be reported.
      id = R.id.button_0;
      Button button0 = (Button) rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button_1;
      Button button1 = (Button) rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button button2 = (Button) rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      Button button3 = (Button) rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      Button button4 = (Button) rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button_5;
      Button button5 = (Button) rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button_6;
      Button button6 = (Button) rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button_7;
      Button button7 = (Button) rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button_8;
      Button button8 = (Button) rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button_9;
      Button button9 = (Button) rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.button_Add;
      Button buttonAdd = (Button) rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = (Button) rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_cos;
      Button buttonCos = (Button) rootView.findViewById(id);
      if (buttonCos == null) {
        break missingId;
      }

      id = R.id.button_delete;
      Button buttonDelete = (Button) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_divide;
      Button buttonDivide = (Button) rootView.findViewById(id);
      if (buttonDivide == null) {
        break missingId;
      }

      id = R.id.button_equal;
      Button buttonEqual = (Button) rootView.findViewById(id);
      if (buttonEqual == null) {
        break missingId;
      }

      id = R.id.button_multiply;
      Button buttonMultiply = (Button) rootView.findViewById(id);
      if (buttonMultiply == null) {
        break missingId;
      }

      id = R.id.button_pi;
      Button buttonPi = (Button) rootView.findViewById(id);
      if (buttonPi == null) {
        break missingId;
      }

      id = R.id.button_point;
      Button buttonPoint = (Button) rootView.findViewById(id);
      if (buttonPoint == null) {
        break missingId;
      }

      id = R.id.button_sin;
      Button buttonSin = (Button) rootView.findViewById(id);
      if (buttonSin == null) {
        break missingId;
      }

      id = R.id.button_sqrt;
      Button buttonSqrt = (Button) rootView.findViewById(id);
      if (buttonSqrt == null) {
        break missingId;
      }

      id = R.id.button_sub;
      Button buttonSub = (Button) rootView.findViewById(id);
      if (buttonSub == null) {
        break missingId;
      }

      id = R.id.button_tan;
      Button buttonTan = (Button) rootView.findViewById(id);
      if (buttonTan == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.show_input_tv;
      EditText showInputTv = (EditText) rootView.findViewById(id);
      if (showInputTv == null) {
        break missingId;
      }

      id = R.id.show_result_tv;
      EditText showResultTv = (EditText) rootView.findViewById(id);
      if (showResultTv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every child lookup has passed, so a root
      // of the wrong type fails with ClassCastException rather than the missing-view message.
      return new ActivityToolsCalculatorBinding((LinearLayout) rootView, buttonBracketsLeft,
          buttonBracketsRight, button0, button1, button2, button3, button4, button5, button6,
          button7, button8, button9, buttonAdd, buttonClear, buttonCos, buttonDelete, buttonDivide,
          buttonEqual, buttonMultiply, buttonPi, buttonPoint, buttonSin, buttonSqrt, buttonSub,
          buttonTan, customActivityTitle, showInputTv, showResultTv);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // ending in id/button_3 for the example above, so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never partially built; a required view that is absent always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
