/*
 * Binds five child views of the activity_short_directory_edit layout, all of them required, to
 * final fields of a LinearLayout-rooted binding. inflate creates the tree and passes its root to
 * bind. bind looks up each view by ID, then either builds the binding or throws with the name of
 * the first ID not found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.mapsurvey.R;

public final class ActivityShortDirectoryEditBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout's top element must have that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutFilePath layoutSelectFilePath;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectName;

  @NonNull
  public final TextView textViewFilePath;

  private ActivityShortDirectoryEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutFilePath layoutSelectFilePath,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectName,
      @NonNull TextView textViewFilePath) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectFilePath = layoutSelectFilePath;
    this.layoutSelectName = layoutSelectName;
    this.textViewFilePath = textViewFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortDirectoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout parameters from the layout are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortDirectoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false and the root is added below, so bind receives the layout root rather than
    // the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_short_directory_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortDirectoryEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID.
    int id;
    // id is set before each lookup. A null result breaks out of the block with id naming that
    // view, while success returns inside the block and skips the throw.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutSelect_FilePath;
      CustomTextViewLayoutFilePath layoutSelectFilePath = rootView.findViewById(id);
      if (layoutSelectFilePath == null) {
        break missingId;
      }

      id = R.id.layoutSelect_Name;
      CustomTextViewLayoutSelectCustom layoutSelectName = rootView.findViewById(id);
      if (layoutSelectName == null) {
        break missingId;
      }

      id = R.id.textView_FilePath;
      TextView textViewFilePath = rootView.findViewById(id);
      if (textViewFilePath == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityShortDirectoryEditBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, layoutSelectFilePath, layoutSelectName, textViewFilePath);
    }
    // Resolves the numeric ID to its full resource name. For example, a missing layoutSelect_Name
    // is reported by a name ending in :id/layoutSelect_Name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
