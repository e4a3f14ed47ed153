/*
 * Gives an activity typed, final references to the views of the road check calculate layout, so
 * each view is looked up once. Either inflate overload inflates that layout without attaching it,
 * optionally adds the root to a parent, and passes the root to bind. bind finds each view by id
 * and throws as soon as a required one is absent. Otherwise it hands all of them to the private
 * constructor. getRoot then returns the same RelativeLayout that bind received.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadCheckCalculateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * bind sets this field without a null check. It is null whenever the bound tree has no view with
   * this id, so test it before each use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelect layoutSelectCalculateMode;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so instances exist only through bind, after each required view has passed its null
   * check.
   */
  private ActivityRoadCheckCalculateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonImport,
      @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelect layoutSelectCalculateMode,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull NoScrollViewPager viewPagerFragment, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectCalculateMode = layoutSelectCalculateMode;
    this.linearLayoutButton = linearLayoutButton;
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
  public static ActivityRoadCheckCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadCheckCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would otherwise return the
    // parent instead of this layout's root. The parent still supplies layout params, and the code
    // below attaches by hand so that bind gets the right view.
    View root = inflater.inflate(R.layout.activity_road_check_calculate, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoadCheckCalculateBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // Optional view. id is still updated, but a null result does not leave the block, so a
      // missing input view never triggers the exception below.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

      id = R.id.layoutSelect_CalculateMode;
      CustomTextViewLayoutSelect layoutSelectCalculateMode = rootView.findViewById(id);
      if (layoutSelectCalculateMode == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = rootView.findViewById(id);
      if (linearLayoutButton == null) {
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

      return new ActivityRoadCheckCalculateBinding((RelativeLayout) rootView, buttonExport,
          buttonImport, customActivityTitle, inputViewCustom, layoutSelectCalculateMode,
          linearLayoutButton, tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // This line is reached only through a break, so id still holds the lookup that failed.
    // getResourceName turns it into a full resource name for the message; for example, a missing
    // R.id.waittingLayout gives a name ending in id/waittingLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
