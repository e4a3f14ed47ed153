/*
 * Binds the layout_setting_stakeout_curve layout: twelve widgets and a LinearLayout root, held as
 * final fields for callers to read directly. A caller either inflates the layout here or passes an
 * existing root to bind. Either way, bind resolves each widget by id in a fixed sequence and
 * builds the object only when all twelve are found; otherwise it throws with the name of the first
 * id it could not find. The root comes back from getRoot.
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

public final class LayoutSettingStakeoutCurveBinding implements ViewBinding {
  /**
   * The view handed to bind, returned unchanged by getRoot.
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

  /**
   * Read from checkButton_ShowCalculatePoint; showKeyPoint below comes from
   * checkButton_ShowKeyPoint.
   */
  @NonNull
  public final CustomCheckButton showCalculatePoint;

  @NonNull
  public final CustomCheckButton showKeyPoint;

  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * Typed as CustomTextViewLayoutSelectEdit although its id, linearLayout_ArSwitchDistance,
   * carries a different prefix; promptRange and recordRange are bound the same way.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * Private, so bind is the single way to build an instance, and it passes only non-null views.
   */
  private LayoutSettingStakeoutCurveBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight,
      @NonNull CustomTextViewLayoutSelect directionReference,
      @NonNull CustomCheckButton showCalculatePoint, @NonNull CustomCheckButton showKeyPoint,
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
    this.showCalculatePoint = showCalculatePoint;
    this.showKeyPoint = showKeyPoint;
    this.stakeoutDirection = stakeoutDirection;
    this.arSwitchDistance = arSwitchDistance;
    this.promptRange = promptRange;
    this.recordRange = recordRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the layout's own root, never the parent supplied to inflate.
    return rootView;
  }

  @NonNull
  public static LayoutSettingStakeoutCurveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root free of container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingStakeoutCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params suit it, while attachToRoot stays false so
    // inflate returns the layout root that bind searches, not the parent.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_curve, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingStakeoutCurveBinding bind(@NonNull View rootView) {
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

      // The two show toggles are looked up between the correction button and the direction button,
      // so a missing showCalculatePoint is reported before a missing stakeoutDirection.
      id = R.id.checkButton_ShowCalculatePoint;
      CustomCheckButton showCalculatePoint = rootView.findViewById(id);
      if (showCalculatePoint == null) {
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

      // Looked up after stakeoutDirection even though its field comes earlier; the error message
      // follows this lookup order.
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

      // The root must be a LinearLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown after all twelve lookups have passed.
      return new LayoutSettingStakeoutCurveBinding((LinearLayout) rootView, autoStakeCompass,
          autoZoom, closeCompass, correctedAzimuth, correctionArHeight, directionReference,
          showCalculatePoint, showKeyPoint, stakeoutDirection, arSwitchDistance, promptRange,
          recordRange);
    }
    // Only a break lands here, leaving id set to the lookup that failed. With
    // checkButton_ShowKeyPoint absent, six lookups pass, the seventh breaks, and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
