/*
 * Binds the layout_color_layoutview layout: a LinearLayout root with an ImageView, a nested
 * LinearLayout and title and value TextViews. Two field names differ from their ids: colorImage
 * comes from imageView and colorContainer from linearLayout, so a search by field name will not
 * match the layout. inflate and bind work as a pair, and bind throws a NullPointerException for
 * the first missing id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutColorLayoutviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView colorImage;

  @NonNull
  public final LinearLayout colorContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private LayoutColorLayoutviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView colorImage, @NonNull LinearLayout colorContainer,
      @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.colorImage = colorImage;
    this.colorContainer = colorContainer;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorLayoutviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorLayoutviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root stays the layout's LinearLayout; addView runs only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_color_layoutview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorLayoutviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants; if a generic id such as imageView or
      // linearLayout appears more than once in this tree, whichever view the search reaches first
      // is bound.
      id = R.id.imageView;
      ImageView colorImage = rootView.findViewById(id);
      if (colorImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout colorContainer = rootView.findViewById(id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The cast requires the top-level view to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new LayoutColorLayoutviewBinding((LinearLayout) rootView, colorImage, colorContainer,
          titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
