/*
 * Binds the activity_road_slope_fragment layout's views to typed fields around a RelativeLayout
 * root. The inflate overloads inflate that layout and delegate to bind, which looks up ten
 * required children in a fixed order plus an optional CustomInputView, then calls the private
 * constructor. A missing required child stops bind with a NullPointerException naming the first
 * absent id, while the optional view becomes a null field; the instance keeps nothing beyond these
 * references.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

public final class ActivityRoadSlopeFragmentBinding implements ViewBinding {
  /**
   * A RelativeLayout here, unlike the LinearLayout roots of the other bindings, so bind's cast
   * throws ClassCastException if this layout's root class changes.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final Button buttonTemplate;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextLayout editTextMileage;

  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Left null when the layout has no inputViewCustom; check before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * TabLayout from the Material Components library; tabLayoutFragment and viewPagerFragment are
   * bound independently, and nothing here links them.
   */
  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  private ActivityRoadSlopeFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonOK, @NonNull Button buttonTemplate,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextMileage, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutButton,
      @NonNull TabLayout tabLayoutFragment, @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonOK = buttonOK;
    this.buttonTemplate = buttonTemplate;
    this.customActivityTitle = customActivityTitle;
    this.editTextMileage = editTextMileage;
    this.editTextName = editTextName;
    this.inputViewCustom = inputViewCustom;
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
  public static ActivityRoadSlopeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoadSlopeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached in the next step, so root is always
    // the inflated RelativeLayout and not parent.
    View root = inflater.inflate(R.layout.activity_road_slope_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Any failure in bind happens after the attach above, leaving root in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRoadSlopeFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = (Button) rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = (Button) rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.button_Template;
      // Like every required lookup, a view found under this id but of another class fails the cast
      // with ClassCastException, not with the missing-view message.
      Button buttonTemplate = (Button) rootView.findViewById(id);
      if (buttonTemplate == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Mileage;
      CustomEditTextLayout editTextMileage = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextMileage == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      CustomInputView inputViewCustom = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      // id is reassigned before this check; the optional lookup above leaves id at
      // R.id.editText_Name and skips the null check, so the error can never name inputViewCustom.
      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayoutFragment = (TabLayout) rootView.findViewById(id);
      if (tabLayoutFragment == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      NoScrollViewPager viewPagerFragment = (NoScrollViewPager) rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only after all ten required lookups passed; among the arguments, only
      // inputViewCustom may be null.
      return new ActivityRoadSlopeFragmentBinding((RelativeLayout) rootView, buttonAdd, buttonOK,
          buttonTemplate, customActivityTitle, editTextMileage, editTextName, inputViewCustom,
          linearLayoutButton, tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // If both button_Template and waittingLayout are absent, the message names only
    // button_Template, the earlier of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
