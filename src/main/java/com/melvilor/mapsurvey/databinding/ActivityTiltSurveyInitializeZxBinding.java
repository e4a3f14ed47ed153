package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout file {@code activity_tilt_survey_initialize_zx.xml}.
 */
public final class ActivityTiltSurveyInitializeZxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/button_OK}.
   */
  @NonNull
  public final Button buttonOk;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/checkBox_StopPushing}.
   */
  @NonNull
  public final CheckBox checkBoxStopPushing;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/customActivityTitle}.
   */
  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/imageView_Drawable1}.
   */
  @NonNull
  public final ImageView imageViewDrawable1;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/imageView_Drawable2}.
   */
  @NonNull
  public final ImageView imageViewDrawable2;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/linearLayout_Button}.
   */
  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/textView_ErrorPrompt}.
   */
  @NonNull
  public final TextView textViewErrorPrompt;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/textView_Prompt}.
   */
  @NonNull
  public final TextView textViewPrompt;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/textView_Prompt2}.
   */
  @NonNull
  public final TextView textViewPrompt2;

  /**
   * A view object for view element of source layout object with {@code res/layout/activity_tilt_survey_initialize_zx.xml} ID value {@code @+id/textView_SolutionStates}.
   */
  @NonNull
  public final TextView textViewSolutionStates;

  /**
   * Reached only from bind, after all ten views were found.
   */
  private ActivityTiltSurveyInitializeZxBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CheckBox checkBoxStopPushing,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewDrawable1,
      @NonNull ImageView imageViewDrawable2, @NonNull LinearLayout linearLayoutButton,
      @NonNull TextView textViewErrorPrompt, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPrompt2, @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxStopPushing = checkBoxStopPushing;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable1 = imageViewDrawable1;
    this.imageViewDrawable2 = imageViewDrawable2;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewErrorPrompt = textViewErrorPrompt;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt2 = textViewPrompt2;
    this.textViewSolutionStates = textViewSolutionStates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiltSurveyInitializeZxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiltSurveyInitializeZxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to that parent; adding
    // it is done separately.
    View root = inflater.inflate(R.layout.activity_tilt_survey_initialize_zx, parent, false);
    // Needs a non-null parent when true; a null parent here throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: any missing view, including either of the two drawable image views, throws
   * NullPointerException with that view's resource name instead of leaving a null field.
   */
  @NonNull
  public static ActivityTiltSurveyInitializeZxBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // A break here skips the return, so control reaches the throw only when a view is missing.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox_StopPushing;
      CheckBox checkBoxStopPushing = rootView.findViewById(id);
      if (checkBoxStopPushing == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Drawable1 and Drawable2 are looked up separately; a layout holding only one of them fails
      // this bind.
      id = R.id.imageView_Drawable1;
      ImageView imageViewDrawable1 = rootView.findViewById(id);
      if (imageViewDrawable1 == null) {
        break missingId;
      }

      id = R.id.imageView_Drawable2;
      ImageView imageViewDrawable2 = rootView.findViewById(id);
      if (imageViewDrawable2 == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.textView_ErrorPrompt;
      TextView textViewErrorPrompt = rootView.findViewById(id);
      if (textViewErrorPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2;
      TextView textViewPrompt2 = rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      id = R.id.textView_SolutionStates;
      TextView textViewSolutionStates = rootView.findViewById(id);
      if (textViewSolutionStates == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different top element in the layout throws
      // ClassCastException here.
      return new ActivityTiltSurveyInitializeZxBinding((LinearLayout) rootView, buttonOk,
          checkBoxStopPushing, customActivityTitle, imageViewDrawable1, imageViewDrawable2,
          linearLayoutButton, textViewErrorPrompt, textViewPrompt, textViewPrompt2,
          textViewSolutionStates);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
