/*
 * Wraps the view tree of the tilt survey accuracy test layout and exposes its nineteen required
 * child views as typed public fields. The inflate overloads build the tree from
 * R.layout.activity_tilt_survey_accuracy_test, optionally attach it to a parent, and pass it to
 * bind. bind can also be called directly on a tree built elsewhere. bind looks up every child by
 * ID and calls the private constructor only when all of them are present, so a finished instance
 * never holds a null view. A missing ID ends construction with a NullPointerException that names
 * that ID.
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

import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.mapsurvey.R;
import com.melvilor.project.data.DrawCoordPointView;

public final class ActivityTiltSurveyAccuracyTestBinding implements ViewBinding {
  /**
   * Holds the view bind received, returned unchanged by getRoot; it is a RelativeLayout because
   * bind casts it to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCalibration;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditCount;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditExclusion;

  @NonNull
  public final CustomTextViewLayoutSelectEdit layoutSelectEditInterval;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  /**
   * Although the name suggests a layout, this holds a CustomTextView, the type bind casts the
   * looked-up view to; linearLayoutInclineAngle is the same.
   */
  @NonNull
  public final CustomTextView linearLayoutAzimuthAngle;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final CustomTextView linearLayoutInclineAngle;

  @NonNull
  public final LinearLayout linearLayoutMap;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final CustomTextViewListLayout linearLayoutRecord;

  @NonNull
  public final CustomTextViewListLayout linearLayoutResult;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final DrawCoordPointView viewDrawPanel;

  /**
   * Private, so bind is the only way to create an instance. It stores the views bind has already
   * null-checked and adds no checks of its own.
   */
  private ActivityTiltSurveyAccuracyTestBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCalibration, @NonNull Button buttonOK, @NonNull Button buttonStop,
      @NonNull CustomSurveyTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditCount,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditExclusion,
      @NonNull CustomTextViewLayoutSelectEdit layoutSelectEditInterval,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull CustomTextView linearLayoutAzimuthAngle,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull CustomTextView linearLayoutInclineAngle, @NonNull LinearLayout linearLayoutMap,
      @NonNull LinearLayout linearLayoutProgress,
      @NonNull CustomTextViewListLayout linearLayoutRecord,
      @NonNull CustomTextViewListLayout linearLayoutResult, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull CustomTimerView timerView,
      @NonNull DrawCoordPointView viewDrawPanel) {
    this.rootView = rootView;
    this.buttonCalibration = buttonCalibration;
    this.buttonOK = buttonOK;
    this.buttonStop = buttonStop;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectEditCount = layoutSelectEditCount;
    this.layoutSelectEditExclusion = layoutSelectEditExclusion;
    this.layoutSelectEditInterval = layoutSelectEditInterval;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutAzimuthAngle = linearLayoutAzimuthAngle;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutInclineAngle = linearLayoutInclineAngle;
    this.linearLayoutMap = linearLayoutMap;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutResult = linearLayoutResult;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.timerView = timerView;
    this.viewDrawPanel = viewDrawPanel;
  }

  /**
   * Returns the same object on every call, typed as RelativeLayout rather than the plain View that
   * ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Gives the root no parent, so it gets no parent-derived layout parameters and is not attached;
   * the caller must place it in a window or container.
   */
  @NonNull
  public static ActivityTiltSurveyAccuracyTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, because parent.addView is
   * then called on it.
   */
  @NonNull
  public static ActivityTiltSurveyAccuracyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root itself rather than parent. When
    // parent is given, it still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_tilt_survey_accuracy_test, parent, false);
    // Attaching by hand after inflation means bind receives the layout's own root in both cases,
    // so its cast to RelativeLayout holds.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout, and each child found must match the type it
   * is cast to; otherwise a ClassCastException is thrown. findViewById searches rootView and all
   * its descendants, so the views can sit at any depth.
   */
  @NonNull
  public static ActivityTiltSurveyAccuracyTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still set to the ID that failed.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names exactly the view that
      // was not found. No views after that one are searched.
      id = R.id.button_Calibration;
      Button buttonCalibration = (Button) rootView.findViewById(id);
      if (buttonCalibration == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      Button buttonStop = (Button) rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Count;
      CustomTextViewLayoutSelectEdit layoutSelectEditCount = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditCount == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Exclusion;
      CustomTextViewLayoutSelectEdit layoutSelectEditExclusion = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditExclusion == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_Interval;
      CustomTextViewLayoutSelectEdit layoutSelectEditInterval = (CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (layoutSelectEditInterval == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_AzimuthAngle;
      CustomTextView linearLayoutAzimuthAngle = (CustomTextView) rootView.findViewById(id);
      if (linearLayoutAzimuthAngle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_InclineAngle;
      CustomTextView linearLayoutInclineAngle = (CustomTextView) rootView.findViewById(id);
      if (linearLayoutInclineAngle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      LinearLayout linearLayoutMap = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMap == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      CustomTextViewListLayout linearLayoutRecord = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout linearLayoutResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutResult == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView textViewAntennaTitle = (TextView) rootView.findViewById(id);
      if (textViewAntennaTitle == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = (TextView) rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = (CustomTimerView) rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawCoordPointView viewDrawPanel = (DrawCoordPointView) rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; the root is cast to
      // RelativeLayout only at this point.
      return new ActivityTiltSurveyAccuracyTestBinding((RelativeLayout) rootView, buttonCalibration,
          buttonOK, buttonStop, customActivityTitle, layoutSelectEditCount,
          layoutSelectEditExclusion, layoutSelectEditInterval, linearLayoutAntenna,
          linearLayoutAzimuthAngle, linearLayoutButton, linearLayoutInclineAngle, linearLayoutMap,
          linearLayoutProgress, linearLayoutRecord, linearLayoutResult, textViewAntennaTitle,
          textViewAntennaValue, timerView, viewDrawPanel);
    }
    // getResourceName turns the integer ID into its full resource name. For example, if button_OK
    // is absent, the text ends in id/button_OK rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller receives either a complete binding or this exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
