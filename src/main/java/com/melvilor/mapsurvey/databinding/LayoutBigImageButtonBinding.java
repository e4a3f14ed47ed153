/*
 * Binds a big image button layout: an image and a text label inside a LinearLayout root. The
 * layout is created by either inflate overload and its children are checked by bind.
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

public final class LayoutBigImageButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final TextView labelText;

  private LayoutBigImageButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageItem,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate itself never attaches; addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_big_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigImageButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The image is checked before the label, so if both IDs are missing the exception names
    // imageView_Item.
    missingId: {
      id = R.id.imageView_Item;
      ImageView imageItem = rootView.findViewById(id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a LinearLayout makes the cast
      // throw ClassCastException.
      return new LayoutBigImageButtonBinding((LinearLayout) rootView, imageItem, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
