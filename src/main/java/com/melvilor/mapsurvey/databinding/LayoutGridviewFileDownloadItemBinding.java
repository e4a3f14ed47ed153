/*
 * Holds references to the root LinearLayout and seven child views of a grid item with a download
 * button, a checkbox, a folder image and two labels. Either inflate method inflates
 * R.layout.layout_gridview_file_download_item and passes the tree to bind. bind looks up each
 * child in turn and builds the binding only when all seven are present. The first missing child
 * ends bind with a NullPointerException naming its resource, so a partly filled binding is never
 * returned.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewFileDownloadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only view in this binding typed as Button. A view with id button_Download of another type
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final ImageView imageViewFolder;

  @NonNull
  public final LinearLayout linearLayoutFile;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayoutGridviewFileDownloadItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDownload, @NonNull CheckBox checkButtonValue,
      @NonNull LinearLayout gridItemLayout, @NonNull ImageView imageViewFolder,
      @NonNull LinearLayout linearLayoutFile, @NonNull TextView textViewLabel,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.imageViewFolder = imageViewFolder;
    this.linearLayoutFile = linearLayoutFile;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
  }

  @NonNull
  public static LayoutGridviewFileDownloadItemBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the constructor call to the exception below, with id left at the lookup
    // that failed.
    missingId: {
      id = R.id.button_Download;
      Button buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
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

      id = R.id.imageView_Folder;
      ImageView imageViewFolder = rootView.findViewById(id);
      if (imageViewFolder == null) {
        break missingId;
      }

      id = R.id.linearLayout_File;
      LinearLayout linearLayoutFile = rootView.findViewById(id);
      if (linearLayoutFile == null) {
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
      // lookups succeeded.
      return new LayoutGridviewFileDownloadItemBinding((LinearLayout) rootView, buttonDownload,
          checkButtonValue, gridItemLayout, imageViewFolder, linearLayoutFile, textViewLabel,
          textViewName);
    }
    // Example: if button_Download is found but checkButton_Value is not, id still holds
    // R.id.checkButton_Value, so that name is reported and the five later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutGridviewFileDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewFileDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; with a null parent, the
    // root's parent-dependent layout_ attributes are ignored.
    View root = inflater.inflate(R.layout.layout_gridview_file_download_item, parent, false);
    // Requires a non-null parent when true. The add happens before bind, so a failed bind leaves
    // the root already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
