/*
 * Binds the activity_nmea_config_setting_tersus layout to typed fields in the same way as
 * ActivityNmeaConfigSettingBinding, but over a different set of views. It has no default button
 * and no GPGLL selector. It adds Bluetooth, Com and TCP check buttons, IP, key and port edit
 * fields, a baud selector and a custom input view. The inflate overloads build the tree and hand
 * it to bind, which requires all twenty-one child views before the private constructor runs; a
 * missing child stops binding with a NullPointerException naming the first id that failed.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Shares ids such as button_Apply and linearLayout_NmeaParam with
 * ActivityNmeaConfigSettingBinding, but each class searches only its own inflated tree, so the two
 * never reach each other's views.
 */
public final class ActivityNmeaConfigSettingTersusBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  /**
   * The three check buttons come from the separate ids checkButton_Bluetooth, checkButton_Com and
   * checkButton_TCP; nothing here links their checked states, so any exclusivity between them must
   * be kept by the code that uses these fields.
   */
  @NonNull
  public final CustomCheckButton checkButtonBluetooth;

  @NonNull
  public final CustomCheckButton checkButtonCom;

  @NonNull
  public final CustomCheckButton checkButtonTCP;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editText_IP, editText_Key and editText_Port are only held as views; this class never reads or
   * checks their text.
   */
  @NonNull
  public final CustomEditTextLayout editTextIP;

  @NonNull
  public final CustomEditTextLayout editTextKey;

  @NonNull
  public final CustomEditTextLayout editTextPort;

  /**
   * Required and NonNull here, unlike the input view in ActivityNtripCasterSettingBinding, which
   * bind allows to be null.
   */
  @NonNull
  public final CustomInputView inputViewCustom;

  /**
   * If the view under layoutSelectEdit_Baud is not a CustomTextViewLayoutSelectEdit, the typed
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditBaud;

  /**
   * There are seven selectors, GPGGA, GPGSA, GPGST, GPGSV, GPRMC, GPVTG and GPZDA, with no GPGLL,
   * so code shared with ActivityNmeaConfigSettingBinding cannot rely on a GPGLL field.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGGA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSA;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGST;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPGSV;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPRMC;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPVTG;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectGPZDA;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutNmeaParam;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so only bind creates instances and every argument is known to be non-null. Many
   * parameters share a type, so swapping two of them in the call from bind would still compile and
   * silently bind the wrong views.
   */
  private ActivityNmeaConfigSettingTersusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull CustomCheckButton checkButtonBluetooth,
      @NonNull CustomCheckButton checkButtonCom, @NonNull CustomCheckButton checkButtonTCP,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextIP,
      @NonNull CustomEditTextLayout editTextKey, @NonNull CustomEditTextLayout editTextPort,
      @NonNull CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditBaud,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGGA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSA,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGST,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPGSV,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPRMC,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPVTG,
      @NonNull CustomTextViewLayoutSelect layoutSelectGPZDA,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutNmeaParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.checkButtonBluetooth = checkButtonBluetooth;
    this.checkButtonCom = checkButtonCom;
    this.checkButtonTCP = checkButtonTCP;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextIP = editTextIP;
    this.editTextKey = editTextKey;
    this.editTextPort = editTextPort;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectEditBaud = layoutSelectEditBaud;
    this.layoutSelectGPGGA = layoutSelectGPGGA;
    this.layoutSelectGPGSA = layoutSelectGPGSA;
    this.layoutSelectGPGST = layoutSelectGPGST;
    this.layoutSelectGPGSV = layoutSelectGPGSV;
    this.layoutSelectGPRMC = layoutSelectGPRMC;
    this.layoutSelectGPVTG = layoutSelectGPVTG;
    this.layoutSelectGPZDA = layoutSelectGPZDA;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutNmeaParam = linearLayoutNmeaParam;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is detached and carries no parent layout params.
   */
  @NonNull
  public static ActivityNmeaConfigSettingTersusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called without a check.
   */
  @NonNull
  public static ActivityNmeaConfigSettingTersusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach, so the
    // single attach below never adds the root twice.
    View root = inflater.inflate(R.layout.activity_nmea_config_setting_tersus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  /**
   * rootView must itself be a RelativeLayout, or the cast at construction throws
   * ClassCastException, and its subtree must contain all twenty-one ids.
   */
  @NonNull
  public static ActivityNmeaConfigSettingTersusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before calling findViewById, so a break leaves id naming exactly the view
    // that was absent.
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      // Lookups follow the constructor's parameter order: with both checkButton_Com and
      // editText_Port absent, only checkButton_Com is reported because it is checked first.
      id = R.id.checkButton_Bluetooth;
      CustomCheckButton checkButtonBluetooth = rootView.findViewById(id);
      if (checkButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.checkButton_Com;
      CustomCheckButton checkButtonCom = rootView.findViewById(id);
      if (checkButtonCom == null) {
        break missingId;
      }

      id = R.id.checkButton_TCP;
      CustomCheckButton checkButtonTCP = rootView.findViewById(id);
      if (checkButtonTCP == null) {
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

      id = R.id.editText_IP;
      CustomEditTextLayout editTextIP = rootView.findViewById(id);
      if (editTextIP == null) {
        break missingId;
      }

      id = R.id.editText_Key;
      CustomEditTextLayout editTextKey = rootView.findViewById(id);
      if (editTextKey == null) {
        break missingId;
      }

      id = R.id.editText_Port;
      CustomEditTextLayout editTextPort = rootView.findViewById(id);
      if (editTextPort == null) {
        break missingId;
      }

      // A view with this id but of another class fails the assignment with ClassCastException
      // instead of reaching the missing-view message.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);
      if (inputViewCustom == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Baud;
      CustomTextViewLayoutSelectEdit layoutSelectEditBaud = rootView.findViewById(id);
      if (layoutSelectEditBaud == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGGA;
      CustomTextViewLayoutSelect layoutSelectGPGGA = rootView.findViewById(id);
      if (layoutSelectGPGGA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSA;
      CustomTextViewLayoutSelect layoutSelectGPGSA = rootView.findViewById(id);
      if (layoutSelectGPGSA == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGST;
      CustomTextViewLayoutSelect layoutSelectGPGST = rootView.findViewById(id);
      if (layoutSelectGPGST == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPGSV;
      CustomTextViewLayoutSelect layoutSelectGPGSV = rootView.findViewById(id);
      if (layoutSelectGPGSV == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPRMC;
      CustomTextViewLayoutSelect layoutSelectGPRMC = rootView.findViewById(id);
      if (layoutSelectGPRMC == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPVTG;
      CustomTextViewLayoutSelect layoutSelectGPVTG = rootView.findViewById(id);
      if (layoutSelectGPVTG == null) {
        break missingId;
      }

      id = R.id.layoutSelect_GPZDA;
      CustomTextViewLayoutSelect layoutSelectGPZDA = rootView.findViewById(id);
      if (layoutSelectGPZDA == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_NmeaParam;
      LinearLayout linearLayoutNmeaParam = rootView.findViewById(id);
      if (linearLayoutNmeaParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null, which is what the NonNull
      // field annotations depend on.
      return new ActivityNmeaConfigSettingTersusBinding((RelativeLayout) rootView, buttonApply,
          checkButtonBluetooth, checkButtonCom, checkButtonTCP, commandWaittingLayout,
          customActivityTitle, editTextIP, editTextKey, editTextPort, inputViewCustom,
          layoutSelectEditBaud, layoutSelectGPGGA, layoutSelectGPGSA, layoutSelectGPGST,
          layoutSelectGPGSV, layoutSelectGPRMC, layoutSelectGPVTG, layoutSelectGPZDA,
          linearLayoutButton, linearLayoutNmeaParam, waittingLayout);
    }
    // getResourceName gives the package:type/entry name, so the message shows an entry such as
    // layoutSelectEdit_Baud rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding keeps every public field non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
