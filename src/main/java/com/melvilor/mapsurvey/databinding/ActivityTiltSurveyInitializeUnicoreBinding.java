/*
 * Binds the views of the activity_tilt_survey_initialize_unicore layout to typed final fields, so
 * callers reach them without their own lookups. Both inflate overloads end in bind, and bind can
 * also be called on a view that is already inflated. bind looks up each required ID in turn under
 * the root and builds an instance through the private constructor only once all ten are found.
 * getRoot hands back the LinearLayout root for setContentView or for adding to a container. The
 * object keeps nothing but these references, each set once.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTiltSurveyInitializeUnicoreBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to LinearLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkBoxStopPushing;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewDrawable;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final ProgressBar progressbarBubble;

  @NonNull
  public final TextView textViewErrorPrompt;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt2;

  @NonNull
  public final TextView textViewSolutionStates;

  /**
   * Private, so an instance comes only from bind, after every reference passed here has been
   * checked for null.
   */
  private ActivityTiltSurveyInitializeUnicoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CheckBox checkBoxStopPushing,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewDrawable,
      @NonNull LinearLayout linearLayoutButton, @NonNull ProgressBar progressbarBubble,
      @NonNull TextView textViewErrorPrompt, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPrompt2, @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxStopPushing = checkBoxStopPushing;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutButton = linearLayoutButton;
    this.progressbarBubble = progressbarBubble;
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
  public static ActivityTiltSurveyInitializeUnicoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into LayoutParams,
    // and the caller must attach the root itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiltSurveyInitializeUnicoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_ attributes resolve against it; attachToRoot is
    // false so inflate returns the inflated root rather than the parent, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_tilt_survey_initialize_unicore, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a missing view is reported whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityTiltSurveyInitializeUnicoreBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // Example: if button_OK is found but checkBox_StopPushing is not, the break leaves id
      // holding R.id.checkBox_StopPushing, the exception names that entry, and the later views are
      // never looked up.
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

      id = R.id.imageView_Drawable;
      ImageView imageViewDrawable = rootView.findViewById(id);
      if (imageViewDrawable == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.progressbar_bubble;
      ProgressBar progressbarBubble = rootView.findViewById(id);
      if (progressbarBubble == null) {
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

      // Reached only when every lookup above returned a view, so no null reaches the @NonNull
      // fields.
      return new ActivityTiltSurveyInitializeUnicoreBinding((LinearLayout) rootView, buttonOk,
          checkBoxStopPushing, customActivityTitle, imageViewDrawable, linearLayoutButton,
          progressbarBubble, textViewErrorPrompt, textViewPrompt, textViewPrompt2,
          textViewSolutionStates);
    }
    // getResourceName turns the int id into the readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
