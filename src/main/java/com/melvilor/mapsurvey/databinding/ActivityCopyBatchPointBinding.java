/*
 * Gives typed access to the views of the activity_copy_batch_point layout. Both inflate methods
 * end in bind, and bind can also be given a tree that is already inflated. bind finds all eight
 * child views by id and throws if any one is absent. As a result, every public field of a built
 * binding holds a non-null view.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * Each field is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
public final class ActivityCopyBatchPointBinding implements ViewBinding {
  /**
   * The top-level view of the layout, reached only through getRoot, which returns it with the
   * narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomCheckButton checkButtonRename;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextValue;

  @NonNull
  public final LinearLayout linearLayoutName;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final CustomTextViewLayoutSelect viewLayoutSelectPropertyType;

  /**
   * Private, so bind is the only way in, and bind has already checked each argument for null.
   */
  private ActivityCopyBatchPointBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull CustomCheckButton checkButtonRename, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextValue, @NonNull LinearLayout linearLayoutName,
      @NonNull TextView textViewTitle,
      @NonNull CustomTextViewLayoutSelect viewLayoutSelectPropertyType) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.checkButtonRename = checkButtonRename;
    this.customActivityTitle = customActivityTitle;
    this.editTextValue = editTextValue;
    this.linearLayoutName = linearLayoutName;
    this.textViewTitle = textViewTitle;
    this.viewLayoutSelectPropertyType = viewLayoutSelectPropertyType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyBatchPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyBatchPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here; parent only supplies matching layout parameters,
    // and attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.activity_copy_batch_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyBatchPointBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id when leaving the block.
    int id;
    // Views are looked up in a fixed order. For example, if button_OK is absent, buttonCancel is
    // found, id becomes R.id.button_OK, that lookup returns null, and control jumps to the throw
    // with that id.
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkButton_Rename;
      CustomCheckButton checkButtonRename = rootView.findViewById(id);
      if (checkButtonRename == null) {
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

      id = R.id.linearLayout_Name;
      LinearLayout linearLayoutName = rootView.findViewById(id);
      if (linearLayoutName == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.viewLayoutSelect_Property_Type;
      CustomTextViewLayoutSelect viewLayoutSelectPropertyType = rootView.findViewById(id);
      if (viewLayoutSelectPropertyType == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails this cast even though
      // all children were found.
      return new ActivityCopyBatchPointBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          checkButtonRename, customActivityTitle, editTextValue, linearLayoutName, textViewTitle,
          viewLayoutSelectPropertyType);
    }
    // The numeric id is turned into its full resource name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
