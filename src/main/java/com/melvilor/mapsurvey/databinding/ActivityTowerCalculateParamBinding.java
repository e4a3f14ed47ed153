/*
 * Binds the views of the activity_tower_calculate_param layout, including a CustomTowerView and
 * two radio buttons, to typed final fields. inflate creates the layout and hands its root to bind,
 * which can also be used on an existing tree. bind finds each view by id in a fixed order and
 * throws, naming the first required one that is missing. Only inputViewCustom may be absent, and
 * it stays null in that case.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.electric.CustomTowerView;

/**
 * Only bind creates instances, through the private constructor, so required fields are never null.
 */
public final class ActivityTowerCalculateParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView and filled by bind from the id button_Calculate, so only TextView members
   * are reachable through it.
   */
  @NonNull
  public final TextView calculateText;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTowerView customTowerView;

  @NonNull
  public final CustomEditTextLayout editTextLength;

  @NonNull
  public final CustomEditTextLayout editTextWidth;

  /**
   * Nullable because bind fetches it without a check; guard before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * radioButtonEight and radioButtonFour are separate required fields; nothing in this class
   * groups or links them.
   */
  @NonNull
  public final RadioButton radioButtonEight;

  @NonNull
  public final RadioButton radioButtonFour;

  private ActivityTowerCalculateParamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calculateText, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomTowerView customTowerView,
      @NonNull CustomEditTextLayout editTextLength, @NonNull CustomEditTextLayout editTextWidth,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutButton,
      @NonNull RadioButton radioButtonEight, @NonNull RadioButton radioButtonFour) {
    this.rootView = rootView;
    this.calculateText = calculateText;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.customTowerView = customTowerView;
    this.editTextLength = editTextLength;
    this.editTextWidth = editTextWidth;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutButton = linearLayoutButton;
    this.radioButtonEight = radioButtonEight;
    this.radioButtonFour = radioButtonFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTowerCalculateParamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTowerCalculateParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params for it without being
    // added; adding happens below only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_tower_calculate_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as for any other tree, so a required id missing from the layout file
    // throws here.
    return bind(root);
  }

  @NonNull
  public static ActivityTowerCalculateParamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each required lookup, so a break leaves it naming the missing view.
    // Example: without customTowerView, id equals R.id.customTowerView at the throw, and
    // editText_Length onward are skipped.
    missingId: {
      id = R.id.button_Calculate;
      TextView calculateText = rootView.findViewById(id);
      if (calculateText == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.customTowerView;
      CustomTowerView customTowerView = rootView.findViewById(id);
      if (customTowerView == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout editTextLength = rootView.findViewById(id);
      if (editTextLength == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editTextWidth = rootView.findViewById(id);
      if (editTextWidth == null) {
        break missingId;
      }

      // No id assignment and no null check: a missing inputViewCustom neither stops binding nor
      // appears in the error.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.radio_button_eight;
      RadioButton radioButtonEight = rootView.findViewById(id);
      if (radioButtonEight == null) {
        break missingId;
      }

      id = R.id.radio_button_four;
      RadioButton radioButtonFour = rootView.findViewById(id);
      if (radioButtonFour == null) {
        break missingId;
      }

      // Reached only if no required lookup broke out; rootView must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityTowerCalculateParamBinding((LinearLayout) rootView, calculateText,
          buttonOk, customActivityTitle, customTowerView, editTextLength, editTextWidth,
          inputViewCustom, linearLayoutButton, radioButtonEight, radioButtonFour);
    }
    // Resolves the id to its full resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
