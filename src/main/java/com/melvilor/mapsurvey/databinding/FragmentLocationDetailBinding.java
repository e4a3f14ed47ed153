/*
 * Gives callers typed access to the twenty-one views of the fragment_location_detail layout,
 * nineteen of them CustomValueView and two plain TextView. The inflate overloads create the layout
 * and pass its root to bind. bind checks each id in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException that names it. When all are present, it casts the root
 * to LinearLayout and hands everything to the private constructor. Every public field of a
 * returned binding then refers to a view found within that one hierarchy.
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

public final class FragmentLocationDetailBinding implements ViewBinding {
  /**
   * Read only through getRoot. Its declared type lets getRoot return LinearLayout without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomValueView editTextAltitude;

  @NonNull
  public final CustomValueView editTextDiffAge;

  @NonNull
  public final CustomValueView editTextEast;

  @NonNull
  public final CustomValueView editTextHDOP;

  @NonNull
  public final CustomValueView editTextHRMS;

  @NonNull
  public final CustomValueView editTextHeading;

  @NonNull
  public final CustomValueView editTextHeight;

  @NonNull
  public final CustomValueView editTextInclineAngle;

  @NonNull
  public final CustomValueView editTextLatitude;

  @NonNull
  public final CustomValueView editTextLocalDateTime;

  @NonNull
  public final CustomValueView editTextLongitude;

  @NonNull
  public final CustomValueView editTextNorth;

  @NonNull
  public final CustomValueView editTextPDOP;

  @NonNull
  public final CustomValueView editTextProjectAzimuth;

  @NonNull
  public final CustomValueView editTextRefDistance;

  /**
   * A plain TextView field, so any TextView subclass under this id satisfies bind.
   */
  @NonNull
  public final TextView editTextSatelliteNum;

  @NonNull
  public final TextView editTextSolutionState;

  @NonNull
  public final CustomValueView editTextSpeed;

  @NonNull
  public final CustomValueView editTextUtcDateTime;

  @NonNull
  public final CustomValueView editTextVDOP;

  @NonNull
  public final CustomValueView editTextVRMS;

  private FragmentLocationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CustomValueView editTextAltitude, @NonNull CustomValueView editTextDiffAge,
      @NonNull CustomValueView editTextEast, @NonNull CustomValueView editTextHDOP,
      @NonNull CustomValueView editTextHRMS, @NonNull CustomValueView editTextHeading,
      @NonNull CustomValueView editTextHeight, @NonNull CustomValueView editTextInclineAngle,
      @NonNull CustomValueView editTextLatitude, @NonNull CustomValueView editTextLocalDateTime,
      @NonNull CustomValueView editTextLongitude, @NonNull CustomValueView editTextNorth,
      @NonNull CustomValueView editTextPDOP, @NonNull CustomValueView editTextProjectAzimuth,
      @NonNull CustomValueView editTextRefDistance, @NonNull TextView editTextSatelliteNum,
      @NonNull TextView editTextSolutionState, @NonNull CustomValueView editTextSpeed,
      @NonNull CustomValueView editTextUtcDateTime, @NonNull CustomValueView editTextVDOP,
      @NonNull CustomValueView editTextVRMS) {
    this.rootView = rootView;
    this.editTextAltitude = editTextAltitude;
    this.editTextDiffAge = editTextDiffAge;
    this.editTextEast = editTextEast;
    this.editTextHDOP = editTextHDOP;
    this.editTextHRMS = editTextHRMS;
    this.editTextHeading = editTextHeading;
    this.editTextHeight = editTextHeight;
    this.editTextInclineAngle = editTextInclineAngle;
    this.editTextLatitude = editTextLatitude;
    this.editTextLocalDateTime = editTextLocalDateTime;
    this.editTextLongitude = editTextLongitude;
    this.editTextNorth = editTextNorth;
    this.editTextPDOP = editTextPDOP;
    this.editTextProjectAzimuth = editTextProjectAzimuth;
    this.editTextRefDistance = editTextRefDistance;
    this.editTextSatelliteNum = editTextSatelliteNum;
    this.editTextSolutionState = editTextSolutionState;
    this.editTextSpeed = editTextSpeed;
    this.editTextUtcDateTime = editTextUtcDateTime;
    this.editTextVDOP = editTextVDOP;
    this.editTextVRMS = editTextVRMS;
  }

  /**
   * Returns LinearLayout, narrower than ViewBinding's View, so callers can use LinearLayout
   * methods on the root directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_width and similar attributes on the layout's top element are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the new root instead of parent, which bind needs.
    // The parent still gives the root layout params of its own type.
    View root = inflater.inflate(R.layout.fragment_location_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. The root is added as the last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A labelled block: every failed lookup breaks out while id still holds the id it just
    // searched for. The code after the block therefore knows which view was absent without a
    // separate flag.
    missingId: {
      id = R.id.editText_Altitude;
      CustomValueView editTextAltitude = rootView.findViewById(id);
      if (editTextAltitude == null) {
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

      id = R.id.editText_HDOP;
      CustomValueView editTextHDOP = rootView.findViewById(id);
      if (editTextHDOP == null) {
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

      id = R.id.editText_incline_angle;
      CustomValueView editTextInclineAngle = rootView.findViewById(id);
      if (editTextInclineAngle == null) {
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

      id = R.id.editText_PDOP;
      CustomValueView editTextPDOP = rootView.findViewById(id);
      if (editTextPDOP == null) {
        break missingId;
      }

      id = R.id.editText_project_azimuth;
      CustomValueView editTextProjectAzimuth = rootView.findViewById(id);
      if (editTextProjectAzimuth == null) {
        break missingId;
      }

      id = R.id.editText_RefDistance;
      CustomValueView editTextRefDistance = rootView.findViewById(id);
      if (editTextRefDistance == null) {
        break missingId;
      }

      id = R.id.editText_SatelliteNum;
      // The result is cast to TextView. A view of an unrelated class under this id throws
      // ClassCastException here instead of the NullPointerException below.
      TextView editTextSatelliteNum = rootView.findViewById(id);
      if (editTextSatelliteNum == null) {
        break missingId;
      }

      id = R.id.editText_SolutionState;
      TextView editTextSolutionState = rootView.findViewById(id);
      if (editTextSolutionState == null) {
        break missingId;
      }

      id = R.id.editText_Speed;
      CustomValueView editTextSpeed = rootView.findViewById(id);
      if (editTextSpeed == null) {
        break missingId;
      }

      id = R.id.editText_UtcDateTime;
      CustomValueView editTextUtcDateTime = rootView.findViewById(id);
      if (editTextUtcDateTime == null) {
        break missingId;
      }

      id = R.id.editText_VDOP;
      CustomValueView editTextVDOP = rootView.findViewById(id);
      if (editTextVDOP == null) {
        break missingId;
      }

      id = R.id.editText_VRMS;
      CustomValueView editTextVRMS = rootView.findViewById(id);
      if (editTextVRMS == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null. The cast of rootView requires
      // the layout's top view to be a LinearLayout, otherwise ClassCastException.
      return new FragmentLocationDetailBinding((LinearLayout) rootView, editTextAltitude,
          editTextDiffAge, editTextEast, editTextHDOP, editTextHRMS, editTextHeading,
          editTextHeight, editTextInclineAngle, editTextLatitude, editTextLocalDateTime,
          editTextLongitude, editTextNorth, editTextPDOP, editTextProjectAzimuth,
          editTextRefDistance, editTextSatelliteNum, editTextSolutionState, editTextSpeed,
          editTextUtcDateTime, editTextVDOP, editTextVRMS);
    }
    // Example of the reporting order: with editText_PDOP and editText_Speed both absent, the
    // search stops at PDOP, the thirteenth check, so the message names only PDOP. Supplying PDOP
    // then exposes Speed on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
