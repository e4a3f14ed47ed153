/*
 * Gives typed access to the views of the base-point store-condition layout: two buttons, a check
 * button, a title, antenna rows and text views, and seven rows of the CustomTextViewLayoutSelect
 * types. Both inflate overloads end in bind, and so does a caller that already has an inflated
 * tree. bind looks up all sixteen child views by ID and throws a NullPointerException naming the
 * first one absent. Otherwise it hands them to the private constructor. No field here is nullable,
 * so a binding that bind returns has every reference set. The top view must be a LinearLayout,
 * because bind casts to it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.mapsurvey.R;

public final class ActivityBasePointStoreConditionBinding implements ViewBinding {
  /**
   * Private; getRoot is its only accessor, and it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonSaveSurveyPoint;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Six of these linearLayout-named fields (delayed, HRMS, PDOP, record delay, smooth count, VRMS)
   * are CustomTextViewLayoutSelectEdit, not LinearLayout. linearLayoutSolutionType alone is
   * CustomTextViewLayoutSelect, so code treating all seven alike must allow for that difference.
   */
  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutDelayed;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutHrms;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutPdop;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutRecordDelay;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutSmoothCount;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutSolutionType;

  @NonNull
  public final CustomTextViewLayoutSelectEdit linearLayoutVrms;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * Only stores its arguments and runs no checks; bind must pass every view non-null and in
   * exactly this parameter order.
   */
  private ActivityBasePointStoreConditionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonSaveSurveyPoint,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutAntennaSetting, @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutDelayed,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutHrms,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutPdop,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutRecordDelay,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutSmoothCount,
      @NonNull CustomTextViewLayoutSelect linearLayoutSolutionType,
      @NonNull CustomTextViewLayoutSelectEdit linearLayoutVrms,
      @NonNull TextView textViewAntennaTitle, @NonNull TextView textViewAntennaValue) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOk = buttonOk;
    this.checkButtonSaveSurveyPoint = checkButtonSaveSurveyPoint;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutDelayed = linearLayoutDelayed;
    this.linearLayoutHrms = linearLayoutHrms;
    this.linearLayoutPdop = linearLayoutPdop;
    this.linearLayoutRecordDelay = linearLayoutRecordDelay;
    this.linearLayoutSmoothCount = linearLayoutSmoothCount;
    this.linearLayoutSolutionType = linearLayoutSolutionType;
    this.linearLayoutVrms = linearLayoutVrms;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasePointStoreConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasePointStoreConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false in every case; parent only supplies layout params, and attaching
    // happens by hand so that root stays the layout's own top view.
    View root = inflater.inflate(R.layout.activity_base_point_store_condition, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order below, so only the first absent view is reported. For example, if both
   * button_Default and textView_AntennaValue are absent, the message names button_Default.
   */
  @NonNull
  public static ActivityBasePointStoreConditionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then holds its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_SaveSurveyPoint;
      CustomCheckButton checkButtonSaveSurveyPoint = rootView.findViewById(id);
      if (checkButtonSaveSurveyPoint == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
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

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delayed;
      CustomTextViewLayoutSelectEdit linearLayoutDelayed = rootView.findViewById(id);
      if (linearLayoutDelayed == null) {
        break missingId;
      }

      id = R.id.linearLayout_HRMS;
      CustomTextViewLayoutSelectEdit linearLayoutHrms = rootView.findViewById(id);
      if (linearLayoutHrms == null) {
        break missingId;
      }

      id = R.id.linearLayout_PDOP;
      CustomTextViewLayoutSelectEdit linearLayoutPdop = rootView.findViewById(id);
      if (linearLayoutPdop == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record_Delay;
      CustomTextViewLayoutSelectEdit linearLayoutRecordDelay = rootView.findViewById(id);
      if (linearLayoutRecordDelay == null) {
        break missingId;
      }

      id = R.id.linearLayout_Smooth_Count;
      CustomTextViewLayoutSelectEdit linearLayoutSmoothCount = rootView.findViewById(id);
      if (linearLayoutSmoothCount == null) {
        break missingId;
      }

      id = R.id.linearLayout_SolutionType;
      CustomTextViewLayoutSelect linearLayoutSolutionType = rootView.findViewById(id);
      if (linearLayoutSolutionType == null) {
        break missingId;
      }

      id = R.id.linearLayout_VRMS;
      CustomTextViewLayoutSelectEdit linearLayoutVrms = rootView.findViewById(id);
      if (linearLayoutVrms == null) {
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

      // The cast throws ClassCastException if the top view is not a LinearLayout, even after every
      // lookup succeeded.
      return new ActivityBasePointStoreConditionBinding((LinearLayout) rootView, buttonDefault,
          buttonOk, checkButtonSaveSurveyPoint, customActivityTitle, linearLayoutAntenna,
          linearLayoutAntennaSetting, linearLayoutButton, linearLayoutDelayed, linearLayoutHrms,
          linearLayoutPdop, linearLayoutRecordDelay, linearLayoutSmoothCount, linearLayoutSolutionType,
          linearLayoutVrms, textViewAntennaTitle, textViewAntennaValue);
    }
    // Reached only through a break. getResourceName gives the full resource name of id for the
    // message, or throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
