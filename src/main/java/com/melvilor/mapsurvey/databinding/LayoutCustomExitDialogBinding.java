/*
 * Wraps the exit dialog layout so callers reach its RTK power-off check box and prompt text
 * through typed fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and hand it to bind. bind checks every required child and builds the object, and it is the only
 * caller of the private constructor.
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

public final class LayoutCustomExitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxRtkPowerOff;

  @NonNull
  public final TextView textViewPrompt;

  private LayoutCustomExitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxRtkPowerOff, @NonNull TextView textViewPrompt) {
    this.rootView = rootView;
    this.checkBoxRtkPowerOff = checkBoxRtkPowerOff;
    this.textViewPrompt = textViewPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root the parent's layout
    // params without adding it yet. Attachment happens on the next line, so attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_custom_exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomExitDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox_RtkPowerOff;
      // findViewById searches rootView and all of its descendants. A null result means no view in
      // the tree carries this id.
      CheckBox checkBoxRtkPowerOff = (CheckBox) rootView.findViewById(id);
      if (checkBoxRtkPowerOff == null) {
        break missingId;
      }

      id = R.id.textView_Prompt;
      TextView textViewPrompt = (TextView) rootView.findViewById(id);
      if (textViewPrompt == null) {
        break missingId;
      }

      return new LayoutCustomExitDialogBinding((LinearLayout) rootView, checkBoxRtkPowerOff,
          textViewPrompt);
    }
    // This line is reached only through a break, so id holds the first missing id in lookup order.
    // The check box is looked up before the prompt, so it is reported first when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
