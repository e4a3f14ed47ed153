/*
 * Turns the activity_remote_cloud_server layout into typed references for a settings form: check
 * buttons, four text-entry layouts, a select-edit row, a connection-state field and an OK button.
 * inflate() builds the tree from the layout resource and passes it to bind(). bind() resolves
 * eleven required IDs in a fixed order and throws on the first one missing. The root here is a
 * LinearLayout, unlike the RelativeLayout roots of the other bindings. Nothing changes after
 * construction.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityRemoteCloudServerBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot() and the cast in bind() both require the layout's top
   * element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonUpdateSurveyPiont;

  @NonNull
  public final CustomCheckButton checkButtonUseCloud;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextIp;

  @NonNull
  public final CustomEditTextLayout editTextPassword;

  @NonNull
  public final CustomEditTextLayout editTextPort;

  @NonNull
  public final CustomEditTextLayout editTextUser;

  @NonNull
  public final LinearLayout linearLayoutParam;

  /**
   * The name says linear layout, but the view is looked up and cast as a
   * CustomTextViewLayoutSelectEdit, so callers get that type.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutTrackInterval;

  /**
   * Declared as a CustomEditTextLayout, not a plain TextView, despite the textView prefix.
   */
  @NonNull
  public final CustomEditTextLayout textViewConnectState;

  /**
   * Private and called only from bind(), once every view has been found, so each field is
   * non-null.
   */
  private ActivityRemoteCloudServerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomCheckButton checkButtonUpdateSurveyPiont,
      @NonNull CustomCheckButton checkButtonUseCloud,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextIp,
      @NonNull CustomEditTextLayout editTextPassword, @NonNull CustomEditTextLayout editTextPort,
      @NonNull CustomEditTextLayout editTextUser, @NonNull LinearLayout linearLayoutParam,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutTrackInterval,
      @NonNull CustomEditTextLayout textViewConnectState) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonUpdateSurveyPiont = checkButtonUpdateSurveyPiont;
    this.checkButtonUseCloud = checkButtonUseCloud;
    this.customActivityTitle = customActivityTitle;
    this.editTextIp = editTextIp;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.editTextUser = editTextUser;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutTrackInterval = linearLayoutTrackInterval;
    this.textViewConnectState = textViewConnectState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteCloudServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps the layout params from its own declaration or none at all,
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteCloudServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves the attach to the check below, so the returned view is always the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_remote_cloud_server, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must supply
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run top to bottom, and the first null breaks out of the labeled block. If, say,
   * editText_Port is absent while everything before it exists, id is R.id.editText_Port at the
   * break, and no later lookup runs.
   */
  @NonNull
  public static ActivityRemoteCloudServerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before each findViewById is what lets the error path report exactly which
      // view was absent.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_UpdateSurveyPiont;
      CustomCheckButton checkButtonUpdateSurveyPiont = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonUpdateSurveyPiont == null) {
        break missingId;
      }

      id = R.id.checkButton_UseCloud;
      CustomCheckButton checkButtonUseCloud = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonUseCloud == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_IP;
      CustomEditTextLayout editTextIp = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextIp == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      CustomEditTextLayout editTextPassword = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomEditTextLayout editTextPort = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout editTextUser = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      LinearLayout linearLayoutParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_TrackInterval;
      CustomTextViewLayoutSelectEdit linearLayoutTrackInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (linearLayoutTrackInterval == null) {
        break missingId;
      }

      id = R.id.textView_ConnectState;
      CustomEditTextLayout textViewConnectState = (CustomEditTextLayout) rootView.findViewById(id);
      if (textViewConnectState == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null. The root cast throws
      // ClassCastException if the view given to bind() is not a LinearLayout.
      return new ActivityRemoteCloudServerBinding((LinearLayout) rootView, buttonOk,
          checkButtonUpdateSurveyPiont, checkButtonUseCloud, customActivityTitle, editTextIp,
          editTextPassword, editTextPort, editTextUser, linearLayoutParam, linearLayoutTrackInterval,
          textViewConnectState);
    }
    // The only route here is a break from the block. getResourceName turns the failing int ID into
    // its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
