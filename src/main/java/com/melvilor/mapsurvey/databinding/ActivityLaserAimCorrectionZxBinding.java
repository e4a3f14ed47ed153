/*
 * Binds the activity_laser_aim_correction_zx layout to typed fields: three buttons, a title, a
 * drawing view, a progress bar, a prompt text and a waiting layout. inflate creates the view tree
 * and delegates to bind. bind resolves the eight ids one after another and constructs the binding
 * only if every one is found. Otherwise it throws a NullPointerException naming the first missing
 * id. Callers get the root back through getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.laser.DrawLaserAimView;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserAimCorrectionZxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final Button redoButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Bound to R.id.drawLaserBitmapView, the same id the other aim-correction binding uses for its
   * drawing view.
   */
  @NonNull
  public final DrawLaserAimView drawLaserAimView;

  /**
   * Bound to R.id.progressbar_record; the field name and the id differ.
   */
  @NonNull
  public final CustomProgressBar progressBar;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityLaserAimCorrectionZxBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyButton, @NonNull Button recordButton, @NonNull Button redoButton,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawLaserAimView drawLaserAimView, @NonNull CustomProgressBar progressBar,
      @NonNull TextView promptTextView, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.recordButton = recordButton;
    this.redoButton = redoButton;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserAimView = drawLaserAimView;
    this.progressBar = progressBar;
    this.promptTextView = promptTextView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserAimCorrectionZxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no container, so the root is neither given parent
    // layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserAimCorrectionZxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; with attachToRoot true the inflater would
    // return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_laser_aim_correction_zx, parent, false);
    // Adding the view here keeps root pointing at the inflated layout; a null parent with true
    // fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserAimCorrectionZxBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order and stop at the first null. Example: with textView_Prompt
    // missing, id is R.id.textView_Prompt when the break happens, waittingLayout is not looked up,
    // and that name goes into the exception.
    missingId: {
      id = R.id.button_Apply;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.button_Record;
      Button recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.button_Redo;
      Button redoButton = rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawLaserBitmapView;
      DrawLaserAimView drawLaserAimView = rootView.findViewById(id);
      if (drawLaserAimView == null) {
        break missingId;
      }

      id = R.id.progressbar_record;
      CustomProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Every argument is non-null here, which is what makes the @NonNull fields hold; the root
      // must be a RelativeLayout for the cast to succeed.
      return new ActivityLaserAimCorrectionZxBinding((RelativeLayout) rootView, applyButton,
          recordButton, redoButton, customActivityTitle, drawLaserAimView, progressBar,
          promptTextView, waittingLayout);
    }
    // Only a break reaches this point, so id is the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
