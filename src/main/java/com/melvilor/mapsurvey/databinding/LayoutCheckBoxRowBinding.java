/*
 * Binds the layout_check_box_row layout, a LinearLayout root with four required CheckBox children
 * held in checkBoxValue1 through checkBoxValue4. The inflate overloads delegate to bind. bind
 * resolves the four ids in sequence and either builds the holder with all of them or throws a
 * NullPointerException for the first one it cannot find.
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

public final class LayoutCheckBoxRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxValue1;

  @NonNull
  public final CheckBox checkBoxValue2;

  @NonNull
  public final CheckBox checkBoxValue3;

  @NonNull
  public final CheckBox checkBoxValue4;

  private LayoutCheckBoxRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxValue1, @NonNull CheckBox checkBoxValue2,
      @NonNull CheckBox checkBoxValue3, @NonNull CheckBox checkBoxValue4) {
    this.rootView = rootView;
    this.checkBoxValue1 = checkBoxValue1;
    this.checkBoxValue2 = checkBoxValue2;
    this.checkBoxValue3 = checkBoxValue3;
    this.checkBoxValue4 = checkBoxValue4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCheckBoxRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the row root gets
    // no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCheckBoxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, keeping the returned view the row's own root; attaching on
    // request needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_check_box_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCheckBoxRowBinding bind(@NonNull View rootView) {
    int id;
    // If checkBox_Value3 is absent, the lookup of checkBox_Value4 never runs and id still holds
    // checkBox_Value3, which the message then reports.
    missingId: {
      id = R.id.checkBox_Value1;
      CheckBox checkBoxValue1 = rootView.findViewById(id);
      if (checkBoxValue1 == null) {
        break missingId;
      }

      id = R.id.checkBox_Value2;
      CheckBox checkBoxValue2 = rootView.findViewById(id);
      if (checkBoxValue2 == null) {
        break missingId;
      }

      id = R.id.checkBox_Value3;
      CheckBox checkBoxValue3 = rootView.findViewById(id);
      if (checkBoxValue3 == null) {
        break missingId;
      }

      id = R.id.checkBox_Value4;
      CheckBox checkBoxValue4 = rootView.findViewById(id);
      if (checkBoxValue4 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all four check
      // boxes exist.
      return new LayoutCheckBoxRowBinding((LinearLayout) rootView, checkBoxValue1, checkBoxValue2,
          checkBoxValue3, checkBoxValue4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
