/*
 * Wraps the layout_baidu_map layout, whose root is a map view, so callers get it as a typed
 * reference. Unlike the ID-based bindings, bind needs no search: it casts the root and stores the
 * same object in both rootView and mapView.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.melvilor.mapsurvey.R;

import java.util.Objects;

public final class LayoutBaiduMapBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView mapView;

  private LayoutBaiduMapBinding(@NonNull MapView rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaiduMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaiduMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_baidu_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaiduMapBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message rootView. A root that is not a
    // MapView throws ClassCastException at the cast below.
    Objects.requireNonNull(rootView, "rootView");

    // The root view is itself the map view.
    MapView mapView = (MapView) rootView;

    return new LayoutBaiduMapBinding((MapView) rootView, mapView);
  }
}
