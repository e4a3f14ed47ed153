/*
 * Binds the tilt survey calibration layout, whose root is a LinearLayout, to sixteen required
 * views: buttons, image views, a progress bar and several prompt and status text views. The
 * inflate overloads build the tree from R.layout.activity_tilt_survey_calibration and pass it to
 * bind. bind looks up every ID and calls the private constructor only when all views are present.
 * Any absent view ends construction with a NullPointerException that carries its resource name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTiltSurveyCalibrationBinding implements ViewBinding {
  /**
   * Holds the view bind received; it is a LinearLayout because bind casts to that type, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOK;

  /**
   * Here R.id.customActivityTitle is cast to CustomActivityTitle, while the accuracy test binding
   * casts the same ID to CustomSurveyTitle, so code shared by both cannot assume one field type.
   */
  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewDirection;

  @NonNull
  public final ImageView imageViewDrawable;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final ProgressBar progressbarBubble;

  @NonNull
  public final TextView textPromptBubble;

  @NonNull
  public final TextView textViewAntennaTitle;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt2;

  @NonNull
  public final TextView textViewPrompt3;

  @NonNull
  public final TextView textViewPrompt4;

  @NonNull
  public final TextView textViewSolutionStates;

  /**
   * Reachable only from bind, after every argument has passed its null check; it only stores them.
   */
  private ActivityTiltSurveyCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonClear, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewDirection,
      @NonNull ImageView imageViewDrawable, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutButton, @NonNull ProgressBar progressbarBubble,
      @NonNull TextView textPromptBubble, @NonNull TextView textViewAntennaTitle,
      @NonNull TextView textViewAntennaValue, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPrompt2, @NonNull TextView textViewPrompt3,
      @NonNull TextView textViewPrompt4, @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDirection = imageViewDirection;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutButton = linearLayoutButton;
    this.progressbarBubble = progressbarBubble;
    this.textPromptBubble = textPromptBubble;
    this.textViewAntennaTitle = textViewAntennaTitle;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt2 = textViewPrompt2;
    this.textViewPrompt3 = textViewPrompt3;
    this.textViewPrompt4 = textViewPrompt4;
    this.textViewSolutionStates = textViewSolutionStates;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout and returns the same instance on every
   * call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root has no parent-derived layout parameters and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root, which bind requires; parent, if
    // given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_tilt_survey_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, or the final cast throws ClassCastException,
   * and each found child must match its cast type. Lookups cover rootView and every descendant.
   */
  @NonNull
  public static ActivityTiltSurveyCalibrationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported.
    int id;
    // Breaking out of this block skips the return and goes straight to the throw, with id still
    // set to the ID just tried.
    missingId: {
      // Setting id before each findViewById is what lets the error name the right view; after a
      // failure, none of the views that follow are searched.
      id = R.id.button_Clear;
      Button buttonClear = (Button) rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Direction;
      ImageView imageViewDirection = (ImageView) rootView.findViewById(id);
      if (imageViewDirection == null) {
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

      id = R.id.text_prompt_bubble;
      TextView textPromptBubble = (TextView) rootView.findViewById(id);
      if (textPromptBubble == null) {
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

      id = R.id.textView_Prompt2;
      TextView textViewPrompt2 = (TextView) rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt3;
      TextView textViewPrompt3 = (TextView) rootView.findViewById(id);
      if (textViewPrompt3 == null) {
        break missingId;
      }

      id = R.id.textView_Prompt4;
      TextView textViewPrompt4 = (TextView) rootView.findViewById(id);
      if (textViewPrompt4 == null) {
        break missingId;
      }

      id = R.id.textView_SolutionStates;
      TextView textViewSolutionStates = (TextView) rootView.findViewById(id);
      if (textViewSolutionStates == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups succeeded; only then is the root cast to LinearLayout.
      return new ActivityTiltSurveyCalibrationBinding((LinearLayout) rootView, buttonClear,
          buttonOK, customActivityTitle, imageViewDirection, imageViewDrawable, linearLayoutAntenna,
          linearLayoutButton, progressbarBubble, textPromptBubble, textViewAntennaTitle,
          textViewAntennaValue, textViewPrompt, textViewPrompt2, textViewPrompt3, textViewPrompt4,
          textViewSolutionStates);
    }
    // Converts the numeric ID into its resource name, so a missing textView_Prompt3 is reported by
    // that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind without returning, so callers never receive an instance with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
