/*
 * Holds typed references to the eight child views of the layout_gridview_code_simple_menu_item
 * layout, whose root is a LinearLayout. inflate builds the tree from that layout and passes its
 * root to bind. bind finds each child by id in a fixed order, throwing on the first one absent,
 * and passes them all to the private constructor, so every public field of a returned binding is
 * non-null.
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

public final class LayoutGridviewCodeSimpleMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Typed as LinearLayout despite its name, so the view under imageView_Background must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout imageViewBackground;

  @NonNull
  public final ImageView imageViewDelete;

  /**
   * The lookup order in bind matches LayoutGridviewCodeMenuItemBinding, except that imageView_Edit
   * is checked between imageView_Delete and imageView_Item.
   */
  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewCodeName;

  @NonNull
  public final TextView textViewKey;

  /**
   * Reached only through bind, which has already checked every argument for null; the parameter
   * order must match the call there.
   */
  private LayoutGridviewCodeSimpleMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gridItemLayout, @NonNull LinearLayout imageViewBackground,
      @NonNull ImageView imageViewDelete, @NonNull ImageView imageViewEdit,
      @NonNull ImageView imageViewItem, @NonNull TextView textViewCode,
      @NonNull TextView textViewCodeName, @NonNull TextView textViewKey) {
    this.rootView = rootView;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBackground = imageViewBackground;
    this.imageViewDelete = imageViewDelete;
    this.imageViewEdit = imageViewEdit;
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
  public static LayoutGridviewCodeSimpleMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater returns the new root because attachToRoot is false, and parent only supplies
   * layout params; with attachToParent true the root is added to parent by hand, so parent must
   * not be null then.
   */
  @NonNull
  public static LayoutGridviewCodeSimpleMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_code_simple_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each findViewById, so a break leaves it at the first lookup that
   * failed. If grid_item_layout, imageView_Background and imageView_Delete are found but
   * imageView_Edit is not, for example, id stays R.id.imageView_Edit and the remaining four ids
   * are not searched.
   */
  @NonNull
  public static LayoutGridviewCodeSimpleMenuItemBinding bind(@NonNull View rootView) {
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

      id = R.id.imageView_Edit;
      ImageView imageViewEdit = (ImageView) rootView.findViewById(id);
      if (imageViewEdit == null) {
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

      // Reached only when all eight lookups succeed; casting rootView to LinearLayout throws
      // ClassCastException if the layout's root is another class.
      return new LayoutGridviewCodeSimpleMenuItemBinding((LinearLayout) rootView, gridItemLayout,
          imageViewBackground, imageViewDelete, imageViewEdit, imageViewItem, textViewCode,
          textViewCodeName, textViewKey);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
