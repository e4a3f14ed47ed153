/*
 * Binds the laser rotate layout's views to typed fields. inflate builds the view tree and passes
 * its root to bind, which requires nine child views found by id in a fixed order before it calls
 * the private constructor. The stored references are final and set once. A missing id stops
 * binding with a NullPointerException naming it.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.VerticalSeekBar;
import com.melvilor.mapsurvey.R;

/**
 * View binding for {@link R}.{@link R.layout#layout_laser_rotate}.
 */
public final class LayoutLaserRotateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton downButton;

  @NonNull
  public final ImageButton gotoButton;

  @NonNull
  public final ImageButton upButton;

  /**
   * Typed as TextView although its id is editText_RotateAngle; a TextView field accepts any
   * TextView subclass, so the lookup succeeds for any such subclass the layout declares under that
   * id.
   */
  @NonNull
  public final TextView rotateAngleText;

  /**
   * minusImage and plusImage are ImageView fields bound to the imageButton_Minus and
   * imageButton_Plus ids; ImageButton extends ImageView, so either widget under those ids
   * satisfies the field type.
   */
  @NonNull
  public final ImageView minusImage;

  @NonNull
  public final ImageView plusImage;

  @NonNull
  public final ImageView bitmapImage;

  /**
   * The view under seekbar_angle must be a VerticalSeekBar, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final VerticalSeekBar angleSeekBar;

  @NonNull
  public final TextView laserNoteText;

  /**
   * Private, so instances come only from bind after all nine lookups returned non-null views.
   */
  private LayoutLaserRotateBinding(@NonNull LinearLayout rootView, @NonNull ImageButton downButton,
      @NonNull ImageButton gotoButton, @NonNull ImageButton upButton,
      @NonNull TextView rotateAngleText, @NonNull ImageView minusImage,
      @NonNull ImageView plusImage, @NonNull ImageView bitmapImage,
      @NonNull VerticalSeekBar angleSeekBar, @NonNull TextView laserNoteText) {
    this.rootView = rootView;
    this.downButton = downButton;
    this.gotoButton = gotoButton;
    this.upButton = upButton;
    this.rotateAngleText = rotateAngleText;
    this.minusImage = minusImage;
    this.plusImage = plusImage;
    this.bitmapImage = bitmapImage;
    this.angleSeekBar = angleSeekBar;
    this.laserNoteText = laserNoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLaserRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLaserRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, not parent, and attaches by hand
    // only when asked; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_laser_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLaserRotateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.button_Down;
      // Lookups run in declaration order, so button_Down is checked first and only the first
      // absent id reaches the exception.
      ImageButton downButton = rootView.findViewById(id);
      if (downButton == null) {
        break missingId;
      }

      id = R.id.button_Goto;
      ImageButton gotoButton = rootView.findViewById(id);
      if (gotoButton == null) {
        break missingId;
      }

      id = R.id.button_Up;
      ImageButton upButton = rootView.findViewById(id);
      if (upButton == null) {
        break missingId;
      }

      id = R.id.editText_RotateAngle;
      TextView rotateAngleText = rootView.findViewById(id);
      if (rotateAngleText == null) {
        break missingId;
      }

      id = R.id.imageButton_Minus;
      ImageView minusImage = rootView.findViewById(id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.imageButton_Plus;
      ImageView plusImage = rootView.findViewById(id);
      if (plusImage == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView bitmapImage = rootView.findViewById(id);
      if (bitmapImage == null) {
        break missingId;
      }

      id = R.id.seekbar_angle;
      VerticalSeekBar angleSeekBar = rootView.findViewById(id);
      if (angleSeekBar == null) {
        break missingId;
      }

      id = R.id.textView_LaserNote;
      TextView laserNoteText = rootView.findViewById(id);
      if (laserNoteText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires a LinearLayout root,
      // otherwise it throws ClassCastException.
      return new LayoutLaserRotateBinding((LinearLayout) rootView, downButton, gotoButton, upButton,
          rotateAngleText, minusImage, plusImage, bitmapImage, angleSeekBar, laserNoteText);
    }
    // id holds the first id whose lookup returned null, resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
