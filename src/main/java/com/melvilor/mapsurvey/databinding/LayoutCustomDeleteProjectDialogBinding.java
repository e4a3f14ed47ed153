/*
 * Binds layout_custom_delete_project_dialog to a checkbox and a prompt TextView. inflate inflates
 * the layout and passes the root to bind, which finds both children and builds the binding through
 * the private constructor. The fields are final and public, so callers read the views directly,
 * and getRoot hands back the same LinearLayout.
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

public final class LayoutCustomDeleteProjectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDeleteFile;

  @NonNull
  public final TextView textViewPrompt;

  private LayoutCustomDeleteProjectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDeleteFile, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.checkBoxDeleteFile = checkBoxDeleteFile;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDeleteProjectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDeleteProjectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for LayoutParams; addView then attaches when asked, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_custom_delete_project_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDeleteProjectDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checkbox is looked up first, so when both children are absent the exception names
      // checkBox_DeleteFile, not textView_Prompt.
      CheckBox checkBoxDeleteFile = rootView.findViewById(R.id.checkBox_DeleteFile);
      if (checkBoxDeleteFile == null) {
        id = R.id.checkBox_DeleteFile;
        break missingId;
      }
      TextView textViewPrompt = rootView.findViewById(R.id.textView_Prompt);
      if (textViewPrompt == null) {
        id = R.id.textView_Prompt;
        break missingId;
      }
      return new LayoutCustomDeleteProjectDialogBinding((LinearLayout) rootView, checkBoxDeleteFile,
          textViewPrompt);
    }
    // Turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
