/*
 * Binds the widgets of the transform parameter point editing layout to typed fields. The inflate
 * overloads build the tree from R.layout.activity_transform_param_point_edit and hand it to bind.
 * bind looks up eighteen required views and one optional CustomInputView by ID, then calls the
 * private constructor. Every public field of a returned instance is non-null except inputView,
 * which is null when the tree has no view with ID inputViewCustom. A missing required view ends in
 * a NullPointerException that names its ID.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityTransformParamPointEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomEditTextLayout altitudeEdit;

  @NonNull
  public final CustomCheckButton checkButtonUseHeight;

  @NonNull
  public final CustomCheckButton checkButtonUsePlane;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout eastEdit;

  @NonNull
  public final CustomEditTextLayout elevationEdit;

  @NonNull
  public final CustomEditTextLayout gnssEastEdit;

  @NonNull
  public final CustomEditTextLayout gnssElevationEdit;

  @NonNull
  public final CustomEditTextLayout gnssNorthEdit;

  /**
   * Plain container holding the GNSS coordinate widgets, as opposed to gnssPointList, which is the
   * list-style layout bound from linearLayout_GnssPoint.
   */
  @NonNull
  public final LinearLayout gnssLayout;

  @NonNull
  public final CustomTextViewListLayout gnssPointList;

  @NonNull
  public final CustomAngleEditTextLayout latitudeEdit;

  @NonNull
  public final CustomAngleEditTextLayout longitudeEdit;

  @NonNull
  public final CustomEditTextLayout nameEdit;

  @NonNull
  public final CustomEditTextLayout northEdit;

  /**
   * The one field that may be null; unlike the others, callers must check it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  /**
   * Container bound from linearLayout_Known; knownPointList below is a separate view bound from
   * linearLayout_KnownPoint.
   */
  @NonNull
  public final LinearLayout knownLayout;

  @NonNull
  public final CustomTextViewListLayout knownPointList;

  /**
   * Parameters follow bind's lookup order, and assignments go by name, so field order is
   * irrelevant. The call in bind must still follow this list exactly, because types repeat: eight
   * CustomEditTextLayout, and two each of CustomAngleEditTextLayout, CustomCheckButton,
   * LinearLayout and CustomTextViewListLayout. A swap among them compiles but attaches the wrong
   * view.
   */
  private ActivityTransformParamPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomCheckButton checkButtonUseHeight,
      @NonNull CustomCheckButton checkButtonUsePlane,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout altitudeEdit,
      @NonNull CustomEditTextLayout eastEdit,
      @NonNull CustomEditTextLayout elevationEdit, @NonNull CustomEditTextLayout gnssEastEdit,
      @NonNull CustomEditTextLayout gnssElevationEdit, @NonNull CustomEditTextLayout gnssNorthEdit,
      @NonNull CustomAngleEditTextLayout latitudeEdit,
      @NonNull CustomAngleEditTextLayout longitudeEdit, @NonNull CustomEditTextLayout nameEdit,
      @NonNull CustomEditTextLayout northEdit, @Nullable CustomInputView inputView,
      @NonNull LinearLayout gnssLayout, @NonNull CustomTextViewListLayout gnssPointList,
      @NonNull LinearLayout knownLayout, @NonNull CustomTextViewListLayout knownPointList) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.altitudeEdit = altitudeEdit;
    this.checkButtonUseHeight = checkButtonUseHeight;
    this.checkButtonUsePlane = checkButtonUsePlane;
    this.customActivityTitle = customActivityTitle;
    this.eastEdit = eastEdit;
    this.elevationEdit = elevationEdit;
    this.gnssEastEdit = gnssEastEdit;
    this.gnssElevationEdit = gnssElevationEdit;
    this.gnssNorthEdit = gnssNorthEdit;
    this.gnssLayout = gnssLayout;
    this.gnssPointList = gnssPointList;
    this.latitudeEdit = latitudeEdit;
    this.longitudeEdit = longitudeEdit;
    this.nameEdit = nameEdit;
    this.northEdit = northEdit;
    this.inputView = inputView;
    this.knownLayout = knownLayout;
    this.knownPointList = knownPointList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransformParamPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransformParamPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that root is always the layout's top view; the
    // parent only informs the LayoutParams.
    View root = inflater.inflate(R.layout.activity_transform_param_point_edit, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null, and it runs
      // before bind, so a failed bind leaves root already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransformParamPointEditBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported.
    int id;
    // Each required lookup sets id first, so a break leaves id naming the view that was not found,
    // and control jumps to the throw below.
    missingId: {
      id = R.id.button_OK;
      // findViewById also matches rootView itself; a view of a different class under this ID
      // raises ClassCastException instead of the NullPointerException below.
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.checkButton_UseHeight;
      CustomCheckButton checkButtonUseHeight = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonUseHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_UsePlane;
      CustomCheckButton checkButtonUsePlane = (CustomCheckButton) rootView.findViewById(id);
      if (checkButtonUsePlane == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomEditTextLayout altitudeEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (altitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout eastEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (eastEdit == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout elevationEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (elevationEdit == null) {
        break missingId;
      }

      id = R.id.editText_GnssEast;
      CustomEditTextLayout gnssEastEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (gnssEastEdit == null) {
        break missingId;
      }

      id = R.id.editText_GnssElevation;
      CustomEditTextLayout gnssElevationEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (gnssElevationEdit == null) {
        break missingId;
      }

      id = R.id.editText_GnssNorth;
      CustomEditTextLayout gnssNorthEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (gnssNorthEdit == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomAngleEditTextLayout latitudeEdit = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (latitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomAngleEditTextLayout longitudeEdit = (CustomAngleEditTextLayout) rootView.findViewById(id);
      if (longitudeEdit == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout nameEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomEditTextLayout northEdit = (CustomEditTextLayout) rootView.findViewById(id);
      if (northEdit == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // The optional lookup just above neither assigns id nor breaks, so a tree without
      // inputViewCustom carries on here. Because id is reassigned before each required lookup,
      // failure reports still name the right view.
      id = R.id.linearLayout_GNSS;
      LinearLayout gnssLayout = (LinearLayout) rootView.findViewById(id);
      if (gnssLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssPoint;
      CustomTextViewListLayout gnssPointList = (CustomTextViewListLayout) rootView.findViewById(id);
      if (gnssPointList == null) {
        break missingId;
      }

      id = R.id.linearLayout_Known;
      LinearLayout knownLayout = (LinearLayout) rootView.findViewById(id);
      if (knownLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_KnownPoint;
      CustomTextViewListLayout knownPointList = (CustomTextViewListLayout) rootView.findViewById(id);
      if (knownPointList == null) {
        break missingId;
      }

      // inputView is passed as found, possibly null; the root cast requires a LinearLayout top
      // element.
      return new ActivityTransformParamPointEditBinding((LinearLayout) rootView, okButton,
          checkButtonUseHeight, checkButtonUsePlane, customActivityTitle, altitudeEdit, eastEdit,
          elevationEdit, gnssEastEdit, gnssElevationEdit, gnssNorthEdit, latitudeEdit, longitudeEdit,
          nameEdit, northEdit, inputView, gnssLayout, gnssPointList, knownLayout, knownPointList);
    }
    // Example: for a tree lacking linearLayout_Known, the sixteen earlier required lookups and the
    // optional one run, id stays at R.id.linearLayout_Known, and the message ends with that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
