/*
 * Binds a layout showing two label and value pairs, with an inner LinearLayout and four TextViews
 * under a LinearLayout root. Both inflate overloads funnel into bind. bind finds the five children
 * in declaration order and either builds the binding or throws, naming the first absent ID.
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

public final class LayoutCustomValueDoubleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView label2Text;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView value2Text;

  private LayoutCustomValueDoubleViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView labelText,
      @NonNull TextView label2Text, @NonNull TextView valueText, @NonNull TextView value2Text) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.label2Text = label2Text;
    this.valueText = valueText;
    this.value2Text = value2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomValueDoubleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomValueDoubleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the layout root; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_custom_value_double_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomValueDoubleViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findViewById searches the whole subtree and returns the first match in traversal order, so
      // if two descendants share the ID linearLayout, the one found first is bound.
      id = R.id.linearLayout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Lookups go label, label2, value, value2, so with textView_Label2 and textView_Value both
      // absent the error names textView_Label2.
      id = R.id.textView_Label;
      TextView labelText = (TextView) rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.textView_Label2;
      TextView label2Text = (TextView) rootView.findViewById(id);
      if (label2Text == null) {
        break missingId;
      }

      id = R.id.textView_Value;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.textView_Value2;
      TextView value2Text = (TextView) rootView.findViewById(id);
      if (value2Text == null) {
        break missingId;
      }

      // Only reached with all five views found; the root cast throws ClassCastException when
      // rootView is not a LinearLayout.
      return new LayoutCustomValueDoubleViewBinding((LinearLayout) rootView, contentLayout,
          labelText, label2Text, valueText, value2Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
