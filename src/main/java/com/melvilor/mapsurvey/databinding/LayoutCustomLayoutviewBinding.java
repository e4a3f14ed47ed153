/*
 * Binds a layout that shows an image beside a title, a value and a unit, grouped with an inner
 * LinearLayout under a LinearLayout root. The inflate overloads build the tree and call bind. bind
 * looks up the five children in order and throws on the first one that is missing; otherwise it
 * returns an instance with every field set.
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

public final class LayoutCustomLayoutviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the plain id R.id.imageView. Any view with that id anywhere under the root satisfies
   * the lookup, provided it is an ImageView.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewUnit;

  @NonNull
  public final TextView textViewValue;

  private LayoutCustomLayoutviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull TextView textViewTitle, @NonNull TextView textViewUnit,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.textViewTitle = textViewTitle;
    this.textViewUnit = textViewUnit;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomLayoutviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomLayoutviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes the parent's layout params but is attached only by the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_layoutview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomLayoutviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is image, container, title, unit, value. The exception names whichever
      // comes first among the missing ones.
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textView_Unit;
      TextView textViewUnit = (TextView) rootView.findViewById(id);
      if (textViewUnit == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView textViewValue = (TextView) rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // Constructed only after all five lookups succeed. The cast assumes the root is a
      // LinearLayout.
      return new LayoutCustomLayoutviewBinding((LinearLayout) rootView, imageView, linearLayout,
          textViewTitle, textViewUnit, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
