/*
 * Binds the activity_survey_setting layout, whose root is a LinearLayout, exposing its five
 * buttons, title, tab strip and ViewPager as final fields. inflate builds the hierarchy and passes
 * it to bind, which fetches each view by id. bind throws with the resource name of the first
 * missing required view, and otherwise calls the private constructor; inputViewCustom is the only
 * field that may be null.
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

public final class ActivitySurveySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonBackspace;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonDefault;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Nullable: bind assigns the raw lookup result, so code using this field must check for null
   * first.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final ViewPager viewPagerFragment;

  private ActivitySurveySettingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonBackspace, @NonNull Button buttonClear, @NonNull Button buttonDefault,
      @NonNull Button buttonOK, @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomInputView inputViewCustom, @NonNull TabLayout tabLayoutFragment,
      @NonNull ViewPager viewPagerFragment) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonBackspace = buttonBackspace;
    this.buttonClear = buttonClear;
    this.buttonDefault = buttonDefault;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false for attachToRoot makes the inflater return the layout root rather than parent,
   * while still taking layout params from parent. The root is then added by hand, so parent must
   * be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivitySurveySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveySettingBinding bind(@NonNull View rootView) {
    // The id of each required view is kept so that a missing one can be reported by name.
    int id;
    // Each null result breaks here, jumping past the return to the throw with id still set to the
    // failing lookup; only the earliest missing view in this order is reported.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Backspace;
      Button buttonBackspace = rootView.findViewById(id);
      if (buttonBackspace == null) {
        break missingId;
      }

      id = R.id.button_Clear;
      Button buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_Default;
      Button buttonDefault = rootView.findViewById(id);
      if (buttonDefault == null) {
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

      // Optional: only present in some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySurveySettingBinding((LinearLayout) rootView, buttonAdd, buttonBackspace,
          buttonClear, buttonDefault, buttonOK, customActivityTitle, inputViewCustom,
          tabLayoutFragment, viewPagerFragment);
    }
    // Resolves the int id to its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
