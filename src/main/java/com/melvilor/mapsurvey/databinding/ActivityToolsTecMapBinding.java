/*
 * Wraps the activity_tools_tec_map layout, whose LinearLayout root holds a title, a
 * DrawTecBitmapView and a waiting layout, in typed fields. Inflate creates the tree and bind fills
 * the fields. All three child views are required, and the first absent one makes bind throw a
 * NullPointerException with its resource name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.tools.DrawTecBitmapView;

public final class ActivityToolsTecMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final DrawTecBitmapView tecMapView;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityToolsTecMapBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle activityTitle, @NonNull DrawTecBitmapView tecMapView,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.tecMapView = tecMapView;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsTecMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsTecMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root pointing at the layout itself, so bind
    // searches and casts the right view. Calling with attachToParent true and a null parent would
    // throw at addView.
    View root = inflater.inflate(R.layout.activity_tools_tec_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsTecMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Id is updated before every lookup, so a break always leaves the failing view's id behind.
      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.drawTecMapView;
      DrawTecBitmapView tecMapView = rootView.findViewById(id);
      if (tecMapView == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityToolsTecMapBinding((LinearLayout) rootView, activityTitle, tecMapView,
          waittingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
