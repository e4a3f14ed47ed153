/*
 * Gives typed access to the views of the activity_visual_survey_initialize layout: a confirm
 * button, a title bar, two images, a button row and two text views. A caller gets an instance
 * through inflate, which builds the layout and passes its root to bind, or by calling bind on a
 * tree it already inflated. Every view is required, so a successful bind leaves no field null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityVisualSurveyInitializeBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to LinearLayout; a root of another class throws a
   * ClassCastException during bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewTiltDrawable;

  @NonNull
  public final ImageView imageViewVisualDrawable;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewSolutionStates;

  private ActivityVisualSurveyInitializeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewTiltDrawable, @NonNull ImageView imageViewVisualDrawable,
      @NonNull LinearLayout linearLayoutButton, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.imageViewTiltDrawable = imageViewTiltDrawable;
    this.imageViewVisualDrawable = imageViewVisualDrawable;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewPrompt = textViewPrompt;
    this.textViewSolutionStates = textViewSolutionStates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisualSurveyInitializeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params until it is added
    // to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisualSurveyInitializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that layout params are built from XML while
    // attaching stays under the flag below. parent must be non-null when attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_visual_survey_initialize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisualSurveyInitializeBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so after a break it names the missing view.
    int id;
    // The first missing view in this order ends the search. For example, if imageView_TiltDrawable
    // is absent, id holds R.id.imageView_TiltDrawable at the break and later views are never
    // looked up.
    missingId: {
      id = R.id.button_OK;
      // Assigning to a typed local casts the result, so a view with the right ID but a different
      // class throws a ClassCastException instead of breaking.
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_TiltDrawable;
      ImageView imageViewTiltDrawable = rootView.findViewById(id);
      if (imageViewTiltDrawable == null) {
        break missingId;
      }

      id = R.id.imageView_VisualDrawable;
      ImageView imageViewVisualDrawable = rootView.findViewById(id);
      if (imageViewVisualDrawable == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_SolutionStates;
      TextView textViewSolutionStates = rootView.findViewById(id);
      if (textViewSolutionStates == null) {
        break missingId;
      }

      return new ActivityVisualSurveyInitializeBinding((LinearLayout) rootView, buttonOK,
          customActivityTitle, imageViewTiltDrawable, imageViewVisualDrawable, linearLayoutButton,
          textViewPrompt, textViewSolutionStates);
    }
    // Reached only through a break; getResourceName gives a readable package:id/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
