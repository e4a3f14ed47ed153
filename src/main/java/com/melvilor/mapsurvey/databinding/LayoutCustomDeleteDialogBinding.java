/*
 * Wraps the layout_custom_delete_dialog view tree in a binding whose only child field is the
 * checkbox, which bind checks is non-null before the private constructor runs. Both inflate
 * overloads route through bind, so they share the same validation and the same error.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDeleteFile;

  private LayoutCustomDeleteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDeleteFile) {
    this.rootView = rootView;
    this.checkBoxDeleteFile = checkBoxDeleteFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_delete_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDeleteDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      CheckBox checkBoxDeleteFile = rootView.findViewById(R.id.checkBox_DeleteFile);
      if (checkBoxDeleteFile == null) {
        id = R.id.checkBox_DeleteFile;
        break missingId;
      }
      // With one required view, the block either returns here or breaks with checkBox_DeleteFile;
      // a root that is not a LinearLayout fails at this cast instead.
      return new LayoutCustomDeleteDialogBinding((LinearLayout) rootView, checkBoxDeleteFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
