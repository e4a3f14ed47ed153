/*
 * Binds the activity_gnss_metrology_verification layout to final references for its export, next,
 * previous and setting buttons, record button, survey title, info view, known-distance input,
 * point-name selector, antenna, ins-state and progress rows, result list, timer and waiting
 * overlay. Each inflate overload builds the tree under a RelativeLayout root, attaches it only
 * when asked and passes it to bind. bind looks up all 19 children by id in a fixed order, each one
 * required. It then either builds the instance through the private constructor or throws an
 * exception naming the first id it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * No field here may be null: unlike the entity edit binding there is no optional view, so every
 * reference is checked before construction.
 */
public final class ActivityGnssMetrologyVerificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button preButton;

  @NonNull
  public final Button settingButton;

  /**
   * The customActivityTitle id is bound here as a CustomSurveyTitle, not the CustomActivityTitle
   * used under the same id in the GIS bindings, so calls must match this type.
   */
  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomInfoView customDisplayInfoView;

  @NonNull
  public final CustomEditTextLayout editTextKnownDistance;

  @NonNull
  public final ImageButton imageButtonRecord;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectCustomPointName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutInsState;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  /**
   * Typed as CustomTextViewListLayout rather than LinearLayout; use it through that class's API.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final TextView textInsState;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Stores the 19 children and the root as given; validation is entirely the job of bind.
   */
  private ActivityGnssMetrologyVerificationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button exportButton, @NonNull Button nextButton, @NonNull Button preButton,
      @NonNull Button settingButton, @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomInfoView customDisplayInfoView,
      @NonNull CustomEditTextLayout editTextKnownDistance,
      @NonNull ImageButton imageButtonRecord,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectCustomPointName,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull LinearLayout linearLayoutInsState, @NonNull LinearLayout linearLayoutProgress,
      @NonNull CustomTextViewListLayout linearLayoutResult, @NonNull TextView textInsState,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue,
      @NonNull CustomTimerView timerView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.nextButton = nextButton;
    this.preButton = preButton;
    this.settingButton = settingButton;
    this.customActivityTitle = customActivityTitle;
    this.customDisplayInfoView = customDisplayInfoView;
    this.editTextKnownDistance = editTextKnownDistance;
    this.imageButtonRecord = imageButtonRecord;
    this.layoutSelectCustomPointName = layoutSelectCustomPointName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutInsState = linearLayoutInsState;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutResult = linearLayoutResult;
    this.textInsState = textInsState;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGnssMetrologyVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGnssMetrologyVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent only supplies context for the root's
    // layout attributes until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_gnss_metrology_verification, parent, false);
    if (attachToParent) {
      // Runs only on request, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGnssMetrologyVerificationBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it identifies the view that was missing.
    int id;
    // Leaving this labeled block by break is the only way to reach the exception; finishing all 19
    // lookups returns from inside it.
    missingId: {
      id = R.id.button_Export;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_Pre;
      Button preButton = rootView.findViewById(id);
      if (preButton == null) {
        break missingId;
      }

      id = R.id.button_Setting;
      Button settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Control gets here only if the five lookups before it succeeded; if
      // custom_display_info_view is missing, id equals R.id.custom_display_info_view at the break
      // and the 13 lookups after it never run.
      id = R.id.custom_display_info_view;
      CustomInfoView customDisplayInfoView = rootView.findViewById(id);
      if (customDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.editText_KnownDistance;
      CustomEditTextLayout editTextKnownDistance = rootView.findViewById(id);
      if (editTextKnownDistance == null) {
        break missingId;
      }

      id = R.id.imageButton_Record;
      ImageButton imageButtonRecord = rootView.findViewById(id);
      if (imageButtonRecord == null) {
        break missingId;
      }

      id = R.id.layoutSelectCustom_PointName;
      CustomTextViewLayoutSelectCustom layoutSelectCustomPointName = rootView.findViewById(id);
      if (layoutSelectCustomPointName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_ins_state;
      LinearLayout linearLayoutInsState = rootView.findViewById(id);
      if (linearLayoutInsState == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.text_ins_state;
      TextView textInsState = rootView.findViewById(id);
      if (textInsState == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      // timerView is the 18th of 19 required lookups; its absence is reported only if all
      // seventeen before it were found.
      id = R.id.timerView;
      CustomTimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The unchecked cast requires a RelativeLayout root; any other root type raises
      // ClassCastException here after all lookups passed.
      return new ActivityGnssMetrologyVerificationBinding((RelativeLayout) rootView, exportButton,
          nextButton, preButton, settingButton, customActivityTitle, customDisplayInfoView,
          editTextKnownDistance, imageButtonRecord, layoutSelectCustomPointName,
          linearLayoutAntenna, linearLayoutAntennaSetting, linearLayoutInsState,
          linearLayoutProgress, linearLayoutResult, textInsState, textViewAntennaTitle,
          textViewAntennaValue, timerView, waittingLayout);
    }
    // Converts the id left from the failed lookup into its package:type/entry name so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception at bind time exposes a layout that lacks one of these ids when the screen is
    // built, before any field could be used as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
