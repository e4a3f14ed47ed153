/*
 * Binds the views of the activity_tps_miss_line_survey layout to typed final fields, so callers
 * can reach them without doing their own lookups. A caller either calls inflate, which inflates
 * the layout and hands its root to bind, or calls bind directly on a view tree it already holds.
 * bind looks up twenty child views by id in a fixed order. It stops at the first absent one and
 * throws with that view's resource name; otherwise it builds an instance through the private
 * constructor. The returned object only holds references and does no further lookups.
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
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Instances are created only by bind, so every public field refers to a view that was found in the
 * tree, and none of them is null after construction.
 */
public final class ActivityTpsMissLineSurveyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout;

  @NonNull
  public final Button buttonObserve;

  @NonNull
  public final Button buttonRedo;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomLabelLayout labelLayoutBasePoint;

  @NonNull
  public final CustomLabelLayout labelLayoutTargetPoint;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomValueView textViewHAngle;

  @NonNull
  public final CustomValueView textViewHd;

  @NonNull
  public final CustomValueView textViewHr;

  @NonNull
  public final CustomValueView textViewSurveyHa;

  @NonNull
  public final CustomValueView textViewSurveyHd;

  @NonNull
  public final CustomValueView textViewSurveyHr;

  @NonNull
  public final CustomValueView textViewSurveyVa;

  @NonNull
  public final CustomValueView textViewVAngle;

  @NonNull
  public final CustomTextViewListLayout viewListLayoutResult;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so the only route to an instance runs through bind's checks; it stores each argument
   * as is, once, in final fields.
   */
  private ActivityTpsMissLineSurveyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout,
      @NonNull Button buttonObserve, @NonNull Button buttonRedo,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomLabelLayout labelLayoutBasePoint,
      @NonNull CustomLabelLayout labelLayoutTargetPoint,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue,
      @NonNull CustomValueView textViewHAngle, @NonNull CustomValueView textViewHd,
      @NonNull CustomValueView textViewHr, @NonNull CustomValueView textViewSurveyHa,
      @NonNull CustomValueView textViewSurveyHd, @NonNull CustomValueView textViewSurveyHr,
      @NonNull CustomValueView textViewSurveyVa, @NonNull CustomValueView textViewVAngle,
      @NonNull CustomTextViewListLayout viewListLayoutResult,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.autoTpsSurveyWaittingLayout = autoTpsSurveyWaittingLayout;
    this.buttonObserve = buttonObserve;
    this.buttonRedo = buttonRedo;
    this.customActivityTitle = customActivityTitle;
    this.labelLayoutBasePoint = labelLayoutBasePoint;
    this.labelLayoutTargetPoint = labelLayoutTargetPoint;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewHAngle = textViewHAngle;
    this.textViewHd = textViewHd;
    this.textViewHr = textViewHr;
    this.textViewSurveyHa = textViewSurveyHa;
    this.textViewSurveyHd = textViewSurveyHd;
    this.textViewSurveyHr = textViewSurveyHr;
    this.textViewSurveyVa = textViewSurveyVa;
    this.textViewVAngle = textViewVAngle;
    this.viewListLayoutResult = viewListLayoutResult;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the view that bind received, typed as RelativeLayout; this is the view a caller places
   * on screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach, so no parent supplies
   * layout params for the root.
   */
  @NonNull
  public static ActivityTpsMissLineSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it.
   * With false, parent may be null, and the inflater uses it only to build layout params.
   */
  @NonNull
  public static ActivityTpsMissLineSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root rather than the parent,
    // which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_tps_miss_line_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout lacking any required id fails the same way as a
    // direct bind call.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose subtree, searched by findViewById including rootView
   * itself, holds every required id.
   */
  @NonNull
  public static ActivityTpsMissLineSurveyBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so when the block is left early it names the view that
    // was not found.
    int id;
    // Each break leaves this labeled block and skips the return, reaching the throw below;
    // reaching the return means all twenty lookups succeeded.
    missingId: {
      id = R.id.autoTpsSurveyWaittingLayout;
      // The assignment casts the found view to the declared type, so a view with this id but of
      // another class throws ClassCastException here rather than yielding null.
      CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = rootView.findViewById(id);
      if (autoTpsSurveyWaittingLayout == null) {
        break missingId;
      }

      id = R.id.button_Observe;
      Button buttonObserve = rootView.findViewById(id);
      if (buttonObserve == null) {
        break missingId;
      }

      id = R.id.button_Redo;
      Button buttonRedo = rootView.findViewById(id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.labelLayout_BasePoint;
      CustomLabelLayout labelLayoutBasePoint = rootView.findViewById(id);
      if (labelLayoutBasePoint == null) {
        break missingId;
      }

      id = R.id.labelLayout_TargetPoint;
      CustomLabelLayout labelLayoutTargetPoint = rootView.findViewById(id);
      if (labelLayoutTargetPoint == null) {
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

      id = R.id.textView_h_angle;
      CustomValueView textViewHAngle = rootView.findViewById(id);
      if (textViewHAngle == null) {
        break missingId;
      }

      id = R.id.textView_HD;
      CustomValueView textViewHd = rootView.findViewById(id);
      if (textViewHd == null) {
        break missingId;
      }

      id = R.id.textView_HR;
      CustomValueView textViewHr = rootView.findViewById(id);
      if (textViewHr == null) {
        break missingId;
      }

      id = R.id.textView_Survey_HA;
      CustomValueView textViewSurveyHa = rootView.findViewById(id);
      if (textViewSurveyHa == null) {
        break missingId;
      }

      id = R.id.textView_Survey_HD;
      CustomValueView textViewSurveyHd = rootView.findViewById(id);
      if (textViewSurveyHd == null) {
        break missingId;
      }

      id = R.id.textView_Survey_HR;
      CustomValueView textViewSurveyHr = rootView.findViewById(id);
      if (textViewSurveyHr == null) {
        break missingId;
      }

      id = R.id.textView_Survey_VA;
      CustomValueView textViewSurveyVa = rootView.findViewById(id);
      if (textViewSurveyVa == null) {
        break missingId;
      }

      id = R.id.textView_v_angle;
      CustomValueView textViewVAngle = rootView.findViewById(id);
      if (textViewVAngle == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListLayoutResult = rootView.findViewById(id);
      if (viewListLayoutResult == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; otherwise a ClassCastException
      // is raised only after all child lookups have passed.
      return new ActivityTpsMissLineSurveyBinding((RelativeLayout) rootView,
          autoTpsSurveyWaittingLayout, buttonObserve, buttonRedo, customActivityTitle,
          labelLayoutBasePoint, labelLayoutTargetPoint, linearLayoutAntenna,
          linearLayoutAntennaSetting, textViewAntennaTitle, textViewAntennaValue, textViewHAngle,
          textViewHd, textViewHr, textViewSurveyHa, textViewSurveyHd, textViewSurveyHr,
          textViewSurveyVa, textViewVAngle, viewListLayoutResult, waittingLayout);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, for
    // example ending in id/button_Redo when buttonRedo is absent. The local shares the label's
    // name without clashing, since Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Because lookups run in field order, only the first absent view is reported, even if several
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
