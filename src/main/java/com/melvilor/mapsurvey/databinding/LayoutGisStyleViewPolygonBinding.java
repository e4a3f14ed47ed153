/*
 * Binds layout_gis_style_view_polygon, a LinearLayout root with three select widgets and two color
 * widgets, to final fields. inflate and inflateWithGroup inflate the layout and hand the root to
 * bind. bind resolves all five views in a fixed order and is the only caller of the private
 * constructor, so every field of a built binding refers to a found view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_style_view_polygon.xml}. Provides
 * access to the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisStyleViewPolygonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under select_size, the same ID the point style binding uses for its size selector.
   */
  @NonNull
  public final CustomTextViewLayoutSelect sizeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect fillStyleSelect;

  @NonNull
  public final CustomTextViewLayoutSelect strokeStyleSelect;

  @NonNull
  public final CustomTextViewLayoutColor fillColor;

  @NonNull
  public final CustomTextViewLayoutColor strokeColor;

  private LayoutGisStyleViewPolygonBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewLayoutSelect sizeSelect,
      @NonNull CustomTextViewLayoutSelect fillStyleSelect,
      @NonNull CustomTextViewLayoutSelect strokeStyleSelect,
      @NonNull CustomTextViewLayoutColor fillColor, @NonNull CustomTextViewLayoutColor strokeColor) {
    this.rootView = rootView;
    this.sizeSelect = sizeSelect;
    this.fillStyleSelect = fillStyleSelect;
    this.strokeStyleSelect = strokeStyleSelect;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisStyleViewPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisStyleViewPolygonBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // Inflated with attachToRoot false, so the root is returned. The parent only supplies layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.layout_gis_style_view_polygon, parent, false);
    if (attachToGroup) {
      // Attaching calls addView on parent, so attachToGroup true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisStyleViewPolygonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.select_size;
      CustomTextViewLayoutSelect sizeSelect = rootView.findViewById(id);
      if (sizeSelect == null) {
        break missingId;
      }

      id = R.id.select_style_fill;
      // If the view under select_style_fill is not a CustomTextViewLayoutSelect, the assignment
      // throws ClassCastException rather than reaching the null check.
      CustomTextViewLayoutSelect fillStyleSelect = rootView.findViewById(id);
      if (fillStyleSelect == null) {
        break missingId;
      }

      id = R.id.select_style_stroke;
      CustomTextViewLayoutSelect strokeStyleSelect = rootView.findViewById(id);
      if (strokeStyleSelect == null) {
        break missingId;
      }

      id = R.id.text_color_fill;
      CustomTextViewLayoutColor fillColor = rootView.findViewById(id);
      if (fillColor == null) {
        break missingId;
      }

      id = R.id.text_color_stroke;
      CustomTextViewLayoutColor strokeColor = rootView.findViewById(id);
      if (strokeColor == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new LayoutGisStyleViewPolygonBinding((LinearLayout) rootView, sizeSelect,
          fillStyleSelect, strokeStyleSelect, fillColor, strokeColor);
    }
    // id is the first ID whose lookup failed. If both color views are missing, text_color_fill is
    // named, since the stroke lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
