/*
 * Binds the views of the activity_tower_length_calcute layout to typed final fields: two buttons,
 * a CustomActivityTitle, a CustomTowerView and two edit fields. inflate creates the layout and
 * passes its root to bind. bind searches by id in a fixed order, throws naming the first required
 * view not found, and otherwise builds the instance. Only inputViewCustom may be missing.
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

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.electric.CustomTowerView;

/**
 * Instances come only from bind, so each required field holds a found view.
 */
public final class ActivityTowerLengthCalcuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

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
   * Null when the layout has no inputViewCustom; bind does not check it.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  private ActivityTowerLengthCalcuteBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomTowerView customTowerView,
      @NonNull CustomEditTextLayout editTextLength, @NonNull CustomEditTextLayout editTextWidth,
      @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.customTowerView = customTowerView;
    this.editTextLength = editTextLength;
    this.editTextWidth = editTextWidth;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTowerLengthCalcuteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so placing the returned root falls to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTowerLengthCalcuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; adding the root to parent is
    // done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tower_length_calcute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTowerLengthCalcuteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup sets id first, so a break leaves id naming the missing view. For
    // instance, without button_OK the throw reports R.id.button_OK and the remaining lookups never
    // run.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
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

      // Read last and unchecked, so by here every required view has been found, and id is never
      // set to this view's id.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The cast requires rootView to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityTowerLengthCalcuteBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, customTowerView, editTextLength, editTextWidth, inputViewCustom);
    }
    // Names the missing view by its full resource name in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
