/*
 * Gives typed access to the views of the activity_object_add_peg layout: name, mileage, offset and
 * offset-angle inputs, the mileage image and row layouts, left and right radio buttons, a prompt,
 * a result list, a title and an OK button. inflate builds the layout and hands its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind looks the views up in a fixed
 * order and throws for the first required one it cannot find. The single optional lookup,
 * inputViewCustom, may leave inputView null, so that is the only field a caller must check before
 * use.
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
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityObjectAddPegBinding implements ViewBinding {
  /**
   * The layout's root; every lookup in bind searches from this view down through its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout mileageEditText;

  @NonNull
  public final CustomEditTextLayout nameEditText;

  @NonNull
  public final CustomEditTextLayout offsetEditText;

  @NonNull
  public final CustomAngleEditTextLayout offsetAngleEditText;

  @NonNull
  public final LinearLayout mileageImageLayout;

  /**
   * The one field that may be null, because bind does not fail when inputViewCustom is absent from
   * the layout.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout mileageLayout;

  @NonNull
  public final LinearLayout offsetLayout;

  @NonNull
  public final RadioButton leftRadioButton;

  @NonNull
  public final RadioButton rightRadioButton;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final CustomTextViewListLayout resultViewListLayout;

  /**
   * Private, and fed only by bind after its checks, so every field except inputView holds a view
   * that was actually found.
   */
  private ActivityObjectAddPegBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout mileageEditText, @NonNull CustomEditTextLayout nameEditText,
      @NonNull CustomEditTextLayout offsetEditText,
      @NonNull CustomAngleEditTextLayout offsetAngleEditText,
      @NonNull LinearLayout mileageImageLayout, @Nullable CustomInputView inputView,
      @NonNull LinearLayout mileageLayout, @NonNull LinearLayout offsetLayout,
      @NonNull RadioButton leftRadioButton, @NonNull RadioButton rightRadioButton,
      @NonNull TextView promptTextView, @NonNull CustomTextViewListLayout resultViewListLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.mileageEditText = mileageEditText;
    this.nameEditText = nameEditText;
    this.offsetEditText = offsetEditText;
    this.offsetAngleEditText = offsetAngleEditText;
    this.mileageImageLayout = mileageImageLayout;
    this.inputView = inputView;
    this.mileageLayout = mileageLayout;
    this.offsetLayout = offsetLayout;
    this.leftRadioButton = leftRadioButton;
    this.rightRadioButton = rightRadioButton;
    this.promptTextView = promptTextView;
    this.resultViewListLayout = resultViewListLayout;
  }

  /**
   * Returns the same root that bind searched, so the activity can pass it to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObjectAddPegBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: no container layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObjectAddPegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching never happens inside the inflater; a given parent only supplies layout parameters,
    // and the addView below attaches the root before binding. Calling with attachToParent true and
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_object_add_peg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObjectAddPegBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so when several views are absent the exception names only the
      // first one. For example, with both button_OK and editText_Name missing, the message reports
      // button_OK.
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

      id = R.id.editText_Mileage;
      // findViewById casts its result to the declared type, so a view of an incompatible class
      // under this id would throw ClassCastException here instead of the missing-view exception.
      CustomEditTextLayout mileageEditText = rootView.findViewById(id);
      if (mileageEditText == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetEditText = rootView.findViewById(id);
      if (offsetEditText == null) {
        break missingId;
      }

      id = R.id.editText_OffsetAngle;
      CustomAngleEditTextLayout offsetAngleEditText = rootView.findViewById(id);
      if (offsetAngleEditText == null) {
        break missingId;
      }

      id = R.id.imageView_Mileage;
      LinearLayout mileageImageLayout = rootView.findViewById(id);
      if (mileageImageLayout == null) {
        break missingId;
      }

      // Looked up by R.id.inputViewCustom without assigning id, so its absence neither stops
      // binding nor changes which id a later failure reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Mileage;
      LinearLayout mileageLayout = rootView.findViewById(id);
      if (mileageLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Offset;
      LinearLayout offsetLayout = rootView.findViewById(id);
      if (offsetLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton leftRadioButton = rootView.findViewById(id);
      if (leftRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton rightRadioButton = rootView.findViewById(id);
      if (rightRadioButton == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout resultViewListLayout = rootView.findViewById(id);
      if (resultViewListLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast requires the root itself to be
      // a LinearLayout.
      return new ActivityObjectAddPegBinding((LinearLayout) rootView, buttonOk, customActivityTitle,
          mileageEditText, nameEditText, offsetEditText, offsetAngleEditText, mileageImageLayout,
          inputView, mileageLayout, offsetLayout, leftRadioButton, rightRadioButton, promptTextView,
          resultViewListLayout);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/entry text that the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
