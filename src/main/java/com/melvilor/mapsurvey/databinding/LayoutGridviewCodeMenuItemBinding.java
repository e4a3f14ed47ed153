/*
 * Holds typed references to the seven child views of the layout_gridview_code_menu_item layout,
 * whose root is a LinearLayout. inflate builds the tree from that layout and passes its root to
 * bind. bind finds each child by id in a fixed order and builds the binding through the private
 * constructor, throwing if any child is absent, so every public field is non-null.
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

public final class LayoutGridviewCodeMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Held as a LinearLayout, not an ImageView, so the view with id imageView_Background must be a
   * LinearLayout or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout imageViewBackground;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewCodeName;

  @NonNull
  public final TextView textViewKey;

  /**
   * Only bind calls this, and the arguments are stored unchecked; their order must match the call
   * in bind.
   */
  private LayoutGridviewCodeMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull LinearLayout imageViewBackground,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewItem,
      @NonNull TextView textViewCode, @NonNull TextView textViewCodeName,
      @NonNull TextView textViewKey) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBackground = imageViewBackground;
    this.imageViewDelete = imageViewDelete;
    this.imageViewItem = imageViewItem;
    this.textViewCode = textViewCode;
    this.textViewCodeName = textViewCodeName;
    this.textViewKey = textViewKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewCodeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the inflater returns the new root and uses parent only for
   * layout params; the root is then added by hand, which needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static LayoutGridviewCodeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_code_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so a break leaves id at the lookup that failed. With
   * imageView_Delete absent, for example, grid_item_layout and imageView_Background are found
   * first, the break leaves id at R.id.imageView_Delete, and the ids after it are never searched.
   * The root itself is cast to LinearLayout only at the end.
   */
  @NonNull
  public static LayoutGridviewCodeMenuItemBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = (LinearLayout) rootView.findViewById(id);
      if (gridItemLayout == null) {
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

      id = R.id.textView_Code;
      TextView textViewCode = (TextView) rootView.findViewById(id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.textView_CodeName;
      TextView textViewCodeName = (TextView) rootView.findViewById(id);
      if (textViewCodeName == null) {
        break missingId;
      }

      id = R.id.textView_Key;
      TextView textViewKey = (TextView) rootView.findViewById(id);
      if (textViewKey == null) {
        break missingId;
      }

      return new LayoutGridviewCodeMenuItemBinding((LinearLayout) rootView, gridItemLayout,
          imageViewBackground, imageViewDelete, imageViewItem, textViewCode, textViewCodeName,
          textViewKey);
    }
    // Turns the integer id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
