/*
 * Binds a small check item: the RelativeLayout root, one CheckBox, one container row and two
 * labels. The inflate overloads build the view tree and delegate to bind, which looks up the four
 * children by id and throws if any is missing. An instance therefore exists only when all four are
 * present.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewCheckItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkButtonValue;

  @NonNull
  public final LinearLayout gridItemLayout;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewName;

  /**
   * Reached only from bind, after each of the four lookups has been checked for null.
   */
  private LayoutGridviewCheckItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkButtonValue, @NonNull LinearLayout gridItemLayout,
      @NonNull TextView textViewLabel, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridviewCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewCheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; adding the view to it is left to the
    // attachToParent check, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gridview_check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries checkButton_Value, grid_item_layout, textView_Label and textView_Name in that order, and
   * breaks to the throw at the first null. A found view of a different class fails with
   * ClassCastException when it is assigned to its typed local.
   */
  @NonNull
  public static LayoutGridviewCheckItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.textView_Label;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all four
      // children resolved.
      return new LayoutGridviewCheckItemBinding((RelativeLayout) rootView, checkButtonValue,
          gridItemLayout, textViewLabel, textViewName);
    }
    // Example: a layout lacking only textView_Label leaves id at R.id.textView_Label, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
