/*
 * Binds one offline map list item, a RelativeLayout root holding two TextViews, cityNameText and
 * progressText, and a LinearLayout. inflate creates the item and passes its root to bind, which
 * requires all three views by id and stores them with the root in final fields. Because the item
 * can be inflated against a parent without being attached, a list container can supply its layout
 * parameters and attach the item itself.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class OfflinemapItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cityNameText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView progressText;

  /**
   * The parameter order puts progressText before linearLayout, unlike the field order. Both
   * TextViews share a type, so swapping cityNameText and progressText in the call compiles but
   * shows the city name and progress in each other's views.
   */
  private OfflinemapItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView cityNameText,
      @NonNull TextView progressText, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.cityNameText = cityNameText;
    this.progressText = progressText;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflinemapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflinemapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only shapes the layout parameters, and bind gets the item's
    // own root. Attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.offlinemap_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflinemapItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run city name, progress, then the LinearLayout; a break leaves id on the first one
    // missing.
    missingId: {
      id = R.id.id_CityName;
      TextView cityNameText = rootView.findViewById(id);
      if (cityNameText == null) {
        break missingId;
      }

      id = R.id.id_progress;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new OfflinemapItemBinding((RelativeLayout) rootView, cityNameText, progressText,
          linearLayout);
    }
    // getResourceName converts the leftover id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
