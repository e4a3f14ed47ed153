/*
 * Gives typed access to the layout_custom_dialog tree: a title, a message, OK and Cancel buttons,
 * the content LinearLayout and the RelativeLayout holding the buttons. Both inflate overloads end
 * in bind. It finds all six children in a fixed order and only then calls the private constructor,
 * so a binding never exists with a missing view. getRoot returns the LinearLayout root that bind
 * cast from its argument.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customTitleText;

  @NonNull
  public final Button dialogButtonCancel;

  @NonNull
  public final Button dialogButtonOk;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final RelativeLayout dialogLayoutButton;

  @NonNull
  public final TextView textViewMessage;

  private LayoutCustomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customTitleText, @NonNull Button dialogButtonCancel,
      @NonNull Button dialogButtonOk, @NonNull LinearLayout dialogContent,
      @NonNull RelativeLayout dialogLayoutButton, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.customTitleText = customTitleText;
    this.dialogButtonCancel = dialogButtonCancel;
    this.dialogButtonOk = dialogButtonOk;
    this.dialogContent = dialogContent;
    this.dialogLayoutButton = dialogLayoutButton;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so no parent LayoutParams are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater, so the root is added
    // exactly once; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The title is found under custom_title_text_title, an id that differs from the field name
      // customTitleText; renaming that id in the layout breaks this lookup.
      TextView customTitleText = rootView.findViewById(R.id.custom_title_text_title);
      if (customTitleText == null) {
        id = R.id.custom_title_text_title;
        break missingId;
      }
      Button dialogButtonCancel = rootView.findViewById(R.id.dialog_button_cancel);
      if (dialogButtonCancel == null) {
        id = R.id.dialog_button_cancel;
        break missingId;
      }
      Button dialogButtonOk = rootView.findViewById(R.id.dialog_button_ok);
      if (dialogButtonOk == null) {
        id = R.id.dialog_button_ok;
        break missingId;
      }
      LinearLayout dialogContent = rootView.findViewById(R.id.dialog_content);
      if (dialogContent == null) {
        id = R.id.dialog_content;
        break missingId;
      }
      RelativeLayout dialogLayoutButton = rootView.findViewById(R.id.dialog_layout_button);
      if (dialogLayoutButton == null) {
        id = R.id.dialog_layout_button;
        break missingId;
      }
      TextView textViewMessage = rootView.findViewById(R.id.textView_Message);
      if (textViewMessage == null) {
        id = R.id.textView_Message;
        break missingId;
      }
      // Reached only when all six lookups succeeded; the cast makes a non-LinearLayout root throw
      // ClassCastException before construction.
      return new LayoutCustomDialogBinding((LinearLayout) rootView, customTitleText,
          dialogButtonCancel, dialogButtonOk, dialogContent, dialogLayoutButton, textViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; for example, with both buttons
    // missing the message names dialog_button_cancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
