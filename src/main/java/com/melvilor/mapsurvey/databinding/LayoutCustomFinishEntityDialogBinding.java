/*
 * Binds the finish-entity dialog layout, whose only required child is the close check box. Each
 * inflate overload builds the tree and passes it to bind. bind looks up the check box, throws if
 * it is absent, and otherwise wraps the root and the check box together.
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

public final class LayoutCustomFinishEntityDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxClose;

  private LayoutCustomFinishEntityDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxClose) {
    this.rootView = rootView;
    this.checkBoxClose = checkBoxClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFinishEntityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFinishEntityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, since the root is added by hand below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_finish_entity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFinishEntityDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.checkBox_Close;
      CheckBox checkBoxClose = (CheckBox) rootView.findViewById(id);
      if (checkBoxClose == null) {
        break missingId;
      }

      return new LayoutCustomFinishEntityDialogBinding((LinearLayout) rootView, checkBoxClose);
    }
    // getResourceName gives the full name in the form package:id/checkBox_Close, so the message
    // identifies the missing view by name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
