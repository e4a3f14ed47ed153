/*
 * Gives typed, non-null access to the root LinearLayout of the layout_attach_file_list_item
 * layout, its remove ImageButton and its two TextViews. Every instance is made by bind, reached
 * directly or through inflate. bind resolves the three children by ID and fails with a
 * NullPointerException naming the first one absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutAttachFileListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final TextView fileSizeView;

  private LayoutAttachFileListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton removeButton, @NonNull TextView fileNameView,
      @NonNull TextView fileSizeView) {
    this.rootView = rootView;
    this.removeButton = removeButton;
    this.fileNameView = fileNameView;
    this.fileSizeView = fileSizeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so the returned view is the item root. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_attach_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachFileListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button_Remove, text_file_name, text_file_size. If only text_file_size is missing,
    // the first two are found and then dropped, and id holds R.id.text_file_size at the break.
    missingId: {
      id = R.id.button_Remove;
      ImageButton removeButton = (ImageButton) rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.text_file_name;
      TextView fileNameView = (TextView) rootView.findViewById(id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView fileSizeView = (TextView) rootView.findViewById(id);
      if (fileSizeView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutAttachFileListItemBinding((LinearLayout) rootView, removeButton,
          fileNameView, fileSizeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
