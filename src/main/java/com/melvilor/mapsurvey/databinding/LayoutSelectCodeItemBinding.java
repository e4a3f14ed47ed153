/*
 * Binds the layout_select_code_item layout to one object with non-null access to its two
 * TextViews. Both inflate overloads inflate the layout, optionally add it to a parent, and then
 * call bind. bind looks up both ids in order and throws on the first one missing. The root must be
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

public final class LayoutSelectCodeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textName;

  private LayoutSelectCodeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textLabel,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.textLabel = textLabel;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectCodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching is done by addView below, so bind gets
    // this layout's root.
    View root = inflater.inflate(R.layout.layout_select_code_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectCodeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.textView_Label;
      TextView textLabel = (TextView) rootView.findViewById(id);
      if (textLabel == null) {
        break missingId;
      }

      // The label is checked first, so if both TextViews are absent, the message names
      // textView_Label.
      id = R.id.textView_Name;
      TextView textName = (TextView) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // Both lookups succeeded at this point. A root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new LayoutSelectCodeItemBinding((LinearLayout) rootView, textLabel, textName);
    }
    // The full resource name of the failing id, such as one ending in id/textView_Name, goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
