/*
 * Ties the views of a polyline style form to typed fields: two select widgets for size and style
 * and one color widget. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated view to bind, and both inflate paths end in bind. Bind looks up the
 * three children once and throws with the resource name of the first absent one, so every binding
 * it returns holds three non-null views.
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

public final class LayoutGisStyleViewPolylineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextViewLayoutSelect selectSize;

  @NonNull
  public final CustomTextViewLayoutSelect selectStyle;

  @NonNull
  public final CustomTextViewLayoutColor textColor;

  private LayoutGisStyleViewPolylineBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextViewLayoutSelect selectSize,
      @NonNull CustomTextViewLayoutSelect selectStyle,
      @NonNull CustomTextViewLayoutColor textColor) {
    this.rootView = rootView;
    this.selectSize = selectSize;
    this.selectStyle = selectStyle;
    this.textColor = textColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisStyleViewPolylineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisStyleViewPolylineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout params; the view is
    // added by hand below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gis_style_view_polyline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisStyleViewPolylineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.select_size;
      CustomTextViewLayoutSelect selectSize = rootView.findViewById(id);
      if (selectSize == null) {
        break missingId;
      }

      id = R.id.select_style;
      CustomTextViewLayoutSelect selectStyle = rootView.findViewById(id);
      if (selectStyle == null) {
        break missingId;
      }

      id = R.id.text_color;
      CustomTextViewLayoutColor textColor = rootView.findViewById(id);
      if (textColor == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root fails here with
      // ClassCastException instead of the missing-view message.
      return new LayoutGisStyleViewPolylineBinding((LinearLayout) rootView, selectSize,
          selectStyle, textColor);
    }
    // Reached only through a break, so id still holds the lookup that failed; e.g. if select_style
    // is absent, select_size was found and the message names select_style.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
