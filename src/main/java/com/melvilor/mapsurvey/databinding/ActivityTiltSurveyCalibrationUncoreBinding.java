/*
 * Binds the views of the activity_tilt_survey_calibration_uncore layout to typed, non-null fields
 * so callers can reach them without their own lookups. Both inflate overloads end in bind, which
 * looks up each required id under the given root and stops at the first one it cannot find. If
 * every lookup succeeds, bind passes all the views to the private constructor. Callers then use
 * getRoot as the content view and read the public fields, which are final and never change after
 * construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTiltSurveyCalibrationUncoreBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to RelativeLayout, so the layout's top
   * element must be that type or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds a view found by its id under rootView. bind builds no object if
   * any of them is absent, which is what makes the non-null marks hold.
   */
  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewDrawable;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final ProgressBar progressbarBubble;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewSolutionStates;

  /**
   * Private, so within this class only bind creates instances, and it does so after checking every
   * argument. The constructor itself only stores them.
   */
  private ActivityTiltSurveyCalibrationUncoreBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewDrawable,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutButton,
      @NonNull ProgressBar progressbarBubble, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.progressbarBubble = progressbarBubble;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewPrompt = textViewPrompt;
    this.textViewSolutionStates = textViewSolutionStates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiltSurveyCalibrationUncoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the new binding whose getRoot is the inflated layout, whether or not it was attached.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationUncoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply matching layout
    // parameters, while returning the inflated root rather than the parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.activity_tilt_survey_calibration_uncore, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, so it can wrap a layout inflated elsewhere. It
   * returns a new binding on each call and throws when a required id is absent.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationUncoreBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup. After a break it still names the view that was not found,
    // so the error reports the first missing id in the order checked here.
    int id;
    missingId: {
      id = R.id.button_OK;
      // findViewById searches the root and its descendants. A view with this id but another type
      // raises ClassCastException here instead of the missing-view error.
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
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

      id = R.id.imageView_Drawable;
      ImageView imageViewDrawable = (ImageView) rootView.findViewById(id);
      if (imageViewDrawable == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.progressbar_bubble;
      ProgressBar progressbarBubble = (ProgressBar) rootView.findViewById(id);
      if (progressbarBubble == null) {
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

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_SolutionStates;
      TextView textViewSolutionStates = (TextView) rootView.findViewById(id);
      if (textViewSolutionStates == null) {
        break missingId;
      }

      return new ActivityTiltSurveyCalibrationUncoreBinding((RelativeLayout) rootView, buttonOK,
          commandWaittingLayout, customActivityTitle, imageViewDrawable, linearLayoutAntenna,
          linearLayoutButton, progressbarBubble, textViewAntennaTitle, textViewAntennaValue,
          textViewPrompt, textViewSolutionStates);
    }
    // For example, if textView_Prompt were absent, id holds R.id.textView_Prompt and the message
    // ends in id/textView_Prompt, because getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
