/*
 * Binds the activity_gis_entity_library layout, whose root is a RelativeLayout, to final
 * references for export and import buttons, a title bar, a tab strip, a paged container and a
 * waiting overlay. Each inflate overload builds the tree, attaches it only on request and passes
 * it to bind. bind finds all six children by id, every one of them required, and either builds the
 * instance or throws an exception naming the first id not found.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityGisEntityLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button importButton;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The tab strip and the pager are returned as separate references; this class does not connect
   * them to each other.
   */
  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityGisEntityLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button exportButton, @NonNull Button importButton,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull TabLayout tabLayoutFragment,
      @NonNull NoScrollViewPager viewPagerFragment, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.customActivityTitle = customActivityTitle;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGisEntityLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGisEntityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent by hand, so bind receives the same root object
    // whichever way it was called.
    View root = inflater.inflate(R.layout.activity_gis_entity_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGisEntityLibraryBinding bind(@NonNull View rootView) {
    int id;
    // Misses stop the chain early: if tabLayout_Fragment is absent, the three lookups before it
    // succeeded, id equals R.id.tabLayout_Fragment at the break, and the pager and waiting overlay
    // are never searched.
    missingId: {
      id = R.id.button_Export;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button importButton = rootView.findViewById(id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayoutFragment = rootView.findViewById(id);
      if (tabLayoutFragment == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      NoScrollViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The unchecked cast requires a RelativeLayout root.
      return new ActivityGisEntityLibraryBinding((RelativeLayout) rootView, exportButton,
          importButton, customActivityTitle, tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // id still holds the failed lookup, which is turned into its package:type/entry resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
