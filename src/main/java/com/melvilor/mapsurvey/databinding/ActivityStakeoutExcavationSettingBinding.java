/*
 * Binds the activity_stakeout_excavation_setting layout to typed fields, including an
 * ExcavationLineView from the survey stakeout package. The inflate overloads inflate the layout
 * detached and hand it to bind. bind looks up every view by id, throws on the first required one
 * that is missing, and otherwise builds the binding. Only the input view may be absent, and it is
 * then null.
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
import com.melvilor.survey.stakeout.ExcavationLineView;

public final class ActivityStakeoutExcavationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout excavationHeightEdit;

  @NonNull
  public final CustomEditTextLayout excavationOffsetEdit;

  @NonNull
  public final CustomEditTextLayout excavationSlopeEdit;

  @NonNull
  public final ExcavationLineView excavationLineView;

  /**
   * Null when the layout lacks a view with this id, since bind never checks it.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout offsetContainer;

  @NonNull
  public final RadioButton leftRadio;

  @NonNull
  public final RadioButton rightRadio;

  private ActivityStakeoutExcavationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout excavationHeightEdit,
      @NonNull CustomEditTextLayout excavationOffsetEdit,
      @NonNull CustomEditTextLayout excavationSlopeEdit,
      @NonNull ExcavationLineView excavationLineView, @Nullable CustomInputView inputView,
      @NonNull LinearLayout offsetContainer, @NonNull RadioButton leftRadio,
      @NonNull RadioButton rightRadio) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.excavationHeightEdit = excavationHeightEdit;
    this.excavationOffsetEdit = excavationOffsetEdit;
    this.excavationSlopeEdit = excavationSlopeEdit;
    this.excavationLineView = excavationLineView;
    this.inputView = inputView;
    this.offsetContainer = offsetContainer;
    this.leftRadio = leftRadio;
    this.rightRadio = rightRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the root from bind, already typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityStakeoutExcavationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakeoutExcavationSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout's top view rather than the parent,
    // whatever attachToParent is.
    View root = inflater.inflate(R.layout.activity_stakeout_excavation_setting, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeoutExcavationSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Nine lookups are required. The first null one breaks out with id still naming it, and the
    // lookups after it are skipped.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ExcavationHeight;
      CustomEditTextLayout excavationHeightEdit = rootView.findViewById(id);
      if (excavationHeightEdit == null) {
        break missingId;
      }

      id = R.id.editText_ExcavationOffset;
      CustomEditTextLayout excavationOffsetEdit = rootView.findViewById(id);
      if (excavationOffsetEdit == null) {
        break missingId;
      }

      id = R.id.editText_ExcavationSlope;
      CustomEditTextLayout excavationSlopeEdit = rootView.findViewById(id);
      if (excavationSlopeEdit == null) {
        break missingId;
      }

      id = R.id.excavationLineView;
      // If the view with this id is of another class, the assignment throws ClassCastException
      // rather than yielding null.
      ExcavationLineView excavationLineView = rootView.findViewById(id);
      if (excavationLineView == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No check follows, so a missing input view does not stop the binding.
      CustomInputView inputView = rootView.findViewById(id);

      // id is set anew, so a later failure reports this or a following view, never the input view.
      id = R.id.linearLayout_ExcavationOffset;
      LinearLayout offsetContainer = rootView.findViewById(id);
      if (offsetContainer == null) {
        break missingId;
      }

      id = R.id.radio_excavation_left;
      RadioButton leftRadio = rootView.findViewById(id);
      if (leftRadio == null) {
        break missingId;
      }

      id = R.id.radio_excavation_right;
      RadioButton rightRadio = rootView.findViewById(id);
      if (rightRadio == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new ActivityStakeoutExcavationSettingBinding((LinearLayout) rootView, buttonOk,
          activityTitle, excavationHeightEdit, excavationOffsetEdit, excavationSlopeEdit,
          excavationLineView, inputView, offsetContainer, leftRadio, rightRadio);
    }
    // Turns the id kept from the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
