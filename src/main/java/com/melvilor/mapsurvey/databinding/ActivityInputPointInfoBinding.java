/*
 * Holds typed references to the views of the point-info input screen: two action buttons, a title,
 * a code field, a name field and an image button next to the code field. The inflate overloads
 * inflate activity_input_point_info and delegate to bind. bind resolves each child by ID, and
 * either returns a fully populated instance or throws naming the first view it could not find.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditCodeLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityInputPointInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditCodeLayout editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final ImageButton imageButtonCodeSelect;

  private ActivityInputPointInfoBinding(@NonNull LinearLayout rootView,
                                        @NonNull Button buttonCancel, @NonNull Button buttonOk,
                                        @NonNull CustomActivityTitle customActivityTitle,
                                        @NonNull CustomEditCodeLayout editTextCode,
                                        @NonNull CustomEditTextLayout editTextName,
                                        @NonNull ImageButton imageButtonCodeSelect) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.imageButtonCodeSelect = imageButtonCodeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputPointInfoBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the code after the labeled block knows which view
    // was absent when a break happens.
    int id;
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

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditCodeLayout editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.imageButton_CodeSelect;
      ImageButton imageButtonCodeSelect = rootView.findViewById(id);
      if (imageButtonCodeSelect == null) {
        break missingId;
      }

      // Every child was found at this point, but the root must itself be a LinearLayout. Any other
      // root type fails here with a ClassCastException instead of the missing-view exception
      // below.
      return new ActivityInputPointInfoBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editTextCode, editTextName, imageButtonCodeSelect);
    }
    // This is reached only through a break, when id still holds the failing lookup's ID. For
    // example, a layout without editText_Name ends here with that ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityInputPointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is attached nowhere;
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputPointInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_point_info, parent, false);
    // Adding the view here, after inflating without attachment, keeps root pointing at the
    // layout's own root view and not at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
