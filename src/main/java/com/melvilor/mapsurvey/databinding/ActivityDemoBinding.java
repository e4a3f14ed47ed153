/*
 * Holds direct references to the views of the activity_demo layout so that callers can reach them
 * without their own findViewById calls. Either inflate overload builds the layout and passes its
 * root to bind. bind can also be used alone on a view tree that was inflated elsewhere. bind looks
 * up each view by ID and hands the results to the private constructor. Every field is final and
 * set once. All fields except inputViewCustom are non-null, because bind throws instead of
 * building an instance when any other view is absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityDemoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and typed as LinearLayout because bind casts the root to that
   * class, so a layout whose top element is some other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonRandom;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextAltitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextDirection;

  @NonNull
  public final CustomAngleEditTextLayout editTextLatitude;

  @NonNull
  public final CustomAngleEditTextLayout editTextLongitude;

  @NonNull
  public final CustomEditTextLayout editTextSpeed;

  /**
   * This is the only field that may be null. bind stores whatever the lookup of
   * R.id.inputViewCustom returns without checking it, so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomLabelLayout labelLayoutStartCoordinate;

  @NonNull
  public final CustomLabelLayout labelLayoutTitle;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectSolution;

  /**
   * Private so that instances come only from bind, which has already checked every required view.
   * The constructor itself checks nothing.
   */
  private ActivityDemoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonRandom, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextAltitude,
      @NonNull CustomAngleEditTextLayout editTextDirection,
      @NonNull CustomAngleEditTextLayout editTextLatitude,
      @NonNull CustomAngleEditTextLayout editTextLongitude,
      @NonNull CustomEditTextLayout editTextSpeed, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomLabelLayout labelLayoutStartCoordinate,
      @NonNull CustomLabelLayout labelLayoutTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectSolution) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkButtonRandom = checkButtonRandom;
    this.customActivityTitle = customActivityTitle;
    this.editTextAltitude = editTextAltitude;
    this.editTextDirection = editTextDirection;
    this.editTextLatitude = editTextLatitude;
    this.editTextLongitude = editTextLongitude;
    this.editTextSpeed = editTextSpeed;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutStartCoordinate = labelLayoutStartCoordinate;
    this.labelLayoutTitle = labelLayoutTitle;
    this.layoutSelectSolution = layoutSelectSolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so that the returned view is the layout's own root, which bind needs, and not
    // the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in a fixed order and stops at the first required one that is missing. Only that
   * first absence is reported, even if later views are missing too.
   */
  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id still holding the ID that failed.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_Random;
      CustomCheckButton checkButtonRandom = rootView.findViewById(id);
      if (checkButtonRandom == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomEditTextLayout editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Direction;
      CustomAngleEditTextLayout editTextDirection = rootView.findViewById(id);
      if (editTextDirection == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomAngleEditTextLayout editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Speed;
      CustomEditTextLayout editTextSpeed = rootView.findViewById(id);
      if (editTextSpeed == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup above never assigns id, so a missing inputViewCustom neither throws
      // nor changes which ID an error reports.
      id = R.id.labelLayout_StartCoordinate;
      CustomLabelLayout labelLayoutStartCoordinate = rootView.findViewById(id);
      if (labelLayoutStartCoordinate == null) {
        break missingId;
      }

      id = R.id.labelLayout_Title;
      CustomLabelLayout labelLayoutTitle = rootView.findViewById(id);
      if (labelLayoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelectSolution;
      CustomTextViewLayoutSelect layoutSelectSolution = rootView.findViewById(id);
      if (layoutSelectSolution == null) {
        break missingId;
      }

      return new ActivityDemoBinding((LinearLayout) rootView, buttonOk, checkButtonRandom,
          customActivityTitle, editTextAltitude, editTextDirection, editTextLatitude,
          editTextLongitude, editTextSpeed, inputViewCustom, labelLayoutStartCoordinate,
          labelLayoutTitle, layoutSelectSolution);
    }
    // Example: if button_OK is found but checkButton_Random is not, id equals
    // R.id.checkButton_Random here. getResourceName then gives its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
