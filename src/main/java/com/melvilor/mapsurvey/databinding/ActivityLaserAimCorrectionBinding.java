/*
 * Holds typed references to the ten views of R.layout.activity_laser_aim_correction: four image
 * views used as move controls, an OK button, a laser check button, a waiting overlay, a title, a
 * bitmap drawing view and an MjpegView. Inflation through either inflate method ends in bind,
 * which looks each view up by id and builds the holder only when all ten are found. Otherwise bind
 * throws with the first missing id's resource name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirara.mjpegviewer.MjpegView;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.laser.LaserImageBitmapView;
import com.melvilor.mapsurvey.R;

/**
 * Fields are final and assigned once in the private constructor.
 */
public final class ActivityLaserAimCorrectionBinding implements ViewBinding {
  /**
   * Top view. bind casts the root to RelativeLayout, so the layout must start with one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four move controls are ImageViews, not Buttons. The layout elements with these ids must be
   * ImageView or a subclass.
   */
  @NonNull
  public final ImageView buttonMoveDown;

  @NonNull
  public final ImageView buttonMoveLeft;

  @NonNull
  public final ImageView buttonMoveRight;

  @NonNull
  public final ImageView buttonMoveUp;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomCheckButton checkButtonLaser;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * A LaserImageBitmapView that must be present; binding fails without it.
   */
  @NonNull
  public final LaserImageBitmapView drawLaserBitmapView;

  @NonNull
  public final MjpegView jpegViewLaserImage;

  /**
   * Private; only bind, after checking every view against null, calls it.
   */
  private ActivityLaserAimCorrectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonMoveDown, @NonNull ImageView buttonMoveLeft,
      @NonNull ImageView buttonMoveRight, @NonNull ImageView buttonMoveUp, @NonNull Button buttonOK,
      @NonNull CustomCheckButton checkButtonLaser,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull LaserImageBitmapView drawLaserBitmapView, @NonNull MjpegView jpegViewLaserImage) {
    this.rootView = rootView;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveLeft = buttonMoveLeft;
    this.buttonMoveRight = buttonMoveRight;
    this.buttonMoveUp = buttonMoveUp;
    this.buttonOK = buttonOK;
    this.checkButtonLaser = checkButtonLaser;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.drawLaserBitmapView = drawLaserBitmapView;
    this.jpegViewLaserImage = jpegViewLaserImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserAimCorrectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityLaserAimCorrectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens separately so that
    // inflate returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_laser_aim_correction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserAimCorrectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null lookup breaks out with id still set to that view's id. Later views are not
    // searched.
    missingId: {
      id = R.id.button_MoveDown;
      ImageView buttonMoveDown = rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveLeft;
      ImageView buttonMoveLeft = rootView.findViewById(id);
      if (buttonMoveLeft == null) {
        break missingId;
      }

      id = R.id.button_MoveRight;
      ImageView buttonMoveRight = rootView.findViewById(id);
      if (buttonMoveRight == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      ImageView buttonMoveUp = rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.checkButton_Laser;
      CustomCheckButton checkButtonLaser = rootView.findViewById(id);
      if (checkButtonLaser == null) {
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

      id = R.id.drawLaserBitmapView;
      LaserImageBitmapView drawLaserBitmapView = rootView.findViewById(id);
      if (drawLaserBitmapView == null) {
        break missingId;
      }

      // The last required lookup. Passing it means all ten views exist and the holder can be
      // built.
      id = R.id.jpegView_LaserImage;
      MjpegView jpegViewLaserImage = rootView.findViewById(id);
      if (jpegViewLaserImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityLaserAimCorrectionBinding((RelativeLayout) rootView, buttonMoveDown,
          buttonMoveLeft, buttonMoveRight, buttonMoveUp, buttonOK, checkButtonLaser,
          commandWaittingLayout, customActivityTitle, drawLaserBitmapView, jpegViewLaserImage);
    }
    // Only a break reaches this line. The resource name comes from the id stored just before the
    // failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
