/*
 * Binds the activity_tilt_survey_initialize_comnav layout, a LinearLayout root with ten required
 * child views, to final fields checked for null once. inflate inflates the layout and can attach
 * it to a parent, then calls bind. bind searches the root's subtree for each id in a fixed order
 * and keeps the latest id in a local. On the first miss it leaves the labelled block and throws
 * with that id's resource name. Otherwise it returns a new instance built by the private
 * constructor.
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

public final class ActivityTiltSurveyInitializeComnavBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts to LinearLayout, the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CheckBox checkBoxStopPushing;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Two separate image views, each looked up by its own id, so the layout must declare both
   * imageView_Drawable1 and imageView_Drawable2.
   */
  @NonNull
  public final ImageView imageViewDrawable1;

  @NonNull
  public final ImageView imageViewDrawable2;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final ProgressBar progressbarBubble;

  @NonNull
  public final TextView textViewErrorPrompt;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewSolutionStates;

  /**
   * Only bind calls this within the class, and it passes views already checked for null. The
   * constructor performs no checks of its own.
   */
  private ActivityTiltSurveyInitializeComnavBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOK, @NonNull CheckBox checkBoxStopPushing,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageViewDrawable1,
      @NonNull ImageView imageViewDrawable2, @NonNull LinearLayout linearLayoutButton,
      @NonNull ProgressBar progressbarBubble, @NonNull TextView textViewErrorPrompt,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewSolutionStates) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.checkBoxStopPushing = checkBoxStopPushing;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable1 = imageViewDrawable1;
    this.imageViewDrawable2 = imageViewDrawable2;
    this.linearLayoutButton = linearLayoutButton;
    this.progressbarBubble = progressbarBubble;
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
  public static ActivityTiltSurveyInitializeComnavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout attributes produce
    // no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiltSurveyInitializeComnavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // that root is what bind searches. The parent still supplies fitting layout parameters.
    View root = inflater.inflate(R.layout.activity_tilt_survey_initialize_comnav, parent, false);
    // When this flag is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first required id not found. A found view of the wrong
   * class fails its cast with ClassCastException instead.
   */
  @NonNull
  public static ActivityTiltSurveyInitializeComnavBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that failed.
    int id;
    // Leaving this block by break skips the return and goes to the error path. Finishing it
    // normally is impossible because it ends in a return.
    missingId: {
      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkBox_StopPushing;
      CheckBox checkBoxStopPushing = (CheckBox) rootView.findViewById(id);
      if (checkBoxStopPushing == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Drawable1;
      ImageView imageViewDrawable1 = (ImageView) rootView.findViewById(id);
      if (imageViewDrawable1 == null) {
        break missingId;
      }

      id = R.id.imageView_Drawable2;
      ImageView imageViewDrawable2 = (ImageView) rootView.findViewById(id);
      if (imageViewDrawable2 == null) {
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

      // Reached only when every one of the ten lookups returned a view.
      return new ActivityTiltSurveyInitializeComnavBinding((LinearLayout) rootView, buttonOK,
          checkBoxStopPushing, customActivityTitle, imageViewDrawable1, imageViewDrawable2,
          linearLayoutButton, progressbarBubble, textViewErrorPrompt, textViewPrompt,
          textViewSolutionStates);
    }
    // For example, a missing checkBox_StopPushing gives a message ending in
    // id/checkBox_StopPushing, because getResourceName returns package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
