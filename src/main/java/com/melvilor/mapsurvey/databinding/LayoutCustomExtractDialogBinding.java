/*
 * Binds the extract dialog layout: four check boxes, two radio buttons, a message text and a
 * content container, each fetched once by id and exposed as a final field. Callers get an instance
 * either from an inflate overload, which inflates the layout and delegates to bind, or by calling
 * bind on an existing tree. bind is the only path to the private constructor and tests each view
 * for null first. So every public field of any instance is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomExtractDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxAllPoint;

  @NonNull
  public final CheckBox checkBoxCirclePoint;

  @NonNull
  public final CheckBox checkBoxNodePoint;

  @NonNull
  public final CheckBox checkBoxPoint;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final RadioButton radioButtonPoint;

  @NonNull
  public final RadioButton radioButtonStakeout;

  @NonNull
  public final TextView textViewMessage;

  /**
   * Stores the views exactly as bind passes them. Four parameters share the type CheckBox, so the
   * argument order in bind must match this parameter order; a swap would still compile but would
   * wire the wrong boxes.
   */
  private LayoutCustomExtractDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAllPoint, @NonNull CheckBox checkBoxCirclePoint,
      @NonNull CheckBox checkBoxNodePoint, @NonNull CheckBox checkBoxPoint,
      @NonNull LinearLayout linearLayoutContent, @NonNull RadioButton radioButtonPoint,
      @NonNull RadioButton radioButtonStakeout, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.checkBoxAllPoint = checkBoxAllPoint;
    this.checkBoxCirclePoint = checkBoxCirclePoint;
    this.checkBoxNodePoint = checkBoxNodePoint;
    this.checkBoxPoint = checkBoxPoint;
    this.linearLayoutContent = linearLayoutContent;
    this.radioButtonPoint = radioButtonPoint;
    this.radioButtonStakeout = radioButtonStakeout;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomExtractDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomExtractDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The root is attached on the next line, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_extract_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomExtractDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The checks run in the order of the fields. For example, if both checkBox_NodePoint and
    // textView_Message are absent, the exception names checkBox_NodePoint, because the block exits
    // at the first failure and never reaches the later lookups.
    missingId: {
      id = R.id.checkBox_AllPoint;
      CheckBox checkBoxAllPoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxAllPoint == null) {
        break missingId;
      }

      id = R.id.checkBox_CirclePoint;
      CheckBox checkBoxCirclePoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxCirclePoint == null) {
        break missingId;
      }

      id = R.id.checkBox_NodePoint;
      CheckBox checkBoxNodePoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxNodePoint == null) {
        break missingId;
      }

      id = R.id.checkBox_Point;
      CheckBox checkBoxPoint = (CheckBox) rootView.findViewById(id);
      if (checkBoxPoint == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.radio_button_point;
      RadioButton radioButtonPoint = (RadioButton) rootView.findViewById(id);
      if (radioButtonPoint == null) {
        break missingId;
      }

      id = R.id.radio_button_stakeout;
      RadioButton radioButtonStakeout = (RadioButton) rootView.findViewById(id);
      if (radioButtonStakeout == null) {
        break missingId;
      }

      id = R.id.textView_Message;
      TextView textViewMessage = (TextView) rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException instead of the missing-view exception.
      return new LayoutCustomExtractDialogBinding((LinearLayout) rootView, checkBoxAllPoint,
          checkBoxCirclePoint, checkBoxNodePoint, checkBoxPoint, linearLayoutContent,
          radioButtonPoint, radioButtonStakeout, textViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
