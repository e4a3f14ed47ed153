/*
 * Binds the activity_main_sub_muen layout to a LinearLayout root and two children. inflate
 * inflates the layout and passes its root to bind, which looks up both children and throws if
 * either is absent. The fields are final and stay fixed after construction.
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

public final class ActivityMainSubMuenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * A RecyclerView, whatever the grid prefix in its name suggests, because bind casts to this
   * type.
   */
  @NonNull
  public final RecyclerView gridViewMenu;

  private ActivityMainSubMuenBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull RecyclerView gridViewMenu) {
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.gridViewMenu = gridViewMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSubMuenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSubMuenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so it returns the layout root. A true
    // attachToParent therefore needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_main_sub_muen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSubMuenBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here, and id names that view in the exception below.
    missingId: {
      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.gridView_Menu;
      RecyclerView gridViewMenu = rootView.findViewById(id);
      if (gridViewMenu == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityMainSubMuenBinding((LinearLayout) rootView, customActivityTitle,
          gridViewMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
