/*
 * Wraps the third photo camera layout, rooted in a RelativeLayout. It pairs a CustomTextureView
 * preview with an ImageBitmapView, a select ImageView, back and settings containers, a camera view
 * container, an OK button and a CustomWaittingLayout. All eight children are required: bind finds
 * each by id, stops at the first missing one and reports its name. Otherwise it casts the root and
 * passes the views to the private constructor, and the inflate overloads are thin wrappers that
 * end in bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomTextureView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.mapsurvey.R;

public final class ActivityPhotoCameraV3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  /**
   * Bound from R.id.linearLayoutCameraView, an id that does not match this field's name.
   */
  @NonNull
  public final LinearLayout cameraViewLayout;

  @NonNull
  public final ImageBitmapView imageViewImage;

  @NonNull
  public final ImageView imageViewSelect;

  @NonNull
  public final LinearLayout linearLayoutBack;

  @NonNull
  public final LinearLayout linearLayoutSetting;

  @NonNull
  public final CustomTextureView previewTextureView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * The argument order here, with the image views before the back layout and camera container,
   * matches the order in which bind passes them rather than the order in which the fields are
   * declared.
   */
  private ActivityPhotoCameraV3Binding(@NonNull RelativeLayout rootView, @NonNull Button buttonOk,
      @NonNull ImageBitmapView imageViewImage, @NonNull ImageView imageViewSelect,
      @NonNull LinearLayout linearLayoutBack, @NonNull LinearLayout cameraViewLayout,
      @NonNull LinearLayout linearLayoutSetting, @NonNull CustomTextureView previewTextureView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.imageViewImage = imageViewImage;
    this.imageViewSelect = imageViewSelect;
    this.linearLayoutBack = linearLayoutBack;
    this.cameraViewLayout = cameraViewLayout;
    this.linearLayoutSetting = linearLayoutSetting;
    this.previewTextureView = previewTextureView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCameraV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCameraV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding explicitly means bind always receives the
    // inflated root, not the parent, whatever attachToParent is.
    View root = inflater.inflate(R.layout.activity_photo_camera_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCameraV3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id holds the lookup that failed. For a layout lacking only
    // R.id.previewTextureView, the six lookups before it succeed and the message names that id.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.imageView_Image;
      ImageBitmapView imageViewImage = rootView.findViewById(id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      ImageView imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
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

      id = R.id.previewTextureView;
      CustomTextureView previewTextureView = rootView.findViewById(id);
      if (previewTextureView == null) {
        break missingId;
      }

      // Last of the required checks, so this id is reported only when all seven earlier views were
      // found.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, which changing the layout's
      // root element would cause.
      return new ActivityPhotoCameraV3Binding((RelativeLayout) rootView, buttonOk, imageViewImage,
          imageViewSelect, linearLayoutBack, cameraViewLayout, linearLayoutSetting,
          previewTextureView, waittingLayout);
    }
    // Reached only through a break. The name comes from the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
