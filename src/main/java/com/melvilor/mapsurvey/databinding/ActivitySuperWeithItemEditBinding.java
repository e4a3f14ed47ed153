/*
 * Holds typed references to the views of the activity_super_weith_item_edit layout, so callers use
 * fields instead of repeated findViewById lookups. inflate builds the view tree from that layout
 * and hands its root to bind, which looks up each view by id, throws if a required one is absent,
 * and passes them all to the private constructor. inputViewCustom is the only reference allowed to
 * be null, and the root must be a LinearLayout, which getRoot returns.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivitySuperWeithItemEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextWidth;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  /**
   * bind looks this up without a null check, so it is null whenever the inflated layout has no
   * inputViewCustom view; test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectMode;

  private ActivitySuperWeithItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextWidth,
      @NonNull Button buttonNext, @NonNull Button buttonOK,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectMode) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.editTextMileage = editTextMileage;
    this.editTextWidth = editTextWidth;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectMode = layoutSelectMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperWeithItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperWeithItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attachToParent is true, so the inflater still uses parent to
    // build layout params but does not add the view; the explicit addView below does that, and a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_super_weith_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperWeithItemEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookups run in id-name order and stop at the first null; if editText_Width and
    // layoutSelect_Mode are both absent, id still holds editText_Width when the block is left, so
    // only that name is reported.
    missingId: {
      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Width;
      CustomEditTextLayout editTextWidth = rootView.findViewById(id);
      if (editTextWidth == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect layoutSelectMode = rootView.findViewById(id);
      if (layoutSelectMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivitySuperWeithItemEditBinding((LinearLayout) rootView, customActivityTitle,
          editTextMileage, editTextWidth, buttonNext, buttonOK, inputViewCustom, layoutSelectMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
