/*
 * Binds the activity_tps_remote_connect layout, rooted at a LinearLayout, to five typed views.
 * inflate creates the tree and hands it to bind. Unlike the other bindings, bind requires all five
 * views, so any missing one stops it with a NullPointerException naming that view's id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTpsRemoteConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final CheckBox checkBoxPrismMode;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final TextView textViewPrompt;

  /**
   * Receives only views that bind has already checked, so no field of an instance is ever null.
   */
  private ActivityTpsRemoteConnectBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonConnect,
      @NonNull CheckBox checkBoxPrismMode, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConnect = buttonConnect;
    this.checkBoxPrismMode = checkBoxPrismMode;
    this.customActivityTitle = customActivityTitle;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsRemoteConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsRemoteConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag false keeps root as the layout's own root; attaching to parent is done by
    // addView just after, and only when requested.
    View root = inflater.inflate(R.layout.activity_tps_remote_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsRemoteConnectBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id still set.
    int id;
    // Ids are checked in field order, so if button_Cancel and textView_Prompt were both absent, id
    // would still hold button_Cancel at the break, and only that name would reach the message.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Connect;
      Button buttonConnect = rootView.findViewById(id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.checkBox_prism_mode;
      CheckBox checkBoxPrismMode = rootView.findViewById(id);
      if (checkBoxPrismMode == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast then requires rootView to be a
      // LinearLayout.
      return new ActivityTpsRemoteConnectBinding((LinearLayout) rootView, buttonCancel,
          buttonConnect, checkBoxPrismMode, customActivityTitle, textViewPrompt);
    }
    // The name is looked up from rootView's own resources, which gives the full package:id/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
