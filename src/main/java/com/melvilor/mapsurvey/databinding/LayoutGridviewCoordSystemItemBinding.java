/*
 * Binds one inflated layout_gridview_coord_system_item layout, keeping its RelativeLayout root and
 * twenty-two child views as final fields so callers can fill and wire them without further
 * lookups. Both inflate overloads inflate the layout, optionally add it to a parent, and then call
 * bind. bind finds each child by id under the root and passes them to the private constructor.
 * bind also accepts a view inflated elsewhere, as long as it contains every required id and its
 * root is a RelativeLayout. Construction either yields a binding with every reference set or
 * throws, never something in between.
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

/** 坐标系列表-列表单元 */
public final class LayoutGridviewCoordSystemItemBinding implements ViewBinding 
{
  /**
   * Root of the tree, taken from bind's argument by a cast; getRoot hands back this same object on
   * every call.
   */
  @NonNull private final RelativeLayout rootLayout;

  /**
   * Each public field is the child found under the R.id entry of matching name, such as
   * buttonSetting from R.id.button_Setting; bind refuses to build the binding if any of them is
   * null.
   */
  @NonNull public final LinearLayout buttonApply;
  @NonNull public final LinearLayout buttonDelete;
  @NonNull public final LinearLayout buttonEdit;
  @NonNull public final LinearLayout buttonSetting;
  @NonNull public final LinearLayout buttonShare;
  @NonNull public final CheckBox checkButtonValue;
  @NonNull public final LinearLayout gridItemLayout;
  @NonNull public final LinearLayout linearLayoutApply;
  @NonNull public final LinearLayout linearLayoutDelete;
  @NonNull public final LinearLayout linearLayoutEdit;
  @NonNull public final LinearLayout linearLayoutItemButton;
  @NonNull public final LinearLayout linearLayoutLongButton;
  @NonNull public final LinearLayout linearLayoutShare;
  @NonNull public final LinearLayout linearLayoutTitle;
  @NonNull public final LinearLayout linearLayoutValue;
  @NonNull public final TextView textViewApply;
  @NonNull public final TextView textViewDelete;
  @NonNull public final TextView textViewEdit;
  @NonNull public final TextView textViewLabel;
  @NonNull public final TextView textViewName;
  @NonNull public final TextView textViewSetting;
  @NonNull public final TextView textViewShare;

  /**
   * Private, so the only path to an instance is bind; the twenty-two children arrive in the order
   * bind lists them, after every lookup has succeeded.
   */
  private LayoutGridviewCoordSystemItemBinding(
      @NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout buttonApply,
      @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit,
      @NonNull LinearLayout buttonSetting,
      @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue,
      @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutLongButton,
      @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTitle,
      @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewApply,
      @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit,
      @NonNull TextView textViewLabel,
      @NonNull TextView textViewName,
      @NonNull TextView textViewSetting,
      @NonNull TextView textViewShare) {
    this.rootLayout = rootLayout;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonSetting = buttonSetting;
    this.buttonShare = buttonShare;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutLongButton = linearLayoutLongButton;
    this.linearLayoutShare = linearLayoutShare;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearLayoutValue = linearLayoutValue;
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
    this.textViewSetting = textViewSetting;
    this.textViewShare = textViewShare;
  }

  /**
   * Returns the RelativeLayout that bind received, identical on each call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewCoordSystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is left detached and its XML layout
    // parameters are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCoordSystemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, not parent;
    // parent still lets the inflater build matching layout parameters.
    View root = inflater.inflate(R.layout.layout_gridview_coord_system_item, parent, false);
    // The root is added by hand only when requested; a true attachToParent with a null parent
    // throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so a missing child throws while the root is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewCoordSystemItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing entry, and only
    // when all twenty-two lookups succeed is the return below reached.
    missingId: {
      // Lookups run in the fixed order of this block; when several views are absent, this order
      // decides which one the error message names.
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

      id = R.id.button_Setting;
      LinearLayout buttonSetting = rootView.findViewById(id);
      if (buttonSetting == null) {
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

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_LongButton;
      LinearLayout linearLayoutLongButton = rootView.findViewById(id);
      if (linearLayoutLongButton == null) {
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

      id = R.id.textView_Setting;
      TextView textViewSetting = rootView.findViewById(id);
      if (textViewSetting == null) {
        break missingId;
      }

      id = R.id.textView_Share;
      TextView textViewShare = rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other view type makes this cast throw
      // ClassCastException after all children were found.
      return new LayoutGridviewCoordSystemItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonSetting, buttonShare, checkButtonValue, gridItemLayout,
          linearLayoutApply, linearLayoutDelete, linearLayoutEdit, linearLayoutItemButton,
          linearLayoutLongButton, linearLayoutShare, linearLayoutTitle, linearLayoutValue,
          textViewApply, textViewDelete, textViewEdit, textViewLabel, textViewName, textViewSetting,
          textViewShare);
    }
    // Reached only through a break, so id is the first absent entry. For example, if the three
    // button lookups before it succeed but button_Setting is missing, the message names
    // button_Setting, and button_Share and the rest are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
