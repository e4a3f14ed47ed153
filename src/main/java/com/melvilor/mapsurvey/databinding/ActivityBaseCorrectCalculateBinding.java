/*
 * Binds the views of the activity_base_correct_calculate layout to typed fields: three buttons, a
 * title, a button row, a tab strip, a view pager and an optional input view. Both inflate
 * overloads create the layout and pass its root to bind, which can also be called on a root the
 * caller already has. bind finds each view by id and either builds the instance through the
 * private constructor or throws a NullPointerException that names the first required view it could
 * not find.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityBaseCorrectCalculateBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to LinearLayout there, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCalculate;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final ViewPager viewPagerFragment;

  /**
   * This is the only view allowed to be absent. bind looks it up without recording its id or
   * checking it for null, so if the layout has no such view this field is simply null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  private ActivityBaseCorrectCalculateBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCalculate, @NonNull Button buttonClear, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull ViewPager viewPagerFragment) {
    this.rootView = rootView;
    this.buttonCalculate = buttonCalculate;
    this.buttonClear = buttonClear;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.inputViewCustom = inputViewCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseCorrectCalculateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseCorrectCalculateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_base_correct_calculate, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseCorrectCalculateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id so the error below can name it.
    int id;
    missingId: {
      id = R.id.button_Calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // There is no id assignment and no null check here. A missing input view does not fail the
      // bind and does not change which id an error reports.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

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
      ViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      // This line is reached only when every required lookup succeeded. The cast requires the
      // layout's root to be a LinearLayout, otherwise it throws ClassCastException.
      return new ActivityBaseCorrectCalculateBinding((LinearLayout) rootView, buttonCalculate,
          buttonClear, buttonOK, customActivityTitle, inputViewCustom, linearLayoutButton,
          tabLayoutFragment, viewPagerFragment);
    }
    // id still holds the last id tried. For example, if button_Calculate is found but button_Clear
    // is not, the message names button_Clear. When several views are missing, only the first in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
