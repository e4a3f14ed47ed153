/*
 * Gives typed, final references to the views of the activity_grid_stakeout_setting layout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by id
 * and then either returns a filled holder through the private constructor or throws a
 * NullPointerException naming the first required view that is absent. The root must be a
 * LinearLayout, and only editText_PointInterval may end up null.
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

public final class ActivityGridStakeoutSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Looked up from R.id.editText_LineInterval, while the next field comes from
   * R.id.editText_PointInterval, so edit the layout by these ids rather than by the field names.
   */
  @NonNull
  public final CustomEditTextLayout customEditTextLayoutLine;

  @NonNull
  public final CustomEditTextLayout customEditTextLayoutLineInterval;

  /**
   * Filled from R.id.inputViewCustom and never checked by bind, so callers must test it for null
   * before use.
   */
  @Nullable
  public final CustomInputView editText_PointInterval;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  private ActivityGridStakeoutSettingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout customEditTextLayoutLine,
      @NonNull CustomEditTextLayout customEditTextLayoutLineInterval,
      @Nullable CustomInputView editTextPointInterval, @NonNull RadioButton radioButtonLeft,
      @NonNull RadioButton radioButtonRight) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.customEditTextLayoutLine = customEditTextLayoutLine;
    this.customEditTextLayoutLineInterval = customEditTextLayoutLineInterval;
    this.editText_PointInterval = editTextPointInterval;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridStakeoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach in every case, so root is the inflated layout and not the
    // parent; parent only supplies layout params here. Passing attachToParent true with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_grid_stakeout_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridStakeoutSettingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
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

      id = R.id.editText_LineInterval;
      CustomEditTextLayout customEditTextLayoutLine = rootView.findViewById(id);
      if (customEditTextLayoutLine == null) {
        break missingId;
      }

      id = R.id.editText_PointInterval;
      CustomEditTextLayout customEditTextLayoutLineInterval = rootView.findViewById(id);
      if (customEditTextLayoutLineInterval == null) {
        break missingId;
      }

      // No null check here: if inputViewCustom is absent the field stays null instead of the bind
      // failing.
      id = R.id.inputViewCustom;
      CustomInputView editTextPointInterval = rootView.findViewById(id);

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      // Reached only when all six checked lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityGridStakeoutSettingBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, customEditTextLayoutLine, customEditTextLayoutLineInterval,
          editTextPointInterval, radioButtonLeft, radioButtonRight);
    }
    // id still holds the lookup that failed, so only the first missing view in lookup order is
    // reported; with radio_button_left absent the message ends in id/radio_button_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
