/*
 * Wraps a layout whose root is a MapView from an imported map library, with no bound children.
 * bind only null-checks and casts the root, storing the same MapView as both the private root and
 * the public rootView0. inflate loads layout_korea_map and calls bind.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.naver.maps.map.MapView;
import com.melvilor.mapsurvey.R;

public final class LayoutKoreaMapBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView rootView0;

  private LayoutKoreaMapBinding(@NonNull MapView rootView, @NonNull MapView rootView0) {
    this.rootView = rootView;
    this.rootView0 = rootView0;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  /**
   * Produces a detached MapView root with no container layout params.
   */
  @NonNull
  public static LayoutKoreaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKoreaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent separately below, which requires a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.layout_korea_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKoreaMapBinding bind(@NonNull View rootView) {
    // Annotations are not checked at runtime, so a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself must be a MapView, or this cast throws ClassCastException.
    MapView rootView0 = (MapView) rootView;

    // Passes one object twice, so rootView0 and getRoot always refer to the same view.
    return new LayoutKoreaMapBinding((MapView) rootView, rootView0);
  }
}
