/*
 * Binds the layout_gis_attr_record tree to final fields: a LinearLayout root with two edit fields
 * and one select widget. inflate and inflateWithGroup both inflate the layout and then pass the
 * root to bind. bind looks up every view and is the only caller of the private constructor, so a
 * binding never holds a null view.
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
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_attr_record.xml}. Provides access to
 * the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisAttrRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editLength;

  @NonNull
  public final CustomEditTextLayout editSubEntity;

  @NonNull
  public final CustomTextViewLayoutSelect inputTypeSelect;

  private LayoutGisAttrRecordBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editLength, @NonNull CustomEditTextLayout editSubEntity,
      @NonNull CustomTextViewLayoutSelect inputTypeSelect) {
    this.rootView = rootView;
    this.editLength = editLength;
    this.editSubEntity = editSubEntity;
    this.inputTypeSelect = inputTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisAttrRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisAttrRecordBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // attachToRoot stays false, so the parent only supplies layout params for the root. When
    // attaching, the root is added by hand, and the returned View is still the inflated root.
    View root = inflater.inflate(R.layout.layout_gis_attr_record, parent, false);
    if (attachToGroup) {
      // Reached only when attachToGroup is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisAttrRecordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.edit_length;
      CustomEditTextLayout editLength = rootView.findViewById(id);
      if (editLength == null) {
        break missingId;
      }

      id = R.id.edit_sub_entity;
      CustomEditTextLayout editSubEntity = rootView.findViewById(id);
      if (editSubEntity == null) {
        break missingId;
      }

      id = R.id.layoutSelect_InputType;
      CustomTextViewLayoutSelect inputTypeSelect = rootView.findViewById(id);
      if (inputTypeSelect == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even when all three
      // views were found.
      return new LayoutGisAttrRecordBinding((LinearLayout) rootView, editLength, editSubEntity,
          inputTypeSelect);
    }
    // id holds the last ID tried. If edit_length is found but edit_sub_entity is absent, the
    // message names edit_sub_entity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
