/*
 * Binds the views of the activity_debug_io layout to typed fields on a LinearLayout root. bind
 * looks up twelve IDs in order. Ten are required and stop the binding with an exception when
 * absent, while checkBoxHex and inputView are stored as null when the layout lacks them. Both
 * inflate overloads end in bind, so they share those rules.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.mapsurvey.R;

public final class ActivityDebugIoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final CheckBox checkBoxCommand;

  @NonNull
  public final CheckBox checkBoxDebug;

  /**
   * Nullable, unlike the fields around it: bind stores whatever the lookup returns, so any code
   * that touches this field has to check for null first.
   */
  @Nullable
  public final CheckBox checkBoxHex;

  @NonNull
  public final CheckBox checkBoxSave;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextCommand;

  /**
   * Follows the same rule as checkBoxHex: it is null when the layout has no inputViewCustom, the
   * ID it is looked up under despite the field's name.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectCustomCommand;

  @NonNull
  public final ListView listViewDataList;

  /**
   * Accepts null only for checkBoxHex and inputView; every other argument arrives already
   * null-checked by bind.
   */
  private ActivityDebugIoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClear,
      @NonNull Button buttonOk, @NonNull Button buttonSend, @NonNull CheckBox checkBoxCommand,
      @NonNull CheckBox checkBoxDebug, @Nullable CheckBox checkBoxHex, @NonNull CheckBox checkBoxSave,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextCommand, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectCustomCommand,
      @NonNull ListView listViewDataList) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.buttonOk = buttonOk;
    this.buttonSend = buttonSend;
    this.checkBoxCommand = checkBoxCommand;
    this.checkBoxDebug = checkBoxDebug;
    this.checkBoxHex = checkBoxHex;
    this.checkBoxSave = checkBoxSave;
    this.customActivityTitle = customActivityTitle;
    this.editTextCommand = editTextCommand;
    this.inputView = inputView;
    this.layoutSelectCustomCommand = layoutSelectCustomCommand;
    this.listViewDataList = listViewDataList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugIoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugIoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true, the root is added below, and
    // the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_debug_io, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugIoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Send;
      Button buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.checkBox_Command;
      CheckBox checkBoxCommand = rootView.findViewById(id);
      if (checkBoxCommand == null) {
        break missingId;
      }

      id = R.id.checkBox_Debug;
      CheckBox checkBoxDebug = rootView.findViewById(id);
      if (checkBoxDebug == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.checkBox_Hex;
      // No null check follows, so a missing checkbox neither breaks out nor gets reported. id is
      // overwritten by the next step before any later break, so the error message never names this
      // ID.
      CheckBox checkBoxHex = rootView.findViewById(id);

      id = R.id.checkBox_Save;
      CheckBox checkBoxSave = rootView.findViewById(id);
      if (checkBoxSave == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Command;
      CustomEditTextLayout editTextCommand = rootView.findViewById(id);
      if (editTextCommand == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.inputViewCustom;
      // As with checkBoxHex, a null result is kept. If layoutSelectCustom_Command is then missing,
      // the message names that ID, not this one.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelectCustom_Command;
      CustomTextViewLayoutSelectCustom layoutSelectCustomCommand = rootView.findViewById(id);
      if (layoutSelectCustomCommand == null) {
        break missingId;
      }

      id = R.id.listView_DataList;
      ListView listViewDataList = rootView.findViewById(id);
      if (listViewDataList == null) {
        break missingId;
      }

      // All ten required views are non-null here, while the two optional ones may still be null.
      return new ActivityDebugIoBinding((LinearLayout) rootView, buttonClear, buttonOk, buttonSend,
          checkBoxCommand, checkBoxDebug, checkBoxHex, checkBoxSave, customActivityTitle,
          editTextCommand, inputView, layoutSelectCustomCommand, listViewDataList);
    }
    // Only a required view can be named here, because the optional lookups never break out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
