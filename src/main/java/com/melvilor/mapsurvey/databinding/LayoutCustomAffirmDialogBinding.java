/*
 * Holds the check box and message text of the layout_custom_affirm_dialog layout together with its
 * LinearLayout root. Each instance comes from bind, which requires both ids to resolve before
 * construction and throws with the first missing id otherwise.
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

public final class LayoutCustomAffirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxAffirm;

  @NonNull
  public final TextView messageText;

  private LayoutCustomAffirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAffirm, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.checkBoxAffirm = checkBoxAffirm;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomAffirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomAffirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is done separately.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_affirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAffirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox_Affirm;
      CheckBox checkBoxAffirm = rootView.findViewById(id);
      if (checkBoxAffirm == null) {
        break missingId;
      }

      // Looked up only after checkBox_Affirm is found. If both views are absent, only
      // checkBox_Affirm appears in the exception.
      id = R.id.textView_Message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new LayoutCustomAffirmDialogBinding((LinearLayout) rootView, checkBoxAffirm,
          messageText);
    }
    // The message carries the full resource name from getResourceName rather than the raw integer
    // id, which makes the absent view identifiable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
