/*
 * Gives typed, non-null access to the root RelativeLayout, a CustomHScrollView and five TextViews
 * of the header_road_cross_sect_edit layout. Callers inflate through either inflate method or pass
 * an existing view to bind. Both routes end in bind, which resolves each child by ID before the
 * private constructor stores them. The fields are final, so an instance stays tied to the view
 * tree it was bound from.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.custom.CustomHScrollView;
import com.melvilor.mapsurvey.R;

public final class HeaderRoadCrossSectEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView heightView;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView idLineView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView offsetView;

  private HeaderRoadCrossSectEditBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView heightView,
      @NonNull TextView idView, @NonNull TextView idLineView, @NonNull TextView nameView,
      @NonNull TextView offsetView) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.heightView = heightView;
    this.idView = idView;
    this.idLineView = idLineView;
    this.nameView = nameView;
    this.offsetView = offsetView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRoadCrossSectEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root, and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRoadCrossSectEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_road_cross_sect_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRoadCrossSectEditBinding bind(@NonNull View rootView) {
    // Each step writes the ID it is about to look up, so the value left here after a break
    // identifies the missing view.
    int id;
    // Lookups run in a fixed order and the first miss breaks out. If textView_Name is absent, the
    // exception names textView_Name even when textView_Offset is missing too.
    missingId: {
      id = R.id.horizontalScrollView1;
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView heightView = (TextView) rootView.findViewById(id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.textView_ID;
      TextView idView = (TextView) rootView.findViewById(id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.textView_IDLine;
      TextView idLineView = (TextView) rootView.findViewById(id);
      if (idLineView == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.textView_Offset;
      TextView offsetView = (TextView) rootView.findViewById(id);
      if (offsetView == null) {
        break missingId;
      }

      return new HeaderRoadCrossSectEditBinding((RelativeLayout) rootView, horizontalScrollView,
          heightView, idView, idLineView, nameView, offsetView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
