/*
 * Holds references to the views of the activity_connect_shared_setting layout, including four
 * radio buttons and a QR image view, under a LinearLayout root. Both inflate methods build the
 * tree and then call bind. bind looks up all eleven required views by ID under the root, in the
 * order they are listed, and hands them to the private constructor. If any one is absent, bind
 * throws a NullPointerException naming the first missing ID, so callers never receive a binding
 * with a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityConnectSharedSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * This class does not link the four radio buttons to each other; any mutual exclusion between
   * them comes from the layout or from callers.
   */
  @NonNull
  public final RadioButton radioButtonBluetooth;

  @NonNull
  public final RadioButton radioButtonLongBluetooth;

  @NonNull
  public final RadioButton radioButtonNetwork;

  @NonNull
  public final RadioButton radioButtonWifi;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewShareCode;

  /**
   * Private: only bind constructs it, after every lookup has succeeded.
   */
  private ActivityConnectSharedSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonLogin, @NonNull Button buttonLogout, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewQr,
      @NonNull RadioButton radioButtonBluetooth, @NonNull RadioButton radioButtonLongBluetooth,
      @NonNull RadioButton radioButtonNetwork, @NonNull RadioButton radioButtonWifi,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewShareCode) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonLogout = buttonLogout;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.imageViewQr = imageViewQr;
    this.radioButtonBluetooth = radioButtonBluetooth;
    this.radioButtonLongBluetooth = radioButtonLongBluetooth;
    this.radioButtonNetwork = radioButtonNetwork;
    this.radioButtonWifi = radioButtonWifi;
    this.textViewPrompt = textViewPrompt;
    this.textViewShareCode = textViewShareCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectSharedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectSharedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that the inflated root itself is returned for bind; with
    // true, LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_connect_shared_setting, parent, false);
    // Requires a non-null parent when true. If bind then throws, the root stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectSharedSettingBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves its ID in id.
    int id;
    // Each failed check leaves id on the current lookup and jumps past the return. For example, if
    // imageView_QR is missing, id holds R.id.imageView_QR and the radio buttons are never
    // searched.
    missingId: {
      id = R.id.button_Login;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_Logout;
      Button buttonLogout = rootView.findViewById(id);
      if (buttonLogout == null) {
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

      id = R.id.imageView_QR;
      ImageView imageViewQr = rootView.findViewById(id);
      if (imageViewQr == null) {
        break missingId;
      }

      id = R.id.radio_button_bluetooth;
      RadioButton radioButtonBluetooth = rootView.findViewById(id);
      if (radioButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.radio_button_long_bluetooth;
      RadioButton radioButtonLongBluetooth = rootView.findViewById(id);
      if (radioButtonLongBluetooth == null) {
        break missingId;
      }

      id = R.id.radio_button_network;
      RadioButton radioButtonNetwork = rootView.findViewById(id);
      if (radioButtonNetwork == null) {
        break missingId;
      }

      id = R.id.radio_button_wifi;
      RadioButton radioButtonWifi = rootView.findViewById(id);
      if (radioButtonWifi == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_ShareCode;
      TextView textViewShareCode = rootView.findViewById(id);
      if (textViewShareCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityConnectSharedSettingBinding((LinearLayout) rootView, buttonLogin,
          buttonLogout, buttonOk, customActivityTitle, imageViewQr, radioButtonBluetooth,
          radioButtonLongBluetooth, radioButtonNetwork, radioButtonWifi, textViewPrompt,
          textViewShareCode);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
