/*
 * Binds the views of the activity_tps_setup_point_save layout to typed fields, so an activity can
 * reach its buttons, check box, edit fields and list layouts without repeated lookups. Either
 * inflate overload inflates the layout and passes the result to bind. bind resolves thirteen
 * required children by id and stops at the first absent one with a NullPointerException naming it.
 * The view with id inputViewCustom is looked up but never checked, so it is the one field that may
 * be null, and bind also casts the root to LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.mapsurvey.R;

/**
 * Fields are final and assigned once by the private constructor; apart from inputView, each holds
 * a view that bind has confirmed to be present.
 */
public final class ActivityTpsSetupPointSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button imageNoteButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final CheckBox newStationLocationCheckBox;

  @NonNull
  public final CustomActivityTitle activityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner codeSpinner;

  @NonNull
  public final CustomEditText nameEditText;

  @NonNull
  public final CustomEditTextLayout stationHeightLayout;

  /**
   * May be null when the inflated layout has no view with id inputViewCustom, because bind stores
   * whatever findViewById returns; callers must check it before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layerNameSelect;

  @NonNull
  public final LinearLayout basicInfoLayout;

  @NonNull
  public final CustomRowValueListLayout coordinateLayout;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final CustomTextViewListLayout resultLayout;

  @NonNull
  public final LinearLayout surveySettingsLayout;

  private ActivityTpsSetupPointSaveBinding(@NonNull LinearLayout rootView,
      @NonNull Button imageNoteButton, @NonNull Button okButton,
      @NonNull CheckBox newStationLocationCheckBox, @NonNull CustomActivityTitle activityTitle,
      @NonNull CustomEditTextCodeSpinner codeSpinner, @NonNull CustomEditText nameEditText,
      @NonNull CustomEditTextLayout stationHeightLayout, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelectCustom layerNameSelect,
      @NonNull LinearLayout basicInfoLayout, @NonNull CustomRowValueListLayout coordinateLayout,
      @NonNull LinearLayout recordLayout, @NonNull CustomTextViewListLayout resultLayout,
      @NonNull LinearLayout surveySettingsLayout) {
    this.rootView = rootView;
    this.imageNoteButton = imageNoteButton;
    this.okButton = okButton;
    this.newStationLocationCheckBox = newStationLocationCheckBox;
    this.activityTitle = activityTitle;
    this.codeSpinner = codeSpinner;
    this.nameEditText = nameEditText;
    this.stationHeightLayout = stationHeightLayout;
    this.inputView = inputView;
    this.layerNameSelect = layerNameSelect;
    this.basicInfoLayout = basicInfoLayout;
    this.coordinateLayout = coordinateLayout;
    this.recordLayout = recordLayout;
    this.resultLayout = resultLayout;
    this.surveySettingsLayout = surveySettingsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTpsSetupPointSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTpsSetupPointSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it. The add happens below only when requested, and bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.activity_tps_setup_point_save, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTpsSetupPointSaveBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Checks run in this fixed order, so when several views are missing only the earliest in the
      // order is reported.
      id = R.id.button_ImageNote;
      Button imageNoteButton = rootView.findViewById(id);
      if (imageNoteButton == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.checkBox_NewStationLocation;
      CheckBox newStationLocationCheckBox = rootView.findViewById(id);
      if (newStationLocationCheckBox == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner codeSpinner = rootView.findViewById(id);
      if (codeSpinner == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.editText_StationHeight;
      CustomEditTextLayout stationHeightLayout = rootView.findViewById(id);
      if (stationHeightLayout == null) {
        break missingId;
      }

      // id is reassigned here with no break after it, and the next step overwrites id before any
      // check can fail, so a later error never reports inputViewCustom.
      id = R.id.inputViewCustom;
      // Unlike the others, a null result is accepted and passed on, which is what makes inputView
      // nullable.
      CustomInputView inputView = rootView.findViewById(id);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layerNameSelect = rootView.findViewById(id);
      if (layerNameSelect == null) {
        break missingId;
      }

      id = R.id.linearLayout_BasicInfo;
      LinearLayout basicInfoLayout = rootView.findViewById(id);
      if (basicInfoLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomRowValueListLayout coordinateLayout = rootView.findViewById(id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_Result;
      CustomTextViewListLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout surveySettingsLayout = rootView.findViewById(id);
      if (surveySettingsLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout; inputView goes in as found,
      // possibly null.
      return new ActivityTpsSetupPointSaveBinding((LinearLayout) rootView, imageNoteButton, okButton,
          newStationLocationCheckBox, activityTitle, codeSpinner, nameEditText, stationHeightLayout,
          inputView, layerNameSelect, basicInfoLayout, coordinateLayout, recordLayout, resultLayout,
          surveySettingsLayout);
    }
    // Worked case: if editText_Name is absent, the block exits with id = R.id.editText_Name, and
    // the exception text ends with that view's resource name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
