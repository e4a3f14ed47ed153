/*
 * Binds the angle-setting layout, a LinearLayout root holding a CustomCheckButton and a
 * CustomAngleEditTextLayout. inflate builds the view tree and passes its root to bind, which
 * requires both views and exposes them as final public fields for the caller to wire up.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.mapsurvey.R;

public final class LayoutTpsSetAngleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCheckButton applyButton;

  @NonNull
  public final CustomAngleEditTextLayout azimuthLayout;

  private LayoutTpsSetAngleBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCheckButton applyButton, @NonNull CustomAngleEditTextLayout azimuthLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.azimuthLayout = azimuthLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTpsSetAngleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTpsSetAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed because with true the inflater would return the parent instead of the layout
    // root, and bind would then search and cast the wrong view; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.layout_tps_set_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTpsSetAngleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run apply button first, then azimuth field; on the first null the block exits with
    // id still holding that view's id, which the code after the block turns into the exception
    // message.
    missingId: {
      id = R.id.checkButton_Apply;
      CustomCheckButton applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.editText_Azimuth;
      CustomAngleEditTextLayout azimuthLayout = rootView.findViewById(id);
      if (azimuthLayout == null) {
        break missingId;
      }

      // Any root type other than LinearLayout fails here with ClassCastException.
      return new LayoutTpsSetAngleBinding((LinearLayout) rootView, applyButton, azimuthLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
