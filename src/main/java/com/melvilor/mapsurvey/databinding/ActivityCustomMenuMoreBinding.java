/*
 * Binds the activity_custom_menu_more layout, keeping its LinearLayout root and two child views.
 * inflate creates the tree and calls bind. bind checks both IDs and throws on the first one
 * missing, so the constructor receives only non-null views.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.mapsurvey.R;

public final class ActivityCustomMenuMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final RecyclerView moreMenuGridView;

  private ActivityCustomMenuMoreBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull RecyclerView moreMenuGridView) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.moreMenuGridView = moreMenuGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout parameters are not resolved.
   */
  @NonNull
  public static ActivityCustomMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityCustomMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The title is checked before the grid, so if both are missing the message names
   * customActivityTitle.
   */
  @NonNull
  public static ActivityCustomMenuMoreBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_MoreMenu;
      RecyclerView moreMenuGridView = rootView.findViewById(id);
      if (moreMenuGridView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityCustomMenuMoreBinding((LinearLayout) rootView, customActivityTitle,
          moreMenuGridView);
    }
    // id still holds whichever lookup failed, and it is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
