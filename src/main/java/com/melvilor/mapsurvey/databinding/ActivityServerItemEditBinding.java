/*
 * Gives typed access to the server item edit screen, whose root is a LinearLayout. inflate creates
 * the tree from R.layout.activity_server_item_edit and hands it to bind. bind requires nine child
 * views, checks them in declaration order, and either builds the binding or throws naming the
 * first ID it could not find.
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
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityServerItemEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the supplied view to LinearLayout, so a layout with a
   * different root class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonVrs;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editTextIp, editTextPassword, editTextPort and editTextUser share the CustomPasswordEditText
   * type, while editTextName is a CustomEditTextLayout. The casts in bind require the layout to
   * declare exactly these classes for those IDs.
   */
  @NonNull
  public final CustomPasswordEditText editTextIp;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomPasswordEditText editTextPort;

  @NonNull
  public final CustomPasswordEditText editTextUser;

  @NonNull
  public final CustomInputView inputViewCustom;

  /**
   * Only bind calls this, after confirming that every argument is non-null.
   */
  private ActivityServerItemEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonVrs, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomPasswordEditText editTextIp, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomPasswordEditText editTextPassword, @NonNull CustomPasswordEditText editTextPort,
      @NonNull CustomPasswordEditText editTextUser, @NonNull CustomInputView inputViewCustom) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonVrs = checkButtonVrs;
    this.customActivityTitle = customActivityTitle;
    this.editTextIp = editTextIp;
    this.editTextName = editTextName;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.editTextUser = editTextUser;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout params while the view stays detached. When attachToParent is
    // true, parent must be non-null before addView is reached.
    View root = inflater.inflate(R.layout.activity_server_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerItemEditBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw below reports the ID of the failed lookup, for
    // example editText_Port when the IP and name views exist but the port view does not.
    int id;
    // A break here jumps past the return straight to the exception.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_VRS;
      CustomCheckButton checkButtonVrs = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonVrs == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_IP;
      CustomPasswordEditText editTextIp = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextIp == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomPasswordEditText editTextPort = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomPasswordEditText editTextUser = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(id);
      if (inputViewCustom == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views. The root cast happens here as
      // well.
      return new ActivityServerItemEditBinding((LinearLayout) rootView, buttonOk, checkButtonVrs,
          customActivityTitle, editTextIp, editTextName, editTextPassword, editTextPort,
          editTextUser, inputViewCustom);
    }
    // Converts the numeric ID to its package:id/entry name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
