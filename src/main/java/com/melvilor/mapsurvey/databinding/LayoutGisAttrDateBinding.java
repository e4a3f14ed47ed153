/*
 * Wraps the date attribute layout in a typed holder for five required children. Either inflate
 * overload builds the tree from R.layout.layout_gis_attr_date and delegates to bind. bind resolves
 * every child by id before it constructs the holder. Nothing is cached, so each bind call repeats
 * all five lookups and returns a new instance whose fields never change.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

public final class LayoutGisAttrDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In this layout edit_default resolves to a CustomEventLayout. The int and double bindings type
   * the same id as CustomEditTextLayout, and the menu binding types it as
   * CustomTextViewLayoutSelect, so code shared across these bindings cannot treat the field as one
   * class.
   */
  @NonNull
  public final CustomEventLayout editDefault;

  /**
   * Although it is named like a text field, edit_event_index is typed as
   * CustomTextViewLayoutSelect, the same class as the three selectors after it.
   */
  @NonNull
  public final CustomTextViewLayoutSelect editEventIndex;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectDefaultType;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectInputType;

  @NonNull
  public final CustomTextViewLayoutSelect selectDateType;

  private LayoutGisAttrDateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEventLayout editDefault, @NonNull CustomTextViewLayoutSelect editEventIndex,
      @NonNull CustomTextViewLayoutSelect layoutSelectDefaultType,
      @NonNull CustomTextViewLayoutSelect layoutSelectInputType,
      @NonNull CustomTextViewLayoutSelect selectDateType) {
    this.rootView = rootView;
    this.editDefault = editDefault;
    this.editEventIndex = editEventIndex;
    this.layoutSelectDefaultType = layoutSelectDefaultType;
    this.layoutSelectInputType = layoutSelectInputType;
    this.selectDateType = selectDateType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If parent is null and attachToParent is true, execution reaches parent.addView and throws
    // NullPointerException after inflation has already succeeded.
    View root = inflater.inflate(R.layout.layout_gis_attr_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrDateBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so that a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if edit_default is
    // found but edit_event_index is not, id still holds R.id.edit_event_index at the break. The
    // error then names that entry, even if later ids are also missing.
    missingId: {
      id = R.id.edit_default;
      CustomEventLayout editDefault = rootView.findViewById(id);
      if (editDefault == null) {
        break missingId;
      }

      id = R.id.edit_event_index;
      CustomTextViewLayoutSelect editEventIndex = rootView.findViewById(id);
      if (editEventIndex == null) {
        break missingId;
      }

      id = R.id.layoutSelect_default_type;
      CustomTextViewLayoutSelect layoutSelectDefaultType = rootView.findViewById(id);
      if (layoutSelectDefaultType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect layoutSelectInputType = rootView.findViewById(id);
      if (layoutSelectInputType == null) {
        break missingId;
      }

      id = R.id.select_date_type;
      CustomTextViewLayoutSelect selectDateType = rootView.findViewById(id);
      if (selectDateType == null) {
        break missingId;
      }

      return new LayoutGisAttrDateBinding((LinearLayout) rootView, editDefault, editEventIndex,
          layoutSelectDefaultType, layoutSelectInputType, selectDateType);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
