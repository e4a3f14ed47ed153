/*
 * Binds a single-field name input: one CustomEditTextLayout under a LinearLayout root. inflate
 * loads layout_input_name and passes the root to bind, which finds editText_Name or throws a
 * NullPointerException naming that ID. Since the constructor is private and called only after the
 * lookup succeeds, editTextName is never null on a built instance.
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

public final class LayoutInputNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextName;

  private LayoutInputNameBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextName) {
    this.rootView = rootView;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a root that has no parent and no container layout params.
   */
  @NonNull
  public static LayoutInputNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs layout params at this point; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_input_name, parent, false);
    // Passing true here with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputNameBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw after it can still read which ID failed.
    int id;
    missingId: {
      // This is the only lookup, so any failure reports editText_Name.
      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // The root is cast directly and must be a LinearLayout.
      return new LayoutInputNameBinding((LinearLayout) rootView, editTextName);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
