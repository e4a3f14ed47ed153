/*
 * Binds layout_input_antenna, a LinearLayout whose single required child is a
 * CustomEditTextLayout. inflate creates the tree, and bind looks that child up and either builds
 * the binding or throws.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputAntennaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a CustomEditTextLayout or a subclass; another view type under editText_Height makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final CustomEditTextLayout editTextHeight;

  private LayoutInputAntennaBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextHeight) {
    this.rootView = rootView;
    this.editTextHeight = editTextHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputAntennaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputAntennaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attachment happens through addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_input_antenna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputAntennaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With one lookup, editText_Height is the only id the message can name.
    missingId: {
      id = R.id.editText_Height;
      CustomEditTextLayout editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutInputAntennaBinding((LinearLayout) rootView, editTextHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
