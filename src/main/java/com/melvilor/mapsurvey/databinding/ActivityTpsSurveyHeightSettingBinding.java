/*
 * Binds the views of the activity_tps_survey_height_setting layout, whose root is a
 * RelativeLayout, to typed public fields. These include eight radio buttons, two waiting layouts,
 * several LinearLayout sections and two text views. Both inflate overloads inflate the layout and
 * hand the root to bind, which looks up twenty-three required children by id in a fixed order and
 * throws a NullPointerException naming the first absent one. The view with id inputViewCustom is
 * fetched without a check and may be null. A successful bind passes every view to the private
 * constructor, so the fields never change after construction.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * getRoot and bind both use RelativeLayout, so this binding fits only a layout whose top element
 * is a RelativeLayout.
 */
public final class ActivityTpsSurveyHeightSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind checks this view first, so a layout without it fails before any other lookup is tried.
   */
  @NonNull
  public final CustomAutoTpsWaittingLayout autoTpsSurveyLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CustomCommandWaittingLayout commandWaitingLayout;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditText addEditText;

  @NonNull
  public final CustomTextViewLayoutSelect prismConstantSelect;

  @NonNull
  public final CustomEditTextLayout prismHeightLayout;

  /**
   * The only nullable field: bind never checks it, so code using it must test for null first.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final LinearLayout antennaLayout;

  @NonNull
  public final LinearLayout antennaSettingLayout;

  @NonNull
  public final LinearLayout laserParamLayout;

  @NonNull
  public final CustomTextViewListLayout usedListLayout;

  /**
   * Despite its name, this field is a LinearLayout; bind looks up radioButton_Button with that
   * type.
   */
  @NonNull
  public final LinearLayout radioButtonLayout;

  /**
   * Each of the eight RadioButton fields is required, and bind fails on the first one missing, in
   * the order of their lookups.
   */
  @NonNull
  public final RadioButton laserLevel1RadioButton;

  @NonNull
  public final RadioButton laserLevel2RadioButton;

  @NonNull
  public final RadioButton laserLevel3RadioButton;

  @NonNull
  public final RadioButton laserOffRadioButton;

  @NonNull
  public final RadioButton longPrismRadioButton;

  @NonNull
  public final RadioButton nullRadioButton;

  @NonNull
  public final RadioButton prismRadioButton;

  @NonNull
  public final RadioButton sheetRadioButton;

  @NonNull
  public final TextView antennaTitleTextView;

  @NonNull
  public final TextView antennaValueTextView;

  /**
   * Called only from bind with the views it found, in the same order as the fields. Adding a view
   * means updating the field list, this parameter list, the assignments and the call in bind
   * together.
   */
  private ActivityTpsSurveyHeightSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomAutoTpsWaittingLayout autoTpsSurveyLayout, @NonNull Button okButton,
      @NonNull CustomCommandWaittingLayout commandWaitingLayout,
      @NonNull CustomActivityTitle activityTitle, @NonNull CustomEditText addEditText,
      @NonNull CustomTextViewLayoutSelect prismConstantSelect,
      @NonNull CustomEditTextLayout prismHeightLayout, @Nullable CustomInputView inputView,
      @NonNull LinearLayout addLayout, @NonNull LinearLayout antennaLayout,
      @NonNull LinearLayout antennaSettingLayout, @NonNull LinearLayout laserParamLayout,
      @NonNull CustomTextViewListLayout usedListLayout, @NonNull LinearLayout radioButtonLayout,
      @NonNull RadioButton laserLevel1RadioButton, @NonNull RadioButton laserLevel2RadioButton,
      @NonNull RadioButton laserLevel3RadioButton, @NonNull RadioButton laserOffRadioButton,
      @NonNull RadioButton longPrismRadioButton, @NonNull RadioButton nullRadioButton,
      @NonNull RadioButton prismRadioButton, @NonNull RadioButton sheetRadioButton,
      @NonNull TextView antennaTitleTextView, @NonNull TextView antennaValueTextView) {
    this.rootView = rootView;
    this.autoTpsSurveyLayout = autoTpsSurveyLayout;
    this.okButton = okButton;
    this.commandWaitingLayout = commandWaitingLayout;
    this.activityTitle = activityTitle;
    this.addEditText = addEditText;
    this.prismConstantSelect = prismConstantSelect;
    this.prismHeightLayout = prismHeightLayout;
    this.inputView = inputView;
    this.addLayout = addLayout;
    this.antennaLayout = antennaLayout;
    this.antennaSettingLayout = antennaSettingLayout;
    this.laserParamLayout = laserParamLayout;
    this.usedListLayout = usedListLayout;
    this.radioButtonLayout = radioButtonLayout;
    this.laserLevel1RadioButton = laserLevel1RadioButton;
    this.laserLevel2RadioButton = laserLevel2RadioButton;
    this.laserLevel3RadioButton = laserLevel3RadioButton;
    this.laserOffRadioButton = laserOffRadioButton;
    this.longPrismRadioButton = longPrismRadioButton;
    this.nullRadioButton = nullRadioButton;
    this.prismRadioButton = prismRadioButton;
    this.sheetRadioButton = sheetRadioButton;
    this.antennaTitleTextView = antennaTitleTextView;
    this.antennaValueTextView = antennaValueTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, narrowing the View return type declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivityTpsSurveyHeightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsSurveyHeightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root; parent, if given, only
    // supplies layout params at this step.
    View root = inflater.inflate(R.layout.activity_tps_survey_height_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsSurveyHeightSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when more than one view is missing,
      // because the first absent one ends the block.
      id = R.id.autoTpsSurveyWaittingLayout;
      CustomAutoTpsWaittingLayout autoTpsSurveyLayout = rootView.findViewById(id);
      if (autoTpsSurveyLayout == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.commandWaittingLayout;
      CustomCommandWaittingLayout commandWaitingLayout = rootView.findViewById(id);
      if (commandWaitingLayout == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Add;
      CustomEditText addEditText = rootView.findViewById(id);
      if (addEditText == null) {
        break missingId;
      }

      id = R.id.editText_PrismConstant;
      CustomTextViewLayoutSelect prismConstantSelect = rootView.findViewById(id);
      if (prismConstantSelect == null) {
        break missingId;
      }

      id = R.id.editText_PrismHeight;
      CustomEditTextLayout prismHeightLayout = rootView.findViewById(id);
      if (prismHeightLayout == null) {
        break missingId;
      }

      // id is set but not checked; the next assignment replaces it before any break, so the
      // reported id always matches the view whose lookup failed.
      id = R.id.inputViewCustom;
      // A null here is kept and stored in the nullable inputView field.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.linearLayout_Add;
      LinearLayout addLayout = rootView.findViewById(id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout antennaLayout = rootView.findViewById(id);
      if (antennaLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_AntennaSetting;
      LinearLayout antennaSettingLayout = rootView.findViewById(id);
      if (antennaSettingLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_LaserParam;
      LinearLayout laserParamLayout = rootView.findViewById(id);
      if (laserParamLayout == null) {
        break missingId;
      }

      id = R.id.listLayout_UsedList;
      CustomTextViewListLayout usedListLayout = rootView.findViewById(id);
      if (usedListLayout == null) {
        break missingId;
      }

      // findViewById takes its return type from the assignment, so if the view with this id is not
      // a LinearLayout, the line fails with ClassCastException rather than the missing-view error.
      id = R.id.radioButton_Button;
      LinearLayout radioButtonLayout = rootView.findViewById(id);
      if (radioButtonLayout == null) {
        break missingId;
      }

      id = R.id.radio_button_laser_level1;
      RadioButton laserLevel1RadioButton = rootView.findViewById(id);
      if (laserLevel1RadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_laser_level2;
      RadioButton laserLevel2RadioButton = rootView.findViewById(id);
      if (laserLevel2RadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_laser_level3;
      RadioButton laserLevel3RadioButton = rootView.findViewById(id);
      if (laserLevel3RadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_laser_off;
      RadioButton laserOffRadioButton = rootView.findViewById(id);
      if (laserOffRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_long_prism;
      RadioButton longPrismRadioButton = rootView.findViewById(id);
      if (longPrismRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_null;
      RadioButton nullRadioButton = rootView.findViewById(id);
      if (nullRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_prism;
      RadioButton prismRadioButton = rootView.findViewById(id);
      if (prismRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_sheet;
      RadioButton sheetRadioButton = rootView.findViewById(id);
      if (sheetRadioButton == null) {
        break missingId;
      }

      id = R.id.textView_AntennaTitle;
      TextView antennaTitleTextView = rootView.findViewById(id);
      if (antennaTitleTextView == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView antennaValueTextView = rootView.findViewById(id);
      if (antennaValueTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even after every child
      // lookup has succeeded.
      return new ActivityTpsSurveyHeightSettingBinding((RelativeLayout) rootView,
          autoTpsSurveyLayout, okButton, commandWaitingLayout, activityTitle, addEditText,
          prismConstantSelect, prismHeightLayout, inputView, addLayout, antennaLayout,
          antennaSettingLayout, laserParamLayout, usedListLayout, radioButtonLayout,
          laserLevel1RadioButton, laserLevel2RadioButton, laserLevel3RadioButton, laserOffRadioButton,
          longPrismRadioButton, nullRadioButton, prismRadioButton, sheetRadioButton,
          antennaTitleTextView, antennaValueTextView);
    }
    // Worked case: with every view present except textView_AntennaValue, all 22 earlier checks
    // pass, and the last one breaks with id = R.id.textView_AntennaValue. The message then names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
