/*
 * Wraps a layout whose root is an osmdroid MapView, returned both by getRoot and as tileMapView,
 * so callers reach the tile map without a lookup. Bind only rejects a null view and casts the
 * root.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

import org.osmdroid.views.MapView;

public final class LayoutGoogleTileMapBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView tileMapView;

  private LayoutGoogleTileMapBinding(@NonNull MapView rootView, @NonNull MapView tileMapView) {
    this.rootView = rootView;
    this.tileMapView = tileMapView;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleTileMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleTileMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below does so only when asked, so the root is
    // attached at most once.
    View root = inflater.inflate(R.layout.layout_google_tile_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleTileMapBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and yield a binding whose fields are null, so null is
    // rejected here first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MapView fails here with ClassCastException; the same object then fills
    // both fields.
    MapView tileMapView = (MapView) rootView;

    return new LayoutGoogleTileMapBinding((MapView) rootView, tileMapView);
  }
}
