/*
 * Binds the views of the stakeout-point settings layout to typed fields. The inflate overloads
 * build R.layout.layout_setting_stakeout_point and give its root to bind. bind resolves nineteen
 * children by id in a fixed order and throws on the first one missing. Only when every lookup
 * succeeds does the private constructor store them with the root cast to LinearLayout, so a holder
 * never carries a null view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutPointBinding implements ViewBinding {
  /**
   * Top view of the bound tree, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the platform CheckBox rather than CustomCheckButton, so the view under
   * checkButton_ArDistance must be a CheckBox or a subclass of it. The same holds for isDistance.
   */
  @NonNull
  public final CheckBox arDistance;

  @NonNull
  public final CustomCheckButton autoMarkStakeout;

  @NonNull
  public final CustomCheckButton autoStakeCompass;

  @NonNull
  public final CustomCheckButton autoZoom;

  @NonNull
  public final CustomCheckButton closeCompass;

  @NonNull
  public final CustomCheckButton correctedAzimuth;

  @NonNull
  public final CustomCheckButton correctionArHeight;

  @NonNull
  public final CheckBox isDistance;

  @NonNull
  public final CustomCheckButton jumpOverStakedPoint;

  @NonNull
  public final CustomCheckButton promptDialog;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * arDistanceEdit and isDistanceEdit come from editText_ ids and are distinct from the plain
   * LinearLayout containers arDistanceLayout and isDistanceLayout found under linearLayout_ ids.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit arDistanceEdit;

  @NonNull
  public final CustomTextViewLayoutSelectEdit isDistanceEdit;

  @NonNull
  public final CustomTextViewLayoutSelect directionReference;

  /**
   * Declared only as LinearLayout, so the binding gives no typed access to the children inside
   * this container.
   */
  @NonNull
  public final LinearLayout arDistanceLayout;

  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final LinearLayout isDistanceLayout;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * Private; bind is the only caller, and it passes the nineteen views in this parameter order.
   */
  private LayoutSettingStakeoutPointBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox arDistance, @NonNull CustomCheckButton autoMarkStakeout,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight, @NonNull CheckBox isDistance,
      @NonNull CustomCheckButton jumpOverStakedPoint, @NonNull CustomCheckButton promptDialog,
      @NonNull CustomCheckButton stakeoutDirection,
      @NonNull CustomTextViewLayoutSelectEdit arDistanceEdit,
      @NonNull CustomTextViewLayoutSelectEdit isDistanceEdit,
      @NonNull CustomTextViewLayoutSelect directionReference,
      @NonNull LinearLayout arDistanceLayout,
      @NonNull CustomTextViewLayoutSelectEdit arSwitchDistance,
      @NonNull LinearLayout isDistanceLayout, @NonNull CustomTextViewLayoutSelectEdit promptRange,
      @NonNull CustomTextViewLayoutSelectEdit recordRange) {
    this.rootView = rootView;
    this.arDistance = arDistance;
    this.autoMarkStakeout = autoMarkStakeout;
    this.autoStakeCompass = autoStakeCompass;
    this.autoZoom = autoZoom;
    this.closeCompass = closeCompass;
    this.correctedAzimuth = correctedAzimuth;
    this.correctionArHeight = correctionArHeight;
    this.isDistance = isDistance;
    this.jumpOverStakedPoint = jumpOverStakedPoint;
    this.promptDialog = promptDialog;
    this.stakeoutDirection = stakeoutDirection;
    this.arDistanceEdit = arDistanceEdit;
    this.isDistanceEdit = isDistanceEdit;
    this.directionReference = directionReference;
    this.arDistanceLayout = arDistanceLayout;
    this.arSwitchDistance = arSwitchDistance;
    this.isDistanceLayout = isDistanceLayout;
    this.promptRange = promptRange;
    this.recordRange = recordRange;
  }

  /**
   * Safe as a LinearLayout because bind casts the root before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attach; the caller places the returned root.
   */
  @NonNull
  public static LayoutSettingStakeoutPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, as addView is invoked on it directly.
   */
  @NonNull
  public static LayoutSettingStakeoutPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root for
    // bind, while parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_point, parent, false);
    if (attachToParent) {
      // Added after inflating so the root keeps its layout params from the parent and bind
      // receives the root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants. The first null ends the search, so only one
   * missing id is reported per call.
   */
  @NonNull
  public static LayoutSettingStakeoutPointBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress, which is the one reported if the block is left
    // early.
    int id;
    // A break from this labeled block jumps past the return to the exception after it.
    missingId: {
      id = R.id.checkButton_ArDistance;
      CheckBox arDistance = rootView.findViewById(id);
      if (arDistance == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoMarkStakeout;
      CustomCheckButton autoMarkStakeout = rootView.findViewById(id);
      if (autoMarkStakeout == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoStakeCompass;
      CustomCheckButton autoStakeCompass = rootView.findViewById(id);
      if (autoStakeCompass == null) {
        break missingId;
      }

      id = R.id.checkButton_AutoZoom;
      CustomCheckButton autoZoom = rootView.findViewById(id);
      if (autoZoom == null) {
        break missingId;
      }

      id = R.id.checkButton_CloseCompass;
      CustomCheckButton closeCompass = rootView.findViewById(id);
      if (closeCompass == null) {
        break missingId;
      }

      id = R.id.checkButton_CorrectedAzimuth;
      CustomCheckButton correctedAzimuth = rootView.findViewById(id);
      if (correctedAzimuth == null) {
        break missingId;
      }

      id = R.id.checkButton_CorrectionArHeight;
      CustomCheckButton correctionArHeight = rootView.findViewById(id);
      if (correctionArHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_IsDistance;
      CheckBox isDistance = rootView.findViewById(id);
      if (isDistance == null) {
        break missingId;
      }

      id = R.id.checkButton_JumpOverStakedPoint;
      CustomCheckButton jumpOverStakedPoint = rootView.findViewById(id);
      if (jumpOverStakedPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_PromptDialog;
      CustomCheckButton promptDialog = rootView.findViewById(id);
      if (promptDialog == null) {
        break missingId;
      }

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton stakeoutDirection = rootView.findViewById(id);
      if (stakeoutDirection == null) {
        break missingId;
      }

      id = R.id.editText_ArDistance;
      CustomTextViewLayoutSelectEdit arDistanceEdit = rootView.findViewById(id);
      if (arDistanceEdit == null) {
        break missingId;
      }

      // Example: if the layout lacks editText_IsDistance but has every earlier id, the block exits
      // here with id equal to R.id.editText_IsDistance. The message names it, and the remaining
      // six lookups never run.
      id = R.id.editText_IsDistance;
      CustomTextViewLayoutSelectEdit isDistanceEdit = rootView.findViewById(id);
      if (isDistanceEdit == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Direction_Reference;
      CustomTextViewLayoutSelect directionReference = rootView.findViewById(id);
      if (directionReference == null) {
        break missingId;
      }

      // Matched only as a LinearLayout, so any LinearLayout subclass under this id is accepted.
      id = R.id.linearLayout_ArDistance;
      LinearLayout arDistanceLayout = rootView.findViewById(id);
      if (arDistanceLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_ArSwitchDistance;
      CustomTextViewLayoutSelectEdit arSwitchDistance = rootView.findViewById(id);
      if (arSwitchDistance == null) {
        break missingId;
      }

      id = R.id.linearLayout_IsDistance;
      LinearLayout isDistanceLayout = rootView.findViewById(id);
      if (isDistanceLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_PromptRange;
      CustomTextViewLayoutSelectEdit promptRange = rootView.findViewById(id);
      if (promptRange == null) {
        break missingId;
      }

      id = R.id.linearLayout_RecordRange;
      CustomTextViewLayoutSelectEdit recordRange = rootView.findViewById(id);
      if (recordRange == null) {
        break missingId;
      }

      // The cast is reached only after all nineteen lookups succeed; a non-LinearLayout root
      // throws ClassCastException here.
      return new LayoutSettingStakeoutPointBinding((LinearLayout) rootView, arDistance,
          autoMarkStakeout, autoStakeCompass, autoZoom, closeCompass, correctedAzimuth,
          correctionArHeight, isDistance, jumpOverStakedPoint, promptDialog, stakeoutDirection,
          arDistanceEdit, isDistanceEdit, directionReference, arDistanceLayout, arSwitchDistance,
          isDistanceLayout, promptRange, recordRange);
    }
    // Converts id to its package:type/entry name for the message. An id unknown to these resources
    // makes getResourceName throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a field null for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
