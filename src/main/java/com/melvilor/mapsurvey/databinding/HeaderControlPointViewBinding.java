/*
 * Holds typed references to the views of the header_control_point_view layout: a RelativeLayout
 * root that contains one CustomHScrollView and twelve TextViews. An instance comes either from
 * inflate, which builds the layout and passes its root to bind, or from bind called on a view tree
 * that is already inflated. bind finds each child once by id and throws a NullPointerException
 * naming the first id it cannot find. A binding that is returned therefore never holds a null
 * view. Its fields are final and are set only in the private constructor, so they keep pointing at
 * the same views for the life of the instance.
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

public final class HeaderControlPointViewBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. It can be typed RelativeLayout because bind
   * casts to that type, and that cast throws ClassCastException when the layout's root is some
   * other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView textViewAltitude;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewHRMS;

  @NonNull
  public final TextView textViewHeight;

  @NonNull
  public final TextView textViewHorizontal;

  @NonNull
  public final TextView textViewLatitude;

  @NonNull
  public final TextView textViewLongitude;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameLine;

  @NonNull
  public final TextView textViewNorth;

  @NonNull
  public final TextView textViewVRMS;

  @NonNull
  public final TextView textViewVertical;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument. Every argument except the first two is a TextView, so swapping two of them would
   * still compile but would wire the wrong view to a field.
   */
  private HeaderControlPointViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView textViewAltitude,
      @NonNull TextView textViewEast, @NonNull TextView textViewHRMS,
      @NonNull TextView textViewHeight, @NonNull TextView textViewHorizontal,
      @NonNull TextView textViewLatitude, @NonNull TextView textViewLongitude,
      @NonNull TextView textViewName, @NonNull TextView textViewNameLine,
      @NonNull TextView textViewNorth, @NonNull TextView textViewVRMS,
      @NonNull TextView textViewVertical) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.textViewAltitude = textViewAltitude;
    this.textViewEast = textViewEast;
    this.textViewHRMS = textViewHRMS;
    this.textViewHeight = textViewHeight;
    this.textViewHorizontal = textViewHorizontal;
    this.textViewLatitude = textViewLatitude;
    this.textViewLongitude = textViewLongitude;
    this.textViewName = textViewName;
    this.textViewNameLine = textViewNameLine;
    this.textViewNorth = textViewNorth;
    this.textViewVRMS = textViewVRMS;
    this.textViewVertical = textViewVertical;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the top of the layout. This is the view to add to a container or to show, because
    // every field is a descendant of it or the view itself.
    return rootView;
  }

  @NonNull
  public static HeaderControlPointViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from its XML layout_ attributes. A
    // later addView then falls back to the container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderControlPointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When it attaches, it returns the parent rather than
    // the layout's root, and bind needs the root itself. The parent is passed only so that the
    // root's layout params are generated from it.
    View root = inflater.inflate(R.layout.header_control_point_view, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderControlPointViewBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block straight to the error code below, with
    // id still holding the id just tried. The return inside is reached only when all thirteen
    // lookups have succeeded.
    missingId: {
      id = R.id.horizontalScrollView1;
      // findViewById searches rootView and all its descendants. The cast throws ClassCastException
      // if a view with this id exists but is not a CustomHScrollView, and that is a different
      // failure from the missing-view error.
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.textView_Altitude;
      TextView textViewAltitude = (TextView) rootView.findViewById(id);
      if (textViewAltitude == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = (TextView) rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      // The order of these blocks decides which id gets reported. For example, if both
      // textView_HRMS and textView_Name are absent, the message names textView_HRMS, because it is
      // checked first.
      id = R.id.textView_HRMS;
      TextView textViewHRMS = (TextView) rootView.findViewById(id);
      if (textViewHRMS == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView textViewHeight = (TextView) rootView.findViewById(id);
      if (textViewHeight == null) {
        break missingId;
      }

      id = R.id.textView_Horizontal;
      TextView textViewHorizontal = (TextView) rootView.findViewById(id);
      if (textViewHorizontal == null) {
        break missingId;
      }

      id = R.id.textView_Latitude;
      TextView textViewLatitude = (TextView) rootView.findViewById(id);
      if (textViewLatitude == null) {
        break missingId;
      }

      id = R.id.textView_Longitude;
      TextView textViewLongitude = (TextView) rootView.findViewById(id);
      if (textViewLongitude == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = (TextView) rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_NameLine;
      TextView textViewNameLine = (TextView) rootView.findViewById(id);
      if (textViewNameLine == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = (TextView) rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      id = R.id.textView_VRMS;
      TextView textViewVRMS = (TextView) rootView.findViewById(id);
      if (textViewVRMS == null) {
        break missingId;
      }

      id = R.id.textView_Vertical;
      TextView textViewVertical = (TextView) rootView.findViewById(id);
      if (textViewVertical == null) {
        break missingId;
      }

      // Passing a root of any type other than RelativeLayout makes this cast throw
      // ClassCastException, even when every child id was found.
      return new HeaderControlPointViewBinding((RelativeLayout) rootView, horizontalScrollView,
          textViewAltitude, textViewEast, textViewHRMS, textViewHeight, textViewHorizontal,
          textViewLatitude, textViewLongitude, textViewName, textViewNameLine, textViewNorth,
          textViewVRMS, textViewVertical);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // the id as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
