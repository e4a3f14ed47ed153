/*
 * Gives typed access to the views of the activity_common_fragment layout. That layout holds a
 * title, a tab strip above a NoScrollViewPager, a row of buttons and a waiting overlay. The
 * inflate overloads build the tree and pass its root to bind. bind looks up each view, throws if a
 * required one is absent, and otherwise builds the binding through the private constructor.
 * inputViewCustom is the one view that may be missing, and it stays null in that case.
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
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.mapsurvey.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class ActivityCommonFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * This is the only nullable field. bind creates the binding whether or not the layout has this
   * view, so callers must test it for null before use.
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
   * Stores the references exactly as bind found them, including a possible null for
   * inputViewCustom.
   */
  private ActivityCommonFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAdd, @NonNull Button buttonCancel, @NonNull Button buttonExport,
      @NonNull Button buttonOk, @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomInputView inputViewCustom, @NonNull LinearLayout linearLayoutButton,
      @NonNull TabLayout tabLayoutFragment, @NonNull NoScrollViewPager viewPagerFragment,
      @NonNull CustomWaittingLayout waittingLayout) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonCancel = buttonCancel;
    this.buttonExport = buttonExport;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view passed to bind, which is the root built by inflate when one of those
    // overloads was used.
    return rootView;
  }

  @NonNull
  public static ActivityCommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams; the
    // caller attaches the root afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but attaching false lets LayoutInflater create LayoutParams of the
    // parent's kind before the view is added.
    View root = inflater.inflate(R.layout.activity_common_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    // The input view is optional and may be null.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found, and the
    // code below reads it.
    missingId: {
      id = R.id.button_Add;
      Button buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Export;
      Button buttonExport = rootView.findViewById(id);
      if (buttonExport == null) {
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

      // No null check follows this lookup. A missing input view never causes a break, and the next
      // line overwrites id, so this view can never be the one named in the error.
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

      // Casting requires the root to be a RelativeLayout; any other root class throws
      // ClassCastException here after all lookups have passed.
      return new ActivityCommonFragmentBinding((RelativeLayout) rootView, buttonAdd, buttonCancel,
          buttonExport, buttonOk, customActivityTitle, inputViewCustom, linearLayoutButton,
          tabLayoutFragment, viewPagerFragment, waittingLayout);
    }
    // Example: if button_Export is absent, id still holds R.id.button_Export after the break, and
    // the message ends with the resource name id/button_Export.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
