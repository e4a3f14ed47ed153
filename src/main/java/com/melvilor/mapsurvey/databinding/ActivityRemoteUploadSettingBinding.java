/*
 * Turns the activity_remote_upload_setting layout into typed references to its views. The two
 * inflate methods build the view tree from that layout resource and hand its root to bind. bind
 * finds each of eight required child views by ID and stores them, with the root, in a new instance
 * whose fields never change afterwards. getRoot returns that root for use as the screen's content.
 * bind can also be called directly on a tree that was already inflated, provided its top view is a
 * LinearLayout and every required ID is present.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityRemoteUploadSettingBinding implements ViewBinding {
  /**
   * The top view of the bound tree. The cast in bind means the layout's top view must be a
   * LinearLayout; otherwise bind throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonEnable;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextIP;

  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomEditTextLayout editTextPort;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextUpload;

  @NonNull
  public final CustomEditTextLayout editTextUser;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument for
   * null before this runs.
   */
  private ActivityRemoteUploadSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCheckButton checkButtonEnable,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextIP,
      @NonNull CustomPasswordEditText editTextPassword, @NonNull CustomEditTextLayout editTextPort,
      @NonNull CustomTextViewLayoutSelectEdit editTextUpload,
      @NonNull CustomEditTextLayout editTextUser) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkButtonEnable = checkButtonEnable;
    this.customActivityTitle = customActivityTitle;
    this.editTextIP = editTextIP;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.editTextUpload = editTextUpload;
    this.editTextUser = editTextUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteUploadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteUploadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout parameters for the root.
    // Attaching is then done by hand, so bind always receives the layout's own root and not the
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_remote_upload_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteUploadSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A null lookup leaves the labelled block with break, and id still holds the ID that failed.
    // Reaching the return means all eight views were found.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Enable;
      CustomCheckButton checkButtonEnable = rootView.findViewById(id);
      if (checkButtonEnable == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_IP;
      CustomEditTextLayout editTextIP = rootView.findViewById(id);
      if (editTextIP == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomEditTextLayout editTextPort = rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.editText_Upload;
      CustomTextViewLayoutSelectEdit editTextUpload = rootView.findViewById(id);
      if (editTextUpload == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout editTextUser = rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      return new ActivityRemoteUploadSettingBinding((LinearLayout) rootView, buttonOK,
          checkButtonEnable, customActivityTitle, editTextIP, editTextPassword, editTextPort,
          editTextUpload, editTextUser);
    }
    // For example, if every lookup before editText_Upload succeeds, id equals R.id.editText_Upload
    // and the message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
