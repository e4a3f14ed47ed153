/*
 * Holds typed references to the views of the camera connection screen, whose root is a
 * ConstraintLayout. There are fourteen child views: back and setting controls, camera, connect and
 * disconnect buttons, three container layouts, a power indicator, USB and Wi-Fi radio buttons with
 * their group, a card-state text view and a waiting layout. inflate builds the tree from
 * activity_insta_camera and passes the root to bind. bind looks up every child by ID and returns
 * an instance only if all fourteen exist.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.PowerView;
import com.melvilor.mapsurvey.R;

public final class ActivityInstaCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a LinearLayout, not a Button. The view with ID button_Back must therefore be a
   * LinearLayout or one of its subclasses, or the assignment in bind throws ClassCastException;
   * buttonSetting has the same requirement.
   */
  @NonNull
  public final LinearLayout buttonBack;

  @NonNull
  public final Button buttonCamera;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonDisconnect;

  @NonNull
  public final LinearLayout buttonSetting;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutCamera;

  @NonNull
  public final LinearLayout linearLayoutConnect;

  @NonNull
  public final PowerView powerView;

  /**
   * Held separately from radioGroupConnect, so callers can check or set each option directly
   * instead of going through the group's checked ID.
   */
  @NonNull
  public final RadioButton radioButtonUsb;

  @NonNull
  public final RadioButton radioButtonWifi;

  @NonNull
  public final RadioGroup radioGroupConnect;

  @NonNull
  public final TextView textViewCardState;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityInstaCameraBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LinearLayout buttonBack, @NonNull Button buttonCamera,
                                     @NonNull Button buttonConnect, @NonNull Button buttonDisconnect,
                                     @NonNull LinearLayout buttonSetting,
                                     @NonNull LinearLayout linearLayoutButton,
                                     @NonNull LinearLayout linearLayoutCamera,
                                     @NonNull LinearLayout linearLayoutConnect,
                                     @NonNull PowerView powerView, @NonNull RadioButton radioButtonUsb,
                                     @NonNull RadioButton radioButtonWifi,
                                     @NonNull RadioGroup radioGroupConnect,
                                     @NonNull TextView textViewCardState,
                                     @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonCamera = buttonCamera;
    this.buttonConnect = buttonConnect;
    this.buttonDisconnect = buttonDisconnect;
    this.buttonSetting = buttonSetting;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutCamera = linearLayoutCamera;
    this.linearLayoutConnect = linearLayoutConnect;
    this.powerView = powerView;
    this.radioButtonUsb = radioButtonUsb;
    this.radioButtonWifi = radioButtonWifi;
    this.radioGroupConnect = radioGroupConnect;
    this.textViewCardState = textViewCardState;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstaCameraBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when the labeled block exits early it holds the ID of the
    // view that was not found.
    int id;
    // The fourteen lookups run in the order of the fields. For example, if both powerView and
    // textViewCardState are missing, the break at powerView happens first, so only powerView is
    // named in the exception.
    missingId: {
      id = R.id.button_Back;
      // findViewById searches the root itself and all its descendants, so these views may sit at
      // any depth under the ConstraintLayout, not only as direct children.
      LinearLayout buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_Camera;
      Button buttonCamera = rootView.findViewById(id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.button_Connect;
      Button buttonConnect = rootView.findViewById(id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.button_DisConnect;
      Button buttonDisconnect = rootView.findViewById(id);
      if (buttonDisconnect == null) {
        break missingId;
      }

      id = R.id.button_Setting;
      LinearLayout buttonSetting = rootView.findViewById(id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Camera;
      LinearLayout linearLayoutCamera = rootView.findViewById(id);
      if (linearLayoutCamera == null) {
        break missingId;
      }

      id = R.id.linearLayout_Connect;
      LinearLayout linearLayoutConnect = rootView.findViewById(id);
      if (linearLayoutConnect == null) {
        break missingId;
      }

      id = R.id.powerView;
      PowerView powerView = rootView.findViewById(id);
      if (powerView == null) {
        break missingId;
      }

      id = R.id.radioButton_Usb;
      RadioButton radioButtonUsb = rootView.findViewById(id);
      if (radioButtonUsb == null) {
        break missingId;
      }

      id = R.id.radioButton_Wifi;
      RadioButton radioButtonWifi = rootView.findViewById(id);
      if (radioButtonWifi == null) {
        break missingId;
      }

      id = R.id.radioGroup_Connect;
      RadioGroup radioGroupConnect = rootView.findViewById(id);
      if (radioGroupConnect == null) {
        break missingId;
      }

      id = R.id.textView_CardState;
      TextView textViewCardState = rootView.findViewById(id);
      if (textViewCardState == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast then requires the given root to
      // be a ConstraintLayout, or construction fails with a ClassCastException.
      return new ActivityInstaCameraBinding((ConstraintLayout) rootView, buttonBack, buttonCamera,
          buttonConnect, buttonDisconnect, buttonSetting, linearLayoutButton, linearLayoutCamera,
          linearLayoutConnect, powerView, radioButtonUsb, radioButtonWifi, radioGroupConnect,
          textViewCardState, waittingLayout);
    }
    // The numeric ID is converted to its resource name, such as package:id/radioButton_Usb, which
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityInstaCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the returned root has no
    // layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstaCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested. LayoutInflater would otherwise
    // return the parent, and bind needs the inflated root itself; the parent argument still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_insta_camera, parent, false);
    // Attaching after inflation requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
