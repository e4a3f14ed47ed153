/*
 * Binds the three views of the coordinate preview layout to final fields: a button, a title view
 * and a DrawCoordinatePointView. Inflate hands the inflated root to bind, which throws on the
 * first of the three that is missing and otherwise builds the binding.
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
import com.melvilor.mapsurvey.R;
import com.melvilor.setting.correct.DrawCoordinatePointView;

public final class ActivityCoordinatePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final DrawCoordinatePointView drawCoordinatePointView;

  private ActivityCoordinatePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull DrawCoordinatePointView drawCoordinatePointView) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.drawCoordinatePointView = drawCoordinatePointView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoordinatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's own root, which bind searches and casts. With
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_coordinate_preview, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinatePreviewBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id kept for the error message.
    int id;
    // Every view here is required. If none is present, the error names button_OK, the first id
    // checked.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.drawCoordinatePointView;
      DrawCoordinatePointView drawCoordinatePointView = rootView.findViewById(id);
      if (drawCoordinatePointView == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a root of any other type throws ClassCastException.
      return new ActivityCoordinatePreviewBinding((LinearLayout) rootView, buttonOk,
          customActivityTitle, drawCoordinatePointView);
    }
    // id holds the lookup that failed, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
