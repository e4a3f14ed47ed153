/*
 * Binds layout_custom_event to a source ImageView, a LinearLayout and title and value TextViews.
 * inflate builds the view tree and bind resolves the four children by id in a fixed order. The
 * private constructor stores them with the root in final fields, so a returned binding always
 * holds every view.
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

public final class LayoutCustomEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSrc;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewValue;

  private LayoutCustomEventBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewSrc,
      @NonNull LinearLayout linearLayout, @NonNull TextView textViewTitle,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageViewSrc = imageViewSrc;
    this.linearLayout = linearLayout;
    this.textViewTitle = textViewTitle;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is added only once, by addView; a null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.layout_custom_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first lookup to return null fixes id; with imageView_Src present and linearLayout
      // missing, id is R.id.linearLayout and the title and value are never searched.
      ImageView imageViewSrc = rootView.findViewById(R.id.imageView_Src);
      if (imageViewSrc == null) {
        id = R.id.imageView_Src;
        break missingId;
      }
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        id = R.id.linearLayout;
        break missingId;
      }
      TextView textViewTitle = rootView.findViewById(R.id.textView_Title);
      if (textViewTitle == null) {
        id = R.id.textView_Title;
        break missingId;
      }
      TextView textViewValue = rootView.findViewById(R.id.textView_Value);
      if (textViewValue == null) {
        id = R.id.textView_Value;
        break missingId;
      }
      // The root must itself be a LinearLayout; otherwise the cast throws ClassCastException.
      return new LayoutCustomEventBinding((LinearLayout) rootView, imageViewSrc, linearLayout,
          textViewTitle, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so the message names the exact missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
