/*
 * Gives typed access to the three required children of the layout_cors_login layout: a Bluetooth
 * radio button, a network radio button and a RadioGroup. The inflate overloads create the view
 * tree and pass it to bind. bind resolves the three ids in a fixed order and, once all are
 * present, wraps them with the LinearLayout root in an immutable holder.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCorsLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and set once by the constructor. The binding keeps pointing at this view for as long as
   * it lives, even if the view is later detached.
   */
  @NonNull
  public final RadioButton radioButtonBluetooth;

  @NonNull
  public final RadioButton radioButtonNetwork;

  @NonNull
  public final RadioGroup radioGroupSetting;

  private LayoutCorsLoginBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonBluetooth, @NonNull RadioButton radioButtonNetwork,
      @NonNull RadioGroup radioGroupSetting) {
    this.rootView = rootView;
    this.radioButtonBluetooth = radioButtonBluetooth;
    this.radioButtonNetwork = radioButtonNetwork;
    this.radioGroupSetting = radioGroupSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params for the root, because attaching happens on
    // the next line. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_cors_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorsLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.radioButton_Bluetooth;
      RadioButton radioButtonBluetooth = rootView.findViewById(id);
      if (radioButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.radioButton_Network;
      RadioButton radioButtonNetwork = rootView.findViewById(id);
      if (radioButtonNetwork == null) {
        break missingId;
      }

      // The group is checked after both buttons, so a layout missing the group and one button
      // reports the button's id.
      id = R.id.radioGroup_Setting;
      RadioGroup radioGroupSetting = rootView.findViewById(id);
      if (radioGroupSetting == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout. Passing a view of
      // another type to bind throws ClassCastException here, after the three lookups have passed.
      return new LayoutCorsLoginBinding((LinearLayout) rootView, radioButtonBluetooth,
          radioButtonNetwork, radioGroupSetting);
    }
    // Only the first missing id is reported. If all three are absent, the message names
    // radioButton_Bluetooth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
