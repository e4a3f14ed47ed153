/*
 * Turns a view tree whose root is a LinearLayout into one object with a typed, final field for
 * each named child view. inflate builds the tree from R.layout.activity_base_datalink_param, adds
 * it to a parent when asked, and passes the root to bind. bind looks up each child by ID in a
 * fixed order. If every lookup succeeds it calls the private constructor with all the references.
 * If any lookup fails it throws an exception naming the first ID it could not find. Each field is
 * assigned once and never changed, so an instance always points into the single tree it was bound
 * from, and callers can only get an instance through inflate or bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * View-binding wrapper for {@code R.layout.activity_base_datalink_param}.
 */
public final class ActivityBaseDatalinkParamBinding implements ViewBinding {
  /**
   * The top-level view of the bound tree. It is typed LinearLayout because bind casts whatever
   * view it receives to LinearLayout before building the instance. getRoot returns this reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonAutoApn;

  @NonNull
  public final CustomCheckButton checkButtonFec;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Several fields prefixed editText hold CustomEditTextLayout rather than a plain text field.
   * Others hold CustomPasswordEditText. Each field's declared type must match the view found under
   * its ID, or the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout editTextApnName;

  @NonNull
  public final CustomPasswordEditText editTextApnPassword;

  @NonNull
  public final CustomEditTextLayout editTextApnUser;

  @NonNull
  public final CustomPasswordEditText editTextBasePassword;

  @NonNull
  public final CustomPasswordEditText editTextBaseUser;

  @NonNull
  public final CustomPasswordEditText editTextBluetoothBasePassword;

  @NonNull
  public final CustomPasswordEditText editTextBluetoothBaseUser;

  @NonNull
  public final CustomPasswordEditText editTextBluetoothIp;

  @NonNull
  public final CustomPasswordEditText editTextBluetoothPort;

  @NonNull
  public final CustomEditTextLayout editTextFrequency;

  @NonNull
  public final CustomPasswordEditText editTextHuaceMountPoint;

  /**
   * Found under R.id.editText_IP. Like editTextPort and the other Bluetooth and base address
   * fields, it is typed CustomPasswordEditText, not a plain EditText.
   */
  @NonNull
  public final CustomPasswordEditText editTextIp;

  @NonNull
  public final CustomEditTextLayout editTextInport;

  @NonNull
  public final CustomEditTextLayout editTextOutport;

  @NonNull
  public final CustomPasswordEditText editTextPort;

  /**
   * Despite its editText prefix, this field holds a CustomTextViewLayoutSelect found under
   * R.id.editText_RadioInterval. Code that treats it as an edit-text layout will not compile
   * against this type.
   */
  @NonNull
  public final CustomTextViewLayoutSelect editTextRadioInterval;

  @NonNull
  public final CustomEditTextLayout editTextUhfId;

  @NonNull
  public final CustomEditTextLayout editTextWifiName;

  @NonNull
  public final CustomEditTextLayout editTextWifiPassword;

  @NonNull
  public final CustomPasswordEditText editTextZhdPassword;

  @NonNull
  public final CustomPasswordEditText editTextZhdUser;

  @NonNull
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectChannel;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectConnectMode;

  /**
   * The only field typed CustomTextViewLayoutSelectEdit. The other layoutSelect fields are all
   * plain CustomTextViewLayoutSelect.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectUhfBaud;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectUhfPower;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectUhfProtocol;

  /**
   * Typed CustomTextViewListLayout, not LinearLayout, even though it shares the linearLayout
   * prefix with the plain LinearLayout fields below. linearLayoutWifi has the same type.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutApn;

  @NonNull
  public final LinearLayout linearLayoutBluetoothInfo;

  @NonNull
  public final LinearLayout linearLayoutBluetoothSetting;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutExtRadioInfo;

  @NonNull
  public final LinearLayout linearLayoutName;

  @NonNull
  public final LinearLayout linearLayoutNetworkApn;

  @NonNull
  public final LinearLayout linearLayoutNetworkInfo;

  @NonNull
  public final LinearLayout linearLayoutNetworkType;

  @NonNull
  public final LinearLayout linearLayoutNetworkWifi;

  @NonNull
  public final LinearLayout linearLayoutNtripVersion;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final LinearLayout linearLayoutUhfInfo;

  @NonNull
  public final CustomTextViewListLayout linearLayoutWifi;

  /**
   * radioButtonSim, radioButtonVersion1, radioButtonVersion2 and radioButtonWifi are plain
   * RadioButton fields. Any grouping or mutual exclusion between them comes from the layout, not
   * from this binding.
   */
  @NonNull
  public final RadioButton radioButtonSim;

