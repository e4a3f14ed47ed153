/*
 * Wraps one inflated shortcut grid item whose root is a RelativeLayout and holds typed references
 * to its delete and edit containers, checkbox, image and two labels. The inflate overloads inflate
 * the layout resource, optionally add the result to a parent, and pass it to bind. bind is also
 * the entry point for views inflated elsewhere. It resolves each required id under the root,
 * returning a complete holder or throwing with the first missing id's name.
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

/**
 * The fields are public and final. Callers read the views directly, and the set of views is fixed
 * when bind succeeds.
 */
public final class LayoutGridviewShortcutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageViewBitmap;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutEdit;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  /**
   * textViewKey and textViewName are separate labels found by the ids textView_Key and
   * textView_Name.
   */
  @NonNull
  public final TextView textViewKey;

  @NonNull
  public final TextView textViewName;

  /**
   * Several neighbouring parameters share a type, such as the five LinearLayout arguments. Keep
   * this order matched to the call in bind, because a swap compiles without complaint.
   */
  private LayoutGridviewShortcutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonDelete, @NonNull LinearLayout buttonEdit,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageViewBitmap, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutEdit, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull TextView textViewKey, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewBitmap = imageViewBitmap;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.textViewKey = textViewKey;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result has no parent and no
    // LayoutParams from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gridview_shortcut_item, parent, false);
    // Requesting attachment with a null parent fails here with a NullPointerException, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewShortcutItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The order of lookups decides which id is reported. For example, if both imageView_Bitmap and
    // textView_Key are absent, only imageView_Bitmap is named, because the block is left at it.
    missingId: {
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

      id = R.id.imageView_Bitmap;
      ImageView imageViewBitmap = rootView.findViewById(id);
      if (imageViewBitmap == null) {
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

      id = R.id.textView_Key;
      TextView textViewKey = rootView.findViewById(id);
      if (textViewKey == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // The item root must be a RelativeLayout, matching the type of rootView and getRoot.
      return new LayoutGridviewShortcutItemBinding((RelativeLayout) rootView, buttonDelete,
          buttonEdit, checkButtonValue, gridItemLayout, imageViewBitmap, linearLayoutDelete,
          linearLayoutEdit, linearLayoutItemButton, textViewKey, textViewName);
    }
    // Converts the failing numeric id into its resource name, so the message says which layout
    // entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
