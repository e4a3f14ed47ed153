/*
 * Binds the fragment_data_list layout, whose root LinearLayout has one required child,
 * linearLayoutValue. inflate inflates the layout and delegates to bind. bind either builds the
 * binding or throws a NullPointerException naming linearLayout_Value when that child is absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class FragmentDataListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutValue;

  /**
   * Private; bind is its only caller.
   */
  private FragmentDataListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutValue) {
    this.rootView = rootView;
    this.linearLayoutValue = linearLayoutValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent only supplies layout params. Attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is not found.
    int id;
    missingId: {
      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      // The root and its child are both LinearLayouts; the root cast throws ClassCastException for
      // any other root type.
      return new FragmentDataListBinding((LinearLayout) rootView, linearLayoutValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
