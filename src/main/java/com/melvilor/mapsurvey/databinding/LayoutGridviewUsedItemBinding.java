/*
 * Holds typed references to the three child views of layout_gridview_used_item and its
 * RelativeLayout root, so callers reach them without repeated lookups. Both inflate overloads end
 * in bind. bind searches the root for each child by id, throws as soon as one is absent, and only
 * then calls the private constructor, so no instance exists with a null field.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewUsedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final LinearLayout imageButtonDelete;

  @NonNull
  public final TextView textViewName;

  /**
   * Private, so bind is the only way in, and every field is set once from views that bind has
   * already checked.
   */
  private LayoutGridviewUsedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull LinearLayout imageButtonDelete,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonDelete = imageButtonDelete;
    this.textViewName = textViewName;
  }

  /**
   * Returns the narrowed RelativeLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewUsedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewUsedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root from its layout attributes,
    // while false keeps it detached. A true attachToParent needs a non-null parent, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_gridview_used_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewUsedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so if both imageButton_Delete and textView_Name are absent, id
    // holds R.id.imageButton_Delete when the break fires and that id is the one reported.
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageButton_Delete;
      LinearLayout imageButtonDelete = rootView.findViewById(id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout.
      return new LayoutGridviewUsedItemBinding((RelativeLayout) rootView, gridItemLayout,
          imageButtonDelete, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
