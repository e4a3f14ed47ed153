/*
 * Gives typed, non-null access to the root RelativeLayout, a CustomHScrollView and nine TextViews
 * of the header_skew_object_library layout. Both inflate methods end in bind, which resolves the
 * ten children by ID in a fixed order and only then calls the private constructor, so no instance
 * can exist with a missing view. Each reference is final and set once, which ties the object to
 * the single view tree it was bound from.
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

public final class HeaderSkewObjectLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView angleView;

  @NonNull
  public final TextView describeView;

  @NonNull
  public final TextView edgePoint1View;

  @NonNull
  public final TextView edgePoint2View;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView idLineView;

  @NonNull
  public final TextView mileageView;

  @NonNull
  public final TextView widthView;

  @NonNull
  public final TextView widthPointView;

  /**
   * Only reachable from bind, after every argument has been checked for null. The parameter order
   * must match the call in bind, because most arguments share the TextView type and a swap would
   * still type-check.
   */
  private HeaderSkewObjectLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView angleView,
      @NonNull TextView describeView, @NonNull TextView edgePoint1View,
      @NonNull TextView edgePoint2View, @NonNull TextView idView, @NonNull TextView idLineView,
      @NonNull TextView mileageView, @NonNull TextView widthView,
      @NonNull TextView widthPointView) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.angleView = angleView;
    this.describeView = describeView;
    this.edgePoint1View = edgePoint1View;
    this.edgePoint2View = edgePoint2View;
    this.idView = idView;
    this.idLineView = idLineView;
    this.mileageView = mileageView;
    this.widthView = widthView;
    this.widthPointView = widthPointView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSkewObjectLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSkewObjectLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind receives the header itself. The
    // optional add to parent happens afterwards, and with a null parent and attachToParent true it
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.header_skew_object_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSkewObjectLibraryBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved; after a break it names the view that could not be found.
    int id;
    // Each null result breaks to the error path below. For example, if textView_Mileage is absent,
    // the seven views found before it are discarded and the message names textView_Mileage, while
    // textView_Width and textView_WidthPoint are never searched.
    missingId: {
      id = R.id.horizontalScrollView1;
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.textView_Angle;
      TextView angleView = (TextView) rootView.findViewById(id);
      if (angleView == null) {
        break missingId;
      }

      id = R.id.textView_Describe;
      TextView describeView = (TextView) rootView.findViewById(id);
      if (describeView == null) {
        break missingId;
      }

      id = R.id.textView_EdgePoint1;
      TextView edgePoint1View = (TextView) rootView.findViewById(id);
      if (edgePoint1View == null) {
        break missingId;
      }

      id = R.id.textView_EdgePoint2;
      TextView edgePoint2View = (TextView) rootView.findViewById(id);
      if (edgePoint2View == null) {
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

      id = R.id.textView_Mileage;
      TextView mileageView = (TextView) rootView.findViewById(id);
      if (mileageView == null) {
        break missingId;
      }

      id = R.id.textView_Width;
      TextView widthView = (TextView) rootView.findViewById(id);
      if (widthView == null) {
        break missingId;
      }

      id = R.id.textView_WidthPoint;
      TextView widthPointView = (TextView) rootView.findViewById(id);
      if (widthPointView == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the layout root has another type. The
      // earlier casts fail the same way if an ID belongs to a view of a different class.
      return new HeaderSkewObjectLibraryBinding((RelativeLayout) rootView, horizontalScrollView,
          angleView, describeView, edgePoint1View, edgePoint2View, idView, idLineView, mileageView,
          widthView, widthPointView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
