/*
 * Wraps the activity_connect_warning layout, whose only bound view is waittingLayout under a
 * LinearLayout root. inflate builds the tree and passes it to bind. bind returns a binding when
 * waittingLayout is found and otherwise throws a NullPointerException naming its ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityConnectWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityConnectWarningBinding(@NonNull LinearLayout rootView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout's root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_connect_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectWarningBinding bind(@NonNull View rootView) {
    // The required view is looked up; if it is missing, id names it.
    int id;
    // With only one lookup, the labeled block just separates the success path from the throw
    // below.
    missingId: {
      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityConnectWarningBinding((LinearLayout) rootView, waittingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
