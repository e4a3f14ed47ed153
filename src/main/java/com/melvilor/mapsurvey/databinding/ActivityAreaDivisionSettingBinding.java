/*
 * Binds the area division settings screen: OK and cancel buttons, two save checkboxes, two
 * LinearLayout sections and four radio buttons. inflate builds the view tree and hands it to bind.
 * bind resolves eleven ids in a fixed order, stops at the first one missing, and throws a
 * NullPointerException with its resource name. The returned instance only holds these references
 * and does no further work with them.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityAreaDivisionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  /**
   * The two checkboxes are independent fields; nothing here links their checked states to each
   * other or to the radio buttons.
   */
  @NonNull
  public final CheckBox checkBoxSaveDivisionPoint;

  @NonNull
  public final CheckBox checkBoxSaveDivisionPolygon;

  @NonNull
  public final CustomActivityTitle title;

  @NonNull
  public final LinearLayout linearLayoutDivisionType;

  @NonNull
  public final LinearLayout linearLayoutMethod;

  /**
   * The four radio buttons are bound as separate fields. This class does not group them or keep
   * only one checked, so any exclusivity comes from the layout or the caller.
   */
  @NonNull
  public final RadioButton radioButtonParallel;

  @NonNull
  public final RadioButton radioButtonPercentage;

  @NonNull
  public final RadioButton radioButtonValue;

  @NonNull
  public final RadioButton radioButtonVertical;

  private ActivityAreaDivisionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CheckBox checkBoxSaveDivisionPoint, @NonNull CheckBox checkBoxSaveDivisionPolygon,
      @NonNull CustomActivityTitle title, @NonNull LinearLayout linearLayoutDivisionType,
      @NonNull LinearLayout linearLayoutMethod, @NonNull RadioButton radioButtonParallel,
      @NonNull RadioButton radioButtonPercentage, @NonNull RadioButton radioButtonValue,
      @NonNull RadioButton radioButtonVertical) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkBoxSaveDivisionPoint = checkBoxSaveDivisionPoint;
    this.checkBoxSaveDivisionPolygon = checkBoxSaveDivisionPolygon;
    this.title = title;
    this.linearLayoutDivisionType = linearLayoutDivisionType;
    this.linearLayoutMethod = linearLayoutMethod;
    this.radioButtonParallel = radioButtonParallel;
    this.radioButtonPercentage = radioButtonPercentage;
    this.radioButtonValue = radioButtonValue;
    this.radioButtonVertical = radioButtonVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaDivisionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaDivisionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the LinearLayout root is what bind receives. When attachToParent is
    // true it is added to parent afterwards, which must not be null in that case.
    View root = inflater.inflate(R.layout.activity_area_division_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaDivisionSettingBinding bind(@NonNull View rootView) {
    // Records the id under test; after the labeled block it tells which lookup failed.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      // The button_OK and customActivityTitle ids are the same R.id constants that other layouts
      // use, so each lookup only searches within this rootView.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_SaveDivisionPoint;
      CheckBox checkBoxSaveDivisionPoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxSaveDivisionPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_SaveDivisionPolygon;
      CheckBox checkBoxSaveDivisionPolygon = (CheckBox) rootView.findViewById(id);
      if (checkBoxSaveDivisionPolygon == null) {
        break missingId;
      }

      // A view with this id but another class fails the cast with ClassCastException rather than
      // reaching the missing-view message.
      id = R.id.customActivityTitle;
      CustomActivityTitle title = (CustomActivityTitle) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.linearLayout_DivisionType;
      LinearLayout linearLayoutDivisionType = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDivisionType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Method;
      LinearLayout linearLayoutMethod = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMethod == null) {
        break missingId;
      }

      id = R.id.radio_button_parallel;
      RadioButton radioButtonParallel = (RadioButton) rootView.findViewById(id);
      if (radioButtonParallel == null) {
        break missingId;
      }

      id = R.id.radio_button_percentage;
      RadioButton radioButtonPercentage = (RadioButton) rootView.findViewById(id);
      if (radioButtonPercentage == null) {
        break missingId;
      }

      id = R.id.radio_button_value;
      RadioButton radioButtonValue = (RadioButton) rootView.findViewById(id);
      if (radioButtonValue == null) {
        break missingId;
      }

      id = R.id.radio_button_vertical;
      RadioButton radioButtonVertical = (RadioButton) rootView.findViewById(id);
      if (radioButtonVertical == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root must itself be a LinearLayout, or this cast throws.
      return new ActivityAreaDivisionSettingBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          checkBoxSaveDivisionPoint, checkBoxSaveDivisionPolygon, title, linearLayoutDivisionType,
          linearLayoutMethod, radioButtonParallel, radioButtonPercentage, radioButtonValue,
          radioButtonVertical);
    }
    // For example, a layout lacking radio_button_value breaks with id set to
    // R.id.radio_button_value, so the message names it, and radio_button_vertical is never
    // searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
