/*
 * Binds the views of the stakeout-piling settings layout to typed fields. inflate builds
 * R.layout.layout_setting_stakeout_piling and passes the root to bind. bind looks up ten children
 * by id in a fixed order, throws on the first one missing, and otherwise wraps them with the root
 * cast to LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutPilingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Children resolved by bind. Several ids, such as checkButton_CorrectedAzimuth, also appear in
   * the other stakeout setting layouts, and each lookup resolves against whichever root is passed
   * in.
   */
  @NonNull
  public final CustomCheckButton correctedAzimuth;

  @NonNull
  public final CustomCheckButton jumpOverStakedPoint;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * angle is a CustomAngleEditTextLayout while length is a plain CustomEditTextLayout. The layout
   * must declare those classes under editText_Angle and editText_Length, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomAngleEditTextLayout angle;

  @NonNull
  public final CustomEditTextLayout length;

  @NonNull
  public final CustomTextViewLayoutSelect lengthUnit;

  @NonNull
  public final CustomTextViewLayoutSelect backgroundColor;

  @NonNull
  public final CustomTextViewLayoutSelect pipingType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * Reached only from bind once all ten views are found; the argument order must match that call.
   */
  private LayoutSettingStakeoutPilingBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton jumpOverStakedPoint,
      @NonNull CustomCheckButton stakeoutDirection, @NonNull CustomAngleEditTextLayout angle,
      @NonNull CustomEditTextLayout length, @NonNull CustomTextViewLayoutSelect lengthUnit,
      @NonNull CustomTextViewLayoutSelect backgroundColor,
      @NonNull CustomTextViewLayoutSelect pipingType,
      @NonNull CustomTextViewLayoutSelectEdit promptRange,
      @NonNull CustomTextViewLayoutSelectEdit recordRange) {
    this.rootView = rootView;
    this.correctedAzimuth = correctedAzimuth;
    this.jumpOverStakedPoint = jumpOverStakedPoint;
    this.stakeoutDirection = stakeoutDirection;
    this.angle = angle;
    this.length = length;
    this.lengthUnit = lengthUnit;
    this.backgroundColor = backgroundColor;
    this.pipingType = pipingType;
    this.promptRange = promptRange;
    this.recordRange = recordRange;
  }

  /**
   * The LinearLayout return type is backed by the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the caller adds the returned root to a hierarchy.
   */
  @NonNull
  public static LayoutSettingStakeoutPilingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingStakeoutPilingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned and bound; parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_piling, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing child in declaration order. A later missing view is reported only
   * after the earlier one is restored.
   */
  @NonNull
  public static LayoutSettingStakeoutPilingBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the failed lookup and skips the return.
    missingId: {
      id = R.id.checkButton_CorrectedAzimuth;
      CustomCheckButton correctedAzimuth = rootView.findViewById(id);
      if (correctedAzimuth == null) {
        break missingId;
      }

      id = R.id.checkButton_JumpOverStakedPoint;
      CustomCheckButton jumpOverStakedPoint = rootView.findViewById(id);
      if (jumpOverStakedPoint == null) {
        break missingId;
      }

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton stakeoutDirection = rootView.findViewById(id);
      if (stakeoutDirection == null) {
        break missingId;
      }

      // Example: with editText_Angle absent, the block exits here holding R.id.editText_Angle, and
      // the error names that id without checking editText_Length or the later ids.
      id = R.id.editText_Angle;
      CustomAngleEditTextLayout angle = rootView.findViewById(id);
      if (angle == null) {
        break missingId;
      }

      id = R.id.editText_Length;
      CustomEditTextLayout length = rootView.findViewById(id);
      if (length == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Length_Unit;
      CustomTextViewLayoutSelect lengthUnit = rootView.findViewById(id);
      if (lengthUnit == null) {
        break missingId;
      }

      id = R.id.linearLayout_BackgroundColor;
      CustomTextViewLayoutSelect backgroundColor = rootView.findViewById(id);
      if (backgroundColor == null) {
        break missingId;
      }

      id = R.id.linearLayout_PipingType;
      CustomTextViewLayoutSelect pipingType = rootView.findViewById(id);
      if (pipingType == null) {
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

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // passed.
      return new LayoutSettingStakeoutPilingBinding((LinearLayout) rootView, correctedAzimuth,
          jumpOverStakedPoint, stakeoutDirection, angle, length, lengthUnit, backgroundColor,
          pipingType, promptRange, recordRange);
    }
    // getResourceName gives the package:type/entry name, or throws Resources.NotFoundException for
    // an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
