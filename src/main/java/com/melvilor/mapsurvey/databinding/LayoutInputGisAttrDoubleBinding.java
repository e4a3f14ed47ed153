/*
 * Binds layout_input_gis_attr_double, a LinearLayout root holding a CustomEditTextLayout and a
 * TextView. inflate creates the tree and calls bind. bind requires both ids to be present,
 * checking editText_Input and then textView_Label, before the private constructor stores them.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputGisAttrDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a CustomEditTextLayout or a subclass; any other type under editText_Input makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout editTextInput;

  @NonNull
  public final TextView textViewLabel;

  private LayoutInputGisAttrDoubleBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextInput, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editTextInput = editTextInput;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the view detached and without LayoutParams derived from a parent.
   */
  @NonNull
  public static LayoutInputGisAttrDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputGisAttrDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater attaching the view; addView below does it instead and needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_input_gis_attr_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputGisAttrDoubleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editText_Input;
      CustomEditTextLayout editTextInput = rootView.findViewById(id);
      if (editTextInput == null) {
        break missingId;
      }

      // textView_Label is resolved only under this root, so a view with that id elsewhere on the
      // screen is not picked up.
      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutInputGisAttrDoubleBinding((LinearLayout) rootView, editTextInput,
          textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
