/*
 * Binds four required child views of the activity_shortcut_edit layout to final fields, keeping
 * the LinearLayout root for getRoot. inflate builds the tree and passes the root to bind. bind
 * looks each view up by ID and, if any is absent, throws naming the first one missing.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityShortcutEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * layoutSelectFunction and layoutSelectShortcutsKey share the CustomTextViewLayoutSelect type,
   * so a swap in the constructor call still compiles. Their positions alone tie each field to its
   * ID.
   */
  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectFunction;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectShortcutsKey;

  private ActivityShortcutEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutSelect layoutSelectFunction,
      @NonNull CustomTextViewLayoutSelect layoutSelectShortcutsKey) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.layoutSelectFunction = layoutSelectFunction;
    this.layoutSelectShortcutsKey = layoutSelectShortcutsKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortcutEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root layout parameters are not applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortcutEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the layout root. When attachToParent is true, parent must be
    // non-null because it is used unchecked.
    View root = inflater.inflate(R.layout.activity_shortcut_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortcutEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID.
    int id;
    // Each failed lookup breaks out with id still set to its ID. For example, if both layoutSelect
    // IDs are absent, only layoutSelect_Function is reported, since it is checked first.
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

      id = R.id.layoutSelect_Function;
      CustomTextViewLayoutSelect layoutSelectFunction = rootView.findViewById(id);
      if (layoutSelectFunction == null) {
        break missingId;
      }

      id = R.id.layoutSelect_ShortcutsKey;
      CustomTextViewLayoutSelect layoutSelectShortcutsKey = rootView.findViewById(id);
      if (layoutSelectShortcutsKey == null) {
        break missingId;
      }

      // The LinearLayout cast runs after every lookup has passed and throws ClassCastException if
      // rootView has another type.
      return new ActivityShortcutEditBinding((LinearLayout) rootView, buttonOk, customActivityTitle,
          layoutSelectFunction, layoutSelectShortcutsKey);
    }
    // Converts the ID to its full resource name, such as one ending in :id/button_OK, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
