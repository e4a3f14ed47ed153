/*
 * Binds the activity_node_type_setting layout, whose root is a LinearLayout, to three radio button
 * fields for arc, multi arc and node. The inflate overloads build the tree and pass it to bind,
 * which needs all three buttons and otherwise throws a NullPointerException naming the first one
 * missing.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * Holds the buttons only; which one is checked is read from the views themselves, not stored here.
 */
public final class ActivityNodeTypeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonArc;

  @NonNull
  public final RadioButton radioButtonMultiArc;

  @NonNull
  public final RadioButton radioButtonNode;

  /**
   * Private, so bind is the only caller and all three buttons are known to be present.
   */
  private ActivityNodeTypeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonArc, @NonNull RadioButton radioButtonMultiArc,
      @NonNull RadioButton radioButtonNode) {
    this.rootView = rootView;
    this.radioButtonArc = radioButtonArc;
    this.radioButtonMultiArc = radioButtonMultiArc;
    this.radioButtonNode = radioButtonNode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNodeTypeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true; the inflater gets parent only for
   * layout params, and the attach is done here once.
   */
  @NonNull
  public static ActivityNodeTypeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_node_type_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the constructor call casts it. Lookups run arc, multi
   * arc, node, so if the last two are both absent only radio_button_multi_arc is reported.
   */
  @NonNull
  public static ActivityNodeTypeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.radio_button_arc;
      RadioButton radioButtonArc = rootView.findViewById(id);
      if (radioButtonArc == null) {
        break missingId;
      }

      id = R.id.radio_button_multi_arc;
      RadioButton radioButtonMultiArc = rootView.findViewById(id);
      if (radioButtonMultiArc == null) {
        break missingId;
      }

      id = R.id.radio_button_node;
      RadioButton radioButtonNode = rootView.findViewById(id);
      if (radioButtonNode == null) {
        break missingId;
      }

      return new ActivityNodeTypeSettingBinding((LinearLayout) rootView, radioButtonArc,
          radioButtonMultiArc, radioButtonNode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
