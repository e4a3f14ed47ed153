/*
 * Binds the views of the layout_road_check_input_coordinate layout into one object with typed,
 * non-null access to three coordinate entry fields, one cross-section drawing view and two text
 * list views. Callers either inflate the layout through one of the inflate overloads, which both
 * end in bind, or pass an already inflated root straight to bind. bind looks up each view by id in
 * a fixed order and throws on the first one it cannot find, so any returned binding has all six
 * fields set. The root must be a LinearLayout, because bind casts it to that type.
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
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;
import com.melvilor.survey.road.DrawCrossSectionItemView;

public final class LayoutRoadCheckInputCoordinateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditTextLayout editEast;

  @NonNull
  public final CustomEditTextLayout editElevation;

  @NonNull
  public final CustomEditTextLayout editNorth;

  @NonNull
  public final DrawCrossSectionItemView sectionItemView;

  @NonNull
  public final CustomTextViewListLayout viewListPoint;

  @NonNull
  public final CustomTextViewListLayout viewListResult;

  private LayoutRoadCheckInputCoordinateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditTextLayout editEast, @NonNull CustomEditTextLayout editElevation,
      @NonNull CustomEditTextLayout editNorth, @NonNull DrawCrossSectionItemView sectionItemView,
      @NonNull CustomTextViewListLayout viewListPoint,
      @NonNull CustomTextViewListLayout viewListResult) {
    this.rootView = rootView;
    this.editEast = editEast;
    this.editElevation = editElevation;
    this.editNorth = editNorth;
    this.sectionItemView = sectionItemView;
    this.viewListPoint = viewListPoint;
    this.viewListResult = viewListResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadCheckInputCoordinateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from for the root, and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadCheckInputCoordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit that
    // container. Attaching is left to the addView below, so inflate returns the layout's own root
    // rather than the parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.layout_road_check_input_coordinate, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoadCheckInputCoordinateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookups run in this fixed order, so if several views are absent, only the first one in
      // this order is reported.
      id = R.id.editText_East;
      CustomEditTextLayout editEast = (CustomEditTextLayout) rootView.findViewById(id);
      if (editEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editElevation = (CustomEditTextLayout) rootView.findViewById(id);
      if (editElevation == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout editNorth = (CustomEditTextLayout) rootView.findViewById(id);
      if (editNorth == null) {
        break missingId;
      }

      id = R.id.sectionItemView;
      DrawCrossSectionItemView sectionItemView = (DrawCrossSectionItemView) rootView.findViewById(id);
      if (sectionItemView == null) {
        break missingId;
      }

      id = R.id.viewListLayoutPoint;
      CustomTextViewListLayout viewListPoint = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListPoint == null) {
        break missingId;
      }

      id = R.id.viewListLayout_Result;
      CustomTextViewListLayout viewListResult = (CustomTextViewListLayout) rootView.findViewById(id);
      if (viewListResult == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded. The cast throws
      // ClassCastException if the root view is not a LinearLayout.
      return new LayoutRoadCheckInputCoordinateBinding((LinearLayout) rootView, editEast,
          editElevation, editNorth, sectionItemView, viewListPoint, viewListResult);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, so the
    // message names the absent view. For example, it would end in id/editText_North if that lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
