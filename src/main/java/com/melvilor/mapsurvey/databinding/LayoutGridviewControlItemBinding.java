/*
 * Holds references to the root and fifteen child views of one inflated
 * layout_gridview_control_item layout: three check boxes, three LinearLayouts and nine text views.
 * Either inflate overload inflates the layout, optionally adds it to a parent, and hands the root
 * to bind. bind looks each child up by id and passes them to the private constructor, and it can
 * also be called on a view inflated elsewhere. Fields are final and non-null once construction
 * succeeds, and a missing id makes bind throw rather than return.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.mapsurvey.R;

public final class LayoutGridviewControlItemBinding implements ViewBinding 
{
  /**
   * Root view cast from bind's argument; getRoot returns this same object on every call.
   */
  @NonNull private final RelativeLayout rootLayout;

  /**
   * Each field is the child found under the R.id entry of matching name in bind, for example
   * textViewHrms from R.id.textView_hrms; bind guarantees that none is null.
   */
  @NonNull public final CheckBox checkButtonHeight;
  @NonNull public final CheckBox checkButtonPlane;
  @NonNull public final CheckBox checkButtonValue;
  @NonNull public final LinearLayout gridItemLayout;
  @NonNull public final LinearLayout linearLayoutTitle;
  @NonNull public final LinearLayout linearLayoutValue;
  @NonNull public final TextView textViewAltitude;
  @NonNull public final TextView textViewEast;
  @NonNull public final TextView textViewHeight;
  @NonNull public final TextView textViewHrms;
  @NonNull public final TextView textViewLatitude;
  @NonNull public final TextView textViewLongitude;
  @NonNull public final TextView textViewName;
  @NonNull public final TextView textViewNorth;
  @NonNull public final TextView textViewVrms;

  /**
   * Only bind calls this, with arguments in field order, after all fifteen lookups have succeeded.
   */
  private LayoutGridviewControlItemBinding(
      @NonNull RelativeLayout rootLayout,
      @NonNull CheckBox checkButtonHeight,
      @NonNull CheckBox checkButtonPlane,
      @NonNull CheckBox checkButtonValue,
      @NonNull LinearLayout gridItemLayout,
      @NonNull LinearLayout linearLayoutTitle,
      @NonNull LinearLayout linearLayoutValue,
      @NonNull TextView textViewAltitude,
      @NonNull TextView textViewEast,
      @NonNull TextView textViewHeight,
      @NonNull TextView textViewHrms,
      @NonNull TextView textViewLatitude,
      @NonNull TextView textViewLongitude,
      @NonNull TextView textViewName,
      @NonNull TextView textViewNorth,
      @NonNull TextView textViewVrms) {
    this.rootLayout = rootLayout;
    this.checkButtonHeight = checkButtonHeight;
    this.checkButtonPlane = checkButtonPlane;
    this.checkButtonValue = checkButtonValue;
    this.gridItemLayout = gridItemLayout;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearLayoutValue = linearLayoutValue;
    this.textViewAltitude = textViewAltitude;
    this.textViewEast = textViewEast;
    this.textViewHeight = textViewHeight;
    this.textViewHrms = textViewHrms;
    this.textViewLatitude = textViewLatitude;
    this.textViewLongitude = textViewLongitude;
    this.textViewName = textViewName;
    this.textViewNorth = textViewNorth;
    this.textViewVrms = textViewVrms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutGridviewControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root comes back detached, and its XML layout
    // parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridviewControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root; parent is used only to
    // generate layout parameters for it.
    View root = inflater.inflate(R.layout.layout_gridview_control_item, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException, and
    // the attach happens before bind checks the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridviewControlItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id left on the missing entry; the return
    // below is reached only when all fifteen views were found.
    missingId: {
      id = R.id.checkButton_Height;
      CheckBox checkButtonHeight = rootView.findViewById(id);
      if (checkButtonHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_Plane;
      CheckBox checkButtonPlane = rootView.findViewById(id);
      if (checkButtonPlane == null) {
        break missingId;
      }

      id = R.id.checkButton_Value;
      CheckBox checkButtonValue = rootView.findViewById(id);
      if (checkButtonValue == null) {
        break missingId;
      }

      id = R.id.grid_item_layout;
      LinearLayout gridItemLayout = rootView.findViewById(id);
      if (gridItemLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Title;
      LinearLayout linearLayoutTitle = rootView.findViewById(id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_Value;
      LinearLayout linearLayoutValue = rootView.findViewById(id);
      if (linearLayoutValue == null) {
        break missingId;
      }

      id = R.id.textView_Altitude;
      TextView textViewAltitude = rootView.findViewById(id);
      if (textViewAltitude == null) {
        break missingId;
      }

      id = R.id.textView_East;
      TextView textViewEast = rootView.findViewById(id);
      if (textViewEast == null) {
        break missingId;
      }

      id = R.id.textView_Height;
      TextView textViewHeight = rootView.findViewById(id);
      if (textViewHeight == null) {
        break missingId;
      }

      id = R.id.textView_hrms;
      TextView textViewHrms = rootView.findViewById(id);
      if (textViewHrms == null) {
        break missingId;
      }

      id = R.id.textView_Latitude;
      TextView textViewLatitude = rootView.findViewById(id);
      if (textViewLatitude == null) {
        break missingId;
      }

      id = R.id.textView_Longitude;
      TextView textViewLongitude = rootView.findViewById(id);
      if (textViewLongitude == null) {
        break missingId;
      }

      id = R.id.textView_Name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_North;
      TextView textViewNorth = rootView.findViewById(id);
      if (textViewNorth == null) {
        break missingId;
      }

      id = R.id.textView_vrms;
      TextView textViewVrms = rootView.findViewById(id);
      if (textViewVrms == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new LayoutGridviewControlItemBinding((RelativeLayout) rootView, checkButtonHeight,
          checkButtonPlane, checkButtonValue, gridItemLayout, linearLayoutTitle, linearLayoutValue,
          textViewAltitude, textViewEast, textViewHeight, textViewHrms, textViewLatitude,
          textViewLongitude, textViewName, textViewNorth, textViewVrms);
    }
    // Only the first missing id is reported, because lookups stop at the first break. For example,
    // if checkButton_Height exists but checkButton_Plane does not, the message names
    // checkButton_Plane and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
