/*
 * Binds the layout_select_item layout to one object with non-null access to an inner content
 * LinearLayout and two TextViews. Both inflate overloads inflate the layout, optionally add it to
 * a parent, and call bind. bind resolves three ids in a fixed order and throws on the first
 * missing one, so a binding exists only when all three views are present. The root must itself be
 * a LinearLayout, because bind casts it.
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

public final class LayoutSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textName;

  private LayoutSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView textLabel, @NonNull TextView textName) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textLabel = textLabel;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root for bind, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_select_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The content LinearLayout is found by its own id beneath the root and is kept apart from
      // rootView, which getRoot returns.
      id = R.id.linearLayout_Content;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The order content, then label, then name decides which id is reported if several views are
      // missing.
      id = R.id.textView_Label;
      TextView textLabel = (TextView) rootView.findViewById(id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textName = (TextView) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // All three lookups succeeded here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new LayoutSelectItemBinding((LinearLayout) rootView, contentLayout, textLabel,
          textName);
    }
    // Turns the failing id into its package:type/entry name, such as one ending in
    // id/linearLayout_Content, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
