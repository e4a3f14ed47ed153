/*
 * Holds typed references to the header_railway_stake_object_node_list layout: a RelativeLayout
 * root with a CustomHScrollView and eight TextViews. inflate builds the layout and hands its root
 * to bind. bind finds each of the nine children by id, in a fixed order, and throws
 * NullPointerException naming the first one it cannot find. A binding that is returned therefore
 * holds no null view. Its final public fields are set only in the private constructor, and callers
 * read them directly.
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

public final class HeaderRailwayStakeObjectNodeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView textViewAzimuth;

  @NonNull
  public final TextView textViewEast;

  @NonNull
  public final TextView textViewHeight;

  @NonNull
  public final TextView textViewMileage;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameLine;

  @NonNull
  public final TextView textViewNorth;

  @NonNull
  public final TextView textViewOffset;

  /**
   * Apart from the scroll view, every argument is a TextView, so their order here must match the
   * field order. Swapping two would compile but would bind the wrong view.
   */
  private HeaderRailwayStakeObjectNodeListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView textViewAzimuth,
      @NonNull TextView textViewEast, @NonNull TextView textViewHeight,
      @NonNull TextView textViewMileage, @NonNull TextView textViewName,
      @NonNull TextView textViewNameLine, @NonNull TextView textViewNorth,
      @NonNull TextView textViewOffset) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.textViewAzimuth = textViewAzimuth;
    this.textViewEast = textViewEast;
    this.textViewHeight = textViewHeight;
    this.textViewMileage = textViewMileage;
    this.textViewName = textViewName;
    this.textViewNameLine = textViewNameLine;
    this.textViewNorth = textViewNorth;
    this.textViewOffset = textViewOffset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRailwayStakeObjectNodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRailwayStakeObjectNodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the value passed to bind is always the
    // layout's root and never the parent. The parent, when given, only supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.header_railway_stake_object_node_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRailwayStakeObjectNodeListBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out to the error code after this block, with id set to the failing
    // id. The return inside runs only after all nine lookups succeed.
    missingId: {
      id = R.id.horizontalScrollView1;
      // findViewById searches rootView and its descendants. A view with this id that is not a
      // CustomHScrollView makes the cast throw ClassCastException instead of breaking out.
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // The lookup order sets which id is reported. For example, with both textView_Azimuth and
      // textView_North missing, the message names textView_Azimuth, because it is checked earlier.
      id = R.id.textView_Azimuth;
      TextView textViewAzimuth = (TextView) rootView.findViewById(id);
      if (textViewAzimuth == null) {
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

      id = R.id.textView_Offset;
      TextView textViewOffset = (TextView) rootView.findViewById(id);
      if (textViewOffset == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root passed to bind is not a RelativeLayout,
      // even if all nine ids were found under it.
      return new HeaderRailwayStakeObjectNodeListBinding((RelativeLayout) rootView,
          horizontalScrollView, textViewAzimuth, textViewEast, textViewHeight, textViewMileage,
          textViewName, textViewNameLine, textViewNorth, textViewOffset);
    }
    // getResourceName turns the failing int id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
