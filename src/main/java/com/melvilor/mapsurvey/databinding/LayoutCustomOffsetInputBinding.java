/*
 * Wraps the offset input layout: a check box, an offset text field with its label, and left and
 * right radio buttons, all under a LinearLayout root. The inflate overloads inflate the layout and
 * delegate to bind. bind resolves the five children in a fixed order and hands them to the private
 * constructor, so a binding exists only when every child was found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutCustomOffsetInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox addCheckBox;

  @NonNull
  public final CustomEditTextLayout offsetInput;

  @NonNull
  public final CustomLabelLayout offsetLabel;

  @NonNull
  public final RadioButton leftRadio;

  @NonNull
  public final RadioButton rightRadio;

  private LayoutCustomOffsetInputBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox addCheckBox, @NonNull CustomEditTextLayout offsetInput,
      @NonNull CustomLabelLayout offsetLabel, @NonNull RadioButton leftRadio,
      @NonNull RadioButton rightRadio) {
    this.rootView = rootView;
    this.addCheckBox = addCheckBox;
    this.offsetInput = offsetInput;
    this.offsetLabel = offsetLabel;
    this.leftRadio = leftRadio;
    this.rightRadio = rightRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomOffsetInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomOffsetInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout's root; with true it would return
    // parent instead, which bind could not cast to LinearLayout.
    View root = inflater.inflate(R.layout.layout_custom_offset_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomOffsetInputBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checkButton_Add;
      // findViewById searches rootView and its descendants, so a matching ID nested at any depth
      // satisfies the lookup. The cast throws ClassCastException if the view found there is not a
      // CheckBox.
      CheckBox addCheckBox = (CheckBox) rootView.findViewById(id);
      if (addCheckBox == null) {
        break missingId;
      }

      id = R.id.editText_Offset;
      CustomEditTextLayout offsetInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (offsetInput == null) {
        break missingId;
      }

      id = R.id.labelLayout_Offset;
      CustomLabelLayout offsetLabel = (CustomLabelLayout) rootView.findViewById(id);
      if (offsetLabel == null) {
        break missingId;
      }

      // Because lookups run in this order, a layout lacking both radio buttons reports
      // radio_button_left, never radio_button_right.
      id = R.id.radio_button_left;
      RadioButton leftRadio = (RadioButton) rootView.findViewById(id);
      if (leftRadio == null) {
        break missingId;
      }

      id = R.id.radio_button_right;
      RadioButton rightRadio = (RadioButton) rootView.findViewById(id);
      if (rightRadio == null) {
        break missingId;
      }

      return new LayoutCustomOffsetInputBinding((LinearLayout) rootView, addCheckBox, offsetInput,
          offsetLabel, leftRadio, rightRadio);
    }
    // id still holds the last ID tried, so getResourceName yields the full package:type/entry name
    // of the missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
