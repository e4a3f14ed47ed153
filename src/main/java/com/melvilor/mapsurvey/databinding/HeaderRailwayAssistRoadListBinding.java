/*
 * Binds the header_railway_assist_road_list layout: a RelativeLayout root with a CustomHScrollView
 * and three TextViews. inflate creates the layout and passes its root to bind. bind looks the four
 * children up in the order horizontalScrollView1, textView_Name, textView_NameLine,
 * textView_Offset. It throws NullPointerException naming the first one that is absent, so a
 * binding that is returned has every field set.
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

public final class HeaderRailwayAssistRoadListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHScrollView horizontalScrollView;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNameLine;

  @NonNull
  public final TextView textViewOffset;

  /**
   * This constructor is reachable only from bind, and bind calls it only after every lookup has
   * returned a non-null view.
   */
  private HeaderRailwayAssistRoadListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHScrollView horizontalScrollView, @NonNull TextView textViewName,
      @NonNull TextView textViewNameLine, @NonNull TextView textViewOffset) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.textViewName = textViewName;
    this.textViewNameLine = textViewNameLine;
    this.textViewOffset = textViewOffset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRailwayAssistRoadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderRailwayAssistRoadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The root is added to the parent by hand only when
    // attachToParent is true, so bind always receives the layout's root, and a null parent then
    // fails at addView.
    View root = inflater.inflate(R.layout.header_railway_assist_road_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRailwayAssistRoadListBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.horizontalScrollView1;
      // Other bindings in this package use the same id constant. Each search is confined to its
      // own rootView, so the shared id does not mix layouts up.
      CustomHScrollView horizontalScrollView = (CustomHScrollView) rootView.findViewById(id);
      if (horizontalScrollView == null) {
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

      id = R.id.textView_Offset;
      TextView textViewOffset = (TextView) rootView.findViewById(id);
      if (textViewOffset == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new HeaderRailwayAssistRoadListBinding((RelativeLayout) rootView,
          horizontalScrollView, textViewName, textViewNameLine, textViewOffset);
    }
    // id still holds the id whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
