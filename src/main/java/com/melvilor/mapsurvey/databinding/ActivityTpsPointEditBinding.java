/*
 * Holds direct references to the child views of the activity_tps_point_edit layout, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the
 * inflate methods, which then hand the new view tree to bind, or passes an already inflated tree
 * straight to bind. bind looks up each view by ID in a fixed order. It stops at the first required
 * view that is absent and reports it by resource name. Otherwise it passes all the views it found
 * to the private constructor, which only stores them, and getRoot later returns the tree's
 * outermost LinearLayout.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.melvilor.base.widget.CustomValueView;
import com.melvilor.mapsurvey.R;

/**
 * Every field is final and set once in the constructor, so a binding always points at the views of
 * one tree; binding a different tree needs a new instance from bind or inflate.
 */
public final class ActivityTpsPointEditBinding implements ViewBinding {
  /**
   * Outermost view of the bound tree. bind casts the view it was given to LinearLayout, so this
   * field is that exact object, and getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkboxMidPile;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editCode;

  @NonNull
  public final CustomEditText editName;

  @NonNull
  public final CustomEditTextLayout editRemark;

  @NonNull
  public final TextView editSatelliteNum;

  @NonNull
  public final CustomValueView editSolutionState;

  @NonNull
  public final TextView editTarget;

  @NonNull
  public final ImageView imageViewAntennaImage;

  /**
   * The only view that may be null: bind looks it up without the missing-view check, so callers
   * must test it before use whenever the tree holds no view with ID inputViewCustom.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutDescriptionData;

  @NonNull
  public final LinearLayout linearLayoutGnss;

  @NonNull
  public final CustomRowValueListLayout linearLayoutGnssCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutOther;

  @NonNull
  public final CustomRowValueListLayout linearLayoutParam;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final CustomRowValueListLayout linearLayoutStakeout;

  @NonNull
  public final LinearLayout linearLayoutStakeoutTarget;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final TextView textViewNote;

  /**
   * Private so that instances come only from bind, which has already checked every required
   * reference; the constructor just copies each argument into the field of the same name.
   */
  private ActivityTpsPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonOk,
      @NonNull CheckBox checkboxMidPile, @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editCode, @NonNull CustomEditText editName,
      @NonNull CustomEditTextLayout editRemark, @NonNull TextView editSatelliteNum,
      @NonNull CustomValueView editSolutionState, @NonNull TextView editTarget,
      @NonNull ImageView imageViewAntennaImage, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna, @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutDescriptionData,
      @NonNull LinearLayout linearLayoutGnss,
      @NonNull CustomRowValueListLayout linearLayoutGnssCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutOther,
      @NonNull CustomRowValueListLayout linearLayoutParam, @NonNull LinearLayout linearLayoutRecord,
      @NonNull CustomRowValueListLayout linearLayoutStakeout,
      @NonNull LinearLayout linearLayoutStakeoutTarget,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue,
      @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonOk = buttonOk;
    this.checkboxMidPile = checkboxMidPile;
    this.customActivityTitle = customActivityTitle;
    this.editCode = editCode;
    this.editName = editName;
    this.editRemark = editRemark;
    this.editSatelliteNum = editSatelliteNum;
    this.editSolutionState = editSolutionState;
    this.editTarget = editTarget;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.inputView = inputView;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutDescriptionData = linearLayoutDescriptionData;
    this.linearLayoutGnss = linearLayoutGnss;
    this.linearLayoutGnssCoordinate = linearLayoutGnssCoordinate;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutStakeout = linearLayoutStakeout;
    this.linearLayoutStakeoutTarget = linearLayoutStakeoutTarget;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.textViewNote = textViewNote;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityTpsPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because parent.addView is then called on it.
   * With a null parent and attachToParent false, the result matches the one-argument form.
   */
  @NonNull
  public static ActivityTpsPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent is given only so that the
    // root's layout parameters are built for it. An inflater-side attach would return the parent
    // instead of the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.activity_tps_point_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view throws only once the tree is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout that carries every required ID. findViewById
   * searches rootView and all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static ActivityTpsPointEditBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is assigned before each lookup so that, after a
    // break, it names the view that was absent.
    int id;
    // Each required lookup breaks out of this labeled block on null, which skips the construction
    // at its end and falls through to the error code below. The order of checks decides which ID
    // is reported: with button_ImageNote present and button_OK absent, id equals R.id.button_OK at
    // the break, even if later views are missing too.
    missingId: {
      id = R.id.button_ImageNote;
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkbox_MidPile;
      CheckBox checkboxMidPile = rootView.findViewById(id);
      if (checkboxMidPile == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editRemark = rootView.findViewById(id);
      if (editRemark == null) {
        break missingId;
      }

      id = R.id.editText_SatelliteNum;
      TextView editSatelliteNum = rootView.findViewById(id);
      if (editSatelliteNum == null) {
        break missingId;
      }

      id = R.id.editText_SolutionState;
      CustomValueView editSolutionState = rootView.findViewById(id);
      if (editSolutionState == null) {
        break missingId;
      }

      id = R.id.editText_Target;
      TextView editTarget = rootView.findViewById(id);
      if (editTarget == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // Looked up without assigning id and without a null check, so its absence neither stops the
      // binding nor changes the reported ID.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
        break missingId;
      }

      id = R.id.linearLayout_Antenna;
      LinearLayout linearLayoutAntenna = rootView.findViewById(id);
      if (linearLayoutAntenna == null) {
        break missingId;
      }

      id = R.id.linearLayout_Content;
      LinearLayout linearLayoutContent = rootView.findViewById(id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_Coordinate;
      CustomRowValueListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_DescriptionData;
      CustomRowValueListLayout linearLayoutDescriptionData = rootView.findViewById(id);
      if (linearLayoutDescriptionData == null) {
        break missingId;
      }

      id = R.id.linearLayout_Gnss;
      LinearLayout linearLayoutGnss = rootView.findViewById(id);
      if (linearLayoutGnss == null) {
        break missingId;
      }

      id = R.id.linearLayout_GnssCoordinate;
      CustomRowValueListLayout linearLayoutGnssCoordinate = rootView.findViewById(id);
      if (linearLayoutGnssCoordinate == null) {
        break missingId;
      }

      id = R.id.linearLayout_Other;
      CustomRowValueListLayout linearLayoutOther = rootView.findViewById(id);
      if (linearLayoutOther == null) {
        break missingId;
      }

      id = R.id.linearLayout_Param;
      CustomRowValueListLayout linearLayoutParam = rootView.findViewById(id);
      if (linearLayoutParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Stakeout;
      CustomRowValueListLayout linearLayoutStakeout = rootView.findViewById(id);
      if (linearLayoutStakeout == null) {
        break missingId;
      }

      id = R.id.linearLayout_StakeoutTarget;
      LinearLayout linearLayoutStakeoutTarget = rootView.findViewById(id);
      if (linearLayoutStakeoutTarget == null) {
        break missingId;
      }

      id = R.id.linearLayout_SurveySettings;
      LinearLayout linearLayoutSurveySettings = rootView.findViewById(id);
      if (linearLayoutSurveySettings == null) {
        break missingId;
      }

      id = R.id.textView_AntennaValue;
      TextView textViewAntennaValue = rootView.findViewById(id);
      if (textViewAntennaValue == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      // Reached only when every required lookup found its view. The cast to LinearLayout still
      // throws ClassCastException if the given root is another view type, even though all lookups
      // passed.
      return new ActivityTpsPointEditBinding((LinearLayout) rootView, buttonImageNote, buttonOk,
          checkboxMidPile, customActivityTitle, editCode, editName, editRemark, editSatelliteNum,
          editSolutionState, editTarget, imageViewAntennaImage, inputView, layoutSelectLayerName,
          linearLayoutAntenna, linearLayoutContent, linearLayoutCoordinate,
          linearLayoutDescriptionData, linearLayoutGnss, linearLayoutGnssCoordinate,
          linearLayoutOther, linearLayoutParam, linearLayoutRecord, linearLayoutStakeout,
          linearLayoutStakeoutTarget, linearLayoutSurveySettings, textViewAntennaValue, textViewNote);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form, for
    // example ending in id/button_OK, so the message shows the layout's ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with NullPointerException surfaces a missing required view at bind time,
    // instead of as a later null dereference of one of the NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
