/*
 * Binds the three views of the activity_railway_transect_list_manage layout to final fields.
 * inflate builds the tree and calls bind, which fetches each view by id. Bind either throws at the
 * first one absent or passes them, with the root cast to LinearLayout, to the private constructor.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityRailwayTransectListManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final FrameLayout frameLayoutContent;

  @NonNull
  public final ListView listViewData;

  private ActivityRailwayTransectListManageBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull FrameLayout frameLayoutContent,
      @NonNull ListView listViewData) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.frameLayoutContent = frameLayoutContent;
    this.listViewData = listViewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates without a parent, so the root is returned detached.
   */
  @NonNull
  public static ActivityRailwayTransectListManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRailwayTransectListManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, which bind needs; attaching to the parent is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_railway_transect_list_manage, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRailwayTransectListManageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.frame_layout_content;
      FrameLayout frameLayoutContent = rootView.findViewById(id);
      if (frameLayoutContent == null) {
        break missingId;
      }

      id = R.id.listViewData;
      ListView listViewData = rootView.findViewById(id);
      if (listViewData == null) {
        break missingId;
      }

      // Reached once all three views are found; a root that is not a LinearLayout fails the cast.
      return new ActivityRailwayTransectListManageBinding((LinearLayout) rootView,
          customActivityTitle, frameLayoutContent, listViewData);
    }
    // Reached only by break. If frame_layout_content is absent, id holds that id and listViewData
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
