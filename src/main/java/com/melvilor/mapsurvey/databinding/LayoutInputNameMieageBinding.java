/*
 * Binds a two-field form holding a name input and a mileage input, both of type
 * CustomEditTextLayout, under a LinearLayout root. The inflate overloads load
 * layout_input_name_mieage and call bind. bind finds editText_Mileage before editText_Name and
 * stops at the first one that is missing. The wrapper exists only when both fields were found, and
 * the public fields give direct access to them.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.mapsurvey.R;

public final class LayoutInputNameMieageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  private LayoutInputNameMieageBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName) {
    this.rootView = rootView;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached root inflated without any container.
   */
  @NonNull
  public static LayoutInputNameMieageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputNameMieageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the explicit addView that follows does the attach when
    // requested.
    View root = inflater.inflate(R.layout.layout_input_name_mieage, parent, false);
    // Any caller passing true must also supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputNameMieageBinding bind(@NonNull View rootView) {
    // Holds the last ID tried so the message matches the view that was not found.
    int id;
    missingId: {
      // Checked first, so when both fields are absent the error names editText_Mileage.
      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      // Only reached after the mileage field was found.
      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // The constructor takes mileage before name, matching the lookup order; the root must be a
      // LinearLayout.
      return new LayoutInputNameMieageBinding((LinearLayout) rootView, editTextMileage,
          editTextName);
    }
    // Turns the stored integer ID into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
