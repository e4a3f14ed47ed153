/*
 * Binds the views of the activity_camera_calibration_fmi layout to typed, final fields, following
 * the same inflate, bind, constructor path as the plain camera calibration binding. Compared with
 * it, this layout also carries five CustomEditTextLayout inputs and their linearLayout_Input
 * container, and its imageView_PhotoImage view is held as an FmiImageBitmapView. bind checks 27
 * IDs in a fixed order and builds the binding only when every one is found; the first absent ID
 * aborts with an exception naming its resource. The root view must be a RelativeLayout, since bind
 * casts it before construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.photo.FmiImageBitmapView;

public final class ActivityCameraCalibrationFmiBinding implements ViewBinding {
  /**
   * The root given to bind, stored as a RelativeLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAbort;

  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The five CustomEditTextLayout fields exist only in this binding; bind looks them up as a run
   * between customActivityTitle and imageView1, in the order Pitch, RvecA, RvecB, RvecC, Yaw.
   */
  @NonNull
  public final CustomEditTextLayout editTextPitch;

  @NonNull
  public final CustomEditTextLayout editTextRvecA;

  @NonNull
  public final CustomEditTextLayout editTextRvecB;

  @NonNull
  public final CustomEditTextLayout editTextRvecC;

  @NonNull
  public final CustomEditTextLayout editTextYaw;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * Same ID as the ImageView field of the other binding but typed FmiImageBitmapView, so code that
   * needs that class can use this field without a cast.
   */
  @NonNull
  public final FmiImageBitmapView imagePhotoImage;

  @NonNull
  public final LinearLayout linearLayoutActivityTitle;

  /**
   * Container for the edit-text inputs; like every field here it is required, so a layout without
   * linearLayout_Input cannot be bound.
   */
  @NonNull
  public final LinearLayout linearLayoutInput;

  @NonNull
  public final LinearLayout linearLayoutLaserColor;

  @NonNull
  public final RadioButton radioButtonGreen;

  @NonNull
  public final RadioButton radioButtonRed;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPromptDebug;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, with bind as the sole caller; the 27 view arguments and the root are stored as given,
   * with no null checks of its own.
   */
  private ActivityCameraCalibrationFmiBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAbort, @NonNull Button buttonCamera, @NonNull Button buttonOK,
      @NonNull Button buttonStart, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextPitch, @NonNull CustomEditTextLayout editTextRvecA,
      @NonNull CustomEditTextLayout editTextRvecB, @NonNull CustomEditTextLayout editTextRvecC,
      @NonNull CustomEditTextLayout editTextYaw, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull FmiImageBitmapView imagePhotoImage, @NonNull LinearLayout linearLayoutActivityTitle,
      @NonNull LinearLayout linearLayoutInput, @NonNull LinearLayout linearLayoutLaserColor,
      @NonNull RadioButton radioButtonGreen, @NonNull RadioButton radioButtonRed,
      @NonNull TextView textViewDistance, @NonNull TextView textViewPrompt,
      @NonNull TextView textViewPromptDebug, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAbort = buttonAbort;
    this.buttonCamera = buttonCamera;
    this.buttonOK = buttonOK;
    this.buttonStart = buttonStart;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextPitch = editTextPitch;
    this.editTextRvecA = editTextRvecA;
    this.editTextRvecB = editTextRvecB;
    this.editTextRvecC = editTextRvecC;
    this.editTextYaw = editTextYaw;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imagePhotoImage = imagePhotoImage;
    this.linearLayoutActivityTitle = linearLayoutActivityTitle;
    this.linearLayoutInput = linearLayoutInput;
    this.linearLayoutLaserColor = linearLayoutLaserColor;
    this.radioButtonGreen = radioButtonGreen;
    this.radioButtonRed = radioButtonRed;
    this.textViewDistance = textViewDistance;
    this.textViewPrompt = textViewPrompt;
    this.textViewPromptDebug = textViewPromptDebug;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the root as a RelativeLayout, the same narrowed type bind casts to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, which yields a detached tree whose
   * root gets no parent-derived layout parameters.
   */
  @NonNull
  public static ActivityCameraCalibrationFmiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false so it returns the inflated root rather than
   * parent; attaching, when asked, is a separate addView call. parent may be null only when
   * attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static ActivityCameraCalibrationFmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_calibration_fmi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose descendants carry these IDs, whether inflated here or elsewhere;
   * findViewById also matches rootView itself.
   */
  @NonNull
  public static ActivityCameraCalibrationFmiBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // id is kept outside the block so that, once a break leaves it, id names the failed lookup for
    // the error path after the block.
    missingId: {
      id = R.id.button_Abort;
      Button buttonAbort = rootView.findViewById(id);
      if (buttonAbort == null) {
        break missingId;
      }

      id = R.id.button_Camera;
      Button buttonCamera = rootView.findViewById(id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // If editText_Pitch is missing, the four earlier buttons and the two views before it were
      // found, and the thrown message names editText_Pitch even when later IDs are absent too.
      id = R.id.editText_Pitch;
      CustomEditTextLayout editTextPitch = rootView.findViewById(id);
      if (editTextPitch == null) {
        break missingId;
      }

      id = R.id.editText_RvecA;
      CustomEditTextLayout editTextRvecA = rootView.findViewById(id);
      if (editTextRvecA == null) {
        break missingId;
      }

      id = R.id.editText_RvecB;
      CustomEditTextLayout editTextRvecB = rootView.findViewById(id);
      if (editTextRvecB == null) {
        break missingId;
      }

      id = R.id.editText_RvecC;
      CustomEditTextLayout editTextRvecC = rootView.findViewById(id);
      if (editTextRvecC == null) {
        break missingId;
      }

      id = R.id.editText_Yaw;
      CustomEditTextLayout editTextYaw = rootView.findViewById(id);
      if (editTextYaw == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView_PhotoImage;
      // findViewById's generic result is cast to FmiImageBitmapView at this assignment, so a view
      // of another class under this ID throws a ClassCastException here rather than the
      // missing-view exception.
      FmiImageBitmapView imagePhotoImage = rootView.findViewById(id);
      if (imagePhotoImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutActivityTitle;
      LinearLayout linearLayoutActivityTitle = rootView.findViewById(id);
      if (linearLayoutActivityTitle == null) {
        break missingId;
      }

      // Looked up between linearLayoutActivityTitle and linearLayout_LaserColor, so when several
      // of these three are missing, this one is reported only if the title layout was found.
      id = R.id.linearLayout_Input;
      LinearLayout linearLayoutInput = rootView.findViewById(id);
      if (linearLayoutInput == null) {
        break missingId;
      }

      id = R.id.linearLayout_LaserColor;
      LinearLayout linearLayoutLaserColor = rootView.findViewById(id);
      if (linearLayoutLaserColor == null) {
        break missingId;
      }

      id = R.id.radioButtonGreen;
      RadioButton radioButtonGreen = rootView.findViewById(id);
      if (radioButtonGreen == null) {
        break missingId;
      }

      id = R.id.radioButtonRed;
      RadioButton radioButtonRed = rootView.findViewById(id);
      if (radioButtonRed == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = rootView.findViewById(id);
      if (textViewDistance == null) {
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

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Runs only after all 27 lookups passed; a root that is not a RelativeLayout still throws a
      // ClassCastException at this cast.
      return new ActivityCameraCalibrationFmiBinding((RelativeLayout) rootView, buttonAbort,
          buttonCamera, buttonOK, buttonStart, commandWaittingLayout, customActivityTitle,
          editTextPitch, editTextRvecA, editTextRvecB, editTextRvecC, editTextYaw, imageView1,
          imageView2, imageView3, imageView4, imageView5, imageView6, imagePhotoImage,
          linearLayoutActivityTitle, linearLayoutInput, linearLayoutLaserColor, radioButtonGreen,
          radioButtonRed, textViewDistance, textViewPrompt, textViewPromptDebug, waittingLayout);
    }
    // Converts the numeric id held from the failed lookup into its package:id/entry resource name;
    // the local variable shares the label's name without conflict.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and, through it, either inflate; callers get no binding object at
    // all when a view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
