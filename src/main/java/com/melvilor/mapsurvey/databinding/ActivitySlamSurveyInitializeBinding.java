/*
 * Wraps the activity_slam_survey_initialize layout so callers reach its eight child views through
 * typed final fields. Callers get an instance from inflate, which builds the view tree and hands
 * its root to bind, or from bind on a tree that already exists. The constructor is private, so
 * those are the only ways in. bind looks up every child id under the root and throws a
 * NullPointerException naming the first one it cannot find, so a binding never holds a null view.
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

public final class ActivitySlamSurveyInitializeBinding implements ViewBinding {
  /**
   * bind casts the root it is given to LinearLayout, so the layout's top element must be one or
   * bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewDrawable;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * Bound to the id progressbar_bubble, not to an id named after the field.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewErrorPrompt;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewSolutionStates;

  private ActivitySlamSurveyInitializeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewDrawable, @NonNull LinearLayout linearLayoutButton,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewErrorPrompt,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutButton = linearLayoutButton;
    this.progressBar = progressBar;
    this.textViewErrorPrompt = textViewErrorPrompt;
    this.textViewPrompt = textViewPrompt;
    this.textViewSolutionStates = textViewSolutionStates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlamSurveyInitializeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlamSurveyInitializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below. Giving parent still lets the inflater derive layout
    // params from it. Inflating with attach set to true would return the parent instead of this
    // layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_slam_survey_initialize, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, so parent must be non-null here despite @Nullable;
      // a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlamSurveyInitializeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The checks run in this fixed order, so when several views are missing the error names the
      // earliest one.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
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

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.progressbar_bubble;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_ErrorPrompt;
      TextView textViewErrorPrompt = (TextView) rootView.findViewById(id);
      if (textViewErrorPrompt == null) {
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

      return new ActivitySlamSurveyInitializeBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, imageViewDrawable, linearLayoutButton, progressBar,
          textViewErrorPrompt, textViewPrompt, textViewSolutionStates);
    }
    // Example: if only textView_Prompt is absent, the first six lookups succeed, id is set to
    // R.id.textView_Prompt and the break lands here. The message then ends with that id's name in
    // package:id/textView_Prompt form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
