/*
 * Gives typed access to the sixteen child views of one custom-function grid item: apply, delete,
 * edit and share buttons with their surrounding rows, a check box, two images and three text
 * labels. inflate builds the tree from the layout resource and hands it to bind. bind looks each
 * view up under the root, then returns one instance holding them all or throws naming the first id
 * it could not find. Callers then work through the public final fields, which never change after
 * construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewCustomFunctionItemBinding implements ViewBinding {
  /**
   * The item root, a RelativeLayout because bind casts to that class. It is exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout buttonApply;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageButtonDisplay;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final LinearLayout linearLayoutApply;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewLabel;

  /**
   * Private, so only bind builds instances, and only after each of the sixteen lookups has
   * returned a view. Argument order must match the order bind passes them, because several
   * parameters share the LinearLayout type and a swap would still compile.
   */
  private LayoutGridviewCustomFunctionItemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageButtonDisplay, @NonNull ImageView imageViewItem,
      @NonNull LinearLayout linearLayoutApply, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit, @NonNull TextView textViewLabel) {
    this.rootLayout = rootLayout;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonDisplay = imageButtonDisplay;
    this.imageViewItem = imageViewItem;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewCustomFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent, the root gets no container layout params and is not
    // added to any group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCustomFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the item root itself. The parent only
    // supplies layout params. Attaching, when asked for, is done afterwards by addView, and that
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gridview_custom_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewCustomFunctionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go in the order written, and the first null leaves the block. For example, with the
    // four buttons present but checkButton_Value absent, id ends as R.id.checkButton_Value, and
    // grid_item_layout and later ids are never searched.
    missingId: {
      id = R.id.button_Apply;
      LinearLayout buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      LinearLayout buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_Share;
      LinearLayout buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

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

      id = R.id.imageButton_Display;
      // findViewById's result is cast to ImageView on assignment, so a view of an unrelated class
      // under this id throws ClassCastException rather than taking the missing-view path.
      ImageView imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.imageView_Item;
      ImageView imageViewItem = rootView.findViewById(id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.linearLayout_Apply;
      LinearLayout linearLayoutApply = rootView.findViewById(id);
      if (linearLayoutApply == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textViewDelete = rootView.findViewById(id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textViewEdit = rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The root itself is not null-checked, so a layout whose root is not a RelativeLayout fails
      // at this cast with ClassCastException.
      return new LayoutGridviewCustomFunctionItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          imageButtonDisplay, imageViewItem, linearLayoutApply, linearLayoutDelete,
          linearLayoutEdit, linearLayoutItemButton, linearLayoutShare, textViewDelete, textViewEdit,
          textViewLabel);
    }
    // Runs only after a break. id then holds the first missing view's id, and getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
