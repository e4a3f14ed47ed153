/*
 * Binds a small edit screen with a mileage field, a slope-ratio field, a mode selector and next
 * and OK buttons, whose root is a LinearLayout. Both inflate overloads pass the inflated root to
 * bind. bind checks ids in order, throws naming the first required one that is missing, and
 * otherwise builds the binding. The optional input view is stored as found, so it may be null
 * while every other field is set.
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

public final class ActivitySuperHighItemEditBinding implements ViewBinding {
  /**
   * Root as a LinearLayout; bind casts to this type, so a layout with another root type fails
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout mileageEdit;

  @NonNull
  public final CustomEditTextLayout slopeRatioEdit;

  /**
   * Not checked by bind; it is null whenever the layout has no view with this id.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelect modeSelect;

  /**
   * Private; bind is the only caller and has already checked every non-null argument.
   */
  private ActivitySuperHighItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button nextButton, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditTextLayout mileageEdit,
      @NonNull CustomEditTextLayout slopeRatioEdit, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelect modeSelect) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.mileageEdit = mileageEdit;
    this.slopeRatioEdit = slopeRatioEdit;
    this.inputView = inputView;
    this.modeSelect = modeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperHighItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build matching layout params, while attaching is done
   * only by the explicit addView below.
   */
  @NonNull
  public static ActivitySuperHighItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_super_high_item_edit, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperHighItemEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so a break carries the failing one out. Example: if button_OK
    // and layoutSelect_Mode are both missing, button_Next passes and button_OK is reported.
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

      id = R.id.editText_Mileage;
      CustomEditTextLayout mileageEdit = rootView.findViewById(id);
      if (mileageEdit == null) {
        break missingId;
      }

      id = R.id.editText_SlopeRatio;
      CustomEditTextLayout slopeRatioEdit = rootView.findViewById(id);
      if (slopeRatioEdit == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No break here; a missing input view still lets the block reach the constructor, with null.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelect_Mode;
      CustomTextViewLayoutSelect modeSelect = rootView.findViewById(id);
      if (modeSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySuperHighItemEditBinding((LinearLayout) rootView, nextButton, okButton,
          activityTitle, mileageEdit, slopeRatioEdit, inputView, modeSelect);
    }
    // Only reached after a break; the failing id becomes package:type/name text in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
