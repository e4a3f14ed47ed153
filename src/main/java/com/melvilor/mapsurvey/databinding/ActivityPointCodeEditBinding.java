/*
 * Binds the views of the activity_point_code_edit layout into typed final fields, so callers reach
 * the two buttons, the title and the code spinner without doing their own lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind finds each required view under the root
 * and builds the binding only when all four are present, otherwise it throws naming the first
 * absent id. The root must be a LinearLayout because bind casts it.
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
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.mapsurvey.R;

public final class ActivityPointCodeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  private ActivityPointCodeEditBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointCodeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointCodeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting parent supply
    // layout params, and attaching happens below only when asked.
    View root = inflater.inflate(R.layout.activity_point_code_edit, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointCodeEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and any other root type fails here
      // with a ClassCastException.
      return new ActivityPointCodeEditBinding((LinearLayout) rootView, buttonCancel, buttonOK,
          customActivityTitle, editTextCode);
    }
    // id still holds the value set before the failed check; if only button_OK is absent, the
    // message carries button_OK's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
