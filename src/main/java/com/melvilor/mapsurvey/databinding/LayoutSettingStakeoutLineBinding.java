/*
 * Exposes the eleven widgets of the layout_setting_stakeout_line layout, plus its LinearLayout
 * root, as final fields. Both inflate methods build the view tree and forward it to bind. bind
 * looks up every id in a fixed sequence and constructs the object only when none is missing, so
 * callers can use every field without null checks. Any missing view aborts binding with a
 * NullPointerException naming the first absent id.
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

public final class LayoutSettingStakeoutLineBinding implements ViewBinding {
  /**
   * Root view given to bind, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Bound from layoutSelect_Direction_Reference, the one CustomTextViewLayoutSelect in this
   * layout.
   */
  @NonNull
  public final CustomTextViewLayoutSelect directionReference;

  /**
   * Bound from checkButton_ShowAllLine.
   */
  @NonNull
  public final CustomCheckButton showAllLine;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * Its id, linearLayout_ArSwitchDistance, carries a layout prefix, but the view is cast to
   * CustomTextViewLayoutSelectEdit; promptRange and recordRange match this pattern.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * Reached only from bind after all eleven lookups return views, so every field is set.
   */
  private LayoutSettingStakeoutLineBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight,
      @NonNull CustomTextViewLayoutSelect directionReference,
      @NonNull CustomCheckButton showAllLine, @NonNull CustomCheckButton stakeoutDirection,
      @NonNull CustomTextViewLayoutSelectEdit arSwitchDistance,
      @NonNull CustomTextViewLayoutSelectEdit promptRange,
      @NonNull CustomTextViewLayoutSelectEdit recordRange) {
    this.rootView = rootView;
    this.autoStakeCompass = autoStakeCompass;
    this.autoZoom = autoZoom;
    this.closeCompass = closeCompass;
    this.correctedAzimuth = correctedAzimuth;
    this.correctionArHeight = correctionArHeight;
    this.directionReference = directionReference;
    this.showAllLine = showAllLine;
    this.stakeoutDirection = stakeoutDirection;
    this.arSwitchDistance = arSwitchDistance;
    this.promptRange = promptRange;
    this.recordRange = recordRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingStakeoutLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingStakeoutLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, while attaching is done separately so that the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_line, parent, false);
    // When this is true, a null parent fails at addView, so callers must pass one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingStakeoutLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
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

      // Checked after the correction button and before the direction button, following id order
      // rather than field order.
      id = R.id.checkButton_ShowAllLine;
      CustomCheckButton showAllLine = rootView.findViewById(id);
      if (showAllLine == null) {
        break missingId;
      }

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton stakeoutDirection = rootView.findViewById(id);
      if (stakeoutDirection == null) {
        break missingId;
      }

      // Comes after stakeoutDirection in the search; error reporting follows this order, not field
      // order.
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

      // The cast holds only when the layout's root is a LinearLayout; any other root throws a
      // ClassCastException here.
      return new LayoutSettingStakeoutLineBinding((LinearLayout) rootView, autoStakeCompass,
          autoZoom, closeCompass, correctedAzimuth, correctionArHeight, directionReference,
          showAllLine, stakeoutDirection, arSwitchDistance, promptRange, recordRange);
    }
    // Only a break reaches this point, so id names the failed lookup. For instance, with
    // layoutSelect_Direction_Reference absent, seven lookups pass and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
