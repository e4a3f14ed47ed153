/*
 * Holds references to the root LinearLayout and five child views of an image grid item: a
 * checkbox, an outer layout, a background container, the image and a label. Either inflate method
 * inflates R.layout.layout_gridview_image_task_item and passes the tree to bind. bind checks every
 * child and builds the binding only when all five exist, and otherwise throws a
 * NullPointerException naming the first missing resource.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewImageTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Typed LinearLayout while imageViewItem is the ImageView; bind casts the imageView_Background
   * lookup to LinearLayout.
   */
  @NonNull
  public final LinearLayout imageViewBackground;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check.
   */
  private LayoutGridviewImageTaskItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout imageViewBackground, @NonNull ImageView imageViewItem,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBackground = imageViewBackground;
    this.imageViewItem = imageViewItem;
    this.textViewLabel = textViewLabel;
  }

  @NonNull
  public static LayoutGridviewImageTaskItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to the failing resource, and the
    // constructor is never reached.
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.imageView_Background;
      LinearLayout imageViewBackground = rootView.findViewById(id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageView_Item;
      ImageView imageViewItem = rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutGridviewImageTaskItemBinding((LinearLayout) rootView, checkButtonValue,
          gridItemLayout, imageViewBackground, imageViewItem, textViewLabel);
    }
    // Example: if imageView_Item is missing, the first three lookups succeed, id holds
    // R.id.imageView_Item, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutGridviewImageTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewImageTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_gridview_image_task_item, parent, false);
    // Needs a non-null parent when true. Adding happens before bind, so a failed bind leaves the
    // root in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
