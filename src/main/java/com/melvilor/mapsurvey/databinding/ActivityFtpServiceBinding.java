/*
 * Holds typed references to the views of the activity_ftp_service layout: a button, a title bar,
 * four CustomEditTextLayout rows and one CustomTextViewLayoutFilePath row, all under a
 * LinearLayout root. inflate creates the view tree from the layout and passes its root to bind.
 * bind finds each view by id and builds the binding only when all seven are present, throwing
 * otherwise, so a returned binding never holds a null field.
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
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.mapsurvey.R;

public final class ActivityFtpServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editFtpIp;

  @NonNull
  public final CustomTextViewLayoutFilePath editFtpPath;

  @NonNull
  public final CustomEditTextLayout editFtpPort;

  @NonNull
  public final CustomEditTextLayout editPassword;

  @NonNull
  public final CustomEditTextLayout editUser;

  private ActivityFtpServiceBinding(@NonNull LinearLayout rootView, @NonNull Button buttonStart,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editFtpIp,
      @NonNull CustomTextViewLayoutFilePath editFtpPath, @NonNull CustomEditTextLayout editFtpPort,
      @NonNull CustomEditTextLayout editPassword, @NonNull CustomEditTextLayout editUser) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.customActivityTitle = customActivityTitle;
    this.editFtpIp = editFtpIp;
    this.editFtpPath = editFtpPath;
    this.editFtpPort = editFtpPort;
    this.editPassword = editPassword;
    this.editUser = editUser;
  }

  /**
   * The LinearLayout type is guaranteed by the cast done in bind before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the view is built unattached and without layout parameters
   * taken from a container.
   */
  @NonNull
  public static ActivityFtpServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFtpServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the inflater returns the
    // layout's own root rather than the parent, which is the view bind needs; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_ftp_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFtpServiceBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Each step sets id before its lookup, so whichever check fails first leaves that id behind.
    // With edit_ftp_path missing, for instance, id equals R.id.edit_ftp_path when the block is
    // left, and the three later views are never looked up.
    missingId: {
      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_ftp_ip;
      CustomEditTextLayout editFtpIp = rootView.findViewById(id);
      if (editFtpIp == null) {
        break missingId;
      }

      id = R.id.edit_ftp_path;
      CustomTextViewLayoutFilePath editFtpPath = rootView.findViewById(id);
      if (editFtpPath == null) {
        break missingId;
      }

      id = R.id.edit_ftp_port;
      CustomEditTextLayout editFtpPort = rootView.findViewById(id);
      if (editFtpPort == null) {
        break missingId;
      }

      id = R.id.edit_password;
      CustomEditTextLayout editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_user;
      CustomEditTextLayout editUser = rootView.findViewById(id);
      if (editUser == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new ActivityFtpServiceBinding((LinearLayout) rootView, buttonStart, customActivityTitle,
          editFtpIp, editFtpPath, editFtpPort, editPassword, editUser);
    }
    // The id is turned into its resource name, so the NullPointerException message reads like
    // "Missing required view with ID: package:id/edit_ftp_path".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
