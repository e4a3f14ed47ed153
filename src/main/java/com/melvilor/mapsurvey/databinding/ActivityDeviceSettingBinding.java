/*
 * Holds typed references to the views of the device setting layout: three buttons, a
 * CustomCommandWaittingLayout, a title bar, an optional CustomInputView, a button row, and a
 * TabLayout with a ViewPager under a RelativeLayout root. inflate inflates the layout and passes
 * its root to bind. bind looks up each view by id in a fixed order and either builds the instance
 * or throws, naming the first required id it could not find. All fields are final and set once in
 * the private constructor, so bind is the only place an instance is made.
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
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceSettingBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the bound root to it; a root of any other type fails
   * there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonZxvpn;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * The one nullable field: bind stores whatever findViewById returns for this id without checking
   * it, so it is null when the layout lacks the view and callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final ViewPager viewPagerFragment;

  private ActivityDeviceSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDefault, @NonNull Button buttonOk, @NonNull Button buttonZxvpn,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @Nullable CustomInputView inputViewCustom,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull ViewPager viewPagerFragment) {
    this.rootView = rootView;
    this.buttonDefault = buttonDefault;
    this.buttonOk = buttonOk;
    this.buttonZxvpn = buttonZxvpn;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, which is why attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order listed; if both button_OK and viewPager_Fragment are missing, only
    // button_OK is reported.
    missingId: {
      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_ZXVPN;
      Button buttonZxvpn = rootView.findViewById(id);
      if (buttonZxvpn == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // No null check here: a missing input view does not stop binding, and id is overwritten on
      // the next step, so this id is never reported as missing.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      // The cast to RelativeLayout comes only after every required view is found, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view error.
      return new ActivityDeviceSettingBinding((RelativeLayout) rootView, buttonDefault, buttonOk,
          buttonZxvpn, commandWaittingLayout, customActivityTitle, inputViewCustom,
          linearLayoutButton, tabLayoutFragment, viewPagerFragment);
    }
    // getResourceName turns the numeric id into a package:type/entry string so the message names
    // the view, for example one ending in id/tabLayout_Fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
