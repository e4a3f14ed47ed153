/*
 * Binds layout_gis_item_coords, a LinearLayout root with a FrameLayout and a ListView, to final
 * fields. inflate and inflateWithGroup inflate the layout and then defer to bind. bind finds both
 * views and is the only caller of the private constructor, so a binding never has a null child.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

/**
 * A view binding object class for the layout {@code layout_gis_item_coords.xml}. Provides access to
 * the views in the layout configuration, with types and IDs.
 */
public final class LayoutGisItemCoordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ListView dataList;

  private LayoutGisItemCoordsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ListView dataList) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.dataList = dataList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGisItemCoordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static LayoutGisItemCoordsBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToGroup) {
    // Inflated detached, so the return value is the root. The parent, if given, only supplies
    // layout params, and attaching happens next.
    View root = inflater.inflate(R.layout.layout_gis_item_coords, parent, false);
    if (attachToGroup) {
      // Runs only when attachToGroup is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGisItemCoordsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its ID.
    int id;
    missingId: {
      id = R.id.frame_layout_content;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.listViewData;
      // Looked up after the frame, so a layout missing both views reports frame_layout_content.
      ListView dataList = rootView.findViewById(id);
      if (dataList == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a LinearLayout.
      return new LayoutGisItemCoordsBinding((LinearLayout) rootView, contentFrame, dataList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
