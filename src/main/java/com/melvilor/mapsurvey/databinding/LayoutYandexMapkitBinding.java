/*
 * Binds a layout whose root view is itself a Yandex MapKit MapView. bind casts the root instead of
 * searching by id, so rootView and mapView hold the same object and getRoot returns the map view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;
import com.yandex.mapkit.mapview.MapView;

public final class LayoutYandexMapkitBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView mapView;

  private LayoutYandexMapkitBinding(@NonNull MapView rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @NonNull
  @Override
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYandexMapkitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutYandexMapkitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater returning the MapView root instead of the parent, which the cast in
    // bind depends on.
    View root = inflater.inflate(R.layout.layout_yandex_mapkit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutYandexMapkitBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so this check makes a null root
    // fail at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no id lookup, the layout's root must be a MapView; any other root throws
    // ClassCastException.
    MapView mapView = (MapView) rootView;

    return new LayoutYandexMapkitBinding((MapView) rootView, mapView);
  }
}
