/*
 * Turns the activity_remote_login_upload layout into typed references for three buttons, a QR
 * image view, two text views, a title and a waiting overlay under a RelativeLayout root. inflate()
 * builds the tree and passes it to bind(). bind() checks each of the eight IDs in order, returns a
 * filled instance when all are present, and otherwise throws naming the first ID missing.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityRemoteLoginUploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewQr;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewShareCode;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only bind() calls this constructor, after every lookup succeeded.
   */
  private ActivityRemoteLoginUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonLogin, @NonNull Button buttonLogout, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewQr,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewShareCode,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonLogout = buttonLogout;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.imageViewQr = imageViewQr;
    this.textViewPrompt = textViewPrompt;
    this.textViewShareCode = textViewShareCode;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteLoginUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteLoginUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the layout params here. Attaching is done separately so the view
    // passed to bind() is always this layout's root; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_remote_login_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so a break leaves it holding the ID that failed. A view of
   * the wrong class fails its cast with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityRemoteLoginUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_Login;
      Button buttonLogin = (Button) rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_Logout;
      Button buttonLogout = (Button) rootView.findViewById(id);
      if (buttonLogout == null) {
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

      id = R.id.imageView_QR;
      ImageView imageViewQr = (ImageView) rootView.findViewById(id);
      if (imageViewQr == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_ShareCode;
      TextView textViewShareCode = (TextView) rootView.findViewById(id);
      if (textViewShareCode == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // All eight views were found, and the root must be a RelativeLayout for this cast to
      // succeed.
      return new ActivityRemoteLoginUploadBinding((RelativeLayout) rootView, buttonLogin,
          buttonLogout, buttonOk, customActivityTitle, imageViewQr, textViewPrompt, textViewShareCode,
          waittingLayout);
    }
    // Reached only through a break. The message carries the qualified "package:type/entry" name of
    // the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
