/*
 * Wraps the layout_custom_code_edit_spinner layout, whose root is a RelativeLayout, and exposes
 * its CustomEditText and ImageButton. inflate builds the tree and defers to bind. bind finds both
 * children by id, throws with the first missing id, and otherwise stores them in the immutable
 * binding returned to callers.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class LayoutCustomCodeEditSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomEditText codeValueText;

  @NonNull
  public final ImageButton codeSelectButton;

  private LayoutCustomCodeEditSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText codeValueText, @NonNull ImageButton codeSelectButton) {
    this.rootView = rootView;
    this.codeValueText = codeValueText;
    this.codeSelectButton = codeSelectButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomCodeEditSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomCodeEditSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the root receive matching layout params without being attached.
    // Attaching only happens below when requested, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.layout_custom_code_edit_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomCodeEditSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout lacking both children reports editText_CodeValue. A view of
      // another type under this id fails with a ClassCastException instead.
      id = R.id.editText_CodeValue;
      CustomEditText codeValueText = rootView.findViewById(id);
      if (codeValueText == null) {
        break missingId;
      }

      id = R.id.imageButton_CodeSelect;
      ImageButton codeSelectButton = rootView.findViewById(id);
      if (codeSelectButton == null) {
        break missingId;
      }

      // Unlike the other bindings shown, this one casts the root to RelativeLayout, so bind fails
      // with a ClassCastException for any other root type.
      return new LayoutCustomCodeEditSpinnerBinding((RelativeLayout) rootView, codeValueText,
          codeSelectButton);
    }
    // Reached only via break, with id still set to the lookup that returned null, for example
    // imageButton_CodeSelect when the edit text exists but the button does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
