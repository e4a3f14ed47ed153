/*
 * Binds the activity_input_cad_text layout to typed fields: Cancel and OK buttons, a title, a
 * height field of type CustomTextViewLayoutSelectEdit and a text field of type
 * CustomEditTextLayout. inflate creates the views and hands the root to bind, which finds each
 * child by id and builds the binding only when none is missing. Otherwise it throws an exception
 * naming the first missing id. The root must be a LinearLayout.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

/**
 * Instances refer to one inflated hierarchy through final fields, set once by the private
 * constructor.
 */
public final class ActivityInputCadTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The two input fields use different widget types, so height and text value are read through
   * different APIs; changing either type in the layout requires changing the cast in bind.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextTextHeight;

  @NonNull
  public final CustomEditTextLayout editTextTextValue;

  private ActivityInputCadTextBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextTextHeight,
      @NonNull CustomEditTextLayout editTextTextValue) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextTextHeight = editTextTextHeight;
    this.editTextTextValue = editTextTextValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputCadTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the view is inflated with attachToRoot
   * false so that the inflated root, not the parent, reaches bind, and it is added to parent
   * before bind runs.
   */
  @NonNull
  public static ActivityInputCadTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_cad_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only after every lookup succeeds, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  public static ActivityInputCadTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this order; with button_Cancel and editText_TextValue both absent, only
      // button_Cancel appears in the message.
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_TextHeight;
      CustomTextViewLayoutSelectEdit editTextTextHeight = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (editTextTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_TextValue;
      CustomEditTextLayout editTextTextValue = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextTextValue == null) {
        break missingId;
      }

      // buttonCancel and buttonOk are both Buttons, so swapping them here would compile but wire
      // each field to the other view.
      return new ActivityInputCadTextBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editTextTextHeight, editTextTextValue);
    }
    // id still holds the failed lookup's value, which getResourceName expands into the full
    // package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
