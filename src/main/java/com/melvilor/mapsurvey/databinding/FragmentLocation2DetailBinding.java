/*
 * Gives callers typed access to fifteen views of the fragment_location2_detail layout: thirteen
 * CustomValueView fields and two plain TextView fields. Either inflate overload leads into bind,
 * which checks each id in a fixed order and stops at the first missing one. Only a complete set of
 * views yields a binding; otherwise a NullPointerException names the absent id. A layout that
 * lacks one of these views therefore fails on the first bind rather than later when the field is
 * used.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

public final class FragmentLocation2DetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomValueView editTextAltitude;

  @NonNull
  public final CustomValueView editTextBaselineLength;

  @NonNull
  public final CustomValueView editTextDiffAge;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHRMS;

  @NonNull
  public final CustomValueView editTextHeading;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextLatitude;

  @NonNull
  public final CustomValueView editTextLocalDateTime;

  @NonNull
  public final CustomValueView editTextLongitude;

  @NonNull
  public final CustomValueView editTextNorth;

  /**
   * Declared as TextView, not CustomValueView, so the view under this id need only be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView editTextSatelliteNum;

  @NonNull
  public final TextView editTextSolutionState;

  @NonNull
  public final CustomValueView editTextUtcDateTime;

  @NonNull
  public final CustomValueView editTextVRMS;

  /**
   * Only bind calls this, after all fifteen lookups succeed, so no field is ever null.
   */
  private FragmentLocation2DetailBinding(@NonNull LinearLayout rootView,
      @NonNull CustomValueView editTextAltitude, @NonNull CustomValueView editTextBaselineLength,
      @NonNull CustomValueView editTextDiffAge, @NonNull CustomValueView editTextEast,
      @NonNull CustomValueView editTextHRMS, @NonNull CustomValueView editTextHeading,
      @NonNull CustomValueView editTextHeight, @NonNull CustomValueView editTextLatitude,
      @NonNull CustomValueView editTextLocalDateTime, @NonNull CustomValueView editTextLongitude,
      @NonNull CustomValueView editTextNorth, @NonNull TextView editTextSatelliteNum,
      @NonNull TextView editTextSolutionState, @NonNull CustomValueView editTextUtcDateTime,
      @NonNull CustomValueView editTextVRMS) {
    this.rootView = rootView;
    this.editTextAltitude = editTextAltitude;
    this.editTextBaselineLength = editTextBaselineLength;
    this.editTextDiffAge = editTextDiffAge;
    this.editTextEast = editTextEast;
    this.editTextHRMS = editTextHRMS;
    this.editTextHeading = editTextHeading;
    this.editTextHeight = editTextHeight;
    this.editTextLatitude = editTextLatitude;
    this.editTextLocalDateTime = editTextLocalDateTime;
    this.editTextLongitude = editTextLongitude;
    this.editTextNorth = editTextNorth;
    this.editTextSatelliteNum = editTextSatelliteNum;
    this.editTextSolutionState = editTextSolutionState;
    this.editTextUtcDateTime = editTextUtcDateTime;
    this.editTextVRMS = editTextVRMS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocation2DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout_ attributes are not turned into layout params. Use
    // the other overload when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocation2DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false. Adding happens
    // separately below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_location2_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocation2DetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookup order decides which id is reported. If editText_Heading and editText_VRMS are both
    // missing, the break happens at Heading, the sixth check, and VRMS is never searched.
    missingId: {
      id = R.id.editText_Altitude;
      CustomValueView editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
        break missingId;
      }

      id = R.id.editText_BaselineLength;
      CustomValueView editTextBaselineLength = rootView.findViewById(id);
      if (editTextBaselineLength == null) {
        break missingId;
      }

      id = R.id.editText_DiffAge;
      CustomValueView editTextDiffAge = rootView.findViewById(id);
      if (editTextDiffAge == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_HRMS;
      CustomValueView editTextHRMS = rootView.findViewById(id);
      if (editTextHRMS == null) {
        break missingId;
      }

      id = R.id.editText_Heading;
      CustomValueView editTextHeading = rootView.findViewById(id);
      if (editTextHeading == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editTextHeight = rootView.findViewById(id);
      if (editTextHeight == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editTextLatitude = rootView.findViewById(id);
      if (editTextLatitude == null) {
        break missingId;
      }

      id = R.id.editText_LocalDateTime;
      CustomValueView editTextLocalDateTime = rootView.findViewById(id);
      if (editTextLocalDateTime == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editTextLongitude = rootView.findViewById(id);
      if (editTextLongitude == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
        break missingId;
      }

      id = R.id.editText_SatelliteNum;
      // findViewById is generic, so its result is cast to the variable's type. A view of another
      // class under this id throws ClassCastException here, not the NullPointerException below.
      TextView editTextSatelliteNum = rootView.findViewById(id);
      if (editTextSatelliteNum == null) {
        break missingId;
      }

      id = R.id.editText_SolutionState;
      TextView editTextSolutionState = rootView.findViewById(id);
      if (editTextSolutionState == null) {
        break missingId;
      }

      id = R.id.editText_UtcDateTime;
      CustomValueView editTextUtcDateTime = rootView.findViewById(id);
      if (editTextUtcDateTime == null) {
        break missingId;
      }

      id = R.id.editText_VRMS;
      CustomValueView editTextVRMS = rootView.findViewById(id);
      if (editTextVRMS == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a LinearLayout. The arguments follow the
      // constructor's order, which matches the lookup order.
      return new FragmentLocation2DetailBinding((LinearLayout) rootView, editTextAltitude,
          editTextBaselineLength, editTextDiffAge, editTextEast, editTextHRMS, editTextHeading,
          editTextHeight, editTextLatitude, editTextLocalDateTime, editTextLongitude,
          editTextNorth, editTextSatelliteNum, editTextSolutionState, editTextUtcDateTime,
          editTextVRMS);
    }
    // getResourceName maps the numeric id back to its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
