/*
 * Holds references to the root RelativeLayout and nineteen child views of a grid item: action
 * containers, labels, a checkbox and format description text. Either inflate method inflates
 * R.layout.layout_gridview_format_item and passes the tree to bind. bind resolves the children in
 * a fixed order and calls the private constructor only after every lookup has returned a view. The
 * first missing child ends binding with a NullPointerException naming its resource. The fields are
 * final, so each binding serves one view tree for its whole life.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * Implements ViewBinding so code that handles bindings generically can get the root view through
 * getRoot.
 */
public final class LayoutGridviewFormatItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like the other button_ views, this is typed LinearLayout; bind throws ClassCastException if
   * the layout gives button_Apply to a view of another type.
   */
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
  public final LinearLayout linearLayoutApply;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  /**
   * Lookups for this view and linearLayoutMore sit between the shared Apply, Delete and Edit
   * containers and the item-button container, so their ids are checked in that order.
   */
  @NonNull
  public final LinearLayout linearLayoutFormat;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutMore;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  /**
   * Looked up by id textView_Format_Description. A layout without that id makes bind fail after
   * the Apply, Delete and Edit text views were already found.
   */
  @NonNull
  public final TextView textViewFormatDescription;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  private LayoutGridviewFormatItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutApply, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutFormat,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutMore,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewApply,
      @NonNull TextView textViewDelete, @NonNull TextView textViewEdit,
      @NonNull TextView textViewFormatDescription, @NonNull TextView textViewLabel,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutFormat = linearLayoutFormat;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutMore = linearLayoutMore;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewFormatDescription = textViewFormatDescription;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
  }

  @NonNull
  public static LayoutGridviewFormatItemBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break and can be reported.
    int id;
    // A break exits at the first null lookup and skips the constructor; falling through to the
    // return is the only way to get a binding.
    missingId: {
      id = R.id.button_Apply;
      // findViewById searches rootView and its whole subtree, and assignment casts the result to
      // LinearLayout.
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

      id = R.id.linearLayout_Format;
      LinearLayout linearLayoutFormat = rootView.findViewById(id);
      if (linearLayoutFormat == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_More;
      LinearLayout linearLayoutMore = rootView.findViewById(id);
      if (linearLayoutMore == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = rootView.findViewById(id);
      if (textViewApply == null) {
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

      id = R.id.textView_Format_Description;
      TextView textViewFormatDescription = rootView.findViewById(id);
      if (textViewFormatDescription == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // Casting rootView requires the inflated root to be a RelativeLayout; another type throws
      // ClassCastException even after all nineteen children were found.
      return new LayoutGridviewFormatItemBinding((RelativeLayout) rootView, buttonApply, buttonDelete,
          buttonEdit, buttonShare, checkButtonValue, gridItemLayout, linearLayoutApply,
          linearLayoutDelete, linearLayoutEdit, linearLayoutFormat, linearLayoutItemButton,
          linearLayoutMore, linearLayoutShare, textViewApply, textViewDelete, textViewEdit,
          textViewFormatDescription, textViewLabel, textViewName);
    }
    // Example: if linearLayout_Format is absent, the lookups before it succeed, id holds
    // R.id.linearLayout_Format, and the message ends with a name of the form
    // package:id/linearLayout_Format.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutGridviewFormatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so layout_ attributes that need a parent are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewFormatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives parent to the inflater only for layout params; the explicit addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.layout_gridview_format_item, parent, false);
    // A true flag with a null parent throws NullPointerException here. Adding comes before bind,
    // so a missing child throws while the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
