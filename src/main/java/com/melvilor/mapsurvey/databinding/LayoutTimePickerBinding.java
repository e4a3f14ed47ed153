/*
 * Binds the time picker layout, a LinearLayout root holding the three NumberPicker views named
 * hour, minute and second. Both inflate overloads end in bind, which finds each picker by id and
 * passes them to the private constructor, so a binding exists only when every picker was found.
 * Callers place getRoot in their UI and work with the pickers through the final public fields.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker hour;

  @NonNull
  public final NumberPicker minute;

  @NonNull
  public final NumberPicker second;

  private LayoutTimePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker hour,
      @NonNull NumberPicker minute, @NonNull NumberPicker second) {
    this.rootView = rootView;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and a non-null parent only supplies layout parameters.
    // Attaching is done by hand below, so bind always gets the layout's own root; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of the block leaves id naming the
    // first missing view, checked in the order hour, minute, second.
    missingId: {
      id = R.id.timePicker_hour;
      NumberPicker hour = rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.timePicker_minute;
      NumberPicker minute = rootView.findViewById(id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.timePicker_second;
      NumberPicker second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new LayoutTimePickerBinding((LinearLayout) rootView, hour, minute, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
