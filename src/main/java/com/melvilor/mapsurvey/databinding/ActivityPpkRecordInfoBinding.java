/*
 * Binds the views of the activity_ppk_record_info layout, under a LinearLayout root, to typed
 * final fields. Either inflate overload builds the view tree and passes its root to bind. bind
 * fetches each child by id in a fixed order and throws a NullPointerException naming the first
 * required view it does not find. inputViewCustom is looked up but never required, so it alone may
 * be null on a successful binding.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityPpkRecordInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonPPK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextPPKPointName;

  /**
   * Nullable because bind passes the raw lookup result through; code using it must check for null
   * first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPPKRecordInterval;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Private; bind is the only caller, and only after every required lookup has returned a view.
   */
  private ActivityPpkRecordInfoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonPPK,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextPPKPointName,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectPPKRecordInterval,
      @NonNull LinearLayout linearLayoutButton) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonPPK = checkButtonPPK;
    this.customActivityTitle = customActivityTitle;
    this.editTextPPKPointName = editTextPPKPointName;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectPPKRecordInterval = layoutSelectPPKRecordInterval;
    this.linearLayoutButton = linearLayoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPpkRecordInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller adds getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPpkRecordInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root that bind needs; addView
    // then attaches it, and parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ppk_record_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPpkRecordInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_PPK;
      CustomCheckButton checkButtonPPK = rootView.findViewById(id);
      if (checkButtonPPK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_PPKPointName;
      CustomEditTextLayout editTextPPKPointName = rootView.findViewById(id);
      if (editTextPPKPointName == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // No null check, so an absent inputViewCustom neither stops the binding nor is ever named in
      // the exception.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_PPKRecordInterval;
      CustomTextViewLayoutSelect layoutSelectPPKRecordInterval = rootView.findViewById(id);
      if (layoutSelectPPKRecordInterval == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityPpkRecordInfoBinding((LinearLayout) rootView, buttonOk, checkButtonPPK,
          customActivityTitle, editTextPPKPointName, inputViewCustom,
          layoutSelectPPKRecordInterval, linearLayoutButton);
    }
    // Example: if button_OK is found but checkButton_PPK is not, bind breaks at the second lookup,
    // and the message names checkButton_PPK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
