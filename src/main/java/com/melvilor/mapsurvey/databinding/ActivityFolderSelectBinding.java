/*
 * Binds the views of the activity_folder_select layout to typed final fields, so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and then call bind.
 * bind checks six views in order and throws a NullPointerException naming the first id it cannot
 * find. None of the views is optional, so after a successful bind every field is non-null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityFolderSelectBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNew;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final LinearLayout buttonSort;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Field names here differ from their ids: this one is found under listView_FilePath, and
   * filePathTextView under textView_FilePath.
   */
  @NonNull
  public final ListView filePathListView;

  @NonNull
  public final TextView filePathTextView;

  /**
   * Private so only bind creates instances, after checking each argument.
   */
  private ActivityFolderSelectBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNew,
      @NonNull Button buttonOK, @NonNull LinearLayout buttonSort,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull ListView filePathListView,
      @NonNull TextView filePathTextView) {
    this.rootView = rootView;
    this.buttonNew = buttonNew;
    this.buttonOK = buttonOK;
    this.buttonSort = buttonSort;
    this.customActivityTitle = customActivityTitle;
    this.filePathListView = filePathListView;
    this.filePathTextView = filePathTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done explicitly below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_folder_select, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    // Lookups run in this fixed order, so the first absent id is the one reported. Typed locals
    // make a view of the wrong class fail with ClassCastException.
    missingId: {
      id = R.id.button_New;
      Button buttonNew = rootView.findViewById(id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Sort;
      LinearLayout buttonSort = rootView.findViewById(id);
      if (buttonSort == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.listView_FilePath;
      ListView filePathListView = rootView.findViewById(id);
      if (filePathListView == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView filePathTextView = rootView.findViewById(id);
      if (filePathTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityFolderSelectBinding((LinearLayout) rootView, buttonNew, buttonOK,
          buttonSort, customActivityTitle, filePathListView, filePathTextView);
    }
    // Reports the missing view by resource name, for example package:id/button_New, instead of by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
