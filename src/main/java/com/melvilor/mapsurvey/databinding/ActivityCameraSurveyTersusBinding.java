/*
 * Collects the fifteen views of one camera survey layout into public final fields behind a
 * RelativeLayout root. They include start and stop controls, a surface preview, a timer and prompt
 * texts. inflate produces the root view and hands it to bind, which finds each id under that root
 * in order and calls the private constructor only once every lookup has succeeded. When an id has
 * no view, bind stops there and throws a NullPointerException carrying that id's resource name, so
 * no binding with null fields is returned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCameraSurveyTersusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button startButton;

  /**
   * Typed LinearLayout although its id is button_Stop; bind casts the view found under that id to
   * LinearLayout, so callers get only LinearLayout methods here.
   */
  @NonNull
  public final LinearLayout stopButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle surveyTitle;

  @NonNull
  public final CustomImageHorizontalLayout imageHorizontalLayout;

  @NonNull
  public final ImageView stopImageView;

  @NonNull
  public final LinearLayout cameraViewLayout;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final CustomSurfaceView previewCameraView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView promptView;

  @NonNull
  public final TextView debugPromptView;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Arguments arrive in the same order bind looks them up. Several share a type (four
   * LinearLayouts, three TextViews), so the compiler would not catch a swap.
   */
  private ActivityCameraSurveyTersusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button startButton, @NonNull LinearLayout stopButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle surveyTitle,
      @NonNull CustomImageHorizontalLayout imageHorizontalLayout, @NonNull ImageView stopImageView,
      @NonNull LinearLayout cameraViewLayout, @NonNull LinearLayout imageLayout,
      @NonNull LinearLayout progressLayout, @NonNull CustomSurfaceView previewCameraView,
      @NonNull TextView countView, @NonNull TextView promptView, @NonNull TextView debugPromptView,
      @NonNull CustomTimerView timerView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.surveyTitle = surveyTitle;
    this.imageHorizontalLayout = imageHorizontalLayout;
    this.stopImageView = stopImageView;
    this.cameraViewLayout = cameraViewLayout;
    this.imageLayout = imageLayout;
    this.progressLayout = progressLayout;
    this.previewCameraView = previewCameraView;
    this.countView = countView;
    this.promptView = promptView;
    this.debugPromptView = debugPromptView;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraSurveyTersusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSurveyTersusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, giving bind the
    // view whose descendants hold the ids; parent only contributes LayoutParams.
    View root = inflater.inflate(R.layout.activity_camera_survey_tersus, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The root is attached before bind, so
      // a missing id throws with the view already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSurveyTersusBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // If several ids are absent, only the earliest in this sequence is reported: a layout
      // lacking both button_Start and timerView yields a message naming button_Start.
      id = R.id.button_Start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      // The generic findViewById result is cast on assignment, so a view here that is not a
      // LinearLayout raises ClassCastException before the null check.
      LinearLayout stopButton = rootView.findViewById(id);
      if (stopButton == null) {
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

      id = R.id.imageHorizontalLayout;
      CustomImageHorizontalLayout imageHorizontalLayout = rootView.findViewById(id);
      if (imageHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Stop;
      ImageView stopImageView = rootView.findViewById(id);
      if (stopImageView == null) {
        break missingId;
      }

      id = R.id.linearLayoutCameraView;
      LinearLayout cameraViewLayout = rootView.findViewById(id);
      if (cameraViewLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Image;
      LinearLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      CustomSurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptView = rootView.findViewById(id);
      if (promptView == null) {
        break missingId;
      }

      id = R.id.textView_Prompt_Debug;
      TextView debugPromptView = rootView.findViewById(id);
      if (debugPromptView == null) {
        break missingId;
      }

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

      // All fifteen lookups have passed by this point; rootView must itself be a RelativeLayout or
      // this cast throws ClassCastException.
      return new ActivityCameraSurveyTersusBinding((RelativeLayout) rootView, startButton,
          stopButton, commandWaittingLayout, surveyTitle, imageHorizontalLayout, stopImageView,
          cameraViewLayout, imageLayout, progressLayout, previewCameraView, countView, promptView,
          debugPromptView, timerView, waittingLayout);
    }
    // id still holds the failing step's value; getResourceName expands it to package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
