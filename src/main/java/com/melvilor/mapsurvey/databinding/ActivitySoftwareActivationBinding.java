/*
 * Maps the activity_software_activation layout onto ten typed fields, including two checkboxes, a
 * hex input view and a waiting layout, under a RelativeLayout root. inflate builds the tree with
 * the parent's layout params, optionally attaches it, and passes the root to bind. bind resolves
 * each id in a fixed order and builds the binding only when all ten are found; otherwise it throws
 * naming the first missing id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivitySoftwareActivationBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so binding a tree whose top element is another type
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonActivation;

  @NonNull
  public final ImageButton buttonQrScan;

  @NonNull
  public final CheckBox checkBoxPolicy;

  @NonNull
  public final CheckBox checkBoxProtocol;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomHexInputView editHexAuthCode;

  @NonNull
  public final LinearLayout linearLayoutProtocol;

  @NonNull
  public final TextView textViewPolicy;

  @NonNull
  public final TextView textViewProtocol;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivitySoftwareActivationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonActivation, @NonNull ImageButton buttonQrScan,
      @NonNull CheckBox checkBoxPolicy, @NonNull CheckBox checkBoxProtocol,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomHexInputView editHexAuthCode,
      @NonNull LinearLayout linearLayoutProtocol, @NonNull TextView textViewPolicy,
      @NonNull TextView textViewProtocol, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonActivation = buttonActivation;
    this.buttonQrScan = buttonQrScan;
    this.checkBoxPolicy = checkBoxPolicy;
    this.checkBoxProtocol = checkBoxProtocol;
    this.customActivityTitle = customActivityTitle;
    this.editHexAuthCode = editHexAuthCode;
    this.linearLayoutProtocol = linearLayoutProtocol;
    this.textViewPolicy = textViewPolicy;
    this.textViewProtocol = textViewProtocol;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoftwareActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no container-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoftwareActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return parent rather than the
    // layout root that bind must receive.
    View root = inflater.inflate(R.layout.activity_software_activation, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoftwareActivationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Each cast assumes the view under that id has the named class; a view of another class
      // throws ClassCastException instead of the missing-view error.
      id = R.id.button_Activation;
      Button buttonActivation = (Button) rootView.findViewById(id);
      if (buttonActivation == null) {
        break missingId;
      }

      id = R.id.button_QR_scan;
      // The lookup is cast to ImageButton, so button_QR_scan must be an ImageButton in the layout
      // even though the field name says button.
      ImageButton buttonQrScan = (ImageButton) rootView.findViewById(id);
      if (buttonQrScan == null) {
        break missingId;
      }

      id = R.id.checkbox_Policy;
      CheckBox checkBoxPolicy = (CheckBox) rootView.findViewById(id);
      if (checkBoxPolicy == null) {
        break missingId;
      }

      id = R.id.checkbox_Protocol;
      CheckBox checkBoxProtocol = (CheckBox) rootView.findViewById(id);
      if (checkBoxProtocol == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.edit_hex_auth_code;
      CustomHexInputView editHexAuthCode = (CustomHexInputView) rootView.findViewById(id);
      if (editHexAuthCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Protocol;
      LinearLayout linearLayoutProtocol = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProtocol == null) {
        break missingId;
      }

      id = R.id.textView_Policy;
      TextView textViewPolicy = (TextView) rootView.findViewById(id);
      if (textViewPolicy == null) {
        break missingId;
      }

      id = R.id.textView_Protocol;
      TextView textViewProtocol = (TextView) rootView.findViewById(id);
      if (textViewProtocol == null) {
        break missingId;
      }

      // Last of the ten checks; if any earlier lookup failed, control has already left the block
      // and this id is never read.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivitySoftwareActivationBinding((RelativeLayout) rootView, buttonActivation,
          buttonQrScan, checkBoxPolicy, checkBoxProtocol, customActivityTitle, editHexAuthCode,
          linearLayoutProtocol, textViewPolicy, textViewProtocol, waittingLayout);
    }
    // Example: if checkbox_Protocol and waittingLayout are both missing, the break at
    // checkbox_Protocol leaves id at R.id.checkbox_Protocol, so only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
