/*
 * Binds the views of the activity_base_mode_setting layout, whose root is a RelativeLayout, to
 * typed fields. These are action buttons, check buttons, text and selection fields for base, NTRIP
 * and survey settings, list and label sections, two timers, two waiting layouts and an optional
 * input view. inflate creates the layout and hands its root to bind, and bind may also be called
 * directly on a root already inflated. bind resolves each view under that root by id in a fixed
 * order. It stops at the first absent required view and reports it by resource name, and otherwise
 * passes all views to the private constructor. An instance holds only final view references and no
 * other state.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityBaseModeSettingBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, cast there to RelativeLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final Button buttonShare;

  /**
   * This field is typed as LinearLayout rather than Button, as is buttonStop below. Without a
   * cast, only View and LinearLayout members are reachable through it.
   */
  @NonNull
  public final LinearLayout buttonStart;

  @NonNull
  public final LinearLayout buttonStop;

  @NonNull
  public final Button buttonStopBase;

  @NonNull
  public final CustomCheckButton checkButtonAutoStartUp;

  @NonNull
  public final CustomCheckButton checkButtonNtripCaster;

  @NonNull
  public final CustomCheckButton checkButtonRaw;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextBaseMountPoint;

  /**
   * Despite the editText prefix, this field is a CustomTextViewLayoutSelectEdit.
   * editTextTransmitInterval below is a CustomTextViewLayoutSelect, so code using them must go by
   * these declared types, not by their names.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  @NonNull
  public final CustomEditTextLayout editTextNtripMountPoint;

  @NonNull
  public final CustomEditTextLayout editTextNtripPassword;

  @NonNull
  public final CustomEditTextLayout editTextNtripPort;

  @NonNull
  public final CustomEditTextLayout editTextNtripUser;

  @NonNull
  public final CustomEditTextLayout editTextSurveyTime;

  @NonNull
  public final CustomTextViewLayoutSelect editTextTransmitInterval;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseStartMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectConnectMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataLink;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBaseStartPosition;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBasicInfo;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutCors;

  @NonNull
  public final CustomTextViewListLayout linearLayoutDataLink;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMQTT;

  @NonNull
  public final CustomTextViewListLayout linearLayoutPPK;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutStart;

  /**
   * This field is a CustomLabelLayout, not a LinearLayout, despite its prefix. The lookup in bind
   * casts to that type.
   */
  @NonNull
  public final CustomLabelLayout linearLayoutStartParam;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomTimerView timerViewSend;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutNtripCaster;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * This is the only optional view. bind finds it without recording its id or testing it for null,
   * so a layout without it leaves this field null. Callers must check it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * The parameter order must match the call in bind. Five CustomEditTextLayout parameters run in a
   * row, from editTextNtripMountPoint to editTextSurveyTime, so swapping two arguments would still
   * compile and would bind the wrong field. inputViewCustom sits among the parameters in lookup
   * order, even though its field is declared last.
   */
  private ActivityBaseModeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonCancel, @NonNull Button buttonSaveAs,
      @NonNull Button buttonShare, @NonNull LinearLayout buttonStart,
      @NonNull LinearLayout buttonStop, @NonNull Button buttonStopBase,
      @NonNull CustomCheckButton checkButtonAutoStartUp,
      @NonNull CustomCheckButton checkButtonNtripCaster, @NonNull CustomCheckButton checkButtonRaw,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextBaseMountPoint,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull CustomEditTextLayout editTextNtripMountPoint,
      @NonNull CustomEditTextLayout editTextNtripPassword,
      @NonNull CustomEditTextLayout editTextNtripPort,
      @NonNull CustomEditTextLayout editTextNtripUser,
      @NonNull CustomEditTextLayout editTextSurveyTime,
      @NonNull CustomTextViewLayoutSelect editTextTransmitInterval,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseStartMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectConnectMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataLink,
      @NonNull CustomTextViewListLayout linearLayoutBaseStartPosition,
      @NonNull CustomTextViewListLayout linearLayoutBasicInfo,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutCors,
      @NonNull CustomTextViewListLayout linearLayoutDataLink,
      @NonNull CustomTextViewListLayout linearLayoutMQTT,
      @NonNull CustomTextViewListLayout linearLayoutPPK,
      @NonNull LinearLayout linearLayoutProgress, @NonNull LinearLayout linearLayoutStart,
      @NonNull CustomLabelLayout linearLayoutStartParam, @NonNull CustomTimerView timerView,
      @NonNull CustomTimerView timerViewSend,
      @NonNull CustomTextViewListLayout viewListLayoutNtripCaster,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.buttonSaveAs = buttonSaveAs;
    this.buttonShare = buttonShare;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.buttonStopBase = buttonStopBase;
    this.checkButtonAutoStartUp = checkButtonAutoStartUp;
    this.checkButtonNtripCaster = checkButtonNtripCaster;
    this.checkButtonRaw = checkButtonRaw;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextBaseMountPoint = editTextBaseMountPoint;
    this.editTextCutAngle = editTextCutAngle;
    this.editTextNtripMountPoint = editTextNtripMountPoint;
    this.editTextNtripPassword = editTextNtripPassword;
    this.editTextNtripPort = editTextNtripPort;
    this.editTextNtripUser = editTextNtripUser;
    this.editTextSurveyTime = editTextSurveyTime;
    this.editTextTransmitInterval = editTextTransmitInterval;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutSelectBaseStartMode = layoutSelectBaseStartMode;
    this.layoutSelectConnectMode = layoutSelectConnectMode;
    this.layoutSelectDataLink = layoutSelectDataLink;
    this.linearLayoutBaseStartPosition = linearLayoutBaseStartPosition;
    this.linearLayoutBasicInfo = linearLayoutBasicInfo;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutCors = linearLayoutCors;
    this.linearLayoutDataLink = linearLayoutDataLink;
    this.linearLayoutMQTT = linearLayoutMQTT;
    this.linearLayoutPPK = linearLayoutPPK;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutStart = linearLayoutStart;
    this.linearLayoutStartParam = linearLayoutStartParam;
    this.timerView = timerView;
    this.timerViewSend = timerViewSend;
    this.viewListLayoutNtripCaster = viewListLayoutNtripCaster;
    this.waittingLayout = waittingLayout;
    this.inputViewCustom = inputViewCustom;
  }

  /**
   * This narrows ViewBinding's View return to RelativeLayout, so callers can use RelativeLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so getRoot() must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout's own root, which bind needs. A
    // non-null parent still provides that root's layout params.
    View root = inflater.inflate(R.layout.activity_base_mode_setting, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseModeSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id so the error below can name it.
    int id;
    missingId: {
      // The order of lookups decides which view is reported when several are absent. For example,
      // if button_Apply and waittingLayout are both missing, only button_Apply is named.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button buttonSaveAs = rootView.findViewById(id);
      if (buttonSaveAs == null) {
        break missingId;
      }

      id = R.id.button_Share;
      Button buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared type on assignment. A view of another type
      // under this id throws ClassCastException instead of the missing-view error, and the same
      // holds for every typed lookup here.
      id = R.id.button_Start;
      LinearLayout buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      LinearLayout buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.button_Stop_Base;
      Button buttonStopBase = rootView.findViewById(id);
      if (buttonStopBase == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoStartUp;
      CustomCheckButton checkButtonAutoStartUp = rootView.findViewById(id);
      if (checkButtonAutoStartUp == null) {
        break missingId;
      }

      id = R.id.checkButton_NtripCaster;
      CustomCheckButton checkButtonNtripCaster = rootView.findViewById(id);
      if (checkButtonNtripCaster == null) {
        break missingId;
      }

      id = R.id.checkButton_Raw;
      CustomCheckButton checkButtonRaw = rootView.findViewById(id);
      if (checkButtonRaw == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      // The same R.id.customActivityTitle is used by the other bindings in this document.
      // findViewById only searches rootView and its descendants, so a view from another layout
      // cannot be matched here.
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_BaseMountPoint;
      CustomEditTextLayout editTextBaseMountPoint = rootView.findViewById(id);
      if (editTextBaseMountPoint == null) {
        break missingId;
      }

      // This lookup expects a CustomTextViewLayoutSelectEdit, the type declared for
      // editTextCutAngle.
      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_NtripMountPoint;
      CustomEditTextLayout editTextNtripMountPoint = rootView.findViewById(id);
      if (editTextNtripMountPoint == null) {
        break missingId;
      }

      id = R.id.editText_NtripPassword;
      CustomEditTextLayout editTextNtripPassword = rootView.findViewById(id);
      if (editTextNtripPassword == null) {
        break missingId;
      }

      id = R.id.editText_NtripPort;
      CustomEditTextLayout editTextNtripPort = rootView.findViewById(id);
      if (editTextNtripPort == null) {
        break missingId;
      }

      id = R.id.editText_NtripUser;
      CustomEditTextLayout editTextNtripUser = rootView.findViewById(id);
      if (editTextNtripUser == null) {
        break missingId;
      }

      id = R.id.editText_SurveyTime;
      CustomEditTextLayout editTextSurveyTime = rootView.findViewById(id);
      if (editTextSurveyTime == null) {
        break missingId;
      }

      // This lookup expects a CustomTextViewLayoutSelect, even though its id and field name start
      // with editText.
      id = R.id.editText_TransmitInterval;
      CustomTextViewLayoutSelect editTextTransmitInterval = rootView.findViewById(id);
      if (editTextTransmitInterval == null) {
        break missingId;
      }

      // Here there is no id assignment and no null check. id still holds
      // R.id.editText_TransmitInterval, but that is harmless because no break follows.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_BaseStartMode;
      CustomTextViewLayoutSelect layoutSelectBaseStartMode = rootView.findViewById(id);
      if (layoutSelectBaseStartMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Connect_Mode;
      CustomTextViewLayoutSelect layoutSelectConnectMode = rootView.findViewById(id);
      if (layoutSelectConnectMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataLink;
      CustomTextViewLayoutSelect layoutSelectDataLink = rootView.findViewById(id);
      if (layoutSelectDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseStartPosition;
      CustomTextViewListLayout linearLayoutBaseStartPosition = rootView.findViewById(id);
      if (linearLayoutBaseStartPosition == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasicInfo;
      CustomTextViewListLayout linearLayoutBasicInfo = rootView.findViewById(id);
      if (linearLayoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Cors;
      LinearLayout linearLayoutCors = rootView.findViewById(id);
      if (linearLayoutCors == null) {
        break missingId;
      }

      id = R.id.linearLayout_DataLink;
      CustomTextViewListLayout linearLayoutDataLink = rootView.findViewById(id);
      if (linearLayoutDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_MQTT;
      CustomTextViewListLayout linearLayoutMQTT = rootView.findViewById(id);
      if (linearLayoutMQTT == null) {
        break missingId;
      }

      id = R.id.linearLayout_PPK;
      CustomTextViewListLayout linearLayoutPPK = rootView.findViewById(id);
      if (linearLayoutPPK == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Start;
      LinearLayout linearLayoutStart = rootView.findViewById(id);
      if (linearLayoutStart == null) {
        break missingId;
      }

      id = R.id.linearLayout_StartParam;
      CustomLabelLayout linearLayoutStartParam = rootView.findViewById(id);
      if (linearLayoutStartParam == null) {
        break missingId;
      }

      // timerView and timerViewSend share a type and differ only by id. If their ids were swapped
      // in the layout, the two fields would be swapped without any error.
      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.timerView_Send;
      CustomTimerView timerViewSend = rootView.findViewById(id);
      if (timerViewSend == null) {
        break missingId;
      }

      id = R.id.viewListLayout_NtripCaster;
      CustomTextViewListLayout viewListLayoutNtripCaster = rootView.findViewById(id);
      if (viewListLayoutNtripCaster == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every required view was found.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. A root of another type throws
      // ClassCastException even when all child views exist.
      return new ActivityBaseModeSettingBinding((RelativeLayout) rootView, buttonApply, buttonCancel,
          buttonSaveAs, buttonShare, buttonStart, buttonStop, buttonStopBase, checkButtonAutoStartUp,
          checkButtonNtripCaster, checkButtonRaw, commandWaittingLayout, customActivityTitle,
          editTextBaseMountPoint, editTextCutAngle, editTextNtripMountPoint, editTextNtripPassword,
          editTextNtripPort, editTextNtripUser, editTextSurveyTime, editTextTransmitInterval,
          inputViewCustom, labelLayoutTitle, layoutSelectBaseStartMode, layoutSelectConnectMode,
          layoutSelectDataLink, linearLayoutBaseStartPosition, linearLayoutBasicInfo,
          linearLayoutButton, linearLayoutCors, linearLayoutDataLink, linearLayoutMQTT,
          linearLayoutPPK, linearLayoutProgress, linearLayoutStart, linearLayoutStartParam,
          timerView, timerViewSend, viewListLayoutNtripCaster, waittingLayout);
    }
    // id holds the id of the view that failed. For example, if every view through
    // editText_SurveyTime is found but editText_TransmitInterval is not, the message names
    // editText_TransmitInterval in full resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
