/*
 * Wraps the first photo camera layout, giving typed access to its OK button and its SurfaceView
 * preview alongside the root ConstraintLayout. inflate builds the tree, bind finds both children
 * by id, and the private constructor stores them. A returned object therefore never holds a null
 * view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class ActivityPhotoCameraV1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final SurfaceView previewCameraView;

  private ActivityPhotoCameraV1Binding(@NonNull ConstraintLayout rootView, @NonNull Button buttonOk,
      @NonNull SurfaceView previewCameraView) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.previewCameraView = previewCameraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCameraV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCameraV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView yields the same tree as attaching
    // during inflation. It also keeps bind's input as the inflated root rather than the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_photo_camera_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCameraV1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The button is checked before the preview, so when both ids are missing the exception names
    // R.id.button_OK.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      SurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after both
      // lookups succeeded.
      return new ActivityPhotoCameraV1Binding((ConstraintLayout) rootView, buttonOk,
          previewCameraView);
    }
    // This is reached only through a break, never after the return. The resource name identifies
    // the exact id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
