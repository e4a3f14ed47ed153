/*
 * Binds the activity_south_calibration layout, which holds two parallel groups of views, one for
 * bubble and one for magnetic. Each group has a radio button, a container, a progress bar, a label
 * and a prompt, and the layout also has start and cancel buttons and a title. inflate builds the
 * tree and passes the root to bind. bind resolves all thirteen ids in a fixed order and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.mapsurvey.R;

public final class ActivitySouthCalibrationBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so binding a tree with another top element throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the id Radio_bubble, with its capital R, so searches for the id must match that case.
   */
  @NonNull
  public final RadioButton radioBubble;

  @NonNull
  public final RadioButton radioMagnetic;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout layoutBubble;

  @NonNull
  public final LinearLayout layoutMagnetic;

  /**
   * Bound to progressbar_bubble. That same id is also used in the SLAM survey initialise binding,
   * cast to a plain ProgressBar there. Each binding searches only its own root, so the two uses
   * stay apart.
   */
  @NonNull
  public final CustomProgressBar progressBarBubble;

  @NonNull
  public final CustomProgressBar progressBarMagnetic;

  @NonNull
  public final TextView textBubble;

  @NonNull
  public final TextView textMagnetic;

  @NonNull
  public final TextView textPromptBubble;

  @NonNull
  public final TextView textPromptMagnetic;

  private ActivitySouthCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioBubble, @NonNull RadioButton radioMagnetic,
      @NonNull Button buttonCancel, @NonNull Button buttonStart,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull LinearLayout layoutBubble,
      @NonNull LinearLayout layoutMagnetic, @NonNull CustomProgressBar progressBarBubble,
      @NonNull CustomProgressBar progressBarMagnetic, @NonNull TextView textBubble,
      @NonNull TextView textMagnetic, @NonNull TextView textPromptBubble,
      @NonNull TextView textPromptMagnetic) {
    this.rootView = rootView;
    this.radioBubble = radioBubble;
    this.radioMagnetic = radioMagnetic;
    this.buttonCancel = buttonCancel;
    this.buttonStart = buttonStart;
    this.customActivityTitle = customActivityTitle;
    this.layoutBubble = layoutBubble;
    this.layoutMagnetic = layoutMagnetic;
    this.progressBarBubble = progressBarBubble;
    this.progressBarMagnetic = progressBarMagnetic;
    this.textBubble = textBubble;
    this.textMagnetic = textMagnetic;
    this.textPromptBubble = textPromptBubble;
    this.textPromptMagnetic = textPromptMagnetic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySouthCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySouthCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is this layout's root, not parent. Passing
    // parent still lets the inflater derive layout params for the root.
    View root = inflater.inflate(R.layout.activity_south_calibration, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySouthCalibrationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The thirteen checks run in this order, so when several views are missing only the earliest
      // one is reported.
      id = R.id.Radio_bubble;
      RadioButton radioBubble = (RadioButton) rootView.findViewById(id);
      if (radioBubble == null) {
        break missingId;
      }

      id = R.id.Radio_magnetic;
      RadioButton radioMagnetic = (RadioButton) rootView.findViewById(id);
      if (radioMagnetic == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Start;
      Button buttonStart = (Button) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layout_bubble;
      LinearLayout layoutBubble = (LinearLayout) rootView.findViewById(id);
      if (layoutBubble == null) {
        break missingId;
      }

      id = R.id.layout_magnetic;
      LinearLayout layoutMagnetic = (LinearLayout) rootView.findViewById(id);
      if (layoutMagnetic == null) {
        break missingId;
      }

      id = R.id.progressbar_bubble;
      // The cast requires the view under progressbar_bubble in this layout to be a
      // CustomProgressBar; another class throws ClassCastException.
      CustomProgressBar progressBarBubble = (CustomProgressBar) rootView.findViewById(id);
      if (progressBarBubble == null) {
        break missingId;
      }

      id = R.id.progressbar_magnetic;
      CustomProgressBar progressBarMagnetic = (CustomProgressBar) rootView.findViewById(id);
      if (progressBarMagnetic == null) {
        break missingId;
      }

      id = R.id.text_bubble;
      TextView textBubble = (TextView) rootView.findViewById(id);
      if (textBubble == null) {
        break missingId;
      }

      id = R.id.text_magnetic;
      TextView textMagnetic = (TextView) rootView.findViewById(id);
      if (textMagnetic == null) {
        break missingId;
      }

      id = R.id.text_prompt_bubble;
      TextView textPromptBubble = (TextView) rootView.findViewById(id);
      if (textPromptBubble == null) {
        break missingId;
      }

      id = R.id.text_prompt_magnetic;
      TextView textPromptMagnetic = (TextView) rootView.findViewById(id);
      if (textPromptMagnetic == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null, so no field of the binding is
      // ever null.
      return new ActivitySouthCalibrationBinding((LinearLayout) rootView, radioBubble,
          radioMagnetic, buttonCancel, buttonStart, customActivityTitle, layoutBubble,
          layoutMagnetic, progressBarBubble, progressBarMagnetic, textBubble, textMagnetic,
          textPromptBubble, textPromptMagnetic);
    }
    // Example: if text_bubble and text_prompt_magnetic are both missing, the first ten lookups
    // pass and the break happens at text_bubble. The message therefore names only
    // package:id/text_bubble.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
