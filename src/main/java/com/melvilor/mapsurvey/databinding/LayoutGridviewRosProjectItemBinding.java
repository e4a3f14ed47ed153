/*
 * Wraps one inflated project grid item whose root is a LinearLayout and holds typed references to
 * its checkbox, image, containers and four labels. The inflate overloads build the view from the
 * layout resource, add it to a parent only on request, and then call bind. bind finds each
 * required child in a fixed order and throws on the first one that is absent.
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

public final class LayoutGridviewRosProjectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Despite its name, this field is typed LinearLayout. The view with id imageView_Background must
   * therefore be a LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout imageViewBackground;

  /**
   * This is the only ImageView held here. The image it shows is set by callers, not by this
   * holder.
   */
  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewSize;

  private LayoutGridviewRosProjectItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout imageViewBackground, @NonNull ImageView imageViewItem,
      @NonNull LinearLayout linearLayoutContent, @NonNull TextView textViewCount,
      @NonNull TextView textViewDate, @NonNull TextView textViewLabel,
      @NonNull TextView textViewSize) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBackground = imageViewBackground;
    this.imageViewItem = imageViewItem;
    this.linearLayoutContent = linearLayoutContent;
    this.textViewCount = textViewCount;
    this.textViewDate = textViewDate;
    this.textViewLabel = textViewLabel;
    this.textViewSize = textViewSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewRosProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater has nothing from which to build LayoutParams. The
    // root's own width and height attributes take effect only once it is added to a container that
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewRosProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_ros_project_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a child is missing, the exception is thrown while the root
    // stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewRosProjectItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Lookups run in field order. For example, if textView_Date is absent, id holds
    // R.id.textView_Date at the break and textView_Label and textView_Size are not checked.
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

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_Date;
      TextView textViewDate = rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Size;
      TextView textViewSize = rootView.findViewById(id);
      if (textViewSize == null) {
        break missingId;
      }

      // The cast needs the item root to be a LinearLayout, the same class that getRoot declares.
      return new LayoutGridviewRosProjectItemBinding((LinearLayout) rootView, checkButtonValue,
          gridItemLayout, imageViewBackground, imageViewItem, linearLayoutContent, textViewCount,
          textViewDate, textViewLabel, textViewSize);
    }
    // Throwing here, instead of returning null, means a returned holder never has a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
