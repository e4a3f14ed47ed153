/*
 * Wraps one inflated layout and holds typed references to ten of its child views, so callers use
 * fields instead of repeated id lookups. Both inflate overloads end in bind. bind resolves every
 * child by id under the given root and builds the instance only when all ten are found; otherwise
 * it throws, naming the first id it could not find. The root and all fields are final and set once
 * in the private constructor, so a binding never changes after bind returns.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class ActivityQucikCodingAddBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to LinearLayout; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Held as a LinearLayout rather than an image type, so callers reach it through the LinearLayout
   * and View API only.
   */
  @NonNull
  public final LinearLayout imageButtonCodeSelect;

  @NonNull
  public final ImageView imageButtonMinus;

  @NonNull
  public final ImageView imageButtonPlus;

  @NonNull
  public final LinearLayout linearLayoutNote;

  @NonNull
  public final TextView textViewNote;

  /**
   * Called only from bind, after each argument has been checked for null.
   */
  private ActivityQucikCodingAddBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextCode,
      @NonNull CustomEditTextLayout editTextName, @NonNull LinearLayout imageButtonCodeSelect,
      @NonNull ImageView imageButtonMinus, @NonNull ImageView imageButtonPlus,
      @NonNull LinearLayout linearLayoutNote, @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.imageButtonCodeSelect = imageButtonCodeSelect;
    this.imageButtonMinus = imageButtonMinus;
    this.imageButtonPlus = imageButtonPlus;
    this.linearLayoutNote = linearLayoutNote;
    this.textViewNote = textViewNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout's root-level layout params have no container to resolve
   * against and nothing is attached.
   */
  @NonNull
  public static ActivityQucikCodingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityQucikCodingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attachToRoot false lets it build layout params from the
    // parent while leaving the attach to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_qucik_coding_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the binding wraps the same tree that now sits in the parent.
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayout, or the cast in the final constructor call fails with
   * ClassCastException.
   */
  @NonNull
  public static ActivityQucikCodingAddBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A break leaves this block with id still holding the lookup that failed, and skips the
    // return. For example, if button_Cancel is found but button_OK is not, the second check breaks
    // and id names button_OK.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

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

      id = R.id.editText_Code;
      CustomEditTextLayout editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageButton_CodeSelect;
      LinearLayout imageButtonCodeSelect = rootView.findViewById(id);
      if (imageButtonCodeSelect == null) {
        break missingId;
      }

      id = R.id.imageButton_Minus;
      ImageView imageButtonMinus = rootView.findViewById(id);
      if (imageButtonMinus == null) {
        break missingId;
      }

      id = R.id.imageButton_Plus;
      ImageView imageButtonPlus = rootView.findViewById(id);
      if (imageButtonPlus == null) {
        break missingId;
      }

      id = R.id.linearLayout_Note;
      LinearLayout linearLayoutNote = rootView.findViewById(id);
      if (linearLayoutNote == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new ActivityQucikCodingAddBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editTextCode, editTextName, imageButtonCodeSelect,
          imageButtonMinus, imageButtonPlus, linearLayoutNote, textViewNote);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
