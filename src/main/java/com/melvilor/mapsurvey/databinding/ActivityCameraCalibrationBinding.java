/*
 * Ties the views of the activity_camera_calibration layout to typed, final fields so callers reach
 * them without their own lookups. Either inflate overload builds the view tree and hands it to
 * bind, which resolves each required ID in a fixed order and only then calls the private
 * constructor, so a finished binding never holds a null field. If any ID is absent, bind stops at
 * the first miss and throws, and no binding is produced. The root must be a RelativeLayout,
 * because bind casts it before construction.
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
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityCameraCalibrationBinding implements ViewBinding {
  /**
   * The tree's top view, handed back by getRoot; it is the same View object that was passed to
   * bind, held under its RelativeLayout type.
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

  @NonNull
  public final ImageView imagePhotoImage;

  @NonNull
  public final LinearLayout linearLayoutActivityTitle;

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
   * Private so that bind is the only way in; it stores the references without checking them,
   * relying on bind having already rejected every null.
   */
  private ActivityCameraCalibrationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAbort, @NonNull Button buttonCamera, @NonNull Button buttonOK,
      @NonNull Button buttonStart, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imagePhotoImage, @NonNull LinearLayout linearLayoutActivityTitle,
      @NonNull LinearLayout linearLayoutLaserColor, @NonNull RadioButton radioButtonGreen,
      @NonNull RadioButton radioButtonRed, @NonNull TextView textViewDistance,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewPromptDebug,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAbort = buttonAbort;
    this.buttonCamera = buttonCamera;
    this.buttonOK = buttonOK;
    this.buttonStart = buttonStart;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imagePhotoImage = imagePhotoImage;
    this.linearLayoutActivityTitle = linearLayoutActivityTitle;
    this.linearLayoutLaserColor = linearLayoutLaserColor;
    this.radioButtonGreen = radioButtonGreen;
    this.radioButtonRed = radioButtonRed;
    this.textViewDistance = textViewDistance;
    this.textViewPrompt = textViewPrompt;
    this.textViewPromptDebug = textViewPromptDebug;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, matching the cast made in bind, so
   * callers need no cast of their own.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the result is a detached tree; with no
   * parent to build them from, the root's XML layout parameters are not applied.
   */
  @NonNull
  public static ActivityCameraCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout parameters are built for it, while
   * attachToRoot stays false and attaching is done here with addView; this keeps the binding's
   * root equal to the inflated view, since an inflater that attaches returns the parent instead.
   * When attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityCameraCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree from any source, not only from inflate; findViewById searches rootView and all
   * its descendants, so a view with a matching ID anywhere below it satisfies a lookup.
   */
  @NonNull
  public static ActivityCameraCalibrationBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // id lives outside the labeled block so that after a break it still holds the ID whose lookup
    // failed; each break skips the return and lands on the error path below. With button_Abort
    // found but button_Camera missing, id equals R.id.button_Camera when control leaves the block.
    missingId: {
      // The order of these lookups decides which ID is reported when several are absent: if both
      // button_OK and waittingLayout are missing, only button_OK is named.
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
      ImageView imagePhotoImage = rootView.findViewById(id);
      if (imagePhotoImage == null) {
        break missingId;
      }

      id = R.id.linearLayoutActivityTitle;
      LinearLayout linearLayoutActivityTitle = rootView.findViewById(id);
      if (linearLayoutActivityTitle == null) {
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

      // Reached only when all 21 lookups succeeded; the cast still throws a ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityCameraCalibrationBinding((RelativeLayout) rootView, buttonAbort,
          buttonCamera, buttonOK, buttonStart, commandWaittingLayout, customActivityTitle,
          imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imagePhotoImage,
          linearLayoutActivityTitle, linearLayoutLaserColor, radioButtonGreen, radioButtonRed,
          textViewDistance, textViewPrompt, textViewPromptDebug, waittingLayout);
    }
    // This local named missingId does not clash with the label of the same name, as Java keeps
    // labels and variables apart. getResourceName gives the full package:type/entry form, so the
    // message ends in id/button_OK for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or either inflate never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
