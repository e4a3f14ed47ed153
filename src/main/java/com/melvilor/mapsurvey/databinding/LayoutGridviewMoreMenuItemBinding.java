/*
 * Gives typed, final access to the five required children of the layout_gridview_more_menu_item
 * layout, plus its LinearLayout root through getRoot. Either inflate overload builds the tree and
 * calls bind. bind checks the children one id at a time, in the order written, and either returns
 * the complete binding or throws naming the first id it cannot find.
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

public final class LayoutGridviewMoreMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Private, so bind is the only place an instance is made, and only after each view is found.
   */
  private LayoutGridviewMoreMenuItemBinding(@NonNull LinearLayout 	root,
      @NonNull LinearLayout 	gridItemLayout, @NonNull ImageView 	imageViewAdd, @NonNull ImageView 	imageViewDelete,
      @NonNull ImageView 	imageViewItem, @NonNull TextView 	textViewLabel) {
    this.rootView = root;
    this.gridItemLayout = gridItemLayout;
    this.imageViewAdd = imageViewAdd;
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
  public static LayoutGridviewMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so no container layout params are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewMoreMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so this call returns the layout root itself. Any attaching is
    // done by the explicit addView step.
    View root = inflater.inflate(R.layout.layout_gridview_more_menu_item, parent, false);
    // A true attachToParent with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewMoreMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out with id still set to it. For example, if
    // grid_item_layout is found but imageView_Add is not, the error names imageView_Add, and the
    // three ids after it are never looked up.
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

      // The cast requires the tree's top view to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new LayoutGridviewMoreMenuItemBinding((LinearLayout) rootView, gridItemLayout,
          imageViewAdd, imageViewDelete, imageViewItem, textViewLabel);
    }
    // The int id becomes its full resource name so that the failure message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
