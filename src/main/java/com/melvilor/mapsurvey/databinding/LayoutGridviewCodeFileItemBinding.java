/*
 * Holds direct references to thirteen child views of one inflated file item in a grid: four action
 * buttons, their row containers, the item row and three text labels. The inflate overloads create
 * the view tree and pass it to bind, which is also usable on a tree inflated elsewhere. bind
 * resolves every child in a fixed order and calls the private constructor only when all were
 * found, so every field is non-null on a live instance. Unlike the other item bindings beside it,
 * this one requires no CheckBox or image view.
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

public final class LayoutGridviewCodeFileItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonApply;

  @NonNull
  public final LinearLayout buttonDelete;

  @NonNull
  public final LinearLayout buttonEdit;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final LinearLayout gridItemLayout;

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

  /**
   * Required by bind like every other field, so a layout without textView_Count fails to bind at
   * all rather than leaving this empty.
   */
  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewFilePath;

  @NonNull
  public final TextView textViewName;

  /**
   * Private so that only bind can build an instance. It stores the arguments without checks, so
   * the argument order in bind must match this parameter list exactly.
   */
  private LayoutGridviewCodeFileItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonApply, @NonNull LinearLayout buttonDelete,
      @NonNull LinearLayout buttonEdit, @NonNull LinearLayout buttonShare,
      @NonNull LinearLayout gridItemLayout, @NonNull LinearLayout linearLayoutApply,
      @NonNull LinearLayout linearLayoutDelete, @NonNull LinearLayout linearLayoutEdit,
      @NonNull LinearLayout linearLayoutItemButton, @NonNull LinearLayout linearLayoutShare,
      @NonNull TextView textViewCount, @NonNull TextView textViewFilePath,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonShare = buttonShare;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutApply = linearLayoutApply;
    this.linearLayoutDelete = linearLayoutDelete;
    this.linearLayoutEdit = linearLayoutEdit;
    this.linearLayoutItemButton = linearLayoutItemButton;
    this.linearLayoutShare = linearLayoutShare;
    this.textViewCount = textViewCount;
    this.textViewFilePath = textViewFilePath;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container-based layout params until the caller
   * adds it to a parent.
   */
  @NonNull
  public static LayoutGridviewCodeFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCodeFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for building matching layout params; attach is
    // forced off here so the view is added at most once, in the branch below.
    View root = inflater.inflate(R.layout.layout_gridview_code_file_item, parent, false);
    // addView is called on parent directly, so attachToParent set to true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in the order below and breaks out of the labeled block at the
   * first null result, skipping the return and reaching the throw. Each result goes into a typed
   * local, so a view found under the right id but of another class throws ClassCastException.
   */
  @NonNull
  public static LayoutGridviewCodeFileItemBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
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

      id = R.id.linearLayout_Share;
      LinearLayout linearLayoutShare = rootView.findViewById(id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeeded. The cast fails with ClassCastException
      // if the view passed to bind is not a RelativeLayout.
      return new LayoutGridviewCodeFileItemBinding((RelativeLayout) rootView, buttonApply,
          buttonDelete, buttonEdit, buttonShare, gridItemLayout, linearLayoutApply,
          linearLayoutDelete, linearLayoutEdit, linearLayoutItemButton, linearLayoutShare,
          textViewCount, textViewFilePath, textViewName);
    }
    // Example: if all views through textView_Count resolve but textView_FilePath does not, id is
    // R.id.textView_FilePath and the message ends with that id's full resource name. textView_Name
    // is then never looked up, so it is not reported even if it is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
