/*
 * Binds the activity_edit_coord_system_param layout the same way, with a shorter set of views: an
 * OK button, a title, a linear layout, a tab layout, a view pager, the waittingLayout and an
 * optional input view. inflate builds the tree and defers to bind, which finds each required view
 * by id in order and throws on the first one missing. Only when all are found does it run the
 * private constructor with them.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityEditCoordSystemParamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle activityTitle;

  /**
   * The only field that may be null. bind never checks the inputViewCustom lookup, so a layout
   * without that id still binds.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityEditCoordSystemParamBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle activityTitle,
      @Nullable CustomInputView inputView, @NonNull LinearLayout linearLayoutButton,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.buttonOk = buttonOk;
    this.activityTitle = activityTitle;
    this.inputView = inputView;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEditCoordSystemParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCoordSystemParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters here. Attaching happens in the next
    // step, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_coord_system_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCoordSystemParamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks here with id left at the view that was not found. For example,
    // with button_OK and customActivityTitle present but linearLayout_Button absent, id is
    // R.id.linearLayout_Button and the message below names it.
    missingId: {
      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      // No id update and no null check, so if this view is absent it is not reported as missing.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Casts rootView to RelativeLayout, so a root of any other type throws a ClassCastException
      // here.
      return new ActivityEditCoordSystemParamBinding((RelativeLayout) rootView, buttonOk,
          activityTitle, inputView, linearLayoutButton, tabLayout, viewPager, waittingLayout);
    }
    // Converts the numeric id to its resource name, so the NullPointerException says which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
