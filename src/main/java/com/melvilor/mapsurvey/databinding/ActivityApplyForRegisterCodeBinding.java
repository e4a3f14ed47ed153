/*
 * Binds the register-code application form: five required views covering the name, email, phone
 * and note fields, a reason selector and the apply button. Either inflate overload builds the view
 * tree and passes it to bind. bind checks each id in turn and returns an instance only when all of
 * them resolve; otherwise it throws a NullPointerException naming the first absent id.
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

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityApplyForRegisterCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final CustomEditTextLayout editTextEmail;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * This field is a CustomEditText, while the name, email and phone fields are
   * CustomEditTextLayout, so it is read through a different widget API.
   */
  @NonNull
  public final CustomEditText editTextNote;

  @NonNull
  public final CustomEditTextLayout editTextPhone;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectReason;

  private ActivityApplyForRegisterCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonApply, @NonNull CustomEditTextLayout editTextEmail,
      @NonNull CustomEditTextLayout editTextName, @NonNull CustomEditText editTextNote,
      @NonNull CustomEditTextLayout editTextPhone,
      @NonNull CustomTextViewLayoutSelect layoutSelectReason) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.editTextEmail = editTextEmail;
    this.editTextName = editTextName;
    this.editTextNote = editTextNote;
    this.editTextPhone = editTextPhone;
    this.layoutSelectReason = layoutSelectReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyForRegisterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyForRegisterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the layout's own LinearLayout. attaching is
    // done separately, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_apply_for_register_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyForRegisterCodeBinding bind(@NonNull View rootView) {
    // Set before every lookup so that a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = (Button) rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.editText_Email;
      CustomEditTextLayout editTextEmail = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Note;
      CustomEditText editTextNote = (CustomEditText) rootView.findViewById(id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.editText_Phone;
      CustomEditTextLayout editTextPhone = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.layoutSelectReason;
      // A view under this id that is not a CustomTextViewLayoutSelect makes the cast throw
      // ClassCastException instead of the missing-view error.
      CustomTextViewLayoutSelect layoutSelectReason = (CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (layoutSelectReason == null) {
        break missingId;
      }

      // Runs only when all six lookups found a view; a root that is not a LinearLayout fails the
      // cast here.
      return new ActivityApplyForRegisterCodeBinding((LinearLayout) rootView, buttonApply,
          editTextEmail, editTextName, editTextNote, editTextPhone, layoutSelectReason);
    }
    // For example, if editText_Note is absent, the block breaks with id equal to
    // R.id.editText_Note, and the message carries that resource's full name. Views after it are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
