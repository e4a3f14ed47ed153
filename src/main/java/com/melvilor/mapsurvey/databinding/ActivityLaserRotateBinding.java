/*
 * Binds the views of the activity_laser_rotate layout to nineteen typed public fields plus the
 * root. inflate builds the layout and forwards its root to bind, which looks up each child by id
 * in a fixed order. The binding is constructed only once every lookup succeeds, so any binding
 * handed out holds no null field. The first absent id stops the sequence and is reported by name
 * in a NullPointerException, and later ids are not checked in that case.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.VerticalSeekBar;
import com.melvilor.mapsurvey.R;

public final class ActivityLaserRotateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the RelativeLayout that bind was
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonDown;

  @NonNull
  public final ImageButton buttonGoto;

  @NonNull
  public final Button buttonMinus1;

  @NonNull
  public final Button buttonMinus2;

  @NonNull
  public final Button buttonMinus3;

  @NonNull
  public final Button buttonMinus4;

  @NonNull
  public final Button buttonPlus1;

  @NonNull
  public final Button buttonPlus2;

  @NonNull
  public final Button buttonPlus3;

  @NonNull
  public final Button buttonPlus4;

  @NonNull
  public final ImageButton buttonUp;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Declared as TextView, so the view under editText_RotateAngle may be a TextView or any
   * subclass, since the lookup casts to this type.
   */
  @NonNull
  public final TextView editTextRotateAngle;

  /**
   * Declared as ImageView, so the lookup accepts an ImageView or a subclass such as ImageButton
   * for this id.
   */
  @NonNull
  public final ImageView imageButtonMinus;

  @NonNull
  public final ImageView imageButtonPlus;

  @NonNull
  public final ImageView imageViewBitmap;

  @NonNull
  public final VerticalSeekBar seekbarAngle;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityLaserRotateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonDown, @NonNull ImageButton buttonGoto, @NonNull Button buttonMinus1,
      @NonNull Button buttonMinus2, @NonNull Button buttonMinus3, @NonNull Button buttonMinus4,
      @NonNull Button buttonPlus1, @NonNull Button buttonPlus2, @NonNull Button buttonPlus3,
      @NonNull Button buttonPlus4, @NonNull ImageButton buttonUp,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull TextView editTextRotateAngle,
      @NonNull ImageView imageButtonMinus, @NonNull ImageView imageButtonPlus,
      @NonNull ImageView imageViewBitmap, @NonNull VerticalSeekBar seekbarAngle,
      @NonNull TextView textViewNote, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonDown = buttonDown;
    this.buttonGoto = buttonGoto;
    this.buttonMinus1 = buttonMinus1;
    this.buttonMinus2 = buttonMinus2;
    this.buttonMinus3 = buttonMinus3;
    this.buttonMinus4 = buttonMinus4;
    this.buttonPlus1 = buttonPlus1;
    this.buttonPlus2 = buttonPlus2;
    this.buttonPlus3 = buttonPlus3;
    this.buttonPlus4 = buttonPlus4;
    this.buttonUp = buttonUp;
    this.customActivityTitle = customActivityTitle;
    this.editTextRotateAngle = editTextRotateAngle;
    this.imageButtonMinus = imageButtonMinus;
    this.imageButtonPlus = imageButtonPlus;
    this.imageViewBitmap = imageViewBitmap;
    this.seekbarAngle = seekbarAngle;
    this.textViewNote = textViewNote;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaserRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without a parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards. A null parent with attachToParent
    // true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_laser_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserRotateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below. For example, if button_Minus3 is absent, then button_Down,
    // button_Goto, button_Minus1 and button_Minus2 are found first. The break then leaves id set
    // to R.id.button_Minus3, and nothing after it is searched.
    missingId: {
      id = R.id.button_Down;
      // findViewById's generic result is cast to the local's declared type. A view of an
      // incompatible class under this id therefore throws ClassCastException here rather than
      // producing null.
      ImageButton buttonDown = rootView.findViewById(id);
      if (buttonDown == null) {
        break missingId;
      }

      id = R.id.button_Goto;
      ImageButton buttonGoto = rootView.findViewById(id);
      if (buttonGoto == null) {
        break missingId;
      }

      id = R.id.button_Minus1;
      Button buttonMinus1 = rootView.findViewById(id);
      if (buttonMinus1 == null) {
        break missingId;
      }

      id = R.id.button_Minus2;
      Button buttonMinus2 = rootView.findViewById(id);
      if (buttonMinus2 == null) {
        break missingId;
      }

      id = R.id.button_Minus3;
      Button buttonMinus3 = rootView.findViewById(id);
      if (buttonMinus3 == null) {
        break missingId;
      }

      id = R.id.button_Minus4;
      Button buttonMinus4 = rootView.findViewById(id);
      if (buttonMinus4 == null) {
        break missingId;
      }

      id = R.id.button_Plus1;
      Button buttonPlus1 = rootView.findViewById(id);
      if (buttonPlus1 == null) {
        break missingId;
      }

      id = R.id.button_Plus2;
      Button buttonPlus2 = rootView.findViewById(id);
      if (buttonPlus2 == null) {
        break missingId;
      }

      id = R.id.button_Plus3;
      Button buttonPlus3 = rootView.findViewById(id);
      if (buttonPlus3 == null) {
        break missingId;
      }

      id = R.id.button_Plus4;
      Button buttonPlus4 = rootView.findViewById(id);
      if (buttonPlus4 == null) {
        break missingId;
      }

      id = R.id.button_Up;
      ImageButton buttonUp = rootView.findViewById(id);
      if (buttonUp == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_RotateAngle;
      TextView editTextRotateAngle = rootView.findViewById(id);
      if (editTextRotateAngle == null) {
        break missingId;
      }

      id = R.id.imageButton_Minus;
      ImageView imageButtonMinus = rootView.findViewById(id);
      if (imageButtonMinus == null) {
        break missingId;
      }

      id = R.id.imageButton_Plus;
      ImageView imageButtonPlus = rootView.findViewById(id);
      if (imageButtonPlus == null) {
        break missingId;
      }

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
        break missingId;
      }

      id = R.id.seekbar_angle;
      VerticalSeekBar seekbarAngle = rootView.findViewById(id);
      if (seekbarAngle == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call means all nineteen children were found.
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the view passed to bind is itself a
      // RelativeLayout.
      return new ActivityLaserRotateBinding((RelativeLayout) rootView, buttonDown, buttonGoto,
          buttonMinus1, buttonMinus2, buttonMinus3, buttonMinus4, buttonPlus1, buttonPlus2,
          buttonPlus3, buttonPlus4, buttonUp, customActivityTitle, editTextRotateAngle,
          imageButtonMinus, imageButtonPlus, imageViewBitmap, seekbarAngle, textViewNote,
          waittingLayout);
    }
    // Reached only through a break. The resource name in the message, such as one ending in
    // id/button_Minus3, points to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
