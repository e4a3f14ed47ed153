/*
 * Holds references to the views of the activity_compass_calibration layout, whose root is a
 * LinearLayout. The inflate methods build the tree from the layout resource and pass it to bind.
 * bind finds the five required views by ID and hands them to the private constructor, or throws
 * naming the first missing ID, so a returned binding never has a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

/**
 * The fields are public and final, so the binding cannot be pointed at another tree after
 * construction.
 */
public final class ActivityCompassCalibrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final ImageView imageViewDrawable;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TextView textViewPrompt;

  private ActivityCompassCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull ImageView imageViewDrawable, @NonNull LinearLayout linearLayoutButton,
      @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.imageViewDrawable = imageViewDrawable;
    this.linearLayoutButton = linearLayoutButton;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container resolves the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root comes back for bind. If attaching
    // is requested, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_compass_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompassCalibrationBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves its ID in id.
    int id;
    // Lookups run in the order below; if several views are missing, only the first is reported,
    // for example button_OK before textView_Prompt.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.imageView_Drawable;
      ImageView imageViewDrawable = rootView.findViewById(id);
      if (imageViewDrawable == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityCompassCalibrationBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, imageViewDrawable, linearLayoutButton, textViewPrompt);
    }
    // getResourceName gives the full name of the ID whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
