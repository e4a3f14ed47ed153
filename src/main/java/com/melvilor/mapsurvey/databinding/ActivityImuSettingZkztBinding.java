/*
 * Binds the views of the activity_imu_setting_zkzt layout to typed fields: an apply button, a
 * title, a custom edit field, a button row, one RadioGroup and a set of radio buttons, plus two
 * waiting layouts. inflate creates the hierarchy and passes its root to bind; bind can also be
 * called on a root inflated elsewhere. bind finds each required view by id and builds the binding
 * only when none is missing. Otherwise it throws an exception naming the first missing id in
 * lookup order. The root view must be a RelativeLayout, because bind casts it to one without
 * checking.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.mapsurvey.R;

/**
 * Each binding is tied to the hierarchy it was created from; all view fields are public and final
 * and are set once, by the private constructor.
 */
public final class ActivityImuSettingZkztBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * editTextImuFactor is a CustomEditTextLayout, not a plain EditText, so text access goes through
   * that widget's own methods.
   */
  @NonNull
  public final CustomEditTextLayout editTextImuFactor;

  /**
   * linearLayoutButton is found under the id linearLayout_Button.
   */
  @NonNull
  public final LinearLayout linearLayoutButton;

  /**
   * The radio buttons form four families with suffixes 0, 180, 270 and 90 (Ar, Front, IS, Laser),
   * plus FSS and Fmi; their ids use a different form, such as radioButtonAR_0 for radioButtonAr0
   * and radioButton_FSS for radioButtonFSS.
   */
  @NonNull
  public final RadioButton radioButtonAr0;

  @NonNull
  public final RadioButton radioButtonAr180;

  @NonNull
  public final RadioButton radioButtonAr270;

  @NonNull
  public final RadioButton radioButtonAr90;

  @NonNull
  public final RadioButton radioButtonFSS;

  @NonNull
  public final RadioButton radioButtonFmi;

  @NonNull
  public final RadioButton radioButtonFront0;

  @NonNull
  public final RadioButton radioButtonFront180;

  @NonNull
  public final RadioButton radioButtonFront270;

  @NonNull
  public final RadioButton radioButtonFront90;

  @NonNull
  public final RadioButton radioButtonIS0;

  @NonNull
  public final RadioButton radioButtonIS180;

  @NonNull
  public final RadioButton radioButtonIS270;

  @NonNull
  public final RadioButton radioButtonIS90;

  @NonNull
  public final RadioButton radioButtonLaser0;

  @NonNull
  public final RadioButton radioButtonLaser180;

  @NonNull
  public final RadioButton radioButtonLaser270;

  @NonNull
  public final RadioButton radioButtonLaser90;

  /**
   * radioGroup is looked up under the id layout_RadioGroup, not radioGroup, so a search by field
   * name will not find it in the layout.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CustomWaittingLayout waittingLayout;

  @NonNull
  public final CustomCommandWaittingLayout commandWaittingLayout;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null; the constructor only stores them.
   */
  private ActivityImuSettingZkztBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextLayout editTextImuFactor, @NonNull LinearLayout linearLayoutButton,
      @NonNull RadioButton radioButtonAr0, @NonNull RadioButton radioButtonAr180,
      @NonNull RadioButton radioButtonAr270, @NonNull RadioButton radioButtonAr90,
      @NonNull RadioButton radioButtonFSS, @NonNull RadioButton radioButtonFmi,
      @NonNull RadioButton radioButtonFront0, @NonNull RadioButton radioButtonFront180,
      @NonNull RadioButton radioButtonFront270, @NonNull RadioButton radioButtonFront90,
      @NonNull RadioButton radioButtonIS0, @NonNull RadioButton radioButtonIS180,
      @NonNull RadioButton radioButtonIS270, @NonNull RadioButton radioButtonIS90,
      @NonNull RadioButton radioButtonLaser0, @NonNull RadioButton radioButtonLaser180,
      @NonNull RadioButton radioButtonLaser270, @NonNull RadioButton radioButtonLaser90,
      @NonNull RadioGroup radioGroup, @NonNull CustomWaittingLayout waittingLayout,
      @NonNull CustomCommandWaittingLayout commandWaittingLayout) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.customActivityTitle = customActivityTitle;
    this.editTextImuFactor = editTextImuFactor;
    this.linearLayoutButton = linearLayoutButton;
    this.radioButtonAr0 = radioButtonAr0;
    this.radioButtonAr180 = radioButtonAr180;
    this.radioButtonAr270 = radioButtonAr270;
    this.radioButtonAr90 = radioButtonAr90;
    this.radioButtonFSS = radioButtonFSS;
    this.radioButtonFmi = radioButtonFmi;
    this.radioButtonFront0 = radioButtonFront0;
    this.radioButtonFront180 = radioButtonFront180;
    this.radioButtonFront270 = radioButtonFront270;
    this.radioButtonFront90 = radioButtonFront90;
    this.radioButtonIS0 = radioButtonIS0;
    this.radioButtonIS180 = radioButtonIS180;
    this.radioButtonIS270 = radioButtonIS270;
    this.radioButtonIS90 = radioButtonIS90;
    this.radioButtonLaser0 = radioButtonLaser0;
    this.radioButtonLaser180 = radioButtonLaser180;
    this.radioButtonLaser270 = radioButtonLaser270;
    this.radioButtonLaser90 = radioButtonLaser90;
    this.radioGroup = radioGroup;
    this.waittingLayout = waittingLayout;
    this.commandWaittingLayout = commandWaittingLayout;
  }

  /**
   * Returns the root as a RelativeLayout instead of the View declared by ViewBinding, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityImuSettingZkztBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a true attachToParent requires a non-null parent, which is dereferenced to add
   * the view.
   */
  @NonNull
  public static ActivityImuSettingZkztBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater would return the
    // parent rather than the inflated root, and bind would then search and cast the wrong view;
    // the parent is still used to generate the root's layout params.
    View root = inflater.inflate(R.layout.activity_imu_setting_zkzt, parent, false);
    if (attachToParent) {
      // Adding to the parent happens before bind, so if bind throws, the root has already been
      // added.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose subtree contains all the required ids; a root that is not a
   * RelativeLayout fails at the final cast with ClassCastException, after every lookup has
   * succeeded.
   */
  @NonNull
  public static ActivityImuSettingZkztBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block and skips the return, so execution reaches the throw below only
    // after a failed lookup.
    missingId: {
      // Lookups run in this order, not the field or constructor order, and only the first failure
      // is reported; if radioButtonAR_90 and waittingLayout are both absent, the message names
      // radioButtonAR_90.
      id = R.id.button_Apply;
      Button buttonApply = (Button) rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) rootView.findViewById(id);
      if (commandWaittingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = (CustomActivityTitle) rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_ImuFactor;
      CustomEditTextLayout editTextImuFactor = (CustomEditTextLayout) rootView.findViewById(id);
      if (editTextImuFactor == null) {
        break missingId;
      }

      // radioGroup is found here, before linearLayoutButton and the radio buttons, although it is
      // the third-to-last constructor argument, so its place in this sequence decides its priority
      // in error reports.
      id = R.id.layout_RadioGroup;
      RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.linearLayout_Button;
      LinearLayout linearLayoutButton = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutButton == null) {
        break missingId;
      }

      // Within each family the ids are looked up as 0, 180, 270, 90, which follows the sorted
      // spelling of the suffixes rather than numeric order.
      id = R.id.radioButtonAR_0;
      RadioButton radioButtonAr0 = (RadioButton) rootView.findViewById(id);
      if (radioButtonAr0 == null) {
        break missingId;
      }

      id = R.id.radioButtonAR_180;
      RadioButton radioButtonAr180 = (RadioButton) rootView.findViewById(id);
      if (radioButtonAr180 == null) {
        break missingId;
      }

      id = R.id.radioButtonAR_270;
      RadioButton radioButtonAr270 = (RadioButton) rootView.findViewById(id);
      if (radioButtonAr270 == null) {
        break missingId;
      }

      id = R.id.radioButtonAR_90;
      RadioButton radioButtonAr90 = (RadioButton) rootView.findViewById(id);
      if (radioButtonAr90 == null) {
        break missingId;
      }

      id = R.id.radioButton_FSS;
      RadioButton radioButtonFSS = (RadioButton) rootView.findViewById(id);
      if (radioButtonFSS == null) {
        break missingId;
      }

      id = R.id.radioButton_Fmi;
      RadioButton radioButtonFmi = (RadioButton) rootView.findViewById(id);
      if (radioButtonFmi == null) {
        break missingId;
      }

      id = R.id.radioButtonFront_0;
      RadioButton radioButtonFront0 = (RadioButton) rootView.findViewById(id);
      if (radioButtonFront0 == null) {
        break missingId;
      }

      id = R.id.radioButtonFront_180;
      RadioButton radioButtonFront180 = (RadioButton) rootView.findViewById(id);
      if (radioButtonFront180 == null) {
        break missingId;
      }

      id = R.id.radioButtonFront_270;
      RadioButton radioButtonFront270 = (RadioButton) rootView.findViewById(id);
      if (radioButtonFront270 == null) {
        break missingId;
      }

      id = R.id.radioButtonFront_90;
      RadioButton radioButtonFront90 = (RadioButton) rootView.findViewById(id);
      if (radioButtonFront90 == null) {
        break missingId;
      }

      id = R.id.radioButtonIS_0;
      RadioButton radioButtonIS0 = (RadioButton) rootView.findViewById(id);
      if (radioButtonIS0 == null) {
        break missingId;
      }

      id = R.id.radioButtonIS_180;
      RadioButton radioButtonIS180 = (RadioButton) rootView.findViewById(id);
      if (radioButtonIS180 == null) {
        break missingId;
      }

      id = R.id.radioButtonIS_270;
      RadioButton radioButtonIS270 = (RadioButton) rootView.findViewById(id);
      if (radioButtonIS270 == null) {
        break missingId;
      }

      id = R.id.radioButtonIS_90;
      RadioButton radioButtonIS90 = (RadioButton) rootView.findViewById(id);
      if (radioButtonIS90 == null) {
        break missingId;
      }

      id = R.id.radioButtonLaser_0;
      RadioButton radioButtonLaser0 = (RadioButton) rootView.findViewById(id);
      if (radioButtonLaser0 == null) {
        break missingId;
      }

      id = R.id.radioButtonLaser_180;
      RadioButton radioButtonLaser180 = (RadioButton) rootView.findViewById(id);
      if (radioButtonLaser180 == null) {
        break missingId;
      }

      id = R.id.radioButtonLaser_270;
      RadioButton radioButtonLaser270 = (RadioButton) rootView.findViewById(id);
      if (radioButtonLaser270 == null) {
        break missingId;
      }

      id = R.id.radioButtonLaser_90;
      RadioButton radioButtonLaser90 = (RadioButton) rootView.findViewById(id);
      if (radioButtonLaser90 == null) {
        break missingId;
      }

      id = R.id.waittingLayout;
      CustomWaittingLayout waittingLayout = (CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // Arguments follow constructor order; most are RadioButtons, so swapping two of them would
      // still compile but leave fields pointing at the wrong buttons.
      return new ActivityImuSettingZkztBinding((RelativeLayout) rootView, buttonApply,
          customActivityTitle, editTextImuFactor, linearLayoutButton, radioButtonAr0,
          radioButtonAr180, radioButtonAr270, radioButtonAr90, radioButtonFSS, radioButtonFmi,
          radioButtonFront0, radioButtonFront180, radioButtonFront270, radioButtonFront90,
          radioButtonIS0, radioButtonIS180, radioButtonIS270, radioButtonIS90, radioButtonLaser0,
          radioButtonLaser180, radioButtonLaser270, radioButtonLaser90, radioGroup, waittingLayout,
          commandWaittingLayout);
    }
    // id still holds the failed lookup's value, and getResourceName turns it into a full
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here preserves the NonNull contract of bind, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
