/*
 * Maps the activity_tools_tec_map_pl layout onto typed fields: a title, a DrawTecMapView, a
 * date-time edit layout and a waiting layout under a RelativeLayout root. Inflate builds the tree
 * and always routes through bind, which checks the four child views in order and creates the
 * binding only if all are found. The first view that cannot be found makes bind throw a
 * NullPointerException carrying its resource name.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.tools.DrawTecMapView;

public final class ActivityToolsTecMapPlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final DrawTecMapView tecMapView;

  @NonNull
  public final CustomTextViewLayoutEdit dateTimeEdit;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityToolsTecMapPlBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActivityTitle activityTitle, @NonNull DrawTecMapView tecMapView,
      @NonNull CustomTextViewLayoutEdit dateTimeEdit,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.tecMapView = tecMapView;
    this.dateTimeEdit = dateTimeEdit;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsTecMapPlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsTecMapPlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout root, not parent; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tools_tec_map_pl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsTecMapPlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.drawTecMapView;
      DrawTecMapView tecMapView = rootView.findViewById(id);
      if (tecMapView == null) {
        break missingId;
      }

      // If the title and map view are found but this one is not, the exception names
      // R.id.textViewDateTime, because id was set to it just before the lookup.
      id = R.id.textViewDateTime;
      CustomTextViewLayoutEdit dateTimeEdit = rootView.findViewById(id);
      if (dateTimeEdit == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Assumes a RelativeLayout root; any other type throws ClassCastException here.
      return new ActivityToolsTecMapPlBinding((RelativeLayout) rootView, activityTitle, tecMapView,
          dateTimeEdit, waittingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
