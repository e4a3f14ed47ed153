/*
 * Binds a list-item layout that shows a label text and a value text, so callers can reach both
 * views by field name. The inflate overloads build the view tree from the layout resource and pass
 * its root to bind. Bind looks up each child by id and throws as soon as one is missing. The
 * returned object only holds the views it found and keeps no other state.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/** List item with a label and value text. */
public final class LayoutListviewItemDoubleBinding implements ViewBinding {
  @NonNull private final LinearLayout rootLayout;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  private LayoutListviewItemDoubleBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull TextView labelView,
      @NonNull TextView valueView) {
    this.rootLayout = rootLayout;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutListviewItemDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListviewItemDoubleBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attach) {
    // The inflater is never asked to attach, so a parent only supplies layout params here, and
    // bind always receives the layout's own root. When attach is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_listview_item_double, parent, false);
    if (attach) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListviewItemDoubleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view.
    // The exception below therefore names that view and not a later one.
    missingId:
    {
      id = R.id.textView_Label;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }
      id = R.id.textView_Value;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new LayoutListviewItemDoubleBinding((LinearLayout) rootView, labelView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
