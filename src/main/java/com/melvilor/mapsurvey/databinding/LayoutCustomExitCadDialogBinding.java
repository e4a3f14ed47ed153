/*
 * Binds layout_custom_exit_cad_dialog to a save checkbox and a prompt TextView. inflate builds the
 * tree and always ends in bind, which confirms both children exist before the private constructor
 * stores them, so callers get either a full binding or an exception.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomExitCadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSave;

  @NonNull
  public final TextView textViewPrompt;

  private LayoutCustomExitCadDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSave, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.checkBoxSave = checkBoxSave;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomExitCadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomExitCadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams; attaching goes through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_exit_cad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomExitCadDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // checkBox_Save is checked first, so a tree lacking both children reports checkBox_Save.
      CheckBox checkBoxSave = rootView.findViewById(R.id.checkBox_Save);
      if (checkBoxSave == null) {
        id = R.id.checkBox_Save;
        break missingId;
      }
      TextView textViewPrompt = rootView.findViewById(R.id.textView_Prompt);
      if (textViewPrompt == null) {
        id = R.id.textView_Prompt;
        break missingId;
      }
      // The cast makes a non-LinearLayout root throw ClassCastException instead of the
      // missing-view error.
      return new LayoutCustomExitCadDialogBinding((LinearLayout) rootView, checkBoxSave,
          textViewPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
