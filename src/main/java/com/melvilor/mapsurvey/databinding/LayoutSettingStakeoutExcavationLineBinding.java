/*
 * Wraps the layout_setting_stakeout_excavation_line layout: nine widgets plus a LinearLayout root,
 * with no direction-reference selector. The inflate methods create the view tree and pass it to
 * bind, and bind can also be called on a tree built elsewhere. bind searches the root for each id
 * in turn and constructs the object only after all nine are found, throwing a NullPointerException
 * named after the first missing id otherwise.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class LayoutSettingStakeoutExcavationLineBinding implements ViewBinding {
  /**
   * Root given to bind; exposed through getRoot and never replaced, as the field is final.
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
   * Read from the id checkButton_Stakeout_Direction, which has an extra underscore compared with
   * the other button ids.
   */
  @NonNull
  public final CustomCheckButton stakeoutDirection;

  /**
   * The id is linearLayout_ArSwitchDistance, while the field's type is
   * CustomTextViewLayoutSelectEdit; promptRange and recordRange are bound the same way.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit arSwitchDistance;

  @NonNull
  public final CustomTextViewLayoutSelectEdit promptRange;

  @NonNull
  public final CustomTextViewLayoutSelectEdit recordRange;

  /**
   * bind calls this only after every lookup has succeeded, so no field is ever null.
   */
  private LayoutSettingStakeoutExcavationLineBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton autoStakeCompass, @NonNull CustomCheckButton autoZoom,
      @NonNull CustomCheckButton closeCompass, @NonNull CustomCheckButton correctedAzimuth,
      @NonNull CustomCheckButton correctionArHeight,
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
  public static LayoutSettingStakeoutExcavationLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the layout file are not applied against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingStakeoutExcavationLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params match it; keeping attach off makes inflate
    // return the layout root itself, which bind needs to search.
    View root = inflater.inflate(R.layout.layout_setting_stakeout_excavation_line, parent, false);
    // Callers that request attaching must also supply a parent, as addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingStakeoutExcavationLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Each id is read in this fixed sequence; the first one not found ends the search, and any
      // later views are not checked.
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

      // From here the three CustomTextViewLayoutSelectEdit widgets are read, the last group before
      // construction.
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

      // Assumes the layout root is a LinearLayout; a different root type throws a
      // ClassCastException at this cast.
      return new LayoutSettingStakeoutExcavationLineBinding((LinearLayout) rootView,
          autoStakeCompass, autoZoom, closeCompass, correctedAzimuth, correctionArHeight,
          stakeoutDirection, arSwitchDistance, promptRange, recordRange);
    }
    // Reached only through a break. If recordRange alone is absent, eight lookups pass and id
    // holds R.id.linearLayout_RecordRange, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
