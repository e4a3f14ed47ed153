/*
 * Binds layout_gis_attr_time to final fields: a LinearLayout root with one CustomEventLayout and
 * four CustomTextViewLayoutSelect widgets. Callers inflate through inflate or inflateWithGroup, or
 * wrap an existing tree with bind. Every path ends in bind, which finds the five views in order
 * and calls the private constructor only when all are present.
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

/**
 * A view binding object class for the layout {@code layout_gis_attr_time.xml}. Provides access to
 * the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisAttrTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the text layout, edit_default here is a CustomEventLayout, and bind casts it to that
   * type.
   */
  @NonNull
  public final CustomEventLayout defaultValue;

  @NonNull
  public final CustomTextViewLayoutSelect eventIndex;

  @NonNull
  public final CustomTextViewLayoutSelect defaultType;

  @NonNull
  public final CustomTextViewLayoutSelect inputTypeSelect;

  @NonNull
  public final CustomTextViewLayoutSelect dateTypeSelect;

  private LayoutGisAttrTimeBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEventLayout defaultValue, @NonNull CustomTextViewLayoutSelect eventIndex,
      @NonNull CustomTextViewLayoutSelect defaultType,
      @NonNull CustomTextViewLayoutSelect inputTypeSelect,
      @NonNull CustomTextViewLayoutSelect dateTypeSelect) {
    this.rootView = rootView;
    this.defaultValue = defaultValue;
    this.eventIndex = eventIndex;
    this.defaultType = defaultType;
    this.inputTypeSelect = inputTypeSelect;
    this.dateTypeSelect = dateTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrTimeBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // Inflated with attachToRoot false. The parent, if any, supplies layout params, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.layout_gis_attr_time, parent, false);
    if (attachToGroup) {
      // Attaching requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrTimeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.edit_default;
      // If the view under edit_default is not a CustomEventLayout, this assignment throws
      // ClassCastException rather than taking the null branch.
      CustomEventLayout defaultValue = rootView.findViewById(id);
      if (defaultValue == null) {
        break missingId;
      }

      id = R.id.edit_event_index;
      CustomTextViewLayoutSelect eventIndex = rootView.findViewById(id);
      if (eventIndex == null) {
        break missingId;
      }

      id = R.id.layoutSelect_default_type;
      CustomTextViewLayoutSelect defaultType = rootView.findViewById(id);
      if (defaultType == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect inputTypeSelect = rootView.findViewById(id);
      if (inputTypeSelect == null) {
        break missingId;
      }

      id = R.id.select_date_type;
      CustomTextViewLayoutSelect dateTypeSelect = rootView.findViewById(id);
      if (dateTypeSelect == null) {
        break missingId;
      }

      // Every local is non-null by this point. The cast requires the layout root to be a
      // LinearLayout.
      return new LayoutGisAttrTimeBinding((LinearLayout) rootView, defaultValue, eventIndex,
          defaultType, inputTypeSelect, dateTypeSelect);
    }
    // id is whichever lookup failed first. If only select_date_type is absent, the four earlier
    // checks pass and the message names select_date_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
