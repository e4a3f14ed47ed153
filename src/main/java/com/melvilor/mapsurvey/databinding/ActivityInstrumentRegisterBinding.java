/*
 * Holds typed references to the twenty-five views that R.layout.activity_instrument_register must
 * contain, so callers can reach buttons, input layouts and containers without repeated lookups. An
 * instance comes from one of the two inflate methods, which both finish in bind, or from passing
 * an already inflated root straight to bind. bind looks up each view by id in a fixed order. It
 * either builds the holder from all of them or throws with the name of the first id it could not
 * find, so a constructed instance never holds a null view.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.mapsurvey.R;

/**
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot. Every
 * field is final and is set once in the private constructor, so the references never change after
 * bind returns.
 */
public final class ActivityInstrumentRegisterBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the root it receives to RelativeLayout, so the layout's
   * outermost element must be a RelativeLayout or subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.button_Activation. The field name does not follow the id, so search by the id
   * when tracing this button in the layout.
   */
  @NonNull
  public final Button activationOn;

  @NonNull
  public final Button activationOnline;

  /**
   * Bound from R.id.button_Copy but typed as LinearLayout. If the layout element's type changes,
   * the assignment from findViewById fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final LinearLayout copy;

  /**
   * Bound from R.id.button_IdCopy and typed as LinearLayout, with the same type rule as copy.
   */
  @NonNull
  public final LinearLayout idCopy;

  @NonNull
  public final Button imuRegister;

  /**
   * Bound from R.id.button_Register, again under a name that differs from its id.
   */
  @NonNull
  public final Button registerOn;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editAuthCode;

  @NonNull
  public final CustomHexInputView editHexAuthCode;

  @NonNull
  public final CustomEditTextLayout editTextActiveTime;

  @NonNull
  public final CustomEditTextLayout editTextCORS;

  @NonNull
  public final CustomEditTextLayout editTextDateTime;

  @NonNull
  public final CustomEditTextLayout editTextEnRegisterTime;

  @NonNull
  public final CustomEditTextLayout editTextGnssRegisterTime;

  @NonNull
  public final CustomEditTextLayout editTextInstrumentID;

  @NonNull
  public final CustomEditTextLayout editTextRadio;

  @NonNull
  public final CustomEditTextLayout editTextRegisterID;

  @NonNull
  public final CustomEditTextLayout editTextRegisterTime;

  @NonNull
  public final CustomLabelLayout labelRegisterInfo;

  /**
   * Typed as CustomLabelLayout despite its name. The layout element with id linearLayout_Code must
   * be that class.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutCode;

  @NonNull
  public final LinearLayout linearLayoutImuKey;

  @NonNull
  public final LinearLayout linearLayoutInstrumentID;

  @NonNull
  public final LinearLayout linearLayoutRegisterID;

  @NonNull
  public final LinearLayout linearLayoutStarStation;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null. It only stores the references.
   */
  private ActivityInstrumentRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button activationOn, @NonNull Button activationOnline, @NonNull LinearLayout copy,
      @NonNull LinearLayout idCopy, @NonNull Button imuRegister, @NonNull Button registerOn,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editAuthCode,
      @NonNull CustomHexInputView editHexAuthCode, @NonNull CustomEditTextLayout editTextActiveTime,
      @NonNull CustomEditTextLayout editTextCORS, @NonNull CustomEditTextLayout editTextDateTime,
      @NonNull CustomEditTextLayout editTextEnRegisterTime,
      @NonNull CustomEditTextLayout editTextGnssRegisterTime,
      @NonNull CustomEditTextLayout editTextInstrumentID, @NonNull CustomEditTextLayout editTextRadio,
      @NonNull CustomEditTextLayout editTextRegisterID,
      @NonNull CustomEditTextLayout editTextRegisterTime,
      @NonNull CustomLabelLayout labelRegisterInfo, @NonNull CustomLabelLayout linearLayoutCode,
      @NonNull LinearLayout linearLayoutImuKey, @NonNull LinearLayout linearLayoutInstrumentID,
      @NonNull LinearLayout linearLayoutRegisterID, @NonNull LinearLayout linearLayoutStarStation) {
    this.rootView = rootView;
    this.activationOn = activationOn;
    this.activationOnline = activationOnline;
    this.copy = copy;
    this.idCopy = idCopy;
    this.imuRegister = imuRegister;
    this.registerOn = registerOn;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editAuthCode = editAuthCode;
    this.editHexAuthCode = editHexAuthCode;
    this.editTextActiveTime = editTextActiveTime;
    this.editTextCORS = editTextCORS;
    this.editTextDateTime = editTextDateTime;
    this.editTextEnRegisterTime = editTextEnRegisterTime;
    this.editTextGnssRegisterTime = editTextGnssRegisterTime;
    this.editTextInstrumentID = editTextInstrumentID;
    this.editTextRadio = editTextRadio;
    this.editTextRegisterID = editTextRegisterID;
    this.editTextRegisterTime = editTextRegisterTime;
    this.labelRegisterInfo = labelRegisterInfo;
    this.linearLayoutCode = linearLayoutCode;
    this.linearLayoutImuKey = linearLayoutImuKey;
    this.linearLayoutInstrumentID = linearLayoutInstrumentID;
    this.linearLayoutRegisterID = linearLayoutRegisterID;
    this.linearLayoutStarStation = linearLayoutStarStation;
  }

  /**
   * Returns the exact view that bind received, typed as RelativeLayout rather than plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityInstrumentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstrumentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but never attached here. It only lets the inflater build layout params
    // for the root. Attaching through inflate would make it return the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_instrument_register, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated copy of this layout. Lookups search rootView and its descendants, so
   * rootView must be the layout's top view. An inner child would fail the lookups or the cast.
   */
  @NonNull
  public static ActivityInstrumentRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id and then breaks out of this labeled block on null. The
    // code after the block therefore knows exactly which view was missing. Reaching the end of the
    // block means all twenty-five views were found.
    missingId: {
      // Checks stop at the first failure in this order. If both button_Activation and
      // button_Register were absent, the exception would name button_Activation.
      id = R.id.button_Activation;
      Button activationOn = rootView.findViewById(id);
      if (activationOn == null) {
        break missingId;
      }

      id = R.id.button_Activation_Online;
      Button activationOnline = rootView.findViewById(id);
      if (activationOnline == null) {
        break missingId;
      }

      id = R.id.button_Copy;
      LinearLayout copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.button_IdCopy;
      LinearLayout idCopy = rootView.findViewById(id);
      if (idCopy == null) {
        break missingId;
      }

      id = R.id.button_ImuRegister;
      Button imuRegister = rootView.findViewById(id);
      if (imuRegister == null) {
        break missingId;
      }

      id = R.id.button_Register;
      Button registerOn = rootView.findViewById(id);
      if (registerOn == null) {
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

      // Two auth-code inputs are required here, a CustomEditText and a CustomHexInputView, and
      // both must exist for binding to succeed.
      id = R.id.edit_auth_code;
      CustomEditText editAuthCode = rootView.findViewById(id);
      if (editAuthCode == null) {
        break missingId;
      }

      id = R.id.edit_hex_auth_code;
      CustomHexInputView editHexAuthCode = rootView.findViewById(id);
      if (editHexAuthCode == null) {
        break missingId;
      }

      id = R.id.editText_active_time;
      CustomEditTextLayout editTextActiveTime = rootView.findViewById(id);
      if (editTextActiveTime == null) {
        break missingId;
      }

      id = R.id.editText_CORS;
      CustomEditTextLayout editTextCORS = rootView.findViewById(id);
      if (editTextCORS == null) {
        break missingId;
      }

      id = R.id.editText_DateTime;
      CustomEditTextLayout editTextDateTime = rootView.findViewById(id);
      if (editTextDateTime == null) {
        break missingId;
      }

      id = R.id.editText_en_register_time;
      CustomEditTextLayout editTextEnRegisterTime = rootView.findViewById(id);
      if (editTextEnRegisterTime == null) {
        break missingId;
      }

      id = R.id.editText_gnss_register_time;
      CustomEditTextLayout editTextGnssRegisterTime = rootView.findViewById(id);
      if (editTextGnssRegisterTime == null) {
        break missingId;
      }

      id = R.id.editText_InstrumentID;
      CustomEditTextLayout editTextInstrumentID = rootView.findViewById(id);
      if (editTextInstrumentID == null) {
        break missingId;
      }

      id = R.id.editText_Radio;
      CustomEditTextLayout editTextRadio = rootView.findViewById(id);
      if (editTextRadio == null) {
        break missingId;
      }

      id = R.id.editText_RegisterID;
      CustomEditTextLayout editTextRegisterID = rootView.findViewById(id);
      if (editTextRegisterID == null) {
        break missingId;
      }

      id = R.id.editText_register_time;
      CustomEditTextLayout editTextRegisterTime = rootView.findViewById(id);
      if (editTextRegisterTime == null) {
        break missingId;
      }

      id = R.id.labelRegisterInfo;
      CustomLabelLayout labelRegisterInfo = rootView.findViewById(id);
      if (labelRegisterInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Code;
      CustomLabelLayout linearLayoutCode = rootView.findViewById(id);
      if (linearLayoutCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImuKey;
      LinearLayout linearLayoutImuKey = rootView.findViewById(id);
      if (linearLayoutImuKey == null) {
        break missingId;
      }

      id = R.id.linearLayout_InstrumentID;
      LinearLayout linearLayoutInstrumentID = rootView.findViewById(id);
      if (linearLayoutInstrumentID == null) {
        break missingId;
      }

      id = R.id.linearLayout_RegisterID;
      LinearLayout linearLayoutRegisterID = rootView.findViewById(id);
      if (linearLayoutRegisterID == null) {
        break missingId;
      }

      id = R.id.linearLayout_StarStation;
      LinearLayout linearLayoutStarStation = rootView.findViewById(id);
      if (linearLayoutStarStation == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, when the root is
      // not a RelativeLayout.
      return new ActivityInstrumentRegisterBinding((RelativeLayout) rootView, activationOn,
          activationOnline, copy, idCopy, imuRegister, registerOn, commandWaittingLayout,
          customActivityTitle, editAuthCode, editHexAuthCode, editTextActiveTime, editTextCORS,
          editTextDateTime, editTextEnRegisterTime, editTextGnssRegisterTime, editTextInstrumentID,
          editTextRadio, editTextRegisterID, editTextRegisterTime, labelRegisterInfo,
          linearLayoutCode, linearLayoutImuKey, linearLayoutInstrumentID, linearLayoutRegisterID,
          linearLayoutStarStation);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers are not forced to handle it. A layout that lacks any
    // required id fails here at bind time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
