/*
 * Binds layout_custom_dropdown_spinner, whose root is a RelativeLayout, to its selection ImageView
 * and its Spinner. inflate builds the tree and passes it to bind, which checks that both children
 * exist before the private constructor stores them; getRoot returns the RelativeLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutCustomDropdownSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewSelect;

  @NonNull
  public final Spinner spinnerDropDown;

  private LayoutCustomDropdownSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewSelect, @NonNull Spinner spinnerDropDown) {
    this.rootView = rootView;
    this.imageViewSelect = imageViewSelect;
    this.spinnerDropDown = spinnerDropDown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomDropdownSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomDropdownSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent only lends LayoutParams, and addView attaches when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_dropdown_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomDropdownSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The image is checked before the spinner, so a tree missing both reports imageView_Select.
      ImageView imageViewSelect = rootView.findViewById(R.id.imageView_Select);
      if (imageViewSelect == null) {
        id = R.id.imageView_Select;
        break missingId;
      }
      Spinner spinnerDropDown = rootView.findViewById(R.id.spinner_drop_down);
      if (spinnerDropDown == null) {
        id = R.id.spinner_drop_down;
        break missingId;
      }
      // Unlike the LinearLayout-rooted bindings, this cast needs a RelativeLayout root; any other
      // root type throws ClassCastException.
      return new LayoutCustomDropdownSpinnerBinding((RelativeLayout) rootView, imageViewSelect,
          spinnerDropDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The spinner's id, spinner_drop_down, differs from the field name spinnerDropDown, so the
    // message shows the layout's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
