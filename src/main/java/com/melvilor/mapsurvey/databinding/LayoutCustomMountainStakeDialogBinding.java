/*
 * Binds the mountain stake dialog layout, a LinearLayout root holding two CustomEditTextLayout
 * inputs, to typed fields so callers need not look them up by ID. Callers either use one of the
 * inflate overloads, which both end in bind, or hand an already inflated root to bind directly.
 * Either way the fields are fixed once the object is built.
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

public final class LayoutCustomMountainStakeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout countInput;

  @NonNull
  public final CustomEditTextLayout distanceInput;

  private LayoutCustomMountainStakeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout countInput, @NonNull CustomEditTextLayout distanceInput) {
    this.rootView = rootView;
    this.countInput = countInput;
    this.distanceInput = distanceInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMountainStakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMountainStakeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout parameters, so the returned
    // view is the layout's own root; attaching is done separately below, and bind always receives
    // that root rather than the parent.
    View root = inflater.inflate(R.layout.layout_custom_mountain_stake_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMountainStakeDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.editText_Count;
      CustomEditTextLayout countInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (countInput == null) {
        break missingId;
      }

      id = R.id.editText_Distance;
      CustomEditTextLayout distanceInput = (CustomEditTextLayout) rootView.findViewById(id);
      if (distanceInput == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout, even when both inputs were found.
      return new LayoutCustomMountainStakeDialogBinding((LinearLayout) rootView, countInput,
          distanceInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
