/*
 * Holds typed references to the ten widgets of the layout_setting_stakeout_catch layout, plus its
 * LinearLayout root. Callers either inflate the layout with one of the two inflate methods or hand
 * an already inflated root to bind. Both paths end in bind, which finds every widget by id and
 * only then calls the private constructor, so each instance has all of its fields set. A missing
 * widget stops construction with a NullPointerException that names the first absent id.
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

public final class LayoutSettingStakeoutCatchBinding implements ViewBinding {
  /**
   * Root of the bound layout; it stays private and is reached only through getRoot.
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

  @NonNull
  public final CustomTextViewLayoutSelect directionReference;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * Found under the id linearLayout_ArSwitchDistance but typed as CustomTextViewLayoutSelectEdit;
   * promptRange and recordRange follow the same id pattern.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  private LayoutSettingStakeoutCatchBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight,
      @NonNull CustomTextViewLayoutSelect directionReference,
      @NonNull CustomCheckButton stakeoutDirection,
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
  public static LayoutSettingStakeoutCatchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingStakeoutCatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it. Attaching is left to
    // addView below so that inflate returns the layout root rather than the parent, which is the
    // view bind must search.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_catch, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingStakeoutCatchBinding bind(@NonNull View rootView) {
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

      id = R.id.checkButton_Stakeout_Direction;
      CustomCheckButton stakeoutDirection = rootView.findViewById(id);
      if (stakeoutDirection == null) {
        break missingId;
      }

      // Lookups run in id order, not field order, so this comes after stakeoutDirection; with
      // several views missing, the earliest lookup in this sequence is the one reported.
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

      // The cast requires the layout's root to be a LinearLayout; any other root fails here with a
      // ClassCastException even though every lookup succeeded.
      return new LayoutSettingStakeoutCatchBinding((LinearLayout) rootView, autoStakeCompass,
          autoZoom, closeCompass, correctedAzimuth, correctionArHeight, directionReference,
          stakeoutDirection, arSwitchDistance, promptRange, recordRange);
    }
    // Reached only through a break, so id still holds the failed lookup's id. For example, with
    // checkButton_CloseCompass absent, the first two lookups pass and the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
