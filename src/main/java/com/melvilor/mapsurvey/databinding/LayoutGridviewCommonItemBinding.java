/*
 * Holds typed references to the twenty child views of the layout_gridview_common_item layout,
 * whose root is a RelativeLayout. inflate builds the tree from that layout and passes its root to
 * bind, and bind can also be called directly on a root that is already inflated. bind finds each
 * child by id in a fixed order and builds the binding through the private constructor, throwing on
 * the first id that cannot be found, so every public field of a returned binding is non-null. The
 * binding keeps no state beyond these references and never searches the tree again.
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

public final class LayoutGridviewCommonItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the view
   * it receives to RelativeLayout, so the layout's root must be of that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and the public fields below are final and assigned once in the constructor, so a binding
   * always refers to the same view objects.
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

  /**
   * Typed as ImageView, so the view under imageButton_Display may be an ImageView or any subclass
   * of it, such as ImageButton.
   */
  @NonNull
  public final ImageView imageButtonDisplay;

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
  public final LinearLayout linearLayoutTitle;

  @NonNull
  public final LinearLayout linearLayoutValue;

  @NonNull
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewShare;

  /**
   * Private, so bind is the only way to build an instance; it stores the references unchecked.
   * Most of its twenty-one parameters are LinearLayout or TextView, so swapping two arguments in
   * the call in bind would still compile and bind the wrong views.
   */
  private LayoutGridviewCommonItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageButtonDisplay, @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTitle, @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewApply, @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit, @NonNull TextView textViewLabel,
      @NonNull TextView textViewName, @NonNull TextView textViewShare) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageButtonDisplay = imageButtonDisplay;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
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
   * Covariant override of ViewBinding.getRoot that returns RelativeLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the view will sit in a known ViewGroup.
   */
  @NonNull
  public static LayoutGridviewCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so LayoutInflater returns the new root instead of the parent,
   * while parent still supplies layout params; the root is then added by hand. When attachToParent
   * is true, parent must be non-null because addView is called on it, and bind runs only after the
   * root is attached.
   */
  @NonNull
  public static LayoutGridviewCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById, setting id before each lookup so that
   * after a break out of the labelled block id holds the id that failed. For example, if
   * button_Apply through checkButton_Value are found but grid_item_layout is not, the break leaves
   * id equal to R.id.grid_item_layout, that name is reported, and the fourteen ids after it are
   * never searched. A found view of the wrong class fails with ClassCastException instead.
   */
  @NonNull
  public static LayoutGridviewCommonItemBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing id is reported by name.
    int id;
    missingId: {
      id = R.id.button_Apply;
      LinearLayout buttonApply = (LinearLayout) rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Delete;
      LinearLayout buttonDelete = (LinearLayout) rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Edit;
      LinearLayout buttonEdit = (LinearLayout) rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_Share;
      LinearLayout buttonShare = (LinearLayout) rootView.findViewById(id);
      if (buttonShare == null) {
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

      id = R.id.imageButton_Display;
      ImageView imageButtonDisplay = (ImageView) rootView.findViewById(id);
      if (imageButtonDisplay == null) {
        break missingId;
      }

      id = R.id.linearLayout_Apply;
      LinearLayout linearLayoutApply = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutApply == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_Edit;
      LinearLayout linearLayoutEdit = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.linearLayout_Title;
      LinearLayout linearLayoutTitle = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      id = R.id.textView_Apply;
      TextView textViewApply = (TextView) rootView.findViewById(id);
      if (textViewApply == null) {
        break missingId;
      }

      id = R.id.textView_Delete;
      TextView textViewDelete = (TextView) rootView.findViewById(id);
      if (textViewDelete == null) {
        break missingId;
      }

      id = R.id.textView_Edit;
      TextView textViewEdit = (TextView) rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_Share;
      TextView textViewShare = (TextView) rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the arguments follow the constructor's
      // parameter order, and the cast of rootView to RelativeLayout throws ClassCastException if
      // the root is another class.
      return new LayoutGridviewCommonItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          imageButtonDisplay, linearLayoutApply, linearLayoutDelete, linearLayoutEdit,
          linearLayoutItemButton, linearLayoutShare, linearLayoutTitle, linearLayoutValue,
          textViewApply, textViewDelete, textViewEdit, textViewLabel, textViewName,
          textViewShare);
    }
    // getResourceName gives the full package:type/entry name, so the exception message names the
    // missing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
