/*
 * Holds typed references to the views of R.layout.activity_device_work_mode_config_edit so callers
 * can reach them without their own lookups. Either inflate overload turns the layout resource into
 * a view tree and hands it to bind. bind looks up each child by resource ID, stops at the first
 * required one that is absent, and otherwise passes them all to the private constructor. The
 * resulting object never changes: every reference is a final field set once, and getRoot returns
 * the RelativeLayout the lookups started from. Only inputViewCustom may be absent; every other
 * view must exist in the tree or bind throws.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, because the constructor is private.
 */
public final class ActivityDeviceWorkModeConfigEditBinding implements ViewBinding {
  /**
   * The only private view field; callers reach it through getRoot, while every other view is a
   * public final field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound in bind from R.id.button_MountPoint and, for the next field, R.id.button_OK; the Java
   * names drop the underscore and lowercase the prefix, so button_OK becomes buttonOk.
   */
  @NonNull
  public final Button buttonMountPoint;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonPpk;

  @NonNull
  public final CustomCheckButton checkButtonRoverPpk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The editText fields use two types, CustomTextViewLayoutSelectEdit and CustomEditTextLayout.
   * The declared type must match the view class in the layout: findViewById returns a generic
   * type, so a mismatch makes bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBaseCutAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBaseDelay;

  @NonNull
  public final CustomEditTextLayout editTextBaseId;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBaseMinSignal;

  @NonNull
  public final CustomEditTextLayout editTextBaseMountPoint;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextBasePdop;

  @NonNull
  public final CustomEditTextLayout editTextMountPoint;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final CustomEditTextLayout editTextPpkPointName;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRoverCutAngle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRoverDiffAge;

  @NonNull
  public final CustomTextViewLayoutSelectEdit editTextRoverMinSignal;

  @NonNull
  public final CustomEditTextLayout editTextRoverPpkPointName;

  @Nullable
  public final CustomInputView inputViewCustom;

