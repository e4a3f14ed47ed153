/*
 * Binds the activity_mountain_stake_next_row layout to typed fields: two buttons, a checkbox, a
 * title bar, an offset edit layout and label, a parameter container, two radio buttons and a text
 * view. The inflate overloads create the tree and pass its root to bind. bind resolves each of the
 * ten children by id, in a fixed order, before calling the private constructor. A child absent
 * from the tree stops the process with a NullPointerException that names its id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMountainStakeNextRowBinding implements ViewBinding {
  /**
   * Kept as a LinearLayout to match the cast in bind; getRoot returns this concrete type through a
   * covariant override of ViewBinding's method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox checkButtonMultiple;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  @NonNull
  public final CustomLabelLayout labelLayoutOffset;

  @NonNull
  public final LinearLayout linearLayoutParam;

  @NonNull
  public final RadioButton radioButtonLeft;

  @NonNull
  public final RadioButton radioButtonRight;

  @NonNull
  public final TextView textViewAdd;

  /**
   * Private, so the only caller is bind, and every field it receives has already been checked for
   * null.
   */
  private ActivityMountainStakeNextRowBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOK, @NonNull CheckBox checkButtonMultiple,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextOffset,
      @NonNull CustomLabelLayout labelLayoutOffset, @NonNull LinearLayout linearLayoutParam,
      @NonNull RadioButton radioButtonLeft, @NonNull RadioButton radioButtonRight,
      @NonNull TextView textViewAdd) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.checkButtonMultiple = checkButtonMultiple;
    this.customActivityTitle = customActivityTitle;
    this.editTextOffset = editTextOffset;
    this.labelLayoutOffset = labelLayoutOffset;
    this.linearLayoutParam = linearLayoutParam;
    this.radioButtonLeft = radioButtonLeft;
    this.radioButtonRight = radioButtonRight;
    this.textViewAdd = textViewAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMountainStakeNextRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned standalone without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMountainStakeNextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the inflated root, which bind needs,
    // rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_mountain_stake_next_row, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMountainStakeNextRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // The first missing id in this order is the one reported: if button_Cancel is present but
      // checkButton_Multiple and textView_Add are both absent, the block exits with id equal to
      // R.id.checkButton_Multiple.
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Multiple;
      // findViewById returns the view typed as View, so a view under this id of another class
      // throws ClassCastException here rather than the missing-view exception.
      CheckBox checkButtonMultiple = (CheckBox) rootView.findViewById(id);
      if (checkButtonMultiple == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      id = R.id.labelLayout_Offset;
      CustomLabelLayout labelLayoutOffset = (CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutOffset == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      // The container is located by id like the other children and is required to be a
      // LinearLayout by this cast.
      LinearLayout linearLayoutParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.radio_button_left;
      RadioButton radioButtonLeft = (RadioButton) rootView.findViewById(id);
      if (radioButtonLeft == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton radioButtonRight = (RadioButton) rootView.findViewById(id);
      if (radioButtonRight == null) {
        break missingId;
      }

      id = R.id.textView_Add;
      TextView textViewAdd = (TextView) rootView.findViewById(id);
      if (textViewAdd == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the root view itself to be
      // a LinearLayout.
      return new ActivityMountainStakeNextRowBinding((LinearLayout) rootView, buttonCancel,
          buttonOK, checkButtonMultiple, customActivityTitle, editTextOffset, labelLayoutOffset,
          linearLayoutParam, radioButtonLeft, radioButtonRight, textViewAdd);
    }
    // getResourceName maps the int id to its package:type/entry name, so a missing check box shows
    // as a name ending in id/checkButton_Multiple.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
