/*
 * Binds layout_gis_entity_item_info, a LinearLayout root with one nested LinearLayout, to final
 * fields. The inflate methods inflate the layout and pass the root to bind, which finds the nested
 * layout and is the only caller of the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_entity_item_info.xml}. Provides
 * access to the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisEntityItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The inner container found under linearLayout_Content, separate from the root held in rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private LayoutGisEntityItemInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisEntityItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisEntityItemInfoBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // attachToRoot is false, so the result is the inflated root and the parent only provides
    // layout params. When attachToGroup is true, the root is added to the parent below, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gis_entity_item_info, parent, false);
    if (attachToGroup) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisEntityItemInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.linearLayout_Content;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new LayoutGisEntityItemInfoBinding((LinearLayout) rootView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
