/*
 * Binds the views of the activity_camera_setting_zkzt layout to typed, final fields for the screen
 * that uses them. The inflate methods build the view tree from that layout and pass its root to
 * bind. bind looks up all twelve child views by ID and constructs the binding only when every one
 * is found. If any is missing, it throws an exception that names the missing ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Unlike a binding with optional views, every child field here is guaranteed non-null once
 * construction succeeds.
 */
public final class ActivityCameraSettingZkztBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * Held as a RadioGroup, so checked-state changes for the two radio buttons can be handled
   * through this one reference.
   */
  @NonNull
  public final RadioGroup layoutRadioGroup;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCameraLength;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCameraPixels;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCameraRate;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCameraWidth;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final RadioButton radioButtonCamera;

  @NonNull
  public final RadioButton radioButtonPixels;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only way to create an instance; the argument order must match the
   * constructor call in bind.
   */
  private ActivityCameraSettingZkztBinding(@NonNull RelativeLayout root,
      @NonNull Button buttonApply, @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle activityTitle, @NonNull RadioGroup layoutRadioGroup,
      @NonNull CustomTextViewLayoutSelect layoutSelectCameraLength,
      @NonNull CustomTextViewLayoutSelect layoutSelectCameraPixels,
      @NonNull CustomTextViewLayoutSelect layoutSelectCameraRate,
      @NonNull CustomTextViewLayoutSelect layoutSelectCameraWidth,
      @NonNull LinearLayout linearLayoutButton, @NonNull RadioButton radioButtonCamera,
      @NonNull RadioButton radioButtonPixels, @NonNull CustomWaittingLayout waittingLayout) {
    this.root = root;
    this.buttonApply = buttonApply;
    this.commandWaittingLayout = commandWaittingLayout;
    this.activityTitle = activityTitle;
    this.layoutRadioGroup = layoutRadioGroup;
    this.layoutSelectCameraLength = layoutSelectCameraLength;
    this.layoutSelectCameraPixels = layoutSelectCameraPixels;
    this.layoutSelectCameraRate = layoutSelectCameraRate;
    this.layoutSelectCameraWidth = layoutSelectCameraWidth;
    this.linearLayoutButton = linearLayoutButton;
    this.radioButtonCamera = radioButtonCamera;
    this.radioButtonPixels = radioButtonPixels;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCameraSettingZkztBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSettingZkztBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView below does that only when requested,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_setting_zkzt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSettingZkztBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and reaches the throw.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.button_Apply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.layout_RadioGroup;
      RadioGroup layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CameraLength;
      CustomTextViewLayoutSelect layoutSelectCameraLength = rootView.findViewById(id);
      if (layoutSelectCameraLength == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CameraPixels;
      CustomTextViewLayoutSelect layoutSelectCameraPixels = rootView.findViewById(id);
      if (layoutSelectCameraPixels == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CameraRate;
      CustomTextViewLayoutSelect layoutSelectCameraRate = rootView.findViewById(id);
      if (layoutSelectCameraRate == null) {
        break missingId;
      }

      id = R.id.layoutSelect_CameraWidth;
      CustomTextViewLayoutSelect layoutSelectCameraWidth = rootView.findViewById(id);
      if (layoutSelectCameraWidth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.radioButton_Camera;
      RadioButton radioButtonCamera = rootView.findViewById(id);
      if (radioButtonCamera == null) {
        break missingId;
      }

      id = R.id.radioButton_Pixels;
      RadioButton radioButtonPixels = rootView.findViewById(id);
      if (radioButtonPixels == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root of the bound tree is not a RelativeLayout.
      return new ActivityCameraSettingZkztBinding((RelativeLayout) rootView, buttonApply,
          commandWaittingLayout, activityTitle, layoutRadioGroup, layoutSelectCameraLength,
          layoutSelectCameraPixels, layoutSelectCameraRate, layoutSelectCameraWidth,
          linearLayoutButton, radioButtonCamera, radioButtonPixels, waittingLayout);
    }
    // Example: if button_Apply and commandWaittingLayout are found but customActivityTitle is not,
    // id equals R.id.customActivityTitle here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
