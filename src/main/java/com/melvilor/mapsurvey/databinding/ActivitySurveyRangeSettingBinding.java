/*
 * Wraps an inflated range-setting screen, whose root is a RelativeLayout, and holds references to
 * its buttons, name field, tab strip, pager and waittingLayout. inflate builds the hierarchy from
 * activity_survey_range_setting and passes it to bind, which resolves each view by id and hands
 * them to the private constructor. Every field except inputViewCustom is checked for presence
 * before construction, and the first one that is absent causes an exception carrying its resource
 * name.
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

public final class ActivitySurveyRangeSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonLibrary;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * May be null: bind stores whatever the lookup returns for this id, so callers must check it
   * before use.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEditTextLayout editTextName;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, and reached only from bind after every NonNull argument has been checked; it stores
   * references without further checks.
   */
  private ActivitySurveyRangeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonExport, @NonNull Button buttonImport,
      @NonNull Button buttonLibrary, @NonNull Button buttonOK,
      @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomInputView inputViewCustom, @NonNull CustomEditTextLayout editTextName,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonLibrary = buttonLibrary;
    this.buttonOK = buttonOK;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.editTextName = editTextName;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that class, so passing a root of
   * another type to bind fails there with ClassCastException.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyRangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params and the call returns the
   * root, which is then attached by hand. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivitySurveyRangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey_range_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view throws here, after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyRangeSettingBinding bind(@NonNull View rootView) {
    // The id of each required view is kept so that a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block and skips the return, leaving id holding the failing
    // id for the message. Views are checked in this order, so only the earliest missing one is
    // named.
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

      id = R.id.button_Library;
      Button buttonLibrary = rootView.findViewById(id);
      if (buttonLibrary == null) {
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

      id = R.id.editText_Name;
      CustomEditTextLayout editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      // Optional: only present in some layout variants.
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
      NoScrollViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      return new ActivitySurveyRangeSettingBinding((RelativeLayout) rootView, buttonAdd,
          buttonExport, buttonImport, buttonLibrary, buttonOK, customActivityTitle, inputViewCustom,
          editTextName, linearLayoutButton, tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // Converts the failing int id into its full resource name, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
