/*
 * Wraps the second photo camera layout: a ConstraintLayout root holding an OK button, a camera
 * view container, three LinearLayout controls, a CustomSurfaceView preview and a
 * CustomWaittingLayout. bind must find every one of these seven children or it throws, so code
 * using the returned object can dereference any field without checks. Both inflate overloads route
 * through bind, and getRoot hands back the root that bind cast.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityPhotoCameraV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * Filled from R.id.linearLayoutCameraView, so the field name and the id differ. Search the
   * layout for that id, not for the field name.
   */
  @NonNull
  public final LinearLayout cameraViewLayout;

  @NonNull
  public final LinearLayout linearLayoutBack;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final LinearLayout linearLayoutSwitch;

  @NonNull
  public final CustomSurfaceView previewCameraView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Constructor arguments follow field order, while bind looks the views up in a different order.
   * Only the call at the end of bind has to match this parameter list.
   */
  private ActivityPhotoCameraV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull LinearLayout cameraViewLayout,
      @NonNull LinearLayout linearLayoutBack, @NonNull LinearLayout linearLayoutSetting,
      @NonNull LinearLayout linearLayoutSwitch, @NonNull CustomSurfaceView previewCameraView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.cameraViewLayout = cameraViewLayout;
    this.linearLayoutBack = linearLayoutBack;
    this.linearLayoutSetting = linearLayoutSetting;
    this.linearLayoutSwitch = linearLayoutSwitch;
    this.previewCameraView = previewCameraView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCameraV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false attach give a detached tree whose root has no layout parameters
    // from a parent, so the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCameraV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_camera_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCameraV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in a fixed order, with the back layout before the camera view container. When
    // several ids are missing, the message names the earliest one in this sequence, for example
    // R.id.button_OK if the button is gone as well.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.linearLayout_Back;
      LinearLayout linearLayoutBack = rootView.findViewById(id);
      if (linearLayoutBack == null) {
        break missingId;
      }

      id = R.id.linearLayoutCameraView;
      LinearLayout cameraViewLayout = rootView.findViewById(id);
      if (cameraViewLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Setting;
      LinearLayout linearLayoutSetting = rootView.findViewById(id);
      if (linearLayoutSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Switch;
      LinearLayout linearLayoutSwitch = rootView.findViewById(id);
      if (linearLayoutSwitch == null) {
        break missingId;
      }

      id = R.id.previewCameraView;
      CustomSurfaceView previewCameraView = rootView.findViewById(id);
      if (previewCameraView == null) {
        break missingId;
      }

      // Required like the rest: a layout without this view fails to bind rather than leaving the
      // field null.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Any root other than a ConstraintLayout throws ClassCastException here, after all the
      // lookups have passed.
      return new ActivityPhotoCameraV2Binding((ConstraintLayout) rootView, buttonOk,
          cameraViewLayout, linearLayoutBack, linearLayoutSetting, linearLayoutSwitch,
          previewCameraView, waittingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
