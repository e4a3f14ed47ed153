/*
 * Collects the child views of the layout_gridview_image_tersus_item layout into one object, with
 * one typed final field per child, so callers reach them without their own lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id in
 * a fixed order, then either returns a complete binding or throws naming the first id it could not
 * find. The constructor is private, so every instance comes from bind and holds references into a
 * single view tree.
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

public final class LayoutGridviewImageTersusItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind fills it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonExport;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final LinearLayout imageViewBackground;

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

  /**
   * Only stores references. bind, its only caller, has already checked each one for null, so no
   * field of a built binding is null.
   */
  private LayoutGridviewImageTersusItemBinding(@NonNull LinearLayout 	root,
      @NonNull ImageView 	buttonExport, @NonNull CheckBox 	checkButtonValue, 	@NonNull LinearLayout 	gridItemLayout,
      @NonNull LinearLayout 	imageViewBackground, @NonNull ImageView 	imageViewItem, @NonNull LinearLayout 	linearLayoutContent, 	@NonNull TextView 	textViewCount,
      @NonNull TextView 	textViewDate, @NonNull TextView 	textViewLabel, @NonNull TextView 	textViewSize) {
    this.rootView = root;
    this.buttonExport = buttonExport;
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

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static LayoutGridviewImageTersusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewImageTersusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.layout_gridview_image_tersus_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants. Each result is cast to the field's
   * type before the null check, so a view with a matching id but another class throws
   * ClassCastException instead of reaching the missing-id message.
   */
  @NonNull
  public static LayoutGridviewImageTersusItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return at the end of this block, so the throw below runs only after a
    // lookup returned null, and id then holds that lookup's id. For example, if button_Export is
    // found but checkButton_Value is not, the lookups stop there, the message names
    // checkButton_Value, and the eight ids after it are never tried.
    missingId: {
      id = R.id.button_Export;
      ImageView buttonExport = (ImageView) rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = (CheckBox) rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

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

      id = R.id.imageView_Item;
      ImageView imageViewItem = (ImageView) rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = (TextView) rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_Date;
      TextView textViewDate = (TextView) rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Size;
      TextView textViewSize = (TextView) rootView.findViewById(id);
      if (textViewSize == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so bind also fails with ClassCastException if it
      // is handed a tree whose top view is of another class.
      return new LayoutGridviewImageTersusItemBinding((LinearLayout) rootView, buttonExport,
          checkButtonValue, gridItemLayout, imageViewBackground, imageViewItem, linearLayoutContent,
          textViewCount, textViewDate, textViewLabel, textViewSize);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the exception
    // text shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
