/*
 * Binds the tilt survey calibration Tersus layout, rooted in a RelativeLayout, to ten required
 * views: two buttons, a command waiting layout, a title, two edit-text layouts, a list layout, a
 * progress layout, an info text and a timer. inflate builds the tree from
 * R.layout.activity_tilt_survey_calibration_tersus and passes it to bind. bind checks each ID in a
 * fixed order and builds the binding only when all views are found. Otherwise it throws a
 * NullPointerException naming the first absent one.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.mapsurvey.R;

public final class ActivityTiltSurveyCalibrationTersusBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and cast there to RelativeLayout; getRoot returns this exact
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextLastTime;

  @NonNull
  public final CustomEditTextLayout editTextTimeout;

  /**
   * Despite its name, this field holds a CustomTextViewListLayout, the type bind casts the view
   * to.
   */
  @NonNull
  public final CustomTextViewListLayout linearLayoutGnssPoint;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final CustomTimerView timerView;

  /**
   * Private, so instances come only from bind, which supplies views it has already null-checked.
   */
  private ActivityTiltSurveyCalibrationTersusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonContinue, @NonNull Button buttonStart,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextLastTime,
      @NonNull CustomEditTextLayout editTextTimeout,
      @NonNull CustomTextViewListLayout linearLayoutGnssPoint,
      @NonNull LinearLayout linearLayoutProgress, @NonNull TextView textViewInfo,
      @NonNull CustomTimerView timerView) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonStart = buttonStart;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextLastTime = editTextLastTime;
    this.editTextTimeout = editTextTimeout;
    this.linearLayoutGnssPoint = linearLayoutGnssPoint;
    this.linearLayoutProgress = linearLayoutProgress;
    this.textViewInfo = textViewInfo;
    this.timerView = timerView;
  }

  /**
   * Returns the stored root typed as RelativeLayout, narrower than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationTersusBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationTersusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the result the layout's root rather than parent, which is
    // what bind needs for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.activity_tilt_survey_calibration_tersus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a RelativeLayout and every found child must match its cast
   * type, or a ClassCastException is thrown. findViewById searches rootView and all its
   * descendants.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationTersusBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // A break jumps past the return to the throw, with id holding the ID whose lookup returned
    // null.
    missingId: {
      // id is set before each lookup so that the message names the failing view; lookups stop at
      // that point.
      id = R.id.button_Continue;
      Button buttonContinue = (Button) rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = (Button) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_LastTime;
      CustomEditTextLayout editTextLastTime = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextLastTime == null) {
        break missingId;
      }

      id = R.id.editText_Timeout;
      CustomEditTextLayout editTextTimeout = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextTimeout == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout linearLayoutGnssPoint = (CustomTextViewListLayout) rootView.findViewById(id);
      if (linearLayoutGnssPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.textView_info;
      TextView textViewInfo = (TextView) rootView.findViewById(id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.timerView;
      CustomTimerView timerView = (CustomTimerView) rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the root is cast to RelativeLayout here.
      return new ActivityTiltSurveyCalibrationTersusBinding((RelativeLayout) rootView,
          buttonContinue, buttonStart, commandWaittingLayout, customActivityTitle, editTextLastTime,
          editTextTimeout, linearLayoutGnssPoint, linearLayoutProgress, textViewInfo, timerView);
    }
    // Turns the numeric ID into its resource name, so a missing editText_Timeout appears by that
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
