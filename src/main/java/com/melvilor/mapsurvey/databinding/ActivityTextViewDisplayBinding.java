/*
 * Binds the text view display layout, whose root is a LinearLayout holding a title widget and one
 * EditText, to a typed object. The inflate overloads build the layout and pass its root to bind,
 * which checks both views and then builds the binding, as the survey binding does but with two
 * views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityTextViewDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final EditText editTextValue;

  private ActivityTextViewDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull EditText editTextValue) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.editTextValue = editTextValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextViewDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextViewDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs; the
    // parent, if any, only supplies layout params unless attachToParent asks for the manual add
    // below.
    View root = inflater.inflate(R.layout.activity_text_view_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * customActivityTitle is checked before editText_Value, so if both are missing the title's id is
   * the one in the error.
   */
  @NonNull
  public static ActivityTextViewDisplayBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Value;
      EditText editTextValue = rootView.findViewById(id);
      if (editTextValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when both
      // views are found.
      return new ActivityTextViewDisplayBinding((LinearLayout) rootView, customActivityTitle,
          editTextValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
