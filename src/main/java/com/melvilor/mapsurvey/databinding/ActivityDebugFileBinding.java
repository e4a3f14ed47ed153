/*
 * Binds the six views of the activity_debug_file layout to typed fields on a LinearLayout root.
 * inflate produces the root and delegates to bind. bind finds each view by ID, throws on the first
 * one missing and otherwise passes them all to the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityDebugFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout even though the name says button, so the layout must give
   * button_MoveDown a LinearLayout or subclass for bind to succeed; the same holds for
   * buttonMoveUp.
   */
  @NonNull
  public final LinearLayout buttonMoveDown;

  @NonNull
  public final LinearLayout buttonMoveUp;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final ListView listViewDataList;

  @NonNull
  public final TextView textViewCount;

  private ActivityDebugFileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonMoveDown, @NonNull LinearLayout buttonMoveUp,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditText editTextSelect,
      @NonNull ListView listViewDataList, @NonNull TextView textViewCount) {
    this.rootView = rootView;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveUp = buttonMoveUp;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.listViewDataList = listViewDataList;
    this.textViewCount = textViewCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the binding's root is the layout root; when attachToParent is
    // true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_debug_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugFileBinding bind(@NonNull View rootView) {
    int id;
    // The block exits at the first null lookup with id naming that view. For example, if both move
    // buttons and the title are found but editText_Select is not, the error names editText_Select
    // and the list and count views are never searched.
    missingId: {
      id = R.id.button_MoveDown;
      LinearLayout buttonMoveDown = rootView.findViewById(id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_MoveUp;
      LinearLayout buttonMoveUp = rootView.findViewById(id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.listView_DataList;
      ListView listViewDataList = rootView.findViewById(id);
      if (listViewDataList == null) {
        break missingId;
      }

      id = R.id.textView_Count;
      TextView textViewCount = rootView.findViewById(id);
      if (textViewCount == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout is the last check; a root of any other class throws
      // ClassCastException even when all six views are present.
      return new ActivityDebugFileBinding((LinearLayout) rootView, buttonMoveDown, buttonMoveUp,
          customActivityTitle, editTextSelect, listViewDataList, textViewCount);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
