/*
 * Gives typed access to the views of the activity_project_create layout. Either inflate overload
 * inflates that layout and passes the root to bind. bind looks up each view by id under that root,
 * stops at the first required one that is absent, and otherwise hands all of them to the private
 * constructor. inputView is the only field that may be null, and all fields are final, so they are
 * set once per instance.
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

public final class ActivityProjectCreateBinding implements ViewBinding {
  /**
   * The top view of the layout. bind casts whatever root it receives to RelativeLayout, so a root
   * of any other class throws ClassCastException there, after all the lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonLoad;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonPre;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * bind never null-checks this one. It stays null when the layout has no view with id
   * inputViewCustom, so callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final TabLayout tabLayoutFragment;

  @NonNull
  public final ViewPager viewPagerFragment;

  @NonNull
  public final CustomWaittingLayout waitingLayout;

  /**
   * Private, so instances come only from bind once every required lookup has succeeded. Each
   * argument is stored as given.
   */
  private ActivityProjectCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonImport, @NonNull Button buttonLoad,
      @NonNull Button buttonNext, @NonNull Button buttonOk, @NonNull Button buttonPre,
      @NonNull Button buttonSaveAs, @NonNull Button buttonShare,
      @NonNull CustomActivityTitle customActivityTitle, @Nullable CustomInputView inputView,
      @NonNull LinearLayout linearLayoutButton, @NonNull TabLayout tabLayoutFragment,
      @NonNull ViewPager viewPagerFragment, @NonNull CustomWaittingLayout waitingLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonImport = buttonImport;
    this.buttonLoad = buttonLoad;
    this.buttonNext = buttonNext;
    this.buttonOk = buttonOk;
    this.buttonPre = buttonPre;
    this.buttonSaveAs = buttonSaveAs;
    this.buttonShare = buttonShare;
    this.customActivityTitle = customActivityTitle;
    this.inputView = inputView;
    this.linearLayoutButton = linearLayoutButton;
    this.tabLayoutFragment = tabLayoutFragment;
    this.viewPagerFragment = viewPagerFragment;
    this.waitingLayout = waitingLayout;
  }

  /**
   * Returns the same view object that was passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent the
   * inflater has no parent to build the root's layout params from.
   */
  @NonNull
  public static ActivityProjectCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only shapes the root's layout params. The root
   * is added by hand when attachToParent is true, which needs a non-null parent or addView throws
   * NullPointerException. Binding happens after any attaching.
   */
  @NonNull
  public static ActivityProjectCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, one id at a time in the order below. For
   * example, if button_Cancel exists but button_Import does not, id holds R.id.button_Import at
   * the break and the message names it. If several views are absent, only the first in this order
   * is reported.
   */
  @NonNull
  public static ActivityProjectCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_Cancel;
      Button buttonCancel = (Button) rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = (Button) rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_Load;
      Button buttonLoad = (Button) rootView.findViewById(id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.button_Next;
      Button buttonNext = (Button) rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Pre;
      Button buttonPre = (Button) rootView.findViewById(id);
      if (buttonPre == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button buttonSaveAs = (Button) rootView.findViewById(id);
      if (buttonSaveAs == null) {
        break missingId;
      }

      id = R.id.button_Share;
      Button buttonShare = (Button) rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      // With no null check here, a missing inputViewCustom yields a null field instead of an
      // exception, and id is simply overwritten by the next lookup.
      id = R.id.inputViewCustom;
      CustomInputView inputView = (CustomInputView) rootView.findViewById(id);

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
      ViewPager viewPagerFragment = (ViewPager) rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waitingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waitingLayout == null) {
        break missingId;
      }

      return new ActivityProjectCreateBinding((RelativeLayout) rootView, buttonCancel, buttonImport,
          buttonLoad, buttonNext, buttonOk, buttonPre, buttonSaveAs, buttonShare,
          customActivityTitle, inputView, linearLayoutButton, tabLayoutFragment, viewPagerFragment,
          waitingLayout);
    }
    // Reached only through a break. It turns the numeric id into its full resource name for the
    // message; getResourceName itself throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
