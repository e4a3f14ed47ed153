/*
 * Binds an image layout whose root is a RelativeLayout holding one item image and two selection
 * images. inflate produces the tree and forwards it to bind. bind finds the three images in a
 * fixed order and throws naming the first missing one; otherwise it keeps all three with the root.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final ImageView imageViewSelect;

  @NonNull
  public final ImageView imageViewSelect2;

  private LayoutCustomImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewItem, @NonNull ImageView imageViewSelect,
      @NonNull ImageView imageViewSelect2) {
    this.rootView = rootView;
    this.imageViewItem = imageViewItem;
    this.imageViewSelect = imageViewSelect;
    this.imageViewSelect2 = imageViewSelect2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type narrows ViewBinding's View to RelativeLayout, so callers can use
    // RelativeLayout methods on the root without casting.
    return rootView;
  }

  @NonNull
  public static LayoutCustomImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout params but not attached. It is added below
    // only when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomImageViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageView_Item;
      ImageView imageViewItem = (ImageView) rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      ImageView imageViewSelect = (ImageView) rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // imageView_Select2 is the last lookup, so it is reported only when the item image and the
      // first selection image were both found.
      id = R.id.imageView_Select2;
      ImageView imageViewSelect2 = (ImageView) rootView.findViewById(id);
      if (imageViewSelect2 == null) {
        break missingId;
      }

      // This cast differs from the other layouts: the root must be a RelativeLayout here, and a
      // LinearLayout root would throw ClassCastException.
      return new LayoutCustomImageViewBinding((RelativeLayout) rootView, imageViewItem,
          imageViewSelect, imageViewSelect2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
