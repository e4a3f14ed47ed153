/*
 * Binds the views of the activity_layer_setting layout to typed fields. The inflate overloads
 * inflate the layout and pass its root to bind, which looks up nine required views by id in a
 * fixed order. Any absent view stops binding with a NullPointerException naming its id, so a
 * returned instance always holds nine non-null views plus the RelativeLayout root that getRoot
 * returns.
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
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityLayerSettingBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so a root of a different type fails with
   * ClassCastException.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final Button buttonAdd;

  @NonNull public final Button buttonExport;

  @NonNull public final Button buttonImport;

  /**
   * Keeps the underscore from its id, while bind's local variable for it is named
   * checkButtonSyncActivateLayer. Code that reads this field must use this spelling.
   */
  @NonNull public final CustomCheckButton checkButton_SyncActivateLayer;

  @NonNull public final CustomActivityTitle customActivityTitle;

  @NonNull public final LinearLayout linearLayoutButton;

  @NonNull public final TabLayout tabLayoutFragment;

  /**
   * Typed as NoScrollViewPager, so the view under viewPager_Fragment must be that class or a
   * subclass of it.
   */
  @NonNull public final NoScrollViewPager viewPagerFragment;

  @NonNull public final CustomWaittingLayout waittingLayout;

  private ActivityLayerSettingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonExport, @NonNull Button buttonImport,
      @NonNull CustomCheckButton checkButton_SyncActivateLayer,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull LinearLayout linearLayoutButton,
      @NonNull TabLayout tabLayoutFragment, @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.checkButton_SyncActivateLayer = checkButton_SyncActivateLayer;
    this.customActivityTitle = customActivityTitle;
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
  public static ActivityLayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the result is the layout's own root. A non-null parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_layer_setting, parent, false);
    // Attaching needs a non-null parent. With a null parent and a true flag, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayerSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every lookup sets id before searching, so breaking out leaves id naming the first view, in
    // this order, that is absent.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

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

      id = R.id.checkButton_SyncActivateLayer;
      CustomCheckButton checkButtonSyncActivateLayer = rootView.findViewById(id);
      if (checkButtonSyncActivateLayer == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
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

      // Runs only when all nine lookups found views. The arguments follow the constructor's
      // parameter order.
      return new ActivityLayerSettingBinding((RelativeLayout) rootView, buttonAdd, buttonExport,
          buttonImport, checkButtonSyncActivateLayer, customActivityTitle, linearLayoutButton,
          tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // Example: with button_Add and button_Export present but button_Import absent, id still holds
    // R.id.button_Import, and the message gives its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
