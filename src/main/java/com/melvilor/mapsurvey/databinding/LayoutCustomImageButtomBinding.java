/*
 * Binds the layout that pairs an image with a text label under a LinearLayout root. inflate
 * creates the views and passes the root to bind. bind finds the image first and then the label,
 * throws naming the first one that is missing, and otherwise stores both with the root.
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

public final class LayoutCustomImageButtomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewLabel;

  private LayoutCustomImageButtomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewItem, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.imageViewItem = imageViewItem;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomImageButtomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomImageButtomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params on the root.
    // Adding the root to the parent is then done explicitly, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_image_buttom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomImageButtomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The image is checked before the label. If both are missing, the exception names
      // imageView_Item.
      id = R.id.imageView_Item;
      ImageView imageViewItem = (ImageView) rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout. bind on a tree whose root is some
      // other type fails with ClassCastException.
      return new LayoutCustomImageButtomBinding((LinearLayout) rootView, imageViewItem,
          textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
