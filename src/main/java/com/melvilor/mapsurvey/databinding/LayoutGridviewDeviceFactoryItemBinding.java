/*
 * Gives typed access to the seventeen child views of one device-factory grid item: apply, delete,
 * edit and share buttons with their rows and text labels, a check box, a display image and a
 * factory-name label. Both inflate methods produce a root view and pass it to bind. bind resolves
 * every child by id under that root and returns an instance only when all are present. Otherwise
 * it throws, naming the first absent id. The resulting public final fields are fixed for the life
 * of the instance.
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

public final class LayoutGridviewDeviceFactoryItemBinding implements ViewBinding {
  /**
   * The item root, typed RelativeLayout to match the cast in bind, and returned by getRoot.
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
  public final TextView textViewApply;

  @NonNull
  public final TextView textViewDelete;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewFactoryName;

  @NonNull
  public final TextView textViewShare;

  /**
   * Private, so the only path to an instance is bind, after every child lookup has succeeded.
   * Parameters must stay in step with the argument order in bind, since many share LinearLayout or
   * TextView and a mismatch would compile but bind the wrong views.
   */
  private LayoutGridviewDeviceFactoryItemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageButtonDisplay, @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutShare,
      @NonNull TextView textViewApply, @NonNull TextView textViewDelete,
      @NonNull TextView textViewEdit, @NonNull TextView textViewFactoryName,
      @NonNull TextView textViewShare) {
    this.rootLayout = rootLayout;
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
    this.textViewApply = textViewApply;
    this.textViewDelete = textViewDelete;
    this.textViewEdit = textViewEdit;
    this.textViewFactoryName = textViewFactoryName;
    this.textViewShare = textViewShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewDeviceFactoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewDeviceFactoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build layout params for
    // that parent, while still returning the item root. The manual addView that follows throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_gridview_device_factory_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewDeviceFactoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is stored before its lookup, so on a break id names the view that failed. For
    // example, if every button and row is present but textView_Apply is missing, the block is left
    // with id equal to R.id.textView_Apply, and textView_Delete onward are skipped.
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
      // The generic findViewById casts on assignment, so a non-ImageView under this id raises
      // ClassCastException and not the missing-view error.
      ImageView imageButtonDisplay = rootView.findViewById(id);
      if (imageButtonDisplay == null) {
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

      id = R.id.textView_FactoryName;
      TextView textViewFactoryName = rootView.findViewById(id);
      if (textViewFactoryName == null) {
        break missingId;
      }

      id = R.id.textView_Share;
      TextView textViewShare = rootView.findViewById(id);
      if (textViewShare == null) {
        break missingId;
      }

      // The root is never checked by id, so a root of another class throws ClassCastException at
      // this cast.
      return new LayoutGridviewDeviceFactoryItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, checkButtonValue, gridItemLayout,
          imageButtonDisplay, linearLayoutApply, linearLayoutDelete, linearLayoutEdit,
          linearLayoutItemButton, linearLayoutShare, textViewApply, textViewDelete, textViewEdit,
          textViewFactoryName, textViewShare);
    }
    // Reached only after a break. getResourceName expands the stored id into package:type/name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