  @NonNull
  public final RadioButton radioButtonVersion1;

  @NonNull
  public final RadioButton radioButtonVersion2;

  @NonNull
  public final RadioButton radioButtonWifi;

  @NonNull
  public final CustomTextViewListLayout textViewListLayoutBluetoothCors;

  @NonNull
  public final CustomTextViewListLayout textViewListLayoutCors;

  @NonNull
  public final TextView textViewPromptPower;

  @NonNull
  public final TextView textViewPromptProtocol;

  private ActivityBaseDatalinkParamBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonAutoApn, @NonNull CustomCheckButton checkButtonFec,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextApnName,
      @NonNull CustomPasswordEditText editTextApnPassword,
      @NonNull CustomEditTextLayout editTextApnUser,
      @NonNull CustomPasswordEditText editTextBasePassword,
      @NonNull CustomPasswordEditText editTextBaseUser,
      @NonNull CustomPasswordEditText editTextBluetoothBasePassword,
      @NonNull CustomPasswordEditText editTextBluetoothBaseUser,
      @NonNull CustomPasswordEditText editTextBluetoothIp,
      @NonNull CustomPasswordEditText editTextBluetoothPort,
      @NonNull CustomEditTextLayout editTextFrequency,
      @NonNull CustomPasswordEditText editTextHuaceMountPoint,
      @NonNull CustomPasswordEditText editTextIp, @NonNull CustomEditTextLayout editTextInport,
      @NonNull CustomEditTextLayout editTextOutport, @NonNull CustomPasswordEditText editTextPort,
      @NonNull CustomTextViewLayoutSelect editTextRadioInterval,
      @NonNull CustomEditTextLayout editTextUhfId, @NonNull CustomEditTextLayout editTextWifiName,
      @NonNull CustomEditTextLayout editTextWifiPassword,
      @NonNull CustomPasswordEditText editTextZhdPassword,
      @NonNull CustomPasswordEditText editTextZhdUser,
      @NonNull CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectChannel,
      @NonNull CustomTextViewLayoutSelect layoutSelectConnectMode,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud,
      @NonNull CustomTextViewLayoutSelect layoutSelectUhfBaud,
      @NonNull CustomTextViewLayoutSelect layoutSelectUhfPower,
      @NonNull CustomTextViewLayoutSelect layoutSelectUhfProtocol,
      @NonNull CustomTextViewListLayout linearLayoutApn,
      @NonNull LinearLayout linearLayoutBluetoothInfo,
      @NonNull LinearLayout linearLayoutBluetoothSetting, @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutExtRadioInfo, @NonNull LinearLayout linearLayoutName,
      @NonNull LinearLayout linearLayoutNetworkApn,
      @NonNull LinearLayout linearLayoutNetworkInfo,
      @NonNull LinearLayout linearLayoutNetworkType, @NonNull LinearLayout linearLayoutNetworkWifi,
      @NonNull LinearLayout linearLayoutNtripVersion, @NonNull LinearLayout linearLayoutSetting,
      @NonNull LinearLayout linearLayoutUhfInfo, @NonNull CustomTextViewListLayout linearLayoutWifi,
      @NonNull RadioButton radioButtonSim, @NonNull RadioButton radioButtonVersion1,
      @NonNull RadioButton radioButtonVersion2, @NonNull RadioButton radioButtonWifi,
      @NonNull CustomTextViewListLayout textViewListLayoutBluetoothCors,
      @NonNull CustomTextViewListLayout textViewListLayoutCors,
      @NonNull TextView textViewPromptPower, @NonNull TextView textViewPromptProtocol) {
    // These are plain reference copies with no checks or side effects, so the order of assignment
    // does not matter. Each field is final, so this is the only place it is set.
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOk = buttonOk;
    this.checkButtonAutoApn = checkButtonAutoApn;
    this.checkButtonFec = checkButtonFec;
    this.customActivityTitle = customActivityTitle;
    this.editTextApnName = editTextApnName;
    this.editTextApnPassword = editTextApnPassword;
    this.editTextApnUser = editTextApnUser;
    this.editTextBasePassword = editTextBasePassword;
    this.editTextBaseUser = editTextBaseUser;
    this.editTextBluetoothBasePassword = editTextBluetoothBasePassword;
    this.editTextBluetoothBaseUser = editTextBluetoothBaseUser;
    this.editTextBluetoothIp = editTextBluetoothIp;
    this.editTextBluetoothPort = editTextBluetoothPort;
    this.editTextFrequency = editTextFrequency;
    this.editTextHuaceMountPoint = editTextHuaceMountPoint;
    this.editTextIp = editTextIp;
    this.editTextInport = editTextInport;
    this.editTextOutport = editTextOutport;
    this.editTextPort = editTextPort;
    this.editTextRadioInterval = editTextRadioInterval;
    this.editTextUhfId = editTextUhfId;
    this.editTextWifiName = editTextWifiName;
    this.editTextWifiPassword = editTextWifiPassword;
    this.editTextZhdPassword = editTextZhdPassword;
    this.editTextZhdUser = editTextZhdUser;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectBluetoothConnectMode = layoutSelectBluetoothConnectMode;
    this.layoutSelectChannel = layoutSelectChannel;
    this.layoutSelectConnectMode = layoutSelectConnectMode;
    this.layoutSelectExtPortBaud = layoutSelectExtPortBaud;
    this.layoutSelectUhfBaud = layoutSelectUhfBaud;
    this.layoutSelectUhfPower = layoutSelectUhfPower;
    this.layoutSelectUhfProtocol = layoutSelectUhfProtocol;
    this.linearLayoutApn = linearLayoutApn;
    this.linearLayoutBluetoothInfo = linearLayoutBluetoothInfo;
    this.linearLayoutBluetoothSetting = linearLayoutBluetoothSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutExtRadioInfo = linearLayoutExtRadioInfo;
    this.linearLayoutName = linearLayoutName;
    this.linearLayoutNetworkApn = linearLayoutNetworkApn;
    this.linearLayoutNetworkInfo = linearLayoutNetworkInfo;
    this.linearLayoutNetworkType = linearLayoutNetworkType;
    this.linearLayoutNetworkWifi = linearLayoutNetworkWifi;
    this.linearLayoutNtripVersion = linearLayoutNtripVersion;
    this.linearLayoutSetting = linearLayoutSetting;
    this.linearLayoutUhfInfo = linearLayoutUhfInfo;
    this.linearLayoutWifi = linearLayoutWifi;
    this.radioButtonSim = radioButtonSim;
    this.radioButtonVersion1 = radioButtonVersion1;
    this.radioButtonVersion2 = radioButtonVersion2;
    this.radioButtonWifi = radioButtonWifi;
    this.textViewListLayoutBluetoothCors = textViewListLayoutBluetoothCors;
    this.textViewListLayoutCors = textViewListLayoutCors;
    this.textViewPromptPower = textViewPromptPower;
    this.textViewPromptProtocol = textViewPromptProtocol;
  }

  /**
   * Returns the exact view that was passed to bind, cast to LinearLayout. After inflate with a
   * parent, this is still the inflated layout root and not the parent it was added to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * cannot build layout params for the root from a parent, so the caller has to supply them when
   * adding the root somewhere.
   */
  @NonNull
  public static ActivityBaseDatalinkParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used to build layout params for the inflated root, even when
   * attachToParent is false.
   */
  @NonNull
  public static ActivityBaseDatalinkParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater. That way inflate returns the layout's own root rather
    // than the parent, which is what bind and getRoot expect. Attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_base_datalink_param, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise the addView call throws a
    // NullPointerException before any binding happens. The view is added at the end of the
    // parent's children, after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a missing child ID throws only after the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds every ID below; findViewById searches rootView and all of
   * its descendants. Three failure cases exist. A missing ID throws a NullPointerException naming
   * that ID. A view found under an ID but of the wrong type throws a ClassCastException at that
   * lookup. A root that is not a LinearLayout throws a ClassCastException only at the final cast,
   * after all lookups have succeeded.
   */
  @NonNull
  public static ActivityBaseDatalinkParamBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it still holds the ID of the failing lookup after a
    // break. The error message below reads it from here.
    int id;
    // Every break in this block jumps past the return to the error path. The block can only finish
    // normally by returning, so the code after it runs only when a lookup came back null.
    missingId: {
      // The lookups run in a fixed order, and the first null stops the whole method. For example,
      // if button_Default is found but button_OK is not, id is set to R.id.button_OK, that lookup
      // returns null, the break fires, and the thrown message names button_OK. No later IDs are
      // checked.
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      // The field names drop underscores and change letter case from the resource IDs. For
      // example, checkButton_Auto_APN becomes checkButtonAutoApn. Search by the ID when tracing a
      // field back to the layout.
      id = R.id.checkButton_Auto_APN;
      CustomCheckButton checkButtonAutoApn = rootView.findViewById(id);
      if (checkButtonAutoApn == null) {
        break missingId;
      }

      id = R.id.checkButton_FEC;
      CustomCheckButton checkButtonFec = rootView.findViewById(id);
      if (checkButtonFec == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_APN_Name;
      CustomEditTextLayout editTextApnName = rootView.findViewById(id);
      if (editTextApnName == null) {
        break missingId;
      }

      id = R.id.editText_APN_Password;
      CustomPasswordEditText editTextApnPassword = rootView.findViewById(id);
      if (editTextApnPassword == null) {
        break missingId;
      }

      id = R.id.editText_APN_User;
      CustomEditTextLayout editTextApnUser = rootView.findViewById(id);
      if (editTextApnUser == null) {
        break missingId;
      }

      id = R.id.editText_BasePassword;
      CustomPasswordEditText editTextBasePassword = rootView.findViewById(id);
      if (editTextBasePassword == null) {
        break missingId;
      }

      id = R.id.editText_BaseUser;
      CustomPasswordEditText editTextBaseUser = rootView.findViewById(id);
      if (editTextBaseUser == null) {
        break missingId;
      }

      id = R.id.editText_Bluetooth_BasePassword;
      CustomPasswordEditText editTextBluetoothBasePassword = rootView.findViewById(id);
      if (editTextBluetoothBasePassword == null) {
        break missingId;
      }

      id = R.id.editText_Bluetooth_BaseUser;
      CustomPasswordEditText editTextBluetoothBaseUser = rootView.findViewById(id);
      if (editTextBluetoothBaseUser == null) {
        break missingId;
      }

      id = R.id.editText_Bluetooth_IP;
      CustomPasswordEditText editTextBluetoothIp = rootView.findViewById(id);
      if (editTextBluetoothIp == null) {
        break missingId;
      }

      id = R.id.editText_Bluetooth_Port;
      CustomPasswordEditText editTextBluetoothPort = rootView.findViewById(id);
      if (editTextBluetoothPort == null) {
        break missingId;
      }

      id = R.id.editText_Frequency;
      CustomEditTextLayout editTextFrequency = rootView.findViewById(id);
      if (editTextFrequency == null) {
        break missingId;
      }

      id = R.id.editText_HUACE_MountPoint;
      CustomPasswordEditText editTextHuaceMountPoint = rootView.findViewById(id);
      if (editTextHuaceMountPoint == null) {
        break missingId;
      }

      id = R.id.editText_IP;
      CustomPasswordEditText editTextIp = rootView.findViewById(id);
      if (editTextIp == null) {
        break missingId;
      }

      id = R.id.editText_InPort;
      CustomEditTextLayout editTextInport = rootView.findViewById(id);
      if (editTextInport == null) {
        break missingId;
      }

      id = R.id.editText_OutPort;
      CustomEditTextLayout editTextOutport = rootView.findViewById(id);
      if (editTextOutport == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomPasswordEditText editTextPort = rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      // The lookup's result type comes from the local variable's type. Here that is
      // CustomTextViewLayoutSelect, so the view in the layout under this ID must be that class or
      // a subclass.
      id = R.id.editText_RadioInterval;
      CustomTextViewLayoutSelect editTextRadioInterval = rootView.findViewById(id);
      if (editTextRadioInterval == null) {
        break missingId;
      }

      id = R.id.editText_UHFID;
      CustomEditTextLayout editTextUhfId = rootView.findViewById(id);
      if (editTextUhfId == null) {
        break missingId;
      }

      id = R.id.editText_WIFI_Name;
      CustomEditTextLayout editTextWifiName = rootView.findViewById(id);
      if (editTextWifiName == null) {
        break missingId;
      }

      id = R.id.editText_WIFI_Password;
      CustomEditTextLayout editTextWifiPassword = rootView.findViewById(id);
      if (editTextWifiPassword == null) {
        break missingId;
      }

      id = R.id.editText_ZHD_Password;
      CustomPasswordEditText editTextZhdPassword = rootView.findViewById(id);
      if (editTextZhdPassword == null) {
        break missingId;
      }

      id = R.id.editText_ZHD_User;
      CustomPasswordEditText editTextZhdUser = rootView.findViewById(id);
      if (editTextZhdUser == null) {
        break missingId;
      }

      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);
      if (inputViewCustom == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Bluetooth_Connect_Mode;
      CustomTextViewLayoutSelect layoutSelectBluetoothConnectMode = rootView.findViewById(id);
      if (layoutSelectBluetoothConnectMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Channel;
      CustomTextViewLayoutSelect layoutSelectChannel = rootView.findViewById(id);
      if (layoutSelectChannel == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Connect_Mode;
      CustomTextViewLayoutSelect layoutSelectConnectMode = rootView.findViewById(id);
      if (layoutSelectConnectMode == null) {
        break missingId;
      }

      // This lookup differs from its neighbours only in its type, CustomTextViewLayoutSelectEdit.
      // Changing the widget class in the layout means changing both this local and the matching
      // field.
      id = R.id.layoutSelect_ExtPortBaud;
      CustomTextViewLayoutSelectEdit layoutSelectExtPortBaud = rootView.findViewById(id);
      if (layoutSelectExtPortBaud == null) {
        break missingId;
      }

      id = R.id.layoutSelect_UhfBaud;
      CustomTextViewLayoutSelect layoutSelectUhfBaud = rootView.findViewById(id);
      if (layoutSelectUhfBaud == null) {
        break missingId;
      }

      id = R.id.layoutSelect_UhfPower;
      CustomTextViewLayoutSelect layoutSelectUhfPower = rootView.findViewById(id);
      if (layoutSelectUhfPower == null) {
        break missingId;
      }

      id = R.id.layoutSelect_UhfProtocol;
      CustomTextViewLayoutSelect layoutSelectUhfProtocol = rootView.findViewById(id);
      if (layoutSelectUhfProtocol == null) {
        break missingId;
      }

      // The view under linearLayout_APN must be a CustomTextViewListLayout, not a plain
      // LinearLayout. The same applies to linearLayout_WIFI further down.
      id = R.id.linearLayout_APN;
      CustomTextViewListLayout linearLayoutApn = rootView.findViewById(id);
      if (linearLayoutApn == null) {
        break missingId;
      }

      id = R.id.linearLayout_BluetoothInfo;
      LinearLayout linearLayoutBluetoothInfo = rootView.findViewById(id);
      if (linearLayoutBluetoothInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Bluetooth_Setting;
      LinearLayout linearLayoutBluetoothSetting = rootView.findViewById(id);
      if (linearLayoutBluetoothSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExtRadioInfo;
      LinearLayout linearLayoutExtRadioInfo = rootView.findViewById(id);
      if (linearLayoutExtRadioInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Name;
      LinearLayout linearLayoutName = rootView.findViewById(id);
      if (linearLayoutName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Network_APN;
      LinearLayout linearLayoutNetworkApn = rootView.findViewById(id);
      if (linearLayoutNetworkApn == null) {
        break missingId;
      }

      id = R.id.linearLayout_NetworkInfo;
      LinearLayout linearLayoutNetworkInfo = rootView.findViewById(id);
      if (linearLayoutNetworkInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_NetworkType;
      LinearLayout linearLayoutNetworkType = rootView.findViewById(id);
      if (linearLayoutNetworkType == null) {
        break missingId;
      }

      id = R.id.linearLayout_Network_WIFI;
      LinearLayout linearLayoutNetworkWifi = rootView.findViewById(id);
      if (linearLayoutNetworkWifi == null) {
        break missingId;
      }

      id = R.id.linearLayout_NtripVersion;
      LinearLayout linearLayoutNtripVersion = rootView.findViewById(id);
      if (linearLayoutNtripVersion == null) {
        break missingId;
      }

      id = R.id.linearLayout_Setting;
      LinearLayout linearLayoutSetting = rootView.findViewById(id);
      if (linearLayoutSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_UhfInfo;
      LinearLayout linearLayoutUhfInfo = rootView.findViewById(id);
      if (linearLayoutUhfInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_WIFI;
      CustomTextViewListLayout linearLayoutWifi = rootView.findViewById(id);
      if (linearLayoutWifi == null) {
        break missingId;
      }

      // The four radio buttons are each checked on their own. A layout that drops any one of them
      // fails binding, even if the others are present.
      id = R.id.radio_button_sim;
      RadioButton radioButtonSim = rootView.findViewById(id);
      if (radioButtonSim == null) {
        break missingId;
      }

      id = R.id.radio_button_version1;
      RadioButton radioButtonVersion1 = rootView.findViewById(id);
      if (radioButtonVersion1 == null) {
        break missingId;
      }

      id = R.id.radio_button_version2;
      RadioButton radioButtonVersion2 = rootView.findViewById(id);
      if (radioButtonVersion2 == null) {
        break missingId;
      }

      id = R.id.radio_button_wifi;
      RadioButton radioButtonWifi = rootView.findViewById(id);
      if (radioButtonWifi == null) {
        break missingId;
      }

      id = R.id.textViewListLayout_Bluetooth_CORS;
      CustomTextViewListLayout textViewListLayoutBluetoothCors = rootView.findViewById(id);
      if (textViewListLayoutBluetoothCors == null) {
        break missingId;
      }

      id = R.id.textViewListLayout_CORS;
      CustomTextViewListLayout textViewListLayoutCors = rootView.findViewById(id);
      if (textViewListLayoutCors == null) {
        break missingId;
      }

      id = R.id.textView_PromptPower;
      TextView textViewPromptPower = rootView.findViewById(id);
      if (textViewPromptPower == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the next statement means every ID was found with a
      // compatible type.
      id = R.id.textView_PromptProtocol;
      TextView textViewPromptProtocol = rootView.findViewById(id);
      if (textViewPromptProtocol == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all lookups. A root of another type
      // throws a ClassCastException instead of the missing-ID exception. The argument order must
      // match the constructor's parameter order exactly; swapping two views of the same type would
      // still compile but would bind the wrong field.
      return new ActivityBaseDatalinkParamBinding((LinearLayout) rootView, buttonDefault, buttonOk,
          checkButtonAutoApn, checkButtonFec, customActivityTitle, editTextApnName,
          editTextApnPassword, editTextApnUser, editTextBasePassword, editTextBaseUser,
          editTextBluetoothBasePassword, editTextBluetoothBaseUser, editTextBluetoothIp,
          editTextBluetoothPort, editTextFrequency, editTextHuaceMountPoint, editTextIp,
          editTextInport, editTextOutport, editTextPort, editTextRadioInterval, editTextUhfId,
          editTextWifiName, editTextWifiPassword, editTextZhdPassword, editTextZhdUser,
          inputViewCustom, layoutSelectBluetoothConnectMode, layoutSelectChannel,
          layoutSelectConnectMode, layoutSelectExtPortBaud, layoutSelectUhfBaud,
          layoutSelectUhfPower, layoutSelectUhfProtocol, linearLayoutApn, linearLayoutBluetoothInfo,
          linearLayoutBluetoothSetting, linearLayoutButton, linearLayoutExtRadioInfo,
          linearLayoutName, linearLayoutNetworkApn, linearLayoutNetworkInfo,
          linearLayoutNetworkType, linearLayoutNetworkWifi, linearLayoutNtripVersion,
          linearLayoutSetting, linearLayoutUhfInfo, linearLayoutWifi, radioButtonSim,
          radioButtonVersion1, radioButtonVersion2, radioButtonWifi, textViewListLayoutBluetoothCors,
          textViewListLayoutCors, textViewPromptPower, textViewPromptProtocol);
    }
    // Runs only after a break, so id is the first ID whose lookup returned null. getResourceName
    // returns the full package:type/entry form, which makes the message readable without looking
    // up the number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly bound object. The message starts with a fixed prefix followed by the resolved
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
