/*
 * Holds typed references to the views of the operator item layout, so callers avoid repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods or hand an
 * existing view tree to bind. Both paths end in bind, which looks up each child by id, fails on
 * the first required view it cannot find, and passes the results to the private constructor. Apart
 * from the views themselves the object is immutable, and getRoot returns the same LinearLayout
 * that bind was given.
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
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityOperatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The only nullable view here. bind never checks this lookup, so the field is null when the
   * layout lacks the id, and callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextOperator;

  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomEditTextLayout editTextUser;

  /**
   * Private so that instances come only from bind, which has already checked every required
   * argument. The parameter order differs from the field declaration order, so keep the call in
   * bind in step when adding views.
   */
  private ActivityOperatorItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextOperator,
      @NonNull CustomPasswordEditText editTextPassword, @NonNull CustomEditTextLayout editTextUser,
      @Nullable CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.editTextOperator = editTextOperator;
    this.editTextPassword = editTextPassword;
    this.editTextUser = editTextUser;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOperatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOperatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters suited to
    // parent without attaching the tree. The attach, when asked for, is done explicitly just
    // below.
    View root = inflater.inflate(R.layout.activity_operator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOperatorItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump past the return. id is reassigned before each
    // lookup, so after a break it still holds the id that failed. For example, when the first
    // three views exist but editText_Operator does not, id is R.id.editText_Operator when the
    // block is left.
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

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Operator;
      CustomEditTextLayout editTextOperator = rootView.findViewById(id);
      if (editTextOperator == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout editTextUser = rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      // There is no null check here, so a layout without this id still binds and inputViewCustom
      // is left null.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child was found.
      return new ActivityOperatorItemBinding((LinearLayout) rootView, buttonOk, customActivityTitle,
          editTextName, editTextOperator, editTextPassword, editTextUser, inputViewCustom);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
