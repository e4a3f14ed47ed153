/*
 * Holds typed references to the header_point_library_view layout: a LinearLayout root with
 * nineteen TextViews and one PointTypeTextView. inflate builds the layout and hands its root to
 * bind. bind looks up all twenty views by id in a fixed order and stops at the first missing one,
 * throwing NullPointerException with that id's resource name. The fields are public and final and
 * are assigned only in the private constructor. Callers read them directly to fill in the header,
 * and a binding never holds a null view.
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

import com.melvilor.base.widget.PointTypeTextView;
import com.melvilor.mapsurvey.R;

public final class HeaderPointLibraryViewBinding implements ViewBinding {
  /**
   * This is the layout's top view, returned by getRoot. bind casts to LinearLayout, so a root of
   * another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewAltitude;

  @NonNull
  public final TextView textViewAntennaHeight;

  @NonNull
  public final TextView textViewBaseDistance;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewDateTime;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewHeight;

  @NonNull
  public final TextView textViewHorizontalAngle;

  @NonNull
  public final TextView textViewLatitude;

  @NonNull
  public final TextView textViewLayerName;

  @NonNull
  public final TextView textViewLongitude;

  @NonNull
  public final TextView textViewMileage;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNorth;

  @NonNull
  public final TextView textViewOffset;

  @NonNull
  public final TextView textViewPointDistance;

  @NonNull
  public final TextView textViewPointDistance3d;

  /**
   * This is the only field typed PointTypeTextView. If the view with id textView_point_type is a
   * plain TextView, bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final PointTypeTextView textViewPointType;

  @NonNull
  public final TextView textViewVerticalAngle;

  /**
   * The parameters follow the fields' declaration order, which matches the lookup order in bind.
   * Nineteen of them are TextView, so swapping two arguments would compile and silently attach the
   * wrong view to a field.
   */
  private HeaderPointLibraryViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAltitude, @NonNull TextView textViewAntennaHeight,
      @NonNull TextView textViewBaseDistance, @NonNull TextView textViewCode,
      @NonNull TextView textViewDateTime, @NonNull TextView textViewDistance,
      @NonNull TextView textViewEast, @NonNull TextView textViewHeight,
      @NonNull TextView textViewHorizontalAngle, @NonNull TextView textViewLatitude,
      @NonNull TextView textViewLayerName, @NonNull TextView textViewLongitude,
      @NonNull TextView textViewMileage, @NonNull TextView textViewName,
      @NonNull TextView textViewNorth, @NonNull TextView textViewOffset,
      @NonNull TextView textViewPointDistance, @NonNull TextView textViewPointDistance3d,
      @NonNull PointTypeTextView textViewPointType, @NonNull TextView textViewVerticalAngle) {
    this.rootView = rootView;
    this.textViewAltitude = textViewAltitude;
    this.textViewAntennaHeight = textViewAntennaHeight;
    this.textViewBaseDistance = textViewBaseDistance;
    this.textViewCode = textViewCode;
    this.textViewDateTime = textViewDateTime;
    this.textViewDistance = textViewDistance;
    this.textViewEast = textViewEast;
    this.textViewHeight = textViewHeight;
    this.textViewHorizontalAngle = textViewHorizontalAngle;
    this.textViewLatitude = textViewLatitude;
    this.textViewLayerName = textViewLayerName;
    this.textViewLongitude = textViewLongitude;
    this.textViewMileage = textViewMileage;
    this.textViewName = textViewName;
    this.textViewNorth = textViewNorth;
    this.textViewOffset = textViewOffset;
    this.textViewPointDistance = textViewPointDistance;
    this.textViewPointDistance3d = textViewPointDistance3d;
    this.textViewPointType = textViewPointType;
    this.textViewVerticalAngle = textViewVerticalAngle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind. This is the view a caller adds to a list or
    // container to show the header.
    return rootView;
  }

  @NonNull
  public static HeaderPointLibraryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout_ attributes are not turned into LayoutParams, so
    // the container's defaults apply when the root is added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPointLibraryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's root rather than the
    // parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.header_point_library_view, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on the parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPointLibraryViewBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break from any lookup leaves this block with id set to the id that failed. Falling through
    // to the return means all twenty views were found.
    missingId: {
      id = R.id.textView_Altitude;
      // findViewById looks at rootView and every descendant. If the view with this id is not a
      // TextView, the cast throws ClassCastException.
      TextView textViewAltitude = (TextView) rootView.findViewById(id);
      if (textViewAltitude == null) {
        break missingId;
      }

      id = R.id.textView_AntennaHeight;
      TextView textViewAntennaHeight = (TextView) rootView.findViewById(id);
      if (textViewAntennaHeight == null) {
        break missingId;
      }

      id = R.id.textView_BaseDistance;
      TextView textViewBaseDistance = (TextView) rootView.findViewById(id);
      if (textViewBaseDistance == null) {
        break missingId;
      }

      id = R.id.textView_Code;
      TextView textViewCode = (TextView) rootView.findViewById(id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.textView_DateTime;
      TextView textViewDateTime = (TextView) rootView.findViewById(id);
      if (textViewDateTime == null) {
        break missingId;
      }

      id = R.id.textView_Distance;
      TextView textViewDistance = (TextView) rootView.findViewById(id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = (TextView) rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView textViewHeight = (TextView) rootView.findViewById(id);
      if (textViewHeight == null) {
        break missingId;
      }

      id = R.id.textView_HorizontalAngle;
      TextView textViewHorizontalAngle = (TextView) rootView.findViewById(id);
      if (textViewHorizontalAngle == null) {
        break missingId;
      }

      id = R.id.textView_Latitude;
      TextView textViewLatitude = (TextView) rootView.findViewById(id);
      if (textViewLatitude == null) {
        break missingId;
      }

      // The id textView_Layer_Name is spelled differently from the field textViewLayerName.
      // Renaming the id in the layout means changing this constant; the field name is unaffected.
      id = R.id.textView_Layer_Name;
      TextView textViewLayerName = (TextView) rootView.findViewById(id);
      if (textViewLayerName == null) {
        break missingId;
      }

      id = R.id.textView_Longitude;
      TextView textViewLongitude = (TextView) rootView.findViewById(id);
      if (textViewLongitude == null) {
        break missingId;
      }

      id = R.id.textView_Mileage;
      TextView textViewMileage = (TextView) rootView.findViewById(id);
      if (textViewMileage == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = (TextView) rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      id = R.id.textView_Offset;
      TextView textViewOffset = (TextView) rootView.findViewById(id);
      if (textViewOffset == null) {
        break missingId;
      }

      id = R.id.textView_PointDistance;
      TextView textViewPointDistance = (TextView) rootView.findViewById(id);
      if (textViewPointDistance == null) {
        break missingId;
      }

      // textView_PointDistance and textView_PointDistance3d are separate ids and both are
      // required. If both are missing, the error names textView_PointDistance, because it is tried
      // first.
      id = R.id.textView_PointDistance3d;
      TextView textViewPointDistance3d = (TextView) rootView.findViewById(id);
      if (textViewPointDistance3d == null) {
        break missingId;
      }

      id = R.id.textView_point_type;
      // This is the one lookup cast to PointTypeTextView rather than TextView. Its id is also the
      // only one here written in lower case after the prefix.
      PointTypeTextView textViewPointType = (PointTypeTextView) rootView.findViewById(id);
      if (textViewPointType == null) {
        break missingId;
      }

      id = R.id.textView_VerticalAngle;
      TextView textViewVerticalAngle = (TextView) rootView.findViewById(id);
      if (textViewVerticalAngle == null) {
        break missingId;
      }

      // This cast throws ClassCastException when bind is called on a root that is not a
      // LinearLayout, even if all twenty ids were found under it.
      return new HeaderPointLibraryViewBinding((LinearLayout) rootView, textViewAltitude,
          textViewAntennaHeight, textViewBaseDistance, textViewCode, textViewDateTime,
          textViewDistance, textViewEast, textViewHeight, textViewHorizontalAngle, textViewLatitude,
          textViewLayerName, textViewLongitude, textViewMileage, textViewName, textViewNorth,
          textViewOffset, textViewPointDistance, textViewPointDistance3d, textViewPointType,
          textViewVerticalAngle);
    }
    // getResourceName gives the package:type/entry form of id, so the message identifies the
    // missing view by its layout name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
