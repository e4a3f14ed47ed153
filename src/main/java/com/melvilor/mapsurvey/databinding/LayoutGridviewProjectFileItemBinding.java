/*
 * Gives typed access to the child views of the layout_gridview_project_file_item layout, whose
 * root is a RelativeLayout. Either inflate overload inflates that layout and hands the new root to
 * bind, and bind can also be called directly on a view already inflated from it. bind looks up
 * thirteen child ids under the root and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it passes every view to the private constructor, which stores them in
 * final fields that callers read through the public fields and getRoot.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewProjectFileItemBinding implements ViewBinding {
  /**
   * The root handed to bind, kept as RelativeLayout because bind casts it to that type; getRoot
   * returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The constructor fills each public view field once with a view that bind has already checked
   * for null, so callers can use them without null checks.
   */
  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonOpen;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final LinearLayout gridItemLayout;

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
   * Private, so every instance comes through bind and every argument has passed its null check.
   */
  private LayoutGridviewProjectFileItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonDelete, @NonNull LinearLayout buttonOpen,
      @NonNull LinearLayout buttonShare, @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutInfo,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutOpen,
      @NonNull LinearLayout linearLayoutShare, @NonNull TextView textViewFilePath,
      @NonNull TextView textViewOperator, @NonNull TextView textViewProjectName,
      @NonNull TextView textViewTime) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonOpen = buttonOpen;
    this.buttonShare = buttonShare;
    this.gridItemLayout = gridItemLayout;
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
    // Returning RelativeLayout narrows the View return type of ViewBinding.getRoot, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static LayoutGridviewProjectFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewProjectFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is done by hand below because inflating with true would return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.layout_gridview_project_file_item, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with a null parent and true, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewProjectFileItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported below.
    int id;
    // A null lookup breaks out of this labeled block with id still set to the failed id, skipping
    // the return. The label and the String below share a name but live in separate namespaces.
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

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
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

      // The cast needs the root to be a RelativeLayout; any other view type throws
      // ClassCastException here, and only after all thirteen lookups have succeeded.
      return new LayoutGridviewProjectFileItemBinding((RelativeLayout) rootView, buttonDelete,
          buttonOpen, buttonShare, gridItemLayout, linearLayoutDelete, linearLayoutInfo,
          linearLayoutItemButton, linearLayoutOpen, linearLayoutShare, textViewFilePath,
          textViewOperator, textViewProjectName, textViewTime);
    }
    // For example, if button_Open is absent, id still holds R.id.button_Open, getResourceName
    // gives a name of the form package:id/button_Open, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
