/*
 * Wraps the activity_zxvpn_setting layout so its widgets are reachable as typed, final fields of
 * one object. Either inflate overload inflates the layout and passes the root to bind. bind checks
 * 19 required ids in a fixed order and builds the binding only when each one resolves to a view.
 * inputViewCustom is the single view allowed to be absent. Callers reach the tree through getRoot
 * and the fields; the object holds no other state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityZxvpnSettingBinding implements ViewBinding {
  /**
   * Top of the tree that bind received; bind casts it, so the layout must have a RelativeLayout at
   * its root or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonEnable;

  @NonNull
  public final CustomCheckButton checkButtonGPRSEnable;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAPNName;

  /**
   * Typed as CustomPasswordEditText, unlike editTextVpnPassword, which is a CustomEditTextLayout.
   * Each field's type must match the class of the element in the layout: the result of
   * findViewById is cast on assignment, so a mismatch throws ClassCastException in bind.
   */
  @NonNull
  public final CustomPasswordEditText editTextAPNPassword;

  @NonNull
  public final CustomEditTextLayout editTextAPNUser;

  @NonNull
  public final CustomEditTextLayout editTextVpnIP;

  @NonNull
  public final CustomEditTextLayout editTextVpnNetwork;

  @NonNull
  public final CustomEditTextLayout editTextVpnPassword;

  @NonNull
  public final CustomEditTextLayout editTextVpnPort;

  @NonNull
  public final CustomEditTextLayout editTextVpnUser;

  /**
   * Nullable because bind fetches it without a check. Code using this field must handle null when
   * the layout lacks the view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewListLayout linearLayoutAPN;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutNetworkAPN;

  @NonNull
  public final CustomTextViewListLayout linearLayoutState;

  @NonNull
  public final CustomLabelLayout linearLayoutVPN;

  /**
   * Reachable only from bind, which calls it after all required lookups have returned non-null
   * views.
   */
  private ActivityZxvpnSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonEnable,
      @NonNull CustomCheckButton checkButtonGPRSEnable,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAPNName,
      @NonNull CustomPasswordEditText editTextAPNPassword,
      @NonNull CustomEditTextLayout editTextAPNUser, @NonNull CustomEditTextLayout editTextVpnIP,
      @NonNull CustomEditTextLayout editTextVpnNetwork,
      @NonNull CustomEditTextLayout editTextVpnPassword,
      @NonNull CustomEditTextLayout editTextVpnPort, @NonNull CustomEditTextLayout editTextVpnUser,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewListLayout linearLayoutAPN,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutNetworkAPN,
      @NonNull CustomTextViewListLayout linearLayoutState,
      @NonNull CustomLabelLayout linearLayoutVPN) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOK = buttonOK;
    this.checkButtonEnable = checkButtonEnable;
    this.checkButtonGPRSEnable = checkButtonGPRSEnable;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextAPNName = editTextAPNName;
    this.editTextAPNPassword = editTextAPNPassword;
    this.editTextAPNUser = editTextAPNUser;
    this.editTextVpnIP = editTextVpnIP;
    this.editTextVpnNetwork = editTextVpnNetwork;
    this.editTextVpnPassword = editTextVpnPassword;
    this.editTextVpnPort = editTextVpnPort;
    this.editTextVpnUser = editTextVpnUser;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutAPN = linearLayoutAPN;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutNetworkAPN = linearLayoutNetworkAPN;
    this.linearLayoutState = linearLayoutState;
    this.linearLayoutVPN = linearLayoutVPN;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same view instance that bind was given; the fields all point into this tree.
    return rootView;
  }

  @NonNull
  public static ActivityZxvpnSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no LayoutParams are derived for the root and nothing is attached;
    // the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZxvpnSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here on purpose. With true, inflate would return parent instead of the
    // layout's root, and bind would search the wrong view. The parent still supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.activity_zxvpn_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it without
      // a check.
      parent.addView(root);
    }
    // bind either returns a complete binding or throws, so this overload never returns a binding
    // with a missing required view.
    return bind(root);
  }

  @NonNull
  public static ActivityZxvpnSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id names the failing
    // view. The first gap in this order wins: with both editText_Vpn_IP and linearLayout_VPN
    // absent, the error reports editText_Vpn_IP.
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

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

      id = R.id.checkButton_GPRS_Enable;
      CustomCheckButton checkButtonGPRSEnable = rootView.findViewById(id);
      if (checkButtonGPRSEnable == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_APN_Name;
      CustomEditTextLayout editTextAPNName = rootView.findViewById(id);
      if (editTextAPNName == null) {
        break missingId;
      }

      id = R.id.editText_APN_Password;
      // The APN password field is looked up as a CustomPasswordEditText, so the layout element
      // with this id must be that class or a subclass.
      CustomPasswordEditText editTextAPNPassword = rootView.findViewById(id);
      if (editTextAPNPassword == null) {
        break missingId;
      }

      id = R.id.editText_APN_User;
      CustomEditTextLayout editTextAPNUser = rootView.findViewById(id);
      if (editTextAPNUser == null) {
        break missingId;
      }

      id = R.id.editText_Vpn_IP;
      CustomEditTextLayout editTextVpnIP = rootView.findViewById(id);
      if (editTextVpnIP == null) {
        break missingId;
      }

      id = R.id.editText_Vpn_Network;
      CustomEditTextLayout editTextVpnNetwork = rootView.findViewById(id);
      if (editTextVpnNetwork == null) {
        break missingId;
      }

      id = R.id.editText_Vpn_Password;
      CustomEditTextLayout editTextVpnPassword = rootView.findViewById(id);
      if (editTextVpnPassword == null) {
        break missingId;
      }

      id = R.id.editText_Vpn_Port;
      CustomEditTextLayout editTextVpnPort = rootView.findViewById(id);
      if (editTextVpnPort == null) {
        break missingId;
      }

      id = R.id.editText_Vpn_User;
      CustomEditTextLayout editTextVpnUser = rootView.findViewById(id);
      if (editTextVpnUser == null) {
        break missingId;
      }

      // The optional view skips both the id update and the null check. Its absence leaves the
      // field null and does not stop the bind.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_APN;
      CustomTextViewListLayout linearLayoutAPN = rootView.findViewById(id);
      if (linearLayoutAPN == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Network_APN;
      LinearLayout linearLayoutNetworkAPN = rootView.findViewById(id);
      if (linearLayoutNetworkAPN == null) {
        break missingId;
      }

      id = R.id.linearLayout_State;
      CustomTextViewListLayout linearLayoutState = rootView.findViewById(id);
      if (linearLayoutState == null) {
        break missingId;
      }

      id = R.id.linearLayout_VPN;
      CustomLabelLayout linearLayoutVPN = rootView.findViewById(id);
      if (linearLayoutVPN == null) {
        break missingId;
      }

      // Reached only after all 19 required lookups succeeded. The cast to RelativeLayout is the
      // last point at which bind can fail with an exception other than the missing-view error.
      return new ActivityZxvpnSettingBinding((RelativeLayout) rootView, buttonDefault, buttonOK,
          checkButtonEnable, checkButtonGPRSEnable, commandWaittingLayout, customActivityTitle,
          editTextAPNName, editTextAPNPassword, editTextAPNUser, editTextVpnIP, editTextVpnNetwork,
          editTextVpnPassword, editTextVpnPort, editTextVpnUser, inputViewCustom, linearLayoutAPN,
          linearLayoutButton, linearLayoutNetworkAPN, linearLayoutState, linearLayoutVPN);
    }
    // Resolves the int id back to its resource name, such as one ending in id/button_OK, so the
    // error shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends the bind; no partial binding is created for a layout that lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
