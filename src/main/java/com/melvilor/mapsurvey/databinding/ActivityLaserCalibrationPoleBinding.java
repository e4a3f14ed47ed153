/*
 * Gives typed, non-null access to the views of the activity_laser_calibration_pole layout: a
 * RelativeLayout root and thirteen child views, among them three buttons, three
 * CustomEditTextLayout inputs and two radio buttons. Callers either call inflate, which builds the
 * tree from the layout resource and passes it to bind, or call bind on a tree that already exists.
 * bind looks up every required id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find. A built instance only holds the references it was given.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * The constructor is private, so every instance comes from bind and has passed the lookup of all
 * required views.
 */
public final class ActivityLaserCalibrationPoleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, as ViewBinding requires; bind fills it by casting the view it
   * was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Each public view is assigned once in the constructor from the matching id lookup in bind, so
   * none of them is null on a bound instance.
   */
  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextA;

  @NonNull
  public final CustomEditTextLayout editTextB;

  @NonNull
  public final CustomEditTextLayout editTextC;

  @NonNull
  public final RadioButton radioButtonPitch;

  @NonNull
  public final RadioButton radioButtonYaw;

  @NonNull
  public final TextView textViewPrompt;

  @NonNull
  public final TextView textViewPrompt2;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityLaserCalibrationPoleBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonNext, @NonNull Button buttonOK, @NonNull Button buttonStart,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextA,
      @NonNull CustomEditTextLayout editTextB, @NonNull CustomEditTextLayout editTextC,
      @NonNull RadioButton radioButtonPitch, @NonNull RadioButton radioButtonYaw,
      @NonNull TextView textViewPrompt, @NonNull TextView textViewPrompt2,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.buttonNext = buttonNext;
    this.buttonOK = buttonOK;
    this.buttonStart = buttonStart;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.editTextA = editTextA;
    this.editTextB = editTextB;
    this.editTextC = editTextC;
    this.radioButtonPitch = radioButtonPitch;
    this.radioButtonYaw = radioButtonYaw;
    this.textViewPrompt = textViewPrompt;
    this.textViewPrompt2 = textViewPrompt2;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLaserCalibrationPoleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaserCalibrationPoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, not the parent; a
    // given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_laser_calibration_pole, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; the
    // view is attached before bind runs, so a failed bind leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaserCalibrationPoleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before every lookup, so a break leaves it holding the id that failed: with
      // button_Next present and button_OK absent, the throw sees R.id.button_OK.
      id = R.id.button_Next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = rootView.findViewById(id);
      if (buttonStart == null) {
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

      id = R.id.editText_A;
      CustomEditTextLayout editTextA = rootView.findViewById(id);
      if (editTextA == null) {
        break missingId;
      }

      id = R.id.editText_B;
      CustomEditTextLayout editTextB = rootView.findViewById(id);
      if (editTextB == null) {
        break missingId;
      }

      id = R.id.editText_C;
      CustomEditTextLayout editTextC = rootView.findViewById(id);
      if (editTextC == null) {
        break missingId;
      }

      id = R.id.radioButton_Pitch;
      RadioButton radioButtonPitch = rootView.findViewById(id);
      if (radioButtonPitch == null) {
        break missingId;
      }

      id = R.id.radioButton_Yaw;
      RadioButton radioButtonYaw = rootView.findViewById(id);
      if (radioButtonYaw == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      id = R.id.textView_Prompt2;
      TextView textViewPrompt2 = rootView.findViewById(id);
      if (textViewPrompt2 == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root view itself must be a RelativeLayout, or this cast throws ClassCastException even
      // after every lookup has succeeded.
      return new ActivityLaserCalibrationPoleBinding((RelativeLayout) rootView, buttonNext,
          buttonOK, buttonStart, commandWaittingLayout, customActivityTitle, editTextA, editTextB,
          editTextC, radioButtonPitch, radioButtonYaw, textViewPrompt, textViewPrompt2,
          waittingLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/button_OK rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
