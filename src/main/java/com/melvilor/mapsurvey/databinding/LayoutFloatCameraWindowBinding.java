/*
 * Binds the floating camera window layout, rooted at a FrameLayout, to twelve typed views: six
 * ImageView controls, two waiting layouts, an image FrameLayout, an ImageView, an MjpegView and a
 * button row. inflate builds the tree from layout_float_camera_window and passes its root to bind.
 * bind looks the views up by ID in a fixed order and either returns a complete binding or throws,
 * naming the first missing ID. The binding starts no stream and sets no listeners; it only keeps
 * the references.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutFloatCameraWindowBinding implements ViewBinding {
  /**
   * Unlike the other layouts bound here, the root is a FrameLayout, so getRoot returns that type
   * and bind casts to it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The close, move and OK controls are typed as ImageView, so only ImageView methods are
   * reachable through these fields without a cast.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView moveDownButton;

  @NonNull
  public final ImageView moveLeftButton;

  @NonNull
  public final ImageView moveRightButton;

  @NonNull
  public final ImageView moveUpButton;

  @NonNull
  public final ImageView okButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Comes from the external mjpegviewer library; a view with this ID of another class makes bind
   * throw ClassCastException on assignment.
   */
  @NonNull
  public final MjpegView mjpegView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so every instance goes through bind with all twelve views already checked for null.
   */
  private LayoutFloatCameraWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView moveDownButton,
      @NonNull ImageView moveLeftButton, @NonNull ImageView moveRightButton,
      @NonNull ImageView moveUpButton, @NonNull ImageView okButton,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull FrameLayout imageLayout, @NonNull ImageView imageView,
      @NonNull MjpegView mjpegView, @NonNull LinearLayout buttonLayout,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.moveDownButton = moveDownButton;
    this.moveLeftButton = moveLeftButton;
    this.moveRightButton = moveRightButton;
    this.moveUpButton = moveUpButton;
    this.okButton = okButton;
    this.commandWaittingLayout = commandWaittingLayout;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.mjpegView = mjpegView;
    this.buttonLayout = buttonLayout;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatCameraWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatCameraWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's FrameLayout root even when a parent is
    // given; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_float_camera_window, parent, false);
    // Needs a non-null parent when true; otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatCameraWindowBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the failure path below can name it.
    int id;
    // Order matters for the report: if jpegView_Image is missing, the first nine views are found
    // and the block exits there. linearLayout_Button and waittingLayout are never checked.
    missingId: {
      id = R.id.button_Close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.button_MoveDown;
      ImageView moveDownButton = rootView.findViewById(id);
      if (moveDownButton == null) {
        break missingId;
      }

      id = R.id.button_MoveLeft;
      ImageView moveLeftButton = rootView.findViewById(id);
      if (moveLeftButton == null) {
        break missingId;
      }

      id = R.id.button_MoveRight;
      ImageView moveRightButton = rootView.findViewById(id);
      if (moveRightButton == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      ImageView moveUpButton = rootView.findViewById(id);
      if (moveUpButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      ImageView okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout_Image;
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.jpegView_Image;
      MjpegView mjpegView = rootView.findViewById(id);
      if (mjpegView == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new LayoutFloatCameraWindowBinding((FrameLayout) rootView, closeButton, moveDownButton,
          moveLeftButton, moveRightButton, moveUpButton, okButton, commandWaittingLayout,
          imageLayout, imageView, mjpegView, buttonLayout, waittingLayout);
    }
    // getResourceName turns the failed ID into its resource name for the message, and throws
    // Resources.NotFoundException if the ID has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
