/*
 * Binds the activity_rover_mode_setting layout to typed view references so that callers need no
 * repeated findViewById lookups. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each child by id, stops at the first required view that is absent and throws
 * with that id's resource name, or else passes every reference to the private constructor, which
 * stores them in final fields. Only inputViewCustom may be null. Every other field is non-null
 * once a binding exists, and none is ever reassigned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Holds one reference per looked-up view, so callers can reach views through fields after a single
 * bind instead of searching the tree again. Instances come only from inflate or bind, because the
 * constructor is private.
 */
public final class ActivityRoverModeSettingBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to RelativeLayout there. getRoot hands it
   * back unchanged.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonDetail;

  @NonNull
  public final Button buttonMountPoint;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final Button buttonShare;

  /**
   * Typed as LinearLayout, not Button. The view found at button_Start must be a LinearLayout or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout buttonStart;

  @NonNull
  public final LinearLayout buttonStop;

  @NonNull
  public final CustomCheckButton checkButtonAuto;

  @NonNull
  public final CustomCheckButton checkButtonNetworkBaseChanged;

  @NonNull
  public final CustomCheckButton checkButtonRaw;

  @NonNull
  public final CustomCheckButton checkButtonRoverUsePhoneNetwork;

  @NonNull
  public final CustomCheckButton checkButtonTapFill;

  @NonNull
  public final CustomCheckButton checkButtonUhfBaseChanged;

  @NonNull
  public final CustomCheckButton checkButtonUhfRelay;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextCutAngle;

  /**
   * Typed as TextView even though its id begins with editText. Code using this field gets only
   * TextView methods unless it casts further.
   */
  @NonNull
  public final TextView editTextExpiryDate;

  @NonNull
  public final CustomEditTextLayout editTextMountPoint;

  @NonNull
  public final LinearLayout imageButtonNetworkMap;

  /**
   * The one field that can be null after a successful bind, because its lookup has no check.
   * Callers must test it before each use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectConnectMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataLink;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditMountPoint;

  @NonNull
  public final LinearLayout layoutSelectMountPoint;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppDataType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppSystemType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSystemType;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBasicInfo;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutCmccAllyNav;

  @NonNull
  public final LinearLayout linearLayoutCors;

  @NonNull
  public final CustomTextViewListLayout linearLayoutDataLink;

  @NonNull
  public final CustomTextViewListLayout linearLayoutMqtt;

  @NonNull
  public final LinearLayout linearLayoutMountPoint;

  @NonNull
  public final LinearLayout linearLayoutPpp;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRelay;

  @NonNull
  public final LinearLayout linearLayoutStart;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final CustomTimerView timerViewRev;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only copies the references; it performs no lookups or checks of its own. Many parameters share
   * a type, such as the nine LinearLayout and seven CustomTextViewLayoutSelect arguments. Swapping
   * two of them in the call from bind would still compile but would bind the wrong views, so the
   * argument order there must match this list exactly.
   */
  private ActivityRoverModeSettingBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonApply, @NonNull Button buttonDetail, @NonNull Button buttonMountPoint,
      @NonNull Button buttonSaveAs, @NonNull Button buttonShare, @NonNull LinearLayout buttonStart,
      @NonNull LinearLayout buttonStop, @NonNull CustomCheckButton checkButtonAuto,
      @NonNull CustomCheckButton checkButtonNetworkBaseChanged,
      @NonNull CustomCheckButton checkButtonRaw,
      @NonNull CustomCheckButton checkButtonRoverUsePhoneNetwork,
      @NonNull CustomCheckButton checkButtonTapFill,
      @NonNull CustomCheckButton checkButtonUhfBaseChanged,
      @NonNull CustomCheckButton checkButtonUhfRelay,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextCutAngle,
      @NonNull TextView editTextExpiryDate, @NonNull CustomEditTextLayout editTextMountPoint,
      @NonNull LinearLayout imageButtonNetworkMap, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectConnectMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataLink,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditMountPoint,
      @NonNull LinearLayout layoutSelectMountPoint,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppDataType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppSystemType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppType,
      @NonNull CustomTextViewLayoutSelect layoutSelectSystemType,
      @NonNull CustomTextViewListLayout linearLayoutBasicInfo,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutCmccAllyNav,
      @NonNull LinearLayout linearLayoutCors, @NonNull CustomTextViewListLayout linearLayoutDataLink,
      @NonNull CustomTextViewListLayout linearLayoutMqtt,
      @NonNull LinearLayout linearLayoutMountPoint, @NonNull LinearLayout linearLayoutPpp,
      @NonNull CustomTextViewListLayout linearLayoutRelay, @NonNull LinearLayout linearLayoutStart,
      @NonNull TextView textViewPrompt, @NonNull CustomTimerView timerViewRev,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.buttonApply = buttonApply;
    this.buttonDetail = buttonDetail;
    this.buttonMountPoint = buttonMountPoint;
    this.buttonSaveAs = buttonSaveAs;
    this.buttonShare = buttonShare;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.checkButtonAuto = checkButtonAuto;
    this.checkButtonNetworkBaseChanged = checkButtonNetworkBaseChanged;
    this.checkButtonRaw = checkButtonRaw;
    this.checkButtonRoverUsePhoneNetwork = checkButtonRoverUsePhoneNetwork;
    this.checkButtonTapFill = checkButtonTapFill;
    this.checkButtonUhfBaseChanged = checkButtonUhfBaseChanged;
    this.checkButtonUhfRelay = checkButtonUhfRelay;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextCutAngle = editTextCutAngle;
    this.editTextExpiryDate = editTextExpiryDate;
    this.editTextMountPoint = editTextMountPoint;
    this.imageButtonNetworkMap = imageButtonNetworkMap;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectConnectMode = layoutSelectConnectMode;
    this.layoutSelectDataLink = layoutSelectDataLink;
    this.layoutSelectDataType = layoutSelectDataType;
    this.layoutSelectEditMountPoint = layoutSelectEditMountPoint;
    this.layoutSelectMountPoint = layoutSelectMountPoint;
    this.layoutSelectPppDataType = layoutSelectPppDataType;
    this.layoutSelectPppSystemType = layoutSelectPppSystemType;
    this.layoutSelectPppType = layoutSelectPppType;
    this.layoutSelectSystemType = layoutSelectSystemType;
    this.linearLayoutBasicInfo = linearLayoutBasicInfo;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutCmccAllyNav = linearLayoutCmccAllyNav;
    this.linearLayoutCors = linearLayoutCors;
    this.linearLayoutDataLink = linearLayoutDataLink;
    this.linearLayoutMqtt = linearLayoutMqtt;
    this.linearLayoutMountPoint = linearLayoutMountPoint;
    this.linearLayoutPpp = linearLayoutPpp;
    this.linearLayoutRelay = linearLayoutRelay;
    this.linearLayoutStart = linearLayoutStart;
    this.textViewPrompt = textViewPrompt;
    this.timerViewRev = timerViewRev;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Meets the ViewBinding contract by returning the stored root, which is the same instance found
   * in bind and not a copy or a new inflation.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout_ attributes from XML are not applied until
   * the view is placed in a container.
   */
  @NonNull
  public static ActivityRoverModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and, if asked, adds its root to parent. It then binds through bind, so a
   * layout lacking a required id fails here with the same exception.
   */
  @NonNull
  public static ActivityRoverModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. With true,
    // LayoutInflater.inflate returns the parent instead of the layout's root, and bind would then
    // search from the wrong view and cast the parent to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_rover_mode_setting, parent, false);
    // parent is marked Nullable, but when attachToParent is true it must be non-null, or addView
    // throws NullPointerException. Layout params are still taken from parent during inflation,
    // because it was passed as the root argument.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds whether or not the root was attached. Attaching first does not change the result,
    // because bind searches only from the layout's own root downward.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, as long as the tree has every required id
   * and rootView itself is a RelativeLayout. Lookups run in a fixed order, and the first missing
   * required id ends the method with an exception. If several ids are missing, only the earliest
   * one in this order is reported.
   */
  @NonNull
  public static ActivityRoverModeSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that just failed, for use in the error message.
    int id;
    // A labeled block used as a forward jump. Each failed check breaks out to the code after it,
    // and the success path returns from inside. Reaching the statements after the block therefore
    // always means that some required view was null.
    missingId: {
      // id is set before each lookup rather than inlined. For example, if button_Apply is found
      // but button_Detail is not, id holds R.id.button_Detail at the break, and that is the name
      // reported.
      id = R.id.button_Apply;
      // findViewById checks rootView itself and then its descendants. If an id appears more than
      // once in the tree, the view reached first by that search is the one bound.
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Detail;
      Button buttonDetail = rootView.findViewById(id);
      if (buttonDetail == null) {
        break missingId;
      }

      id = R.id.button_MountPoint;
      Button buttonMountPoint = rootView.findViewById(id);
      if (buttonMountPoint == null) {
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

      id = R.id.checkButton_Auto;
      CustomCheckButton checkButtonAuto = rootView.findViewById(id);
      if (checkButtonAuto == null) {
        break missingId;
      }

      id = R.id.checkButton_NetworkBaseChanged;
      CustomCheckButton checkButtonNetworkBaseChanged = rootView.findViewById(id);
      if (checkButtonNetworkBaseChanged == null) {
        break missingId;
      }

      id = R.id.checkButton_Raw;
      CustomCheckButton checkButtonRaw = rootView.findViewById(id);
      if (checkButtonRaw == null) {
        break missingId;
      }

      id = R.id.checkButton_RoverUsePhoneNetwork;
      CustomCheckButton checkButtonRoverUsePhoneNetwork = rootView.findViewById(id);
      if (checkButtonRoverUsePhoneNetwork == null) {
        break missingId;
      }

      id = R.id.checkButton_TAPFill;
      CustomCheckButton checkButtonTapFill = rootView.findViewById(id);
      if (checkButtonTapFill == null) {
        break missingId;
      }

      id = R.id.checkButton_UhfBaseChanged;
      CustomCheckButton checkButtonUhfBaseChanged = rootView.findViewById(id);
      if (checkButtonUhfBaseChanged == null) {
        break missingId;
      }

      id = R.id.checkButton_UhfRelay;
      CustomCheckButton checkButtonUhfRelay = rootView.findViewById(id);
      if (checkButtonUhfRelay == null) {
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

      id = R.id.editText_CutAngle;
      CustomTextViewLayoutSelectEdit editTextCutAngle = rootView.findViewById(id);
      if (editTextCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_ExpiryDate;
      TextView editTextExpiryDate = rootView.findViewById(id);
      if (editTextExpiryDate == null) {
        break missingId;
      }

      id = R.id.editText_MountPoint;
      CustomEditTextLayout editTextMountPoint = rootView.findViewById(id);
      if (editTextMountPoint == null) {
        break missingId;
      }

      id = R.id.imageButton_NetworkMap;
      LinearLayout imageButtonNetworkMap = rootView.findViewById(id);
      if (imageButtonNetworkMap == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above never assigned id, so its absence can neither trigger the
      // exception nor appear in its message. Required checks resume here with the next id.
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

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_MountPoint;
      CustomTextViewLayoutSelectEdit layoutSelectEditMountPoint = rootView.findViewById(id);
      if (layoutSelectEditMountPoint == null) {
        break missingId;
      }

      id = R.id.layoutSelect_MountPoint;
      LinearLayout layoutSelectMountPoint = rootView.findViewById(id);
      if (layoutSelectMountPoint == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PPPDataType;
      CustomTextViewLayoutSelect layoutSelectPppDataType = rootView.findViewById(id);
      if (layoutSelectPppDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PPPSystemType;
      CustomTextViewLayoutSelect layoutSelectPppSystemType = rootView.findViewById(id);
      if (layoutSelectPppSystemType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PPPType;
      CustomTextViewLayoutSelect layoutSelectPppType = rootView.findViewById(id);
      if (layoutSelectPppType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SystemType;
      CustomTextViewLayoutSelect layoutSelectSystemType = rootView.findViewById(id);
      if (layoutSelectSystemType == null) {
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

      id = R.id.linearLayout_CMCC_ALLY_NAV;
      LinearLayout linearLayoutCmccAllyNav = rootView.findViewById(id);
      if (linearLayoutCmccAllyNav == null) {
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
      CustomTextViewListLayout linearLayoutMqtt = rootView.findViewById(id);
      if (linearLayoutMqtt == null) {
        break missingId;
      }

      id = R.id.linearLayout_MountPoint;
      LinearLayout linearLayoutMountPoint = rootView.findViewById(id);
      if (linearLayoutMountPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_PPP;
      LinearLayout linearLayoutPpp = rootView.findViewById(id);
      if (linearLayoutPpp == null) {
        break missingId;
      }

      id = R.id.linearLayout_Relay;
      CustomTextViewListLayout linearLayoutRelay = rootView.findViewById(id);
      if (linearLayoutRelay == null) {
        break missingId;
      }

      id = R.id.linearLayout_Start;
      LinearLayout linearLayoutStart = rootView.findViewById(id);
      if (linearLayoutStart == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.timerView_Rev;
      CustomTimerView timerViewRev = rootView.findViewById(id);
      if (timerViewRev == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast of rootView happens last, so a
      // tree that has all the ids but a root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view error. inputViewCustom is passed through
      // even when null.
      return new ActivityRoverModeSettingBinding((RelativeLayout) rootView, buttonApply,
          buttonDetail, buttonMountPoint, buttonSaveAs, buttonShare, buttonStart, buttonStop,
          checkButtonAuto, checkButtonNetworkBaseChanged, checkButtonRaw,
          checkButtonRoverUsePhoneNetwork, checkButtonTapFill, checkButtonUhfBaseChanged,
          checkButtonUhfRelay, commandWaittingLayout, customActivityTitle, editTextCutAngle,
          editTextExpiryDate, editTextMountPoint, imageButtonNetworkMap, inputViewCustom,
          layoutSelectConnectMode, layoutSelectDataLink, layoutSelectDataType,
          layoutSelectEditMountPoint, layoutSelectMountPoint, layoutSelectPppDataType,
          layoutSelectPppSystemType, layoutSelectPppType, layoutSelectSystemType,
          linearLayoutBasicInfo, linearLayoutButton, linearLayoutCmccAllyNav, linearLayoutCors,
          linearLayoutDataLink, linearLayoutMqtt, linearLayoutMountPoint, linearLayoutPpp,
          linearLayoutRelay, linearLayoutStart, textViewPrompt, timerViewRev, waittingLayout);
    }
    // Converts the numeric id into its full resource name, in the package:type/entry form that
    // Resources.getResourceName returns, so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor the inflate overloads declare it. Because
    // the constructor is never reached on this path, no partially filled binding ever exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
