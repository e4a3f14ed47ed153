/*
 * Holds typed references to the views of the activity_entity_item_detail layout: save and stakeout
 * buttons, a title, a color view, a layer selector, a button row, a TabLayout and a
 * NoScrollViewPager. The inflate methods build the tree and then call bind. bind finds each view
 * by id and returns a binding only when all eight are present; otherwise it throws, naming the
 * first missing id. None of the fields can be null in a returned binding.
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

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityEntityItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button buttonStakeout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomTextViewLayoutColor layoutColorEntityColor;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * The tab layout and the pager are only handed over as references. Nothing in this class
   * connects them to each other.
   */
  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  /**
   * Private, so only bind, after checking every view, creates instances. The constructor stores
   * its arguments and checks nothing.
   */
  private ActivityEntityItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull Button buttonStakeout,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomTextViewLayoutColor layoutColorEntityColor,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull NoScrollViewPager viewPagerFragment) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.buttonStakeout = buttonStakeout;
    this.customActivityTitle = customActivityTitle;
    this.layoutColorEntityColor = layoutColorEntityColor;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEntityItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEntityItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because false is passed, and a non-null parent still
    // supplies its LayoutParams. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_entity_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEntityItemDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id, which the error then names.
    int id;
    // Example: with linearLayout_Button missing, the break leaves id at R.id.linearLayout_Button,
    // and tabLayout_Fragment and viewPager_Fragment are never looked up.
    missingId: {
      // id is set before each lookup so that it always names the view being searched when a break
      // occurs.
      id = R.id.button_Save;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_Stakeout;
      Button buttonStakeout = rootView.findViewById(id);
      if (buttonStakeout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.layoutColor_EntityColor;
      CustomTextViewLayoutColor layoutColorEntityColor = rootView.findViewById(id);
      if (layoutColorEntityColor == null) {
        break missingId;
      }

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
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

      // Reached only when all eight lookups succeeded. The cast requires the layout's root to be a
      // LinearLayout, and buttonSave must stay before buttonStakeout because both are Buttons.
      return new ActivityEntityItemDetailBinding((LinearLayout) rootView, buttonSave, buttonStakeout,
          customActivityTitle, layoutColorEntityColor, layoutSelectLayerName, linearLayoutButton,
          tabLayoutFragment, viewPagerFragment);
    }
    // Reached only through a break, so id is the missing view, and getResourceName gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
