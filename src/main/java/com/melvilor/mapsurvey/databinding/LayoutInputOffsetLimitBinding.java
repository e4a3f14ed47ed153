/*
 * Binds an offset-limit input: one CustomEditTextLayout under a LinearLayout root, loaded from
 * layout_input_offset_limit. Both inflate overloads end in bind, which looks up
 * editText_OffsetLimit and either builds the wrapper or throws with that ID's resource name. No
 * instance can exist with a null field, because the private constructor is reached only after a
 * successful lookup.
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

public final class LayoutInputOffsetLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextOffsetLimit;

  private LayoutInputOffsetLimitBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextOffsetLimit) {
    this.rootView = rootView;
    this.editTextOffsetLimit = editTextOffsetLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a standalone root; the caller decides where to place it.
   */
  @NonNull
  public static LayoutInputOffsetLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputOffsetLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps control of attaching here, while parent still provides layout params.
    View root = inflater.inflate(R.layout.layout_input_offset_limit, parent, false);
    // With true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputOffsetLimitBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the exception path can use it.
    int id;
    missingId: {
      // editText_OffsetLimit is the only view checked and the only ID an error can name.
      id = R.id.editText_OffsetLimit;
      CustomEditTextLayout editTextOffsetLimit = rootView.findViewById(id);
      if (editTextOffsetLimit == null) {
        break missingId;
      }

      // The top element must be a LinearLayout for this cast to hold.
      return new LayoutInputOffsetLimitBinding((LinearLayout) rootView, editTextOffsetLimit);
    }
    // Builds the error message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
