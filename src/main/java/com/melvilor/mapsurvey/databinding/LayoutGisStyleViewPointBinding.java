/*
 * Binds layout_gis_style_view_point, a LinearLayout root with two select widgets and a color
 * widget, to final fields. Both inflate methods inflate the layout and pass its root to bind. bind
 * finds the three views in order and calls the private constructor only when all of them exist.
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
 * A view binding object class for the layout {@code layout_gis_style_view_point.xml}. Provides
 * access to the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisStyleViewPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextViewLayoutSelect sizeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect styleSelect;

  @NonNull
  public final CustomTextViewLayoutColor colorText;

  private LayoutGisStyleViewPointBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewLayoutSelect sizeSelect,
      @NonNull CustomTextViewLayoutSelect styleSelect,
      @NonNull CustomTextViewLayoutColor colorText) {
    this.rootView = rootView;
    this.sizeSelect = sizeSelect;
    this.styleSelect = styleSelect;
    this.colorText = colorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisStyleViewPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisStyleViewPointBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // attachToRoot false keeps the inflated root as the result, while the parent, if any, provides
    // its layout params. Adding to the parent happens below and needs a non-null parent when
    // attachToGroup is true.
    View root = inflater.inflate(R.layout.layout_gis_style_view_point, parent, false);
    if (attachToGroup) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisStyleViewPointBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.select_size;
      // findViewById matches rootView or a descendant. If the view under select_size is of another
      // type, this throws ClassCastException instead of yielding null.
      CustomTextViewLayoutSelect sizeSelect = rootView.findViewById(id);
      if (sizeSelect == null) {
        break missingId;
      }

      id = R.id.select_style;
      CustomTextViewLayoutSelect styleSelect = rootView.findViewById(id);
      if (styleSelect == null) {
        break missingId;
      }

      id = R.id.text_color;
      CustomTextViewLayoutColor colorText = rootView.findViewById(id);
      if (colorText == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned views. The cast requires a
      // LinearLayout root.
      return new LayoutGisStyleViewPointBinding((LinearLayout) rootView, sizeSelect, styleSelect,
          colorText);
    }
    // If only text_color is absent, the two select lookups pass and id still holds
    // R.id.text_color, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
