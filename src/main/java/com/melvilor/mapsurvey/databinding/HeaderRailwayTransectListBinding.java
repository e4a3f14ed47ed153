/*
 * Gives typed, non-null access to the root RelativeLayout, a CustomHScrollView and six TextViews
 * of the header_railway_transect_list layout. Both inflate methods funnel into bind, which looks
 * up each child by ID and hands them to the private constructor, so every instance is built the
 * same way. The references are final and point into the one view tree they were bound from.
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

public final class HeaderRailwayTransectListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView angleView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView heightView;

  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView idLineView;

  @NonNull
  public final TextView mileageView;

  private HeaderRailwayTransectListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView angleView,
      @NonNull TextView countView, @NonNull TextView heightView, @NonNull TextView idView,
      @NonNull TextView idLineView, @NonNull TextView mileageView) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.angleView = angleView;
    this.countView = countView;
    this.heightView = heightView;
    this.idView = idView;
    this.idLineView = idLineView;
    this.mileageView = mileageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRailwayTransectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRailwayTransectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here, so bind receives the inflated root rather than the
    // parent; parent only supplies layout parameters. Passing attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.header_railway_transect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRailwayTransectListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID of the view that was
    // not found.
    int id;
    // Any failed lookup breaks out to the error path below, and the return runs only when all
    // seven views are found. For example, if textView_Count is absent, id is R.id.textView_Count
    // at the break and the two views already found are dropped.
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

      id = R.id.textView_Count;
      TextView countView = (TextView) rootView.findViewById(id);
      if (countView == null) {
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

      id = R.id.textView_Mileage;
      TextView mileageView = (TextView) rootView.findViewById(id);
      if (mileageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new HeaderRailwayTransectListBinding((RelativeLayout) rootView, horizontalScrollView,
          angleView, countView, heightView, idView, idLineView, mileageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
