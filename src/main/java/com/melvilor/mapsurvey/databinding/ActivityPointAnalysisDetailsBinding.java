/*
 * Binds the point analysis details layout to typed fields. The inflate overloads inflate it,
 * optionally add the root to a parent, and pass the root to bind, which looks up each of fourteen
 * child views by id in a fixed order. bind returns an instance only when every lookup succeeds;
 * otherwise it throws, naming the first missing id. getRoot returns the root LinearLayout that
 * bind received.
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

/**
 * All fourteen child fields are required and final, so an instance never carries a null view
 * reference.
 */
public final class ActivityPointAnalysisDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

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

  @NonNull
  public final LinearLayout linearLayoutMap;

  @NonNull
  public final CustomRowValueListLayout linearLayoutRecord;

  /**
   * Typed as DrawCoordPointView from the project data package. The view with this id in the layout
   * must be of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DrawCoordPointView viewDrawPanel;

  /**
   * Private; reached only from bind after all fourteen lookups have returned non-null views.
   */
  private ActivityPointAnalysisDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button okButton, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomValueView editAltitude, @NonNull CustomValueView editCode,
      @NonNull CustomValueView editEast, @NonNull CustomValueView editHeight,
      @NonNull CustomValueView editLatitude, @NonNull CustomValueView editLocalDateTime,
      @NonNull CustomValueView editLongitude, @NonNull CustomValueView editName,
      @NonNull CustomValueView editNorth, @NonNull LinearLayout linearLayoutMap,
      @NonNull CustomRowValueListLayout linearLayoutRecord,
      @NonNull DrawCoordPointView viewDrawPanel) {
    this.rootView = rootView;
    this.okButton = okButton;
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
    this.linearLayoutMap = linearLayoutMap;
    this.linearLayoutRecord = linearLayoutRecord;
    this.viewDrawPanel = viewDrawPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointAnalysisDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointAnalysisDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root, not the parent. The
    // parent, if any, only contributes layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_point_analysis_details, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointAnalysisDetailsBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw while id keeps the last
    // id tried; only a full pass reaches the return inside it.
    missingId: {
      // Order matters for reporting: if both the OK button and the north value view were absent,
      // only the OK button's id is named, because its lookup runs first.
      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Altitude;
      CustomValueView editAltitude = rootView.findViewById(id);
      if (editAltitude == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomValueView editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomValueView editEast = rootView.findViewById(id);
      if (editEast == null) {
        break missingId;
      }

      id = R.id.editText_Height;
      CustomValueView editHeight = rootView.findViewById(id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.editText_Latitude;
      CustomValueView editLatitude = rootView.findViewById(id);
      if (editLatitude == null) {
        break missingId;
      }

      id = R.id.editText_LocalDateTime;
      CustomValueView editLocalDateTime = rootView.findViewById(id);
      if (editLocalDateTime == null) {
        break missingId;
      }

      id = R.id.editText_Longitude;
      CustomValueView editLongitude = rootView.findViewById(id);
      if (editLongitude == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomValueView editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_North;
      CustomValueView editNorth = rootView.findViewById(id);
      if (editNorth == null) {
        break missingId;
      }

      id = R.id.linearLayout_Map;
      LinearLayout linearLayoutMap = rootView.findViewById(id);
      if (linearLayoutMap == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      CustomRowValueListLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.view_DrawPanel;
      DrawCoordPointView viewDrawPanel = rootView.findViewById(id);
      if (viewDrawPanel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind also needs a LinearLayout root. A different
      // root type fails with ClassCastException after all children were found.
      return new ActivityPointAnalysisDetailsBinding((LinearLayout) rootView, okButton,
          customActivityTitle, editAltitude, editCode, editEast, editHeight, editLatitude,
          editLocalDateTime, editLongitude, editName, editNorth, linearLayoutMap, linearLayoutRecord,
          viewDrawPanel);
    }
    // This line is reached only via a break. getResourceName maps the stored int to a name like
    // package:id/view_DrawPanel when the drawing panel was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking any of these ids fails as soon as bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
