/*
 * Exposes the fourteen child views of the activity_stake_point_details layout as typed final
 * fields. These cover nine CustomValueView fields, a record list layout, a map container and a
 * DrawCoordPointView, under a LinearLayout root. inflate builds the tree and passes its root to
 * bind. bind looks up every id in a fixed order and constructs the binding only after all are
 * found. A missing view ends the search and throws a NullPointerException naming that view's id.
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
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;
import com.melvilor.project.data.DrawCoordPointView;

public final class ActivityStakePointDetailsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The nine CustomValueView fields drop the Text part of their ids, so editAltitude is bound to
   * editText_Altitude.
   */
  @NonNull
  public final CustomValueView editAltitude;

  @NonNull
  public final CustomValueView editCode;

  @NonNull
  public final CustomValueView editEast;

  @NonNull
  public final CustomValueView editHeight;

  @NonNull
  public final CustomValueView editLatitude;

  @NonNull
  public final CustomValueView editLocalDateTime;

  @NonNull
  public final CustomValueView editLongitude;

  @NonNull
  public final CustomValueView editName;

  @NonNull
  public final CustomValueView editNorth;

  /**
   * Bound to the id linearLayout_Map, not to an id named layoutMap.
   */
  @NonNull
  public final LinearLayout layoutMap;

  /**
   * Bound to linearLayout_Record and cast to CustomRowValueListLayout, so that id must carry that
   * widget class in the layout.
   */
  @NonNull
  public final CustomRowValueListLayout layoutRecord;

  /**
   * Bound to view_DrawPanel. Its type, DrawCoordPointView, comes from the project data package
   * rather than the base widget package.
   */
  @NonNull
  public final DrawCoordPointView drawPanel;

  private ActivityStakePointDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomValueView editAltitude, @NonNull CustomValueView editCode,
      @NonNull CustomValueView editEast, @NonNull CustomValueView editHeight,
      @NonNull CustomValueView editLatitude, @NonNull CustomValueView editLocalDateTime,
      @NonNull CustomValueView editLongitude, @NonNull CustomValueView editName,
      @NonNull CustomValueView editNorth, @NonNull LinearLayout layoutMap,
      @NonNull CustomRowValueListLayout layoutRecord, @NonNull DrawCoordPointView drawPanel) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editAltitude = editAltitude;
    this.editCode = editCode;
    this.editEast = editEast;
    this.editHeight = editHeight;
    this.editLatitude = editLatitude;
    this.editLocalDateTime = editLocalDateTime;
    this.editLongitude = editLongitude;
    this.editName = editName;
    this.editNorth = editNorth;
    this.layoutMap = layoutMap;
    this.layoutRecord = layoutRecord;
    this.drawPanel = drawPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStakePointDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStakePointDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's root rather than parent; bind needs that
    // root. Supplying parent still lets the inflater derive layout params for it.
    View root = inflater.inflate(R.layout.activity_stake_point_details, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakePointDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The lookups run in this fixed order, so with several views missing the message names the
      // earliest one.
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Each cast assumes the view under the id has the named class; a view of a different class
      // throws ClassCastException rather than the missing-view error.
      id = R.id.editText_Altitude;
      CustomValueView editAltitude = (CustomValueView) rootView.findViewById(id);
      if (editAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomValueView editCode = (CustomValueView) rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editEast = (CustomValueView) rootView.findViewById(id);
      if (editEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editHeight = (CustomValueView) rootView.findViewById(id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editLatitude = (CustomValueView) rootView.findViewById(id);
      if (editLatitude == null) {
        break missingId;
      }

      id = R.id.editText_LocalDateTime;
      CustomValueView editLocalDateTime = (CustomValueView) rootView.findViewById(id);
      if (editLocalDateTime == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editLongitude = (CustomValueView) rootView.findViewById(id);
      if (editLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomValueView editName = (CustomValueView) rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editNorth = (CustomValueView) rootView.findViewById(id);
      if (editNorth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      LinearLayout layoutMap = (LinearLayout) rootView.findViewById(id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      CustomRowValueListLayout layoutRecord = (CustomRowValueListLayout) rootView.findViewById(id);
      if (layoutRecord == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawCoordPointView drawPanel = (DrawCoordPointView) rootView.findViewById(id);
      if (drawPanel == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null, and the constructor is private,
      // so every binding of this class has all fields set.
      return new ActivityStakePointDetailsBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, editAltitude, editCode, editEast, editHeight, editLatitude,
          editLocalDateTime, editLongitude, editName, editNorth, layoutMap, layoutRecord,
          drawPanel);
    }
    // Example: if only view_DrawPanel is missing, the first thirteen lookups pass and id holds
    // R.id.view_DrawPanel. The thrown message therefore ends with that name in
    // package:id/view_DrawPanel form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
