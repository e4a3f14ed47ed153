/*
 * Binds the activity_bridge_map_view layout, giving callers typed access to its OK button, title
 * widget and bridge drawing view. inflate builds the view tree and passes it to bind. bind finds
 * all three required children and throws a NullPointerException naming the first absent one.
 * Otherwise it stores them, together with the root, in a new instance.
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
import com.melvilor.survey.road.DrawBridgeItemView;

public final class ActivityBridgeMapViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final DrawBridgeItemView bridgeItemView;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   */
  private ActivityBridgeMapViewBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull CustomActivityTitle activityTitle, @NonNull DrawBridgeItemView bridgeItemView) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.activityTitle = activityTitle;
    this.bridgeItemView = bridgeItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBridgeMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBridgeMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only to produce LayoutParams, and attaching is done separately. A
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bridge_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBridgeMapViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The search stops at the first miss, so if both button_OK and drawBridgeItemView are absent,
    // only button_OK is reported.
    missingId: {
      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.drawBridgeItemView;
      DrawBridgeItemView bridgeItemView = rootView.findViewById(id);
      if (bridgeItemView == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ActivityBridgeMapViewBinding((LinearLayout) rootView, okButton, activityTitle,
          bridgeItemView);
    }
    // Reached only through a break, so id holds whichever of the three IDs was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
