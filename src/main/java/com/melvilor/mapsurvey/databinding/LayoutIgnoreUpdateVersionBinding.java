/*
 * Binds the layout_ignore_update_version views: a RadioGroup, two RadioButtons and a TextView
 * under a LinearLayout root. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id and throws on the first absent one before constructing the binding.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutIgnoreUpdateVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id radioButton_Button, so a layout without that id makes bind throw.
   */
  @NonNull
  public final RadioGroup radioButtonGroup;

  /**
   * Both radio buttons are found by searching the whole tree under the root, so they need not be
   * direct children of the group.
   */
  @NonNull
  public final RadioButton radioIgnore;

  @NonNull
  public final RadioButton radioIgnoreAll;

  @NonNull
  public final TextView textViewMessage;

  private LayoutIgnoreUpdateVersionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioButtonGroup, @NonNull RadioButton radioIgnore,
      @NonNull RadioButton radioIgnoreAll, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.radioButtonGroup = radioButtonGroup;
    this.radioIgnore = radioIgnore;
    this.radioIgnoreAll = radioIgnoreAll;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIgnoreUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it after
   * inflation; with false, parent only supplies LayoutParams.
   */
  @NonNull
  public static LayoutIgnoreUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ignore_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIgnoreUpdateVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups fixes which id is reported: a layout missing both
    // radio_button_ignore_all and textView_Message reports the former.
    missingId: {
      id = R.id.radioButton_Button;
      RadioGroup radioButtonGroup = rootView.findViewById(id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      id = R.id.radio_button_ignore;
      RadioButton radioIgnore = rootView.findViewById(id);
      if (radioIgnore == null) {
        break missingId;
      }

      id = R.id.radio_button_ignore_all;
      RadioButton radioIgnoreAll = rootView.findViewById(id);
      if (radioIgnoreAll == null) {
        break missingId;
      }

      id = R.id.textView_Message;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutIgnoreUpdateVersionBinding((LinearLayout) rootView, radioButtonGroup,
          radioIgnore, radioIgnoreAll, textViewMessage);
    }
    // Turns the int id into its resource name, so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
