/*
 * Builds a binding that holds 24 required child views of its layout plus the RelativeLayout root.
 * inflate creates the tree, optionally attaches it by hand and passes the root to bind. bind is
 * the only caller of the private constructor and returns only after all 24 lookups succeed, so
 * every public field is non-null. The first failed lookup ends the search and is turned into an
 * exception that names that view.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.photo.CameraImageBitmapView;

/**
 * Binding for the activity_camera_survey_gartator layout. It is a smaller variant of the camera
 * survey layout with no point cloud, GL surface or camera buttons, but it adds linearLayoutButton.
 * The view ids shared with the other layout keep the same names, so both bindings expose matching
 * fields for them.
 */
public final class ActivityCameraSurveyGartatorBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed RelativeLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCapture;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final Button buttonStart;

  /**
   * Typed LinearLayout despite its name, so the view with id button_Stop must be a LinearLayout or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout buttonStop;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomSurveyTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomImageHorizontalLayout imageHorizontalLayout;

  @NonNull
  public final ImageView imageViewAntenna;

  @NonNull
  public final CameraImageBitmapView imageViewPhotoImage;

  @NonNull
  public final ImageView imageViewStop;

  @NonNull
  public final LinearLayout linearLayoutAntennaSetting;

  /**
   * Checked in bind between linearLayout_AntennaSetting and linearLayout_EffectiveTime, so if it
   * and a later view are both absent, this one is the view named in the exception.
   */
  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutEffectiveTime;

  @NonNull
  public final LinearLayout linearLayoutImage;

  @NonNull
  public final LinearLayout linearLayoutProgress;

  @NonNull
  public final LinearLayout linearLayoutSettings;

  @NonNull
  public final TextView textViewAntenna;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewEffectiveTime;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPromptDebug;

  @NonNull
  public final CustomTimerView timerView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only bind calls this, and only once every lookup has returned non-null; the constructor itself
   * accepts whatever it is given.
   */
  private ActivityCameraSurveyGartatorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCapture, @NonNull Button buttonRegister, @NonNull Button buttonStart,
      @NonNull LinearLayout buttonStop, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomSurveyTitle customActivityTitle, @NonNull CustomEditText editTextName,
      @NonNull CustomImageHorizontalLayout imageHorizontalLayout,
      @NonNull ImageView imageViewAntenna, @NonNull CameraImageBitmapView imageViewPhotoImage,
      @NonNull ImageView imageViewStop, @NonNull LinearLayout linearLayoutAntennaSetting,
      @NonNull LinearLayout linearLayoutButton, @NonNull LinearLayout linearLayoutEffectiveTime,
      @NonNull LinearLayout linearLayoutImage, @NonNull LinearLayout linearLayoutProgress,
      @NonNull LinearLayout linearLayoutSettings, @NonNull TextView textViewAntenna,
      @NonNull TextView textViewCount, @NonNull TextView textViewEffectiveTime,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewPromptDebug,
      @NonNull CustomTimerView timerView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonCapture = buttonCapture;
    this.buttonRegister = buttonRegister;
    this.buttonStart = buttonStart;
    this.buttonStop = buttonStop;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextName = editTextName;
    this.imageHorizontalLayout = imageHorizontalLayout;
    this.imageViewAntenna = imageViewAntenna;
    this.imageViewPhotoImage = imageViewPhotoImage;
    this.imageViewStop = imageViewStop;
    this.linearLayoutAntennaSetting = linearLayoutAntennaSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutEffectiveTime = linearLayoutEffectiveTime;
    this.linearLayoutImage = linearLayoutImage;
    this.linearLayoutProgress = linearLayoutProgress;
    this.linearLayoutSettings = linearLayoutSettings;
    this.textViewAntenna = textViewAntenna;
    this.textViewCount = textViewCount;
    this.textViewEffectiveTime = textViewEffectiveTime;
    this.textViewPrompt = textViewPrompt;
    this.textViewPromptDebug = textViewPromptDebug;
    this.timerView = timerView;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Gives back the root passed to bind; calling it does not inflate again.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the root's layout_ attributes are not turned into layout
   * params and the caller must add the tree to a parent itself.
   */
  @NonNull
  public static ActivityCameraSurveyGartatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityCameraSurveyGartatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, not the parent;
    // the parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_camera_survey_gartator, parent, false);
    // Attaches by hand after inflating; bind then runs on an attached root, so a missing view is
    // reported only after the add has happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and contains all 24 ids; each call
   * builds a new binding and keeps nothing between calls. A root of another class passes every
   * lookup and then fails with ClassCastException at the cast in the return.
   */
  @NonNull
  public static ActivityCameraSurveyGartatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Breaking out of this block is the only way to reach the throw below; the success path
    // returns inside it. id always holds the id of the lookup that failed.
    missingId: {
      // R.id fields with the same name are one constant, so this id is the same int that
      // ActivityCameraSurveyBinding looks up for its button_Capture.
      id = R.id.button_Capture;
      Button buttonCapture = rootView.findViewById(id);
      if (buttonCapture == null) {
        break missingId;
      }

      id = R.id.button_Register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.button_Stop;
      LinearLayout buttonStop = rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomSurveyTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageHorizontalLayout;
      CustomImageHorizontalLayout imageHorizontalLayout = rootView.findViewById(id);
      if (imageHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Antenna;
      ImageView imageViewAntenna = rootView.findViewById(id);
      if (imageViewAntenna == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      CameraImageBitmapView imageViewPhotoImage = rootView.findViewById(id);
      if (imageViewPhotoImage == null) {
        break missingId;
      }

      id = R.id.imageView_Stop;
      ImageView imageViewStop = rootView.findViewById(id);
      if (imageViewStop == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout linearLayoutAntennaSetting = rootView.findViewById(id);
      if (linearLayoutAntennaSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_EffectiveTime;
      LinearLayout linearLayoutEffectiveTime = rootView.findViewById(id);
      if (linearLayoutEffectiveTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_Image;
      LinearLayout linearLayoutImage = rootView.findViewById(id);
      if (linearLayoutImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_Progress;
      LinearLayout linearLayoutProgress = rootView.findViewById(id);
      if (linearLayoutProgress == null) {
        break missingId;
      }

      id = R.id.linearLayout_Settings;
      LinearLayout linearLayoutSettings = rootView.findViewById(id);
      if (linearLayoutSettings == null) {
        break missingId;
      }

      id = R.id.textView_Antenna;
      TextView textViewAntenna = rootView.findViewById(id);
      if (textViewAntenna == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_EffectiveTime;
      TextView textViewEffectiveTime = rootView.findViewById(id);
      if (textViewEffectiveTime == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt_Debug;
      TextView textViewPromptDebug = rootView.findViewById(id);
      if (textViewPromptDebug == null) {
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

      // Argument order must match the constructor's parameters; the five TextViews and six
      // LinearLayouts share types, so a swap would compile yet bind the wrong views.
      return new ActivityCameraSurveyGartatorBinding((RelativeLayout) rootView, buttonCapture,
          buttonRegister, buttonStart, buttonStop, commandWaittingLayout, customActivityTitle,
          editTextName, imageHorizontalLayout, imageViewAntenna, imageViewPhotoImage, imageViewStop,
          linearLayoutAntennaSetting, linearLayoutButton, linearLayoutEffectiveTime,
          linearLayoutImage, linearLayoutProgress, linearLayoutSettings, textViewAntenna,
          textViewCount, textViewEffectiveTime, textViewPrompt, textViewPromptDebug, timerView,
          waittingLayout);
    }
    // Turns the failing id into its full name in package:type/entry form; an id unknown to these
    // Resources makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Names only the first missing view in lookup order, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
