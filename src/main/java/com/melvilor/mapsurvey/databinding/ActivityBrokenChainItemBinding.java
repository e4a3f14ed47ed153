/*
 * Binds the activity_broken_chain_item layout, which holds Next and OK buttons, a title widget,
 * two edit-text layouts and an optional custom input view. inflate builds the view tree and passes
 * it to bind. bind requires five children and throws a NullPointerException naming the first one
 * absent. The custom input view is the only child allowed to be missing, so bind succeeds whether
 * or not the tree contains it.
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

public final class ActivityBrokenChainItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout afterMileageInput;

  @NonNull
  public final CustomEditTextLayout beforeMileageInput;

  /**
   * Null when the inflated tree has no R.id.inputViewCustom child, so callers must check it before
   * use.
   */
  @Nullable
  public final CustomInputView customInputView;

  /**
   * Accepts a null customInputView; every other argument is guaranteed non-null by the checks in
   * bind.
   */
  private ActivityBrokenChainItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button nextButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout afterMileageInput,
      @NonNull CustomEditTextLayout beforeMileageInput,
      @Nullable CustomInputView customInputView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.afterMileageInput = afterMileageInput;
    this.beforeMileageInput = beforeMileageInput;
    this.customInputView = customInputView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrokenChainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrokenChainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added after inflation rather than by the inflater. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_broken_chain_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrokenChainItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_Next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_AfterMileage;
      CustomEditTextLayout afterMileageInput = rootView.findViewById(id);
      if (afterMileageInput == null) {
        break missingId;
      }

      id = R.id.editText_BeforeMileage;
      CustomEditTextLayout beforeMileageInput = rootView.findViewById(id);
      if (beforeMileageInput == null) {
        break missingId;
      }

      // This lookup has no null check, so a missing inputViewCustom never breaks out of the block;
      // it simply leaves the field null.
      id = R.id.inputViewCustom;
      CustomInputView customInputView = rootView.findViewById(id);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityBrokenChainItemBinding((LinearLayout) rootView, nextButton, okButton,
          activityTitle, afterMileageInput, beforeMileageInput, customInputView);
    }
    // Reached only after a break, so id is one of the five required IDs and never inputViewCustom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
