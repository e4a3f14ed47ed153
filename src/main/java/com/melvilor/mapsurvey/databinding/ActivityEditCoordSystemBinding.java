/*
 * Wraps the view tree of the activity_edit_coord_system layout and holds a typed reference to each
 * of its named child views, so callers reach them without their own lookups. Either inflate
 * overload builds the tree and hands it to bind. bind looks up every view by id in a fixed order
 * and calls the private constructor only after that, so an instance exists only once every
 * required view has been found. inputView is the one child allowed to be absent, and getRoot
 * returns the outer RelativeLayout.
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
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

public final class ActivityEditCoordSystemBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to RelativeLayout, so a layout whose
   * top element is of another type fails there with a ClassCastException rather than later.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonSaveAs;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextLayout editTextCountry;

  @NonNull
  public final CustomEditTextLayout editTextSystemName;

  @NonNull
  public final LinearLayout imageViewSelect;

  /**
   * Nullable because bind looks it up without a presence check, so a layout that lacks the
   * inputViewCustom id still binds and leaves this null; callers must test it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout linearLayoutButton;

  @NonNull
  public final LinearLayout linearLayoutRtcmButton;

  @NonNull
  public final LinearLayout linearLayoutSystemName;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  /**
   * Private, so bind is the only way to get an instance. bind passes each view only after its
   * lookup has succeeded, which is what keeps every field except inputView non-null.
   */
  private ActivityEditCoordSystemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonExport, @NonNull Button buttonImport, @NonNull Button buttonOk,
      @NonNull Button buttonSaveAs, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextLayout editTextCountry, @NonNull CustomEditTextLayout editTextSystemName,
      @NonNull LinearLayout imageViewSelect, @Nullable CustomInputView inputView,
      @NonNull LinearLayout linearLayoutButton,
      @NonNull LinearLayout linearLayoutRtcmButton,
      @NonNull LinearLayout linearLayoutSystemName, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull CustomWaittingLayout waittingLayout) {
    this.rootLayout = rootLayout;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.buttonOk = buttonOk;
    this.buttonSaveAs = buttonSaveAs;
    this.activityTitle = activityTitle;
    this.editTextCountry = editTextCountry;
    this.editTextSystemName = editTextSystemName;
    this.imageViewSelect = imageViewSelect;
    this.inputView = inputView;
    this.linearLayoutButton = linearLayoutButton;
    this.linearLayoutRtcmButton = linearLayoutRtcmButton;
    this.linearLayoutSystemName = linearLayoutSystemName;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.waittingLayout = waittingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEditCoordSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCoordSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the parent still
    // supplies layout parameters but the root is added by hand below. parent must be non-null
    // whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_edit_coord_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCoordSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // just tried. For example, if button_Export is found but button_Import is not, id equals
    // R.id.button_Import when the block is left, and the exception below names that resource.
    missingId: {
      id = R.id.button_Export;
      Button buttonExport = (Button) rootView.findViewById(id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_Import;
      Button buttonImport = (Button) rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Save_As;
      Button buttonSaveAs = (Button) rootView.findViewById(id);
      if (buttonSaveAs == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Country;
      CustomEditTextLayout editTextCountry = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextCountry == null) {
        break missingId;
      }

      id = R.id.editText_SystemName;
      CustomEditTextLayout editTextSystemName = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextSystemName == null) {
        break missingId;
      }

      id = R.id.imageView_Select;
      LinearLayout imageViewSelect = (LinearLayout) rootView.findViewById(id);
      if (imageViewSelect == null) {
        break missingId;
      }

      // Looked up without assigning id or checking for null, so a missing input view neither stops
      // the binding nor changes which id is reported.
      CustomInputView inputView = (CustomInputView) rootView.findViewById(R.id.inputViewCustom);

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_RTCMButton;
      LinearLayout linearLayoutRtcmButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutRtcmButton == null) {
        break missingId;
      }

      id = R.id.linearLayout_SystemName;
      LinearLayout linearLayoutSystemName = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutSystemName == null) {
        break missingId;
      }

      id = R.id.tabLayout_Fragment;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager_Fragment;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup returned a view.
      return new ActivityEditCoordSystemBinding((RelativeLayout) rootView, buttonExport,
          buttonImport, buttonOk, buttonSaveAs, activityTitle, editTextCountry, editTextSystemName,
          imageViewSelect, inputView, linearLayoutButton, linearLayoutRtcmButton,
          linearLayoutSystemName, tabLayout, viewPager, waittingLayout);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout that lacks a required view fails at bind time
    // instead of when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
