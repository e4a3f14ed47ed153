/*
 * Gives typed access to the views of the activity_common_fragment_library layout. Alongside the
 * tabbed pager and waiting overlay, that layout has a name field and add, export, import, library
 * and OK buttons. Both inflate overloads end in bind. bind resolves each id against the tree,
 * stops at the first required view it cannot find, and otherwise builds the binding through the
 * private constructor. Only inputViewCustom may be absent, in which case its field is null.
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

/**
 * bind is the only path to an instance, because the constructor is private.
 */
public final class ActivityCommonFragmentLibraryBinding implements ViewBinding {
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
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Required here: bind throws if the layout has no editText_Name, so a layout variant without the
   * name field cannot use this binding.
   */
  @NonNull
  public final CustomEditTextLayout editTextName;

  /**
   * Nullable because its lookup is never checked; code using it must handle null.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final NoScrollViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Assigns fields only; non-null checks for every required view have already happened in bind.
   */
  private ActivityCommonFragmentLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonExport, @NonNull Button buttonImport,
      @NonNull Button buttonLibrary, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle, @NonNull CustomEditTextLayout editTextName,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutButton,
      @NonNull TabLayout tabLayoutFragment, @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonLibrary = buttonLibrary;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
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
    // Yields the same view bind was given; callers add this view to the screen.
    return rootView;
  }

  @NonNull
  public static ActivityCommonFragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so no parent LayoutParams are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonFragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams; attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.activity_common_fragment_library, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, so the two
    // arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonFragmentLibraryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    // The input view is optional and may be null.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's resource. Only a
    // run in which every required lookup succeeds reaches the return.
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
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      // This lookup is left unchecked so a missing input view does not stop binding. id is
      // reassigned on the next line, so this view is never reported as missing.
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
      NoScrollViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // though every lookup has succeeded.
      return new ActivityCommonFragmentLibraryBinding((RelativeLayout) rootView, buttonAdd,
          buttonExport, buttonImport, buttonLibrary, buttonOk, customActivityTitle, editTextName,
          inputViewCustom, linearLayoutButton, tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // Example: with button_Library absent but the add, export and import buttons present, the
    // break happens on the fourth lookup and the message ends with id/button_Library.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
