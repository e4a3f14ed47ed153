/*
 * Binds the six required views of the activity_tilt_survey_magnetic layout to typed final fields.
 * Each inflate overload inflates the layout and then calls bind. bind checks each ID in a fixed
 * order and builds the object only when all are present; otherwise it stops at the first missing
 * one. getRoot exposes the LinearLayout root for display.
 */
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

public final class ActivityTiltSurveyMagneticBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; a root of another type throws
   * ClassCastException there.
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
  public final TextView textViewPrompt;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private ActivityTiltSurveyMagneticBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CheckBox checkBoxStopPushing, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewDrawable, @NonNull LinearLayout linearLayoutButton,
      @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxStopPushing = checkBoxStopPushing;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiltSurveyMagneticBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes produce no LayoutParams, and the caller has
    // to attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiltSurveyMagneticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back for bind; the parent
    // is still used to resolve the layout_ attributes.
    View root = inflater.inflate(R.layout.activity_tilt_survey_magnetic, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiltSurveyMagneticBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // Each break below leaves id naming the view that was not found.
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

      // Example: with the first three views present and imageView_Drawable absent, the block exits
      // here and linearLayout_Button and textView_Prompt are never looked up.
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

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new ActivityTiltSurveyMagneticBinding((LinearLayout) rootView, buttonOk,
          checkBoxStopPushing, customActivityTitle, imageViewDrawable, linearLayoutButton,
          textViewPrompt);
    }
    // Resolves the failing int id into its package:type/entry name so the exception message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
