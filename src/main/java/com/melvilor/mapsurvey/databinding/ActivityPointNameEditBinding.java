/*
 * Binds the views of the activity_point_name_edit layout to final fields: two buttons, a title
 * widget, an edit field, five radio buttons with their group, and a text view. Instances come from
 * inflate, which builds the layout and passes its root to bind, or from bind on a tree inflated
 * elsewhere. All eleven child views are required, so a bind that returns leaves no field null. The
 * first child missing in lookup order aborts with a NullPointerException naming its id. The root
 * view must be a LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.mapsurvey.R;

public final class ActivityPointNameEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextValue;

  @NonNull
  public final RadioButton radioButtonAppend;

  @NonNull
  public final RadioButton radioButtonPrefix;

  @NonNull
  public final RadioButton radioButtonRemove;

  @NonNull
  public final RadioButton radioButtonRename;

  @NonNull
  public final RadioButton radioButtonSuffix;

  @NonNull
  public final RadioGroup radioGroupAppend;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private: bind is the only caller, and it passes views it has already checked for null.
   */
  private ActivityPointNameEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextValue, @NonNull RadioButton radioButtonAppend,
      @NonNull RadioButton radioButtonPrefix, @NonNull RadioButton radioButtonRemove,
      @NonNull RadioButton radioButtonRename, @NonNull RadioButton radioButtonSuffix,
      @NonNull RadioGroup radioGroupAppend, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextValue = editTextValue;
    this.radioButtonAppend = radioButtonAppend;
    this.radioButtonPrefix = radioButtonPrefix;
    this.radioButtonRemove = radioButtonRemove;
    this.radioButtonRename = radioButtonRename;
    this.radioButtonSuffix = radioButtonSuffix;
    this.radioGroupAppend = radioGroupAppend;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root. If attaching was asked
    // for, it is done by addView just after.
    View root = inflater.inflate(R.layout.activity_point_name_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is used directly here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointNameEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookups run in this order and stop at the first miss. The order decides which name appears
    // in the error when several ids are absent: with button_OK and textView_Title both missing,
    // button_OK is reported.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Value;
      CustomEditText editTextValue = rootView.findViewById(id);
      if (editTextValue == null) {
        break missingId;
      }

      // findViewById searches the whole tree under rootView, so these radio buttons need not be
      // direct children of the root or of radioGroup_Append to be found.
      id = R.id.radio_button_append;
      RadioButton radioButtonAppend = rootView.findViewById(id);
      if (radioButtonAppend == null) {
        break missingId;
      }

      id = R.id.radio_button_prefix;
      RadioButton radioButtonPrefix = rootView.findViewById(id);
      if (radioButtonPrefix == null) {
        break missingId;
      }

      id = R.id.radio_button_remove;
      RadioButton radioButtonRemove = rootView.findViewById(id);
      if (radioButtonRemove == null) {
        break missingId;
      }

      id = R.id.radio_button_rename;
      RadioButton radioButtonRename = rootView.findViewById(id);
      if (radioButtonRename == null) {
        break missingId;
      }

      id = R.id.radio_button_suffix;
      RadioButton radioButtonSuffix = rootView.findViewById(id);
      if (radioButtonSuffix == null) {
        break missingId;
      }

      id = R.id.radioGroup_Append;
      RadioGroup radioGroupAppend = rootView.findViewById(id);
      if (radioGroupAppend == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout; that case does not go
      // through the missing-id path.
      return new ActivityPointNameEditBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          customActivityTitle, editTextValue, radioButtonAppend, radioButtonPrefix,
          radioButtonRemove, radioButtonRename, radioButtonSuffix, radioGroupAppend, textViewTitle);
    }
    // Only reached by a break, so id is the lookup that returned null, and getResourceName gives
    // its readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
