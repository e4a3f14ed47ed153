/*
 * Wraps the file attribute layout in a typed holder. Either inflate overload builds the tree from
 * R.layout.layout_gis_attr_file and passes the root to bind. bind resolves three required children
 * in a fixed order and fails on the first one it cannot find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editLength;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFileType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  private LayoutGisAttrFileBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editLength,
      @NonNull CustomTextViewLayoutSelect layoutSelectFileType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType) {
    this.rootView = rootView;
    this.editLength = editLength;
    this.layoutSelectFileType = layoutSelectFileType;
    this.layoutSelectInputType = layoutSelectInputType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params for the root. The root is added to it on
    // the next lines only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gis_attr_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrFileBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // For example, if edit_length is found but layoutSelect_FileType is not, id holds
    // R.id.layoutSelect_FileType at the break, and the message names that entry whether or not
    // layoutSelect_InputType exists.
    missingId: {
      id = R.id.edit_length;
      CustomEditTextLayout editLength = rootView.findViewById(id);
      if (editLength == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FileType;
      CustomTextViewLayoutSelect layoutSelectFileType = rootView.findViewById(id);
      if (layoutSelectFileType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root class throws
      // ClassCastException even when all three children were found.
      return new LayoutGisAttrFileBinding((LinearLayout) rootView, editLength, layoutSelectFileType,
          layoutSelectInputType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
