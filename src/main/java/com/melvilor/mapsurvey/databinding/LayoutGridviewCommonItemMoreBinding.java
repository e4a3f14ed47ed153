/*
 * Wraps one inflated copy of the layout_gridview_common_item_more layout and holds direct
 * references to its RelativeLayout root and twenty-one child views, so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind finds every child by id under that root and passes them all to the private
 * constructor. bind can also be called directly on a view that was inflated elsewhere. All
 * references are final and set once, so a binding stays tied to the view tree it was built from,
 * and a missing id makes bind throw instead of returning a partly filled binding.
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

public final class LayoutGridviewCommonItemMoreBinding implements ViewBinding 
{
  /**
   * Root of the tree, typed as RelativeLayout because bind casts the view it receives; getRoot
   * returns it to meet the ViewBinding contract.
   */
  @NonNull private final RelativeLayout rootLayout;

  /**
   * Each public field holds the child that bind found under the R.id entry of the same name; none
   * can be null, because bind refuses to construct the binding when any lookup fails.
   */
  @NonNull public final LinearLayout buttonApply;
  @NonNull public final LinearLayout buttonDelete;
  @NonNull public final LinearLayout buttonEdit;
  @NonNull public final LinearLayout buttonShare;
  @NonNull public final CheckBox checkButtonValue;
  @NonNull public final LinearLayout gridItemLayout;
  @NonNull public final LinearLayout linearLayoutApply;
  @NonNull public final LinearLayout linearLayoutDelete;
  @NonNull public final LinearLayout linearLayoutEdit;
  @NonNull public final LinearLayout linearLayoutItem;
  @NonNull public final LinearLayout linearLayoutItemButton;
  @NonNull public final LinearLayout linearLayoutMore;
  @NonNull public final LinearLayout linearLayoutShare;
  @NonNull public final LinearLayout linearLayoutTitle;
  @NonNull public final LinearLayout linearLayoutValue;
  @NonNull public final TextView textViewApply;
  @NonNull public final TextView textViewDelete;
  @NonNull public final TextView textViewEdit;
  @NonNull public final TextView textViewLabel;
  @NonNull public final TextView textViewName;
  @NonNull public final TextView textViewShare;

  /**
   * Private, so every instance comes through bind, which has already checked that all arguments
   * were found; arguments must stay in the order bind passes them.
   */
  private LayoutGridviewCommonItemMoreBinding(
      @NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout buttonApply,
      @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit,
      @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue,
      @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItem,
      @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutMore,
      @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTitle,
      @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewApply,
      @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit,
      @NonNull TextView textViewLabel,
      @NonNull TextView textViewName,
      @NonNull TextView textViewShare) {
    this.rootLayout = rootLayout;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItem = linearLayoutItem;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutMore = linearLayoutMore;
    this.linearLayoutShare = linearLayoutShare;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearLayoutValue = linearLayoutValue;
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
    this.textViewShare = textViewShare;
  }

  /**
   * Returns the same RelativeLayout on every call, the view that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewCommonItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is returned detached, and its XML layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCommonItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root; attachToRoot
    // is false, so the inflater returns the layout's own root, and any adding happens below.
    View root = inflater.inflate(R.layout.layout_gridview_common_item_more, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child view is missing, bind throws while the root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewCommonItemMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: a failed lookup breaks out with id still
    // holding the id that was not found, and only a complete set of lookups reaches the return
    // inside it.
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

      id = R.id.linearLayout_Item;
      LinearLayout linearLayoutItem = rootView.findViewById(id);
      if (linearLayoutItem == null) {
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

      id = R.id.linearLayout_Title;
      LinearLayout linearLayoutTitle = rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = rootView.findViewById(id);
      if (linearLayoutValue == null) {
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

      id = R.id.textView_Share;
      TextView textViewShare = rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other view type raises
      // ClassCastException here, after all children were found.
      return new LayoutGridviewCommonItemMoreBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          linearLayoutApply, linearLayoutDelete, linearLayoutEdit, linearLayoutItem,
          linearLayoutItemButton, linearLayoutMore, linearLayoutShare, linearLayoutTitle,
          linearLayoutValue, textViewApply, textViewDelete, textViewEdit, textViewLabel, textViewName,
          textViewShare);
    }
    // Reached only through a break, so id is the first absent id in lookup order. For example, if
    // button_Apply is found but button_Delete is not, the message names button_Delete even when
    // later ids are missing too; getResourceName supplies the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
