/*
 * Binds a password input row: one CustomPasswordEditText under a LinearLayout root, from
 * layout_input_password. inflate creates the tree and calls bind. bind looks up editText_Password
 * and returns a wrapper only when it is found. Otherwise it throws a NullPointerException with
 * that ID's resource name, so any binding that is returned has a usable password field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.mapsurvey.R;

public final class LayoutInputPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomPasswordEditText editTextPassword;

  private LayoutInputPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CustomPasswordEditText editTextPassword) {
    this.rootView = rootView;
    this.editTextPassword = editTextPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No container is given, so the returned root is detached.
   */
  @NonNull
  public static LayoutInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; the optional addView below handles that.
    View root = inflater.inflate(R.layout.layout_input_password, parent, false);
    // Setting this flag with a null parent leads to a failure in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress for the error path.
    int id;
    missingId: {
      // The only required child, so a failure message always names editText_Password.
      id = R.id.editText_Password;
      CustomPasswordEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      // Needs the inflated root to be a LinearLayout, or the cast throws.
      return new LayoutInputPasswordBinding((LinearLayout) rootView, editTextPassword);
    }
    // Reached only after a failed lookup has broken out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
