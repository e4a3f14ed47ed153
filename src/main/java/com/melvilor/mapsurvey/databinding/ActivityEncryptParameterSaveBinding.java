/*
 * Holds typed references to the views of the activity_encrypt_parameter_save layout: an OK button,
 * an encrypt check button, a title, a name input, two password inputs, a file path view and a
 * limit date view. The inflate methods build the tree and pass its root to bind. bind finds each
 * view by id in a fixed order and either returns a full binding or throws, naming the first
 * missing id. Every field here is required, so a returned binding has no null fields.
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
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.mapsurvey.R;

public final class ActivityEncryptParameterSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonEncrypt;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editTextAdvancePassword and editTextPassword share the type CustomPasswordEditText. A mix-up
   * between them in the constructor call would still compile, so their order must follow the
   * parameter list.
   */
  @NonNull
  public final CustomPasswordEditText editTextAdvancePassword;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomTextViewLayoutFilePath textViewFilePath;

  @NonNull
  public final CustomTextViewLayoutEdit textViewLimitDate;

  /**
   * Private, so only bind, after its checks, creates instances. The constructor stores its
   * arguments and does no checking itself.
   */
  private ActivityEncryptParameterSaveBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonEncrypt,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomPasswordEditText editTextAdvancePassword,
      @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomPasswordEditText editTextPassword,
      @NonNull CustomTextViewLayoutFilePath textViewFilePath,
      @NonNull CustomTextViewLayoutEdit textViewLimitDate) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonEncrypt = checkButtonEncrypt;
    this.customActivityTitle = customActivityTitle;
    this.editTextAdvancePassword = editTextAdvancePassword;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
    this.textViewFilePath = textViewFilePath;
    this.textViewLimitDate = textViewLimitDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEncryptParameterSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEncryptParameterSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root instead of the parent. The root
    // still takes LayoutParams from a non-null parent. Attaching is done separately and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_encrypt_parameter_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEncryptParameterSaveBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id, which the error then names.
    int id;
    // Example: if checkButton_Encrypt is missing, id is R.id.checkButton_Encrypt at the break, and
    // none of the six later lookups run.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Encrypt;
      CustomCheckButton checkButtonEncrypt = rootView.findViewById(id);
      if (checkButtonEncrypt == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_AdvancePassword;
      CustomPasswordEditText editTextAdvancePassword = rootView.findViewById(id);
      if (editTextAdvancePassword == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      CustomTextViewLayoutFilePath textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      // The last required view. Once it is found, the block falls through to construction.
      id = R.id.textView_LimitDate;
      CustomTextViewLayoutEdit textViewLimitDate = rootView.findViewById(id);
      if (textViewLimitDate == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and fails only after all eight
      // lookups have succeeded.
      return new ActivityEncryptParameterSaveBinding((LinearLayout) rootView, buttonOK,
          checkButtonEncrypt, customActivityTitle, editTextAdvancePassword, editTextName,
          editTextPassword, textViewFilePath, textViewLimitDate);
    }
    // Reached only through a break, so id is the missing view, and getResourceName gives its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