  /**
   * Twelve CustomTextViewLayoutSelect fields follow, each bound from an ID with the layoutSelect_
   * prefix.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseDataLink;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseDifMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectBaseStartMode;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDataType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPpkRecordInterval;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppDataType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppSystemType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectPppType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRoverDataLink;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectRoverPpkRecordInterval;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSystemType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectWorkMode;

  /**
   * The linearLayout fields mix plain LinearLayout, CustomTextViewListLayout and CustomLabelLayout
   * even though all come from linearLayout_ IDs, so the prefix says nothing about the class.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutBaseDataLink;

  @NonNull
  public final LinearLayout linearLayoutBaseMode;

  @NonNull
  public final LinearLayout linearLayoutBasePpk;

  @NonNull
  public final CustomTextViewListLayout linearLayoutBaseStartPosition;

  @NonNull
  public final CustomLabelLayout linearLayoutBasicInfo;

  @NonNull
  public final LinearLayout linearLayoutCmccAllyNav;

  @NonNull
  public final LinearLayout linearLayoutMountPoint;

  @NonNull
  public final LinearLayout linearLayoutPpp;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRoverDataLink;

  @NonNull
  public final LinearLayout linearLayoutRoverMode;

  @NonNull
  public final LinearLayout linearLayoutRoverPpk;

  @NonNull
  public final CustomLabelLayout linearLayoutStartParam;

  /**
   * Last required lookup in bind; if only this view is missing, the exception names
   * R.id.waittingLayout.
   */
  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityDeviceWorkModeConfigEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMountPoint, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonPpk, @NonNull CustomCheckButton checkButtonRoverPpk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit editTextBaseCutAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextBaseDelay,
      @NonNull CustomEditTextLayout editTextBaseId,
      @NonNull CustomTextViewLayoutSelectEdit editTextBaseMinSignal,
      @NonNull CustomEditTextLayout editTextBaseMountPoint,
      @NonNull CustomTextViewLayoutSelectEdit editTextBasePdop,
      @NonNull CustomEditTextLayout editTextMountPoint, @NonNull CustomEditTextLayout editTextName,
      @NonNull CustomEditTextLayout editTextPpkPointName,
      @NonNull CustomTextViewLayoutSelectEdit editTextRoverCutAngle,
      @NonNull CustomTextViewLayoutSelectEdit editTextRoverDiffAge,
      @NonNull CustomTextViewLayoutSelectEdit editTextRoverMinSignal,
      @NonNull CustomEditTextLayout editTextRoverPpkPointName,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseDataLink,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseDifMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectBaseStartMode,
      @NonNull CustomTextViewLayoutSelect layoutSelectDataType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPpkRecordInterval,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppDataType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppSystemType,
      @NonNull CustomTextViewLayoutSelect layoutSelectPppType,
      @NonNull CustomTextViewLayoutSelect layoutSelectRoverDataLink,
      @NonNull CustomTextViewLayoutSelect layoutSelectRoverPpkRecordInterval,
      @NonNull CustomTextViewLayoutSelect layoutSelectSystemType,
      @NonNull CustomTextViewLayoutSelect layoutSelectWorkMode,
      @NonNull CustomTextViewListLayout linearLayoutBaseDataLink,
      @NonNull LinearLayout linearLayoutBaseMode, @NonNull LinearLayout linearLayoutBasePpk,
      @NonNull CustomTextViewListLayout linearLayoutBaseStartPosition,
      @NonNull CustomLabelLayout linearLayoutBasicInfo,
      @NonNull LinearLayout linearLayoutCmccAllyNav, @NonNull LinearLayout linearLayoutMountPoint,
      @NonNull LinearLayout linearLayoutPpp,
      @NonNull CustomTextViewListLayout linearLayoutRoverDataLink,
      @NonNull LinearLayout linearLayoutRoverMode, @NonNull LinearLayout linearLayoutRoverPpk,
      @NonNull CustomLabelLayout linearLayoutStartParam,
      @NonNull CustomWaittingLayout waittingLayout) {
    // Each field is final and independent, so assignment order has no effect. Adding a view means
    // adding a field, a parameter here, and a lookup plus argument in bind, all in matching
    // positions.
    this.rootView = rootView;
    this.buttonMountPoint = buttonMountPoint;
    this.buttonOk = buttonOk;
    this.checkButtonPpk = checkButtonPpk;
    this.checkButtonRoverPpk = checkButtonRoverPpk;
    this.customActivityTitle = customActivityTitle;
    this.editTextBaseCutAngle = editTextBaseCutAngle;
    this.editTextBaseDelay = editTextBaseDelay;
    this.editTextBaseId = editTextBaseId;
    this.editTextBaseMinSignal = editTextBaseMinSignal;
    this.editTextBaseMountPoint = editTextBaseMountPoint;
    this.editTextBasePdop = editTextBasePdop;
    this.editTextMountPoint = editTextMountPoint;
    this.editTextName = editTextName;
    this.editTextPpkPointName = editTextPpkPointName;
    this.editTextRoverCutAngle = editTextRoverCutAngle;
    this.editTextRoverDiffAge = editTextRoverDiffAge;
    this.editTextRoverMinSignal = editTextRoverMinSignal;
    this.editTextRoverPpkPointName = editTextRoverPpkPointName;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectBaseDataLink = layoutSelectBaseDataLink;
    this.layoutSelectBaseDifMode = layoutSelectBaseDifMode;
    this.layoutSelectBaseStartMode = layoutSelectBaseStartMode;
    this.layoutSelectDataType = layoutSelectDataType;
    this.layoutSelectPpkRecordInterval = layoutSelectPpkRecordInterval;
    this.layoutSelectPppDataType = layoutSelectPppDataType;
    this.layoutSelectPppSystemType = layoutSelectPppSystemType;
    this.layoutSelectPppType = layoutSelectPppType;
    this.layoutSelectRoverDataLink = layoutSelectRoverDataLink;
    this.layoutSelectRoverPpkRecordInterval = layoutSelectRoverPpkRecordInterval;
    this.layoutSelectSystemType = layoutSelectSystemType;
    this.layoutSelectWorkMode = layoutSelectWorkMode;
    this.linearLayoutBaseDataLink = linearLayoutBaseDataLink;
    this.linearLayoutBaseMode = linearLayoutBaseMode;
    this.linearLayoutBasePpk = linearLayoutBasePpk;
    this.linearLayoutBaseStartPosition = linearLayoutBaseStartPosition;
    this.linearLayoutBasicInfo = linearLayoutBasicInfo;
    this.linearLayoutCmccAllyNav = linearLayoutCmccAllyNav;
    this.linearLayoutMountPoint = linearLayoutMountPoint;
    this.linearLayoutPpp = linearLayoutPpp;
    this.linearLayoutRoverDataLink = linearLayoutRoverDataLink;
    this.linearLayoutRoverMode = linearLayoutRoverMode;
    this.linearLayoutRoverPpk = linearLayoutRoverPpk;
    this.linearLayoutStartParam = linearLayoutStartParam;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the same RelativeLayout that bind cast and stored; the narrower return type still
   * satisfies the View-returning getRoot of ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for callers with no parent view; the inflated root is returned detached.
   */
  @NonNull
  public static ActivityDeviceWorkModeConfigEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is never added to any
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWorkModeConfigEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent, while a non-null parent still supplies layout parameters for that root.
    // Attaching is done by hand below, which keeps bind receiving the RelativeLayout root.
    View root = inflater.inflate(R.layout.activity_device_work_mode_config_edit, parent, false);
    // Requires a non-null parent when attachToParent is true; the root is added as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout at the top of this layout, because it is cast at the end.
   * findViewById searches it and its descendants for each ID.
   */
  @NonNull
  public static ActivityDeviceWorkModeConfigEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a forward jump. Any break missingId skips the return and falls to
    // the throw, with id still holding the ID just looked up. If button_MountPoint is found but
    // button_OK is not, id equals R.id.button_OK when control leaves, so the message names that
    // view.
    missingId: {
      // Lookups run in a fixed sequence and stop at the first absent required view. When several
      // are missing, only the earliest in this sequence is reported.
      id = R.id.button_MountPoint;
      Button buttonMountPoint = rootView.findViewById(id);
      if (buttonMountPoint == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_PPK;
      CustomCheckButton checkButtonPpk = rootView.findViewById(id);
      if (checkButtonPpk == null) {
        break missingId;
      }

      id = R.id.checkButton_RoverPPK;
      CustomCheckButton checkButtonRoverPpk = rootView.findViewById(id);
      if (checkButtonRoverPpk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_BaseCutAngle;
      CustomTextViewLayoutSelectEdit editTextBaseCutAngle = rootView.findViewById(id);
      if (editTextBaseCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_BaseDelay;
      CustomTextViewLayoutSelectEdit editTextBaseDelay = rootView.findViewById(id);
      if (editTextBaseDelay == null) {
        break missingId;
      }

      // R.id.editText_BaseID becomes editTextBaseId: an all-caps suffix keeps only its first
      // letter in capitals in the field name. The same pattern applies to PDOP, PPK and PPP.
      id = R.id.editText_BaseID;
      CustomEditTextLayout editTextBaseId = rootView.findViewById(id);
      if (editTextBaseId == null) {
        break missingId;
      }

      id = R.id.editText_BaseMinSignal;
      CustomTextViewLayoutSelectEdit editTextBaseMinSignal = rootView.findViewById(id);
      if (editTextBaseMinSignal == null) {
        break missingId;
      }

      id = R.id.editText_BaseMountPoint;
      CustomEditTextLayout editTextBaseMountPoint = rootView.findViewById(id);
      if (editTextBaseMountPoint == null) {
        break missingId;
      }

      id = R.id.editText_BasePDOP;
      CustomTextViewLayoutSelectEdit editTextBasePdop = rootView.findViewById(id);
      if (editTextBasePdop == null) {
        break missingId;
      }

      id = R.id.editText_MountPoint;
      CustomEditTextLayout editTextMountPoint = rootView.findViewById(id);
      if (editTextMountPoint == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_PPKPointName;
      CustomEditTextLayout editTextPpkPointName = rootView.findViewById(id);
      if (editTextPpkPointName == null) {
        break missingId;
      }

      id = R.id.editText_RoverCutAngle;
      CustomTextViewLayoutSelectEdit editTextRoverCutAngle = rootView.findViewById(id);
      if (editTextRoverCutAngle == null) {
        break missingId;
      }

      id = R.id.editText_RoverDiffAge;
      CustomTextViewLayoutSelectEdit editTextRoverDiffAge = rootView.findViewById(id);
      if (editTextRoverDiffAge == null) {
        break missingId;
      }

      id = R.id.editText_RoverMinSignal;
      CustomTextViewLayoutSelectEdit editTextRoverMinSignal = rootView.findViewById(id);
      if (editTextRoverMinSignal == null) {
        break missingId;
      }

      id = R.id.editText_RoverPPKPointName;
      CustomEditTextLayout editTextRoverPpkPointName = rootView.findViewById(id);
      if (editTextRoverPpkPointName == null) {
        break missingId;
      }

      // id is set but the result is never tested, so a missing inputViewCustom leaves a null local
      // and binding continues.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // Reassigning id before this lookup matters: if it fails, the error names
      // layoutSelect_BaseDataLink rather than inputViewCustom.
      id = R.id.layoutSelect_BaseDataLink;
      CustomTextViewLayoutSelect layoutSelectBaseDataLink = rootView.findViewById(id);
      if (layoutSelectBaseDataLink == null) {
        break missingId;
      }

      id = R.id.layoutSelect_BaseDifMode;
      CustomTextViewLayoutSelect layoutSelectBaseDifMode = rootView.findViewById(id);
      if (layoutSelectBaseDifMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_BaseStartMode;
      CustomTextViewLayoutSelect layoutSelectBaseStartMode = rootView.findViewById(id);
      if (layoutSelectBaseStartMode == null) {
        break missingId;
      }

      id = R.id.layoutSelect_DataType;
      CustomTextViewLayoutSelect layoutSelectDataType = rootView.findViewById(id);
      if (layoutSelectDataType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_PPKRecordInterval;
      CustomTextViewLayoutSelect layoutSelectPpkRecordInterval = rootView.findViewById(id);
      if (layoutSelectPpkRecordInterval == null) {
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

      id = R.id.layoutSelect_RoverDataLink;
      CustomTextViewLayoutSelect layoutSelectRoverDataLink = rootView.findViewById(id);
      if (layoutSelectRoverDataLink == null) {
        break missingId;
      }

      id = R.id.layoutSelect_RoverPPKRecordInterval;
      CustomTextViewLayoutSelect layoutSelectRoverPpkRecordInterval = rootView.findViewById(id);
      if (layoutSelectRoverPpkRecordInterval == null) {
        break missingId;
      }

      id = R.id.layoutSelect_SystemType;
      CustomTextViewLayoutSelect layoutSelectSystemType = rootView.findViewById(id);
      if (layoutSelectSystemType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_WorkMode;
      CustomTextViewLayoutSelect layoutSelectWorkMode = rootView.findViewById(id);
      if (layoutSelectWorkMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseDataLink;
      CustomTextViewListLayout linearLayoutBaseDataLink = rootView.findViewById(id);
      if (linearLayoutBaseDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseMode;
      LinearLayout linearLayoutBaseMode = rootView.findViewById(id);
      if (linearLayoutBaseMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasePPK;
      LinearLayout linearLayoutBasePpk = rootView.findViewById(id);
      if (linearLayoutBasePpk == null) {
        break missingId;
      }

      id = R.id.linearLayout_BaseStartPosition;
      CustomTextViewListLayout linearLayoutBaseStartPosition = rootView.findViewById(id);
      if (linearLayoutBaseStartPosition == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasicInfo;
      CustomLabelLayout linearLayoutBasicInfo = rootView.findViewById(id);
      if (linearLayoutBasicInfo == null) {
        break missingId;
      }

      // R.id.linearLayout_CMCC_ALLY_NAV maps to linearLayoutCmccAllyNav: each underscore-separated
      // part becomes one camel-case word.
      id = R.id.linearLayout_CMCC_ALLY_NAV;
      LinearLayout linearLayoutCmccAllyNav = rootView.findViewById(id);
      if (linearLayoutCmccAllyNav == null) {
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

      id = R.id.linearLayout_RoverDataLink;
      CustomTextViewListLayout linearLayoutRoverDataLink = rootView.findViewById(id);
      if (linearLayoutRoverDataLink == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoverMode;
      LinearLayout linearLayoutRoverMode = rootView.findViewById(id);
      if (linearLayoutRoverMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_RoverPPK;
      LinearLayout linearLayoutRoverPpk = rootView.findViewById(id);
      if (linearLayoutRoverPpk == null) {
        break missingId;
      }

      id = R.id.linearLayout_StartParam;
      CustomLabelLayout linearLayoutStartParam = rootView.findViewById(id);
      if (linearLayoutStartParam == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast throws ClassCastException if
      // rootView is another View type. Arguments are positional and many share a type, so a swap
      // here would compile and silently cross two fields.
      return new ActivityDeviceWorkModeConfigEditBinding((RelativeLayout) rootView,
          buttonMountPoint, buttonOk, checkButtonPpk, checkButtonRoverPpk, customActivityTitle,
          editTextBaseCutAngle, editTextBaseDelay, editTextBaseId, editTextBaseMinSignal,
          editTextBaseMountPoint, editTextBasePdop, editTextMountPoint, editTextName,
          editTextPpkPointName, editTextRoverCutAngle, editTextRoverDiffAge, editTextRoverMinSignal,
          editTextRoverPpkPointName, inputViewCustom, layoutSelectBaseDataLink,
          layoutSelectBaseDifMode, layoutSelectBaseStartMode, layoutSelectDataType,
          layoutSelectPpkRecordInterval, layoutSelectPppDataType, layoutSelectPppSystemType,
          layoutSelectPppType, layoutSelectRoverDataLink, layoutSelectRoverPpkRecordInterval,
          layoutSelectSystemType, layoutSelectWorkMode, linearLayoutBaseDataLink,
          linearLayoutBaseMode, linearLayoutBasePpk, linearLayoutBaseStartPosition,
          linearLayoutBasicInfo, linearLayoutCmccAllyNav, linearLayoutMountPoint, linearLayoutPpp,
          linearLayoutRoverDataLink, linearLayoutRoverMode, linearLayoutRoverPpk,
          linearLayoutStartParam, waittingLayout);
    }
    // Runs only after a break. It turns the numeric ID left in id into its resource name, so the
    // message identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
