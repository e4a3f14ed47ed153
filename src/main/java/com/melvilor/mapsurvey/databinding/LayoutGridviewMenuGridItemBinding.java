/*
 * Binds the six views of the layout_gridview_menu_grid_item layout to typed final fields in one
 * object, with the LinearLayout root available through getRoot. inflate builds the tree and hands
 * it to bind. bind looks up each child by id in a fixed order and either returns a full binding or
 * throws naming the first id it could not find. Instances are created only inside bind.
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

public final class LayoutGridviewMenuGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final LinearLayout imageViewBackground;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Stores references that bind has already found non-null, so every public field of an instance
   * is usable without a null check.
   */
  private LayoutGridviewMenuGridItemBinding(@NonNull LinearLayout 	root,
      @NonNull LinearLayout 	gridItemLayout, @NonNull ImageView 	imageViewAdd, 	@NonNull LinearLayout 	imageViewBackground,
      @NonNull ImageView 	imageViewDelete, @NonNull ImageView 	imageViewItem, @NonNull TextView 	textViewLabel) {
    this.rootView = root;
    this.gridItemLayout = gridItemLayout;
    this.imageViewAdd = imageViewAdd;
    this.imageViewBackground = imageViewBackground;
    this.imageViewDelete = imageViewDelete;
    this.imageViewItem = imageViewItem;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewMenuGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewMenuGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns this layout's root view, which bind needs.
    // The parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_gridview_menu_grid_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewMenuGridItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order written and stop at the first null. For example, if imageView_Add
    // is absent, id is left at that value and imageView_Background and the later ids are not
    // checked. Because findViewById searches the whole subtree, each id resolves to the first
    // match under rootView.
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = (LinearLayout) rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Add;
      ImageView imageViewAdd = (ImageView) rootView.findViewById(id);
      if (imageViewAdd == null) {
        break missingId;
      }

      id = R.id.imageView_Background;
      LinearLayout imageViewBackground = (LinearLayout) rootView.findViewById(id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageView_Delete;
      ImageView imageViewDelete = (ImageView) rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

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

      // rootView is cast to LinearLayout, so a tree with a different root class fails here with
      // ClassCastException, not with the missing-view message.
      return new LayoutGridviewMenuGridItemBinding((LinearLayout) rootView, gridItemLayout,
          imageViewAdd, imageViewBackground, imageViewDelete, imageViewItem, textViewLabel);
    }
    // The exception carries the resource name of the id held when the block was left, not its raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
