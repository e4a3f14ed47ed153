/*
 * Binds the views of the stakeout-object settings layout to typed fields so callers can reach each
 * control without their own lookups. The inflate overloads build
 * R.layout.layout_setting_stakeout_object and hand its root to bind, which finds sixteen child
 * views by id and only then creates the holder. bind can also be called directly on a view tree
 * that is already inflated. Every field is set once, so a holder stays tied to the one tree it was
 * built from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutObjectBinding implements ViewBinding {
  /**
   * Top view of the bound tree; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child that bind found under the matching R.id. Field names do not
   * always echo the id, for example pileInterval comes from editText_PileInterval and
   * arSwitchDistance from linearLayout_ArSwitchDistance.
   */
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
  public final CustomCheckButton displayAllPoint;

  @NonNull
  public final CustomCheckButton includeKeyPoint;

  @NonNull
  public final CustomCheckButton newStakeType;

  @NonNull
  public final CustomCheckButton promptDialog;

  @NonNull
  public final CustomCheckButton showKeyPoint;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  @NonNull
  public final CustomTextViewLayoutSelectEdit pileInterval;

  @NonNull
  public final CustomTextViewLayoutSelect directionReference;

  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Arguments are
   * stored unchecked, and their order must match the call at the end of bind.
   */
  private LayoutSettingStakeoutObjectBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight, @NonNull CustomCheckButton displayAllPoint,
      @NonNull CustomCheckButton includeKeyPoint, @NonNull CustomCheckButton newStakeType,
      @NonNull CustomCheckButton promptDialog, @NonNull CustomCheckButton showKeyPoint,
      @NonNull CustomCheckButton stakeoutDirection,
      @NonNull CustomTextViewLayoutSelectEdit pileInterval,
      @NonNull CustomTextViewLayoutSelect directionReference,
      @NonNull CustomTextViewLayoutSelectEdit arSwitchDistance,
      @NonNull CustomTextViewLayoutSelectEdit promptRange,
      @NonNull CustomTextViewLayoutSelectEdit recordRange) {
    this.rootView = rootView;
    this.autoStakeCompass = autoStakeCompass;
    this.autoZoom = autoZoom;
    this.closeCompass = closeCompass;
    this.correctedAzimuth = correctedAzimuth;
    this.correctionArHeight = correctionArHeight;
    this.displayAllPoint = displayAllPoint;
    this.includeKeyPoint = includeKeyPoint;
    this.newStakeType = newStakeType;
    this.promptDialog = promptDialog;
    this.showKeyPoint = showKeyPoint;
    this.stakeoutDirection = stakeoutDirection;
    this.pileInterval = pileInterval;
    this.directionReference = directionReference;
    this.arSwitchDistance = arSwitchDistance;
    this.promptRange = promptRange;
    this.recordRange = recordRange;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which holds because bind casts the root
   * before building the object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to be resolved
   * against, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static LayoutSettingStakeoutObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static LayoutSettingStakeoutObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching. The parent is given only so the root's
    // layout params suit that container, and the inflated root, not the parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_object, parent, false);
    // Attaching by hand keeps root pointing at the layout's own top view, which bind needs for its
    // lookups and its LinearLayout cast.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one for which
   * findViewById returns null. A view found with an unexpected class fails instead with
   * ClassCastException at its assignment.
   */
  @NonNull
  public static LayoutSettingStakeoutObjectBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception
    // below. Only reaching the end of the block yields a binding.
    missingId: {
      id = R.id.checkButton_AutoStakeCompass;
      CustomCheckButton autoStakeCompass = rootView.findViewById(id);
      if (autoStakeCompass == null) {
        break missingId;
      }

      // Example: if this lookup fails, id is still R.id.checkButton_AutoZoom when the block is
      // left, so the error names that id and no later id is checked.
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

      id = R.id.checkButton_DisplayAllPoint;
      CustomCheckButton displayAllPoint = rootView.findViewById(id);
      if (displayAllPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_IncludeKeyPoint;
      CustomCheckButton includeKeyPoint = rootView.findViewById(id);
      if (includeKeyPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_NewStakeType;
      CustomCheckButton newStakeType = rootView.findViewById(id);
      if (newStakeType == null) {
        break missingId;
      }

      id = R.id.checkButton_PromptDialog;
      CustomCheckButton promptDialog = rootView.findViewById(id);
      if (promptDialog == null) {
        break missingId;
      }

      id = R.id.checkButton_ShowKeyPoint;
      CustomCheckButton showKeyPoint = rootView.findViewById(id);
      if (showKeyPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton stakeoutDirection = rootView.findViewById(id);
      if (stakeoutDirection == null) {
        break missingId;
      }

      id = R.id.editText_PileInterval;
      CustomTextViewLayoutSelectEdit pileInterval = rootView.findViewById(id);
      if (pileInterval == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Direction_Reference;
      CustomTextViewLayoutSelect directionReference = rootView.findViewById(id);
      if (directionReference == null) {
        break missingId;
      }

      id = R.id.linearLayout_ArSwitchDistance;
      CustomTextViewLayoutSelectEdit arSwitchDistance = rootView.findViewById(id);
      if (arSwitchDistance == null) {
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

      // The cast runs only after all sixteen lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new LayoutSettingStakeoutObjectBinding((LinearLayout) rootView, autoStakeCompass,
          autoZoom, closeCompass, correctedAzimuth, correctionArHeight, displayAllPoint,
          includeKeyPoint, newStakeType, promptDialog, showKeyPoint, stakeoutDirection, pileInterval,
          directionReference, arSwitchDistance, promptRange, recordRange);
    }
    // Turns the numeric id into its full resource name in package:type/entry form. An id these
    // resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout without a required view is caught before any field could be
    // read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
