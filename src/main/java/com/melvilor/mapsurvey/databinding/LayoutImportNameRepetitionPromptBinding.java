/*
 * Binds layout_import_name_repetition_prompt, whose LinearLayout root holds three CheckBoxes found
 * by id. The inflate overloads create the view tree and pass it to bind. bind checks each box in
 * field order and throws naming the first missing id, so a returned binding has all three set.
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

public final class LayoutImportNameRepetitionPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three boxes are separate views, and nothing here links their checked states.
   */
  @NonNull
  public final CheckBox checkBoxIgnore;

  @NonNull
  public final CheckBox checkBoxRename;

  @NonNull
  public final CheckBox checkBoxReplace;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private LayoutImportNameRepetitionPromptBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxIgnore, @NonNull CheckBox checkBoxRename,
      @NonNull CheckBox checkBoxReplace) {
    this.rootView = rootView;
    this.checkBoxIgnore = checkBoxIgnore;
    this.checkBoxRename = checkBoxRename;
    this.checkBoxReplace = checkBoxReplace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams from a parent and stays
   * detached.
   */
  @NonNull
  public static LayoutImportNameRepetitionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImportNameRepetitionPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_import_name_repetition_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImportNameRepetitionPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If only checkBox_Replace is absent, the first two lookups pass and id holds
    // R.id.checkBox_Replace at the break.
    missingId: {
      id = R.id.checkBox_Ignore;
      CheckBox checkBoxIgnore = rootView.findViewById(id);
      if (checkBoxIgnore == null) {
        break missingId;
      }

      id = R.id.checkBox_Rename;
      CheckBox checkBoxRename = rootView.findViewById(id);
      if (checkBoxRename == null) {
        break missingId;
      }

      id = R.id.checkBox_Replace;
      CheckBox checkBoxReplace = rootView.findViewById(id);
      if (checkBoxReplace == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new LayoutImportNameRepetitionPromptBinding((LinearLayout) rootView, checkBoxIgnore,
          checkBoxRename, checkBoxReplace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
