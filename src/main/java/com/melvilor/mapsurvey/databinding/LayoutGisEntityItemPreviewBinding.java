/*
 * Binds layout_gis_entity_item_preview to final fields: a RelativeLayout root holding a check box,
 * a GisEntityObjectView, two radio buttons and a radio group. inflate and inflateWithGroup inflate
 * the layout and pass its root to bind. bind looks up the five views in order and is the only
 * caller of the private constructor, so if any view is absent no binding is built.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.gis.activity.GisEntityObjectView;
import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_entity_item_preview.xml}. Provides
 * access to the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisEntityItemPreviewBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, matching the cast in bind, unlike the attribute and style bindings,
   * which use LinearLayout roots.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox textMarkCheckBox;

  @NonNull
  public final GisEntityObjectView entityObjectView;

  @NonNull
  public final RadioButton radio2d;

  @NonNull
  public final RadioButton radio3d;

  @NonNull
  public final RadioGroup displayGroup;

  private LayoutGisEntityItemPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox textMarkCheckBox, @NonNull GisEntityObjectView entityObjectView,
      @NonNull RadioButton radio2d, @NonNull RadioButton radio3d,
      @NonNull RadioGroup displayGroup) {
    this.rootView = rootView;
    this.textMarkCheckBox = textMarkCheckBox;
    this.entityObjectView = entityObjectView;
    this.radio2d = radio2d;
    this.radio3d = radio3d;
    this.displayGroup = displayGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisEntityItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisEntityItemPreviewBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // The parent only supplies layout params, since attachToRoot is false. Attaching, when
    // requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gis_entity_item_preview, parent, false);
    if (attachToGroup) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisEntityItemPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.checkbox_TextMark;
      CheckBox textMarkCheckBox = rootView.findViewById(id);
      if (textMarkCheckBox == null) {
        break missingId;
      }

      id = R.id.entityObject_view;
      // If the view under entityObject_view is any type other than GisEntityObjectView, this
      // assignment throws ClassCastException instead of returning null.
      GisEntityObjectView entityObjectView = rootView.findViewById(id);
      if (entityObjectView == null) {
        break missingId;
      }

      id = R.id.radio_button_2d;
      RadioButton radio2d = rootView.findViewById(id);
      if (radio2d == null) {
        break missingId;
      }

      id = R.id.radio_button_3d;
      RadioButton radio3d = rootView.findViewById(id);
      if (radio3d == null) {
        break missingId;
      }

      id = R.id.radioGroup_Display;
      // The group is looked up after both radio buttons, and bind does not check that the buttons
      // sit inside it.
      RadioGroup displayGroup = rootView.findViewById(id);
      if (displayGroup == null) {
        break missingId;
      }

      return new LayoutGisEntityItemPreviewBinding((RelativeLayout) rootView, textMarkCheckBox,
          entityObjectView, radio2d, radio3d, displayGroup);
    }
    // id names the first absent view. For example, when only radio_button_3d is missing,
    // getResourceName renders that ID as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
