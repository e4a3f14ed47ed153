/*
 * Binds the six number pickers of layout_datetime_picker to final fields of one object. inflate
 * creates the tree from the layout and passes the root to bind. bind finds each picker by id
 * anywhere below that root, and it builds the binding only when all six are present; otherwise it
 * throws an exception that names the missing id.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.TextColorNumberPicker;
import com.melvilor.mapsurvey.R;

/**
 * Use the static factory methods to inflate LayoutDatetimePickerBinding from inflater of its
 * hosting Activity or Fragment. To inflate it in hosting Views use the static `inflate` method
 * e.g. LayoutDatetimePickerBinding.inflate(LayoutInflater, ViewGroup, boolean) . To bind layouts from
 * existing hierarchies use LayoutDatetimePickerBinding.bind(view) . To include the layout in
 * another one's hierarchy, inflate it using
 * LayoutDatetimePickerBinding.inflate(LayoutInflater, parent, false) and fill the parent.
 */
public final class LayoutDatetimePickerBinding implements ViewBinding {
  /**
   * Taken from the view given to bind and cast to LinearLayout, so a root of another class throws
   * ClassCastException during bind rather than later.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each lookup in bind assigns to this declared class, so a plain view under the same id would
   * fail with ClassCastException.
   */
  @NonNull
  public final TextColorNumberPicker datePickerDay;

  @NonNull
  public final TextColorNumberPicker datePickerMonth;

  @NonNull
  public final TextColorNumberPicker datePickerYear;

  @NonNull
  public final TextColorNumberPicker timePickerHour;

  @NonNull
  public final TextColorNumberPicker timePickerMinute;

  @NonNull
  public final TextColorNumberPicker timePickerSecond;

  private LayoutDatetimePickerBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextColorNumberPicker datePickerDay,
                                      @NonNull TextColorNumberPicker datePickerMonth,
                                      @NonNull TextColorNumberPicker datePickerYear,
                                      @NonNull TextColorNumberPicker timePickerHour,
                                      @NonNull TextColorNumberPicker timePickerMinute,
                                      @NonNull TextColorNumberPicker timePickerSecond) {
    this.rootView = rootView;
    this.datePickerDay = datePickerDay;
    this.datePickerMonth = datePickerMonth;
    this.datePickerYear = datePickerYear;
    this.timePickerHour = timePickerHour;
    this.timePickerMinute = timePickerMinute;
    this.timePickerSecond = timePickerSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatetimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so the root's layout
    // attributes are not applied until a parent supplies its own on addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatetimePickerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. When the inflater attaches, it returns the parent instead
    // of the inflated view, so adding the view by hand keeps bind working on the layout's own
    // root.
    View root = inflater.inflate(R.layout.layout_datetime_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatetimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one sets id before searching. If several pickers are
    // missing, the message names only the first in that order, and the pickers after it are not
    // looked up at all.
    missingId: {
      id = R.id.datePicker_day;
      TextColorNumberPicker datePickerDay = rootView.findViewById(id);
      if (datePickerDay == null) {
        break missingId;
      }

      id = R.id.datePicker_month;
      TextColorNumberPicker datePickerMonth = rootView.findViewById(id);
      if (datePickerMonth == null) {
        break missingId;
      }

      id = R.id.datePicker_year;
      TextColorNumberPicker datePickerYear = rootView.findViewById(id);
      if (datePickerYear == null) {
        break missingId;
      }

      id = R.id.timePicker_hour;
      TextColorNumberPicker timePickerHour = rootView.findViewById(id);
      if (timePickerHour == null) {
        break missingId;
      }

      id = R.id.timePicker_minute;
      TextColorNumberPicker timePickerMinute = rootView.findViewById(id);
      if (timePickerMinute == null) {
        break missingId;
      }

      id = R.id.timePicker_second;
      TextColorNumberPicker timePickerSecond = rootView.findViewById(id);
      if (timePickerSecond == null) {
        break missingId;
      }

      return new LayoutDatetimePickerBinding((LinearLayout) rootView, datePickerDay,
          datePickerMonth, datePickerYear, timePickerHour, timePickerMinute, timePickerSecond);
    }
    // Turns the numeric id into its resource name for the message, using the resources of the root
    // view's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
