/*
 * Binds the views of one camera survey layout to typed, final fields so callers can reach them
 * without their own lookups. Both inflate overloads lead into bind. bind checks every required id
 * under the given root and only then calls the private constructor. A missing id ends in a
 * NullPointerException naming that id, never in a half-filled object. All references are fixed at
 * construction, and getRoot returns the layout's top view.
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

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.photo.CameraImageBitmapView;

public final class ActivityCameraSurveyGreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button captureButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle surveyTitle;

  @NonNull
  public final CameraImageBitmapView photoView;

  @NonNull
  public final LinearLayout antennaLayout;

  @NonNull
  public final TextView antennaTitleView;

  @NonNull
  public final TextView antennaValueView;

  @NonNull
  public final TextView promptView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only caller, and every field is therefore non-null once an instance
   * exists.
   */
  private ActivityCameraSurveyGreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button captureButton, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle surveyTitle, @NonNull CameraImageBitmapView photoView,
      @NonNull LinearLayout antennaLayout, @NonNull TextView antennaTitleView,
      @NonNull TextView antennaValueView, @NonNull TextView promptView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.surveyTitle = surveyTitle;
    this.photoView = photoView;
    this.antennaLayout = antennaLayout;
    this.antennaTitleView = antennaTitleView;
    this.antennaValueView = antennaValueView;
    this.promptView = promptView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraSurveyGreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root gets no LayoutParams from a container; use the
    // three-argument overload when a container's params are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSurveyGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. A given parent still supplies LayoutParams, and attaching is done separately below
    // so bind receives the right view.
    View root = inflater.inflate(R.layout.activity_camera_survey_green, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSurveyGreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both button_Capture and waittingLayout are missing,
      // the message names button_Capture only.
      id = R.id.button_Capture;
      // findViewById searches rootView and its descendants, and its generic result is cast on
      // assignment. A view with this id but another class therefore fails with ClassCastException
      // before the null check.
      Button captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle surveyTitle = rootView.findViewById(id);
      if (surveyTitle == null) {
        break missingId;
      }

      id = R.id.drawPanelPhotoView;
      CameraImageBitmapView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout antennaLayout = rootView.findViewById(id);
      if (antennaLayout == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView antennaTitleView = rootView.findViewById(id);
      if (antennaTitleView == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView antennaValueView = rootView.findViewById(id);
      if (antennaValueView == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptView = rootView.findViewById(id);
      if (promptView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root itself must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new ActivityCameraSurveyGreenBinding((RelativeLayout) rootView, captureButton,
          commandWaittingLayout, surveyTitle, photoView, antennaLayout, antennaTitleView,
          antennaValueView, promptView, waittingLayout);
    }
    // id still holds the value from the failed step; getResourceName turns it into the full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
