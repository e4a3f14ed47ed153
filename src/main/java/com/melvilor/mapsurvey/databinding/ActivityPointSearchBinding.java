/*
 * Binds the views of the activity_point_search layout to typed final fields under a LinearLayout
 * root. Either inflate overload creates the tree and passes its root to bind, which finds each
 * view by id and fails on the first one that is absent. Every field is required, so a binding that
 * was returned never holds a null view.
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
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class ActivityPointSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditText editTextSelect;

  @NonNull
  public final CustomTextViewLayoutSelect linearLayoutQuery;

  private ActivityPointSearchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditText editTextSelect,
      @NonNull CustomTextViewLayoutSelect linearLayoutQuery) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextSelect = editTextSelect;
    this.linearLayoutQuery = linearLayoutQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the caller adds
    // getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than the parent; attaching is
    // done by addView afterwards, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_point_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so only one missing id is
      // reported even if several views are absent.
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

      id = R.id.editText_Select;
      CustomEditText editTextSelect = rootView.findViewById(id);
      if (editTextSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_Query;
      CustomTextViewLayoutSelect linearLayoutQuery = rootView.findViewById(id);
      if (linearLayoutQuery == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, or it throws a
      // ClassCastException.
      return new ActivityPointSearchBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          customActivityTitle, editTextSelect, linearLayoutQuery);
    }
    // getResourceName turns the saved integer id back into its full resource name, so the message
    // shows which view is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
