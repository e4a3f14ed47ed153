/*
 * Binds the activity_mqtt_param_config_setting layout to typed fields: one OK button, a title bar,
 * edit layouts for IP, port, QOS and user, a password field, two containers and a text-view list.
 * The inflate overloads create the tree and pass its root to bind. bind resolves each of the ten
 * children by id in a fixed order, then builds the binding through the private constructor. If any
 * child is missing, bind throws a NullPointerException naming that id, so a returned binding
 * always has every field set.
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
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityMqttParamConfigSettingBinding implements ViewBinding {
  /**
   * Stored as a LinearLayout to match the cast in bind; the covariant getRoot returns that type
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextIP;

  /**
   * Unlike the other credential fields, this one is a CustomPasswordEditText rather than a
   * CustomEditTextLayout, and the cast in bind enforces that type.
   */
  @NonNull
  public final CustomPasswordEditText editTextPassword;

  @NonNull
  public final CustomEditTextLayout editTextPort;

  @NonNull
  public final CustomEditTextLayout editTextQOS;

  @NonNull
  public final CustomEditTextLayout editTextUser;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final CustomTextViewListLayout textViewListLayoutMQTT;

  /**
   * Private, so only bind, after confirming all ten views exist, can create a binding.
   */
  private ActivityMqttParamConfigSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextIP, @NonNull CustomPasswordEditText editTextPassword,
      @NonNull CustomEditTextLayout editTextPort, @NonNull CustomEditTextLayout editTextQOS,
      @NonNull CustomEditTextLayout editTextUser, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutSetting,
      @NonNull CustomTextViewListLayout textViewListLayoutMQTT) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextIP = editTextIP;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.editTextQOS = editTextQOS;
    this.editTextUser = editTextUser;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutSetting = linearLayoutSetting;
    this.textViewListLayoutMQTT = textViewListLayoutMQTT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMqttParamConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the result is a standalone root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMqttParamConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach makes inflate return the inflated root instead of the parent,
    // giving bind the right view to search.
    View root = inflater.inflate(R.layout.activity_mqtt_param_config_setting, parent, false);
    if (attachToParent) {
      // The root is added to parent only on request, and that request needs a non-null parent
      // because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMqttParamConfigSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // Only the first missing view in this order is reported: with button_OK present but
      // editText_Port and editText_User missing, id holds R.id.editText_Port at the break.
      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_IP;
      CustomEditTextLayout editTextIP = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextIP == null) {
        break missingId;
      }

      id = R.id.editText_Password;
      // A view under this id that is not a CustomPasswordEditText throws ClassCastException here,
      // before any null check.
      CustomPasswordEditText editTextPassword = (CustomPasswordEditText) rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomEditTextLayout editTextPort = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      id = R.id.editText_QOS;
      CustomEditTextLayout editTextQOS = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextQOS == null) {
        break missingId;
      }

      id = R.id.editText_User;
      CustomEditTextLayout editTextUser = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextUser == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Setting;
      LinearLayout linearLayoutSetting = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSetting == null) {
        break missingId;
      }

      id = R.id.textViewListLayout_MQTT;
      // The last required lookup; the list layout must be a CustomTextViewListLayout or a subclass
      // for this cast to pass.
      CustomTextViewListLayout textViewListLayoutMQTT = (CustomTextViewListLayout) rootView.findViewById(id);
      if (textViewListLayoutMQTT == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout's root element
      // to be a LinearLayout.
      return new ActivityMqttParamConfigSettingBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, editTextIP, editTextPassword, editTextPort, editTextQOS,
          editTextUser, linearLayoutButton, linearLayoutSetting, textViewListLayoutMQTT);
    }
    // getResourceName converts the int id to its package:type/entry name, so the exception names a
    // missing view as, for example, an entry ending in id/editText_Port.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
