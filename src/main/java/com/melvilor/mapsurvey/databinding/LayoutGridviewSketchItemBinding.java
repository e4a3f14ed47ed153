/*
 * Wraps one inflated sketch grid item whose root is a RelativeLayout and holds typed references to
 * a DrawSketchItemView, a container and three ImageViews. The inflate overloads inflate the
 * layout, optionally add it to a parent, and then call bind. bind finds each required child by id
 * in a fixed order and throws on the first one missing.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.sketch.DrawSketchItemView;
import com.melvilor.mapsurvey.R;

public final class LayoutGridviewSketchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as DrawSketchItemView. The view with this id must be of that class, or bind throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final DrawSketchItemView drawSketchItemView;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * The three ImageViews come from the distinct ids imageView_Add, imageView_Delete and
   * imageView_Select. Any behaviour for them is attached by callers.
   */
  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewSelect;

  private LayoutGridviewSketchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawSketchItemView drawSketchItemView, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageViewAdd, @NonNull ImageView imageViewDelete,
      @NonNull ImageView imageViewSelect) {
    this.rootView = rootView;
    this.drawSketchItemView = drawSketchItemView;
    this.gridItemLayout = gridItemLayout;
    this.imageViewAdd = imageViewAdd;
    this.imageViewDelete = imageViewDelete;
    this.imageViewSelect = imageViewSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewSketchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewSketchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_sketch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewSketchItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // If, for example, imageView_Delete is absent, the first three lookups succeed,
    // imageView_Select is never looked up, and the message names imageView_Delete.
    missingId: {
      id = R.id.drawSketchItemView;
      DrawSketchItemView drawSketchItemView = rootView.findViewById(id);
      if (drawSketchItemView == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Add;
      ImageView imageViewAdd = rootView.findViewById(id);
      if (imageViewAdd == null) {
        break missingId;
      }

      id = R.id.imageView_Delete;
      ImageView imageViewDelete = rootView.findViewById(id);
      if (imageViewDelete == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      ImageView imageViewSelect = rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new LayoutGridviewSketchItemBinding((RelativeLayout) rootView, drawSketchItemView,
          gridItemLayout, imageViewAdd, imageViewDelete, imageViewSelect);
    }
    // Reached only after a break, with id holding the first id that findViewById did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
