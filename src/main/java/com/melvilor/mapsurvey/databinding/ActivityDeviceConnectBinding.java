/*
 * Binds the activity_device_connect layout under a RelativeLayout root: a title bar, a TabLayout
 * with a ViewPager, two waiting widgets and an optional CustomInputView. inflate creates the tree
 * and calls bind. bind requires five of the six children and throws a NullPointerException for the
 * first missing one, but it stores inputViewCustom even when that lookup returns null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityDeviceConnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * May be null, so callers must check it before use, unlike the other fields, which bind
   * guarantees are non-null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final TabLayout tabLayout_Fragment;

  @NonNull
  public final ViewPager viewPager_Fragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Only bind calls this, and inputViewCustom is the one argument that may arrive null.
   */
  private ActivityDeviceConnectBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout,
      @NonNull CustomActivityTitle customActivityTitle, @Nullable CustomInputView inputViewCustom,
      @NonNull TabLayout tabLayout_Fragment, @NonNull ViewPager viewPager_Fragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.commandWaittingLayout = commandWaittingLayout;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.tabLayout_Fragment = tabLayout_Fragment;
    this.viewPager_Fragment = viewPager_Fragment;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot where it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      // Optional view: not present in every layout variant.
      id = R.id.inputViewCustom;
      // No null check or break follows this lookup, so the next step overwrites this id and it is
      // never the one reported. For example, with inputViewCustom absent and the rest present,
      // bind returns a binding whose inputViewCustom is null.
      CustomInputView inputViewCustom = rootView.findViewById(id);

      // If this lookup fails, the message names tabLayout_Fragment even when inputViewCustom was
      // also absent.
      id = R.id.tabLayout_Fragment;
      TabLayout tabLayout_Fragment = rootView.findViewById(id);
      if (tabLayout_Fragment == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      ViewPager viewPager_Fragment = rootView.findViewById(id);
      if (viewPager_Fragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the five required lookups succeed.
      return new ActivityDeviceConnectBinding((RelativeLayout) rootView, commandWaittingLayout,
          customActivityTitle, inputViewCustom, tabLayout_Fragment, viewPager_Fragment,
          waittingLayout);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
