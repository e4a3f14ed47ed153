/*
 * Gives typed access to the sixteen child views of the layout_gridview_project_item layout, which
 * has a RelativeLayout root. Both inflate overloads inflate that layout and pass its root to bind,
 * and bind can also be applied to a view already inflated from it. bind looks up every id in a
 * fixed order and throws a NullPointerException that names the first id not found. Otherwise it
 * constructs the binding, which then exposes the views only through final fields and getRoot.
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

public final class LayoutGridviewProjectItemBinding implements ViewBinding {
  /**
   * Root view that bind casts to RelativeLayout and getRoot returns as is.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The constructor assigns each public view field once, each with a view that bind has confirmed
   * is non-null.
   */
  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonOpen;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final LinearLayout buttonTop;

  /**
   * Bound as a CheckBox, so the view with id checkButton_Value must be a CheckBox or a subclass; a
   * different type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  /**
   * Must be an ImageView or a subclass, since bind assigns the found view to an ImageView local;
   * another type fails there with ClassCastException.
   */
  @NonNull
  public final ImageView imageViewTop;

  @NonNull
  public final LinearLayout linearLayoutDelete;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final LinearLayout linearLayoutItemButton;

  @NonNull
  public final LinearLayout linearLayoutOpen;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final TextView textViewFilePath;

  @NonNull
  public final TextView textViewOperator;

  @NonNull
  public final TextView textViewProjectName;

  @NonNull
  public final TextView textViewTime;

  /**
   * Reachable only through bind, which checks each of the sixteen views before calling it.
   */
  private LayoutGridviewProjectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonDelete, @NonNull LinearLayout buttonOpen,
      @NonNull LinearLayout buttonShare, @NonNull LinearLayout buttonTop,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull ImageView imageViewTop, @NonNull LinearLayout linearLayoutDelete,
      @NonNull LinearLayout linearLayoutInfo, @NonNull LinearLayout linearLayoutItemButton,
      @NonNull LinearLayout linearLayoutOpen, @NonNull LinearLayout linearLayoutShare,
      @NonNull TextView textViewFilePath, @NonNull TextView textViewOperator,
      @NonNull TextView textViewProjectName, @NonNull TextView textViewTime) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonOpen = buttonOpen;
    this.buttonShare = buttonShare;
    this.buttonTop = buttonTop;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewTop = imageViewTop;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutInfo = linearLayoutInfo;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutOpen = linearLayoutOpen;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewFilePath = textViewFilePath;
    this.textViewOperator = textViewOperator;
    this.textViewProjectName = textViewProjectName;
    this.textViewTime = textViewTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot so callers get the RelativeLayout
    // without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutGridviewProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root keeps no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. Inflating with false keeps the return value as the
    // layout root rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_gridview_project_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewProjectItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // On the first null lookup, the break leaves this block with id holding that lookup's id, so
    // the code after the block reports it. The order of lookups decides which id is named when
    // several are missing.
    missingId: {
      id = R.id.button_Delete;
      LinearLayout buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_Open;
      LinearLayout buttonOpen = rootView.findViewById(id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.button_Share;
      LinearLayout buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      // Example: if both button_Top and imageView_Top are missing, this check fails first, so the
      // message names button_Top.
      id = R.id.button_Top;
      LinearLayout buttonTop = rootView.findViewById(id);
      if (buttonTop == null) {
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

      id = R.id.imageView_Top;
      ImageView imageViewTop = rootView.findViewById(id);
      if (imageViewTop == null) {
        break missingId;
      }

      id = R.id.linearLayout_Delete;
      LinearLayout linearLayoutDelete = rootView.findViewById(id);
      if (linearLayoutDelete == null) {
        break missingId;
      }

      id = R.id.linearLayout_info;
      LinearLayout linearLayoutInfo = rootView.findViewById(id);
      if (linearLayoutInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_ItemButton;
      LinearLayout linearLayoutItemButton = rootView.findViewById(id);
      if (linearLayoutItemButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_Open;
      LinearLayout linearLayoutOpen = rootView.findViewById(id);
      if (linearLayoutOpen == null) {
        break missingId;
      }

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      id = R.id.textView_Operator;
      TextView textViewOperator = rootView.findViewById(id);
      if (textViewOperator == null) {
        break missingId;
      }

      id = R.id.textView_ProjectName;
      TextView textViewProjectName = rootView.findViewById(id);
      if (textViewProjectName == null) {
        break missingId;
      }

      id = R.id.textView_Time;
      TextView textViewTime = rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after all sixteen lookups; a root of another type
      // throws ClassCastException instead of the missing-id exception.
      return new LayoutGridviewProjectItemBinding((RelativeLayout) rootView, buttonDelete,
          buttonOpen, buttonShare, buttonTop, checkButtonValue, gridItemLayout, imageViewTop,
          linearLayoutDelete, linearLayoutInfo, linearLayoutItemButton, linearLayoutOpen,
          linearLayoutShare, textViewFilePath, textViewOperator, textViewProjectName, textViewTime);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, which is appended
    // to the message thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
