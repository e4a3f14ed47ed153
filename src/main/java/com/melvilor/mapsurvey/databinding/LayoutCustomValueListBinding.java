/*
 * Binds the value list layout, with an ImageView, two LinearLayout containers and a title TextView
 * beneath a LinearLayout root. Callers inflate through either inflate overload or pass an existing
 * root to bind. Both paths end in the private constructor, which is reached only once all four
 * children are found.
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

public final class LayoutCustomValueListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.imageView, the same ID used for mainImage in the result layout; lookups are
   * scoped to this root, so the two do not clash.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout valueLayout;

  @NonNull
  public final TextView titleText;

  private LayoutCustomValueListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout valueLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.valueLayout = valueLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomValueListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent, so parent-derived layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomValueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root, not parent.
    View root = inflater.inflate(R.layout.layout_custom_value_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomValueListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // Cast to LinearLayout after the lookup, so a view of another type under this ID throws
      // ClassCastException rather than taking the missing-view path.
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout valueLayout = (LinearLayout) rootView.findViewById(id);
      if (valueLayout == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutCustomValueListBinding((LinearLayout) rootView, imageView, contentLayout,
          valueLayout, titleText);
    }
    // For a layout missing only textView_Title, all three earlier lookups pass and the message
    // names textView_Title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
