/*
 * Inflates activity_ebubble_calibration and keeps typed references to its RelativeLayout root and
 * five children. These are two buttons, a CustomCommandWaittingLayout, a title bar and a
 * CustomEBubbleView. The inflate overloads create the tree and pass it to bind. bind finds each
 * child by id, throws on the first absent one, and otherwise builds the binding through the
 * private constructor. Callers use the public final fields directly and getRoot for the whole
 * screen.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEBubbleView;
import com.melvilor.mapsurvey.R;

public final class ActivityEbubbleCalibrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCalibration;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Typed as the custom view class, so its own methods are callable without a cast.
   */
  @NonNull
  public final CustomEBubbleView eBubbleView;

  private ActivityEbubbleCalibrationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCalibration, @NonNull Button buttonReset,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEBubbleView eBubbleView) {
    this.rootView = rootView;
    this.buttonCalibration = buttonCalibration;
    this.buttonReset = buttonReset;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.eBubbleView = eBubbleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbubbleCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbubbleCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the optional attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_ebubble_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbubbleCalibrationBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Five required lookups run in this order. The first one that returns null decides the
    // reported id, and nothing after it is looked up.
    missingId: {
      id = R.id.button_Calibration;
      Button buttonCalibration = rootView.findViewById(id);
      if (buttonCalibration == null) {
        break missingId;
      }

      id = R.id.button_Reset;
      Button buttonReset = rootView.findViewById(id);
      if (buttonReset == null) {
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

      id = R.id.e_bubble_view;
      CustomEBubbleView eBubbleView = rootView.findViewById(id);
      if (eBubbleView == null) {
        break missingId;
      }

      // Only reached when all five views were found. The root must be a RelativeLayout for the
      // cast to succeed.
      return new ActivityEbubbleCalibrationBinding((RelativeLayout) rootView, buttonCalibration,
          buttonReset, commandWaittingLayout, customActivityTitle, eBubbleView);
    }
    // id still holds the id of the view that failed, so its resource name identifies the exact
    // missing element in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
