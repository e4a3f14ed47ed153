/*
 * Binds an offset input made of one CustomEditTextLayout inside a LinearLayout root. inflate loads
 * layout_input_offset and delegates to bind, which finds editText_Offset and either wraps it or
 * throws a NullPointerException naming that ID. Every instance therefore holds a non-null
 * editTextOffset.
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

public final class LayoutInputOffsetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextOffset;

  private LayoutInputOffsetBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextOffset) {
    this.rootView = rootView;
    this.editTextOffset = editTextOffset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static LayoutInputOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params, and the optional attach happens afterwards.
    View root = inflater.inflate(R.layout.layout_input_offset, parent, false);
    // Requires a non-null parent whenever the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputOffsetBinding bind(@NonNull View rootView) {
    // Read by the throw below when the lookup fails.
    int id;
    missingId: {
      // The single lookup, so a failure always names editText_Offset.
      id = R.id.editText_Offset;
      CustomEditTextLayout editTextOffset = rootView.findViewById(id);
      if (editTextOffset == null) {
        break missingId;
      }

      // Succeeds only if the inflated root is a LinearLayout.
      return new LayoutInputOffsetBinding((LinearLayout) rootView, editTextOffset);
    }
    // Runs only when the break above skipped the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
