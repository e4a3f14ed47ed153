/*
 * Binds the views of the activity_survey_point_edit layout to typed fields: inflate builds the
 * tree and passes its root to bind, which resolves thirty-one child views by id and hands them to
 * the private constructor. Twenty-eight of them are required, and any absence makes bind throw a
 * NullPointerException naming the first missing id. inputViewCustom, linearLayoutGroundLine and
 * linearLayoutPrecisionLine may be null instead. The root itself must be a LinearLayout and is
 * what getRoot returns; all fields are final, so a binding keeps pointing at the same views for
 * its whole lifetime.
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

public final class ActivitySurveyPointEditBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there; every public field refers to a view found
   * through findViewById on it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomValueView editTextSolutionState;

  @NonNull
  public final CustomEditText editTextMeasureHeight;

  /**
   * Typed as a plain TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView editTextSatelliteNum;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final TextView editTextTarget;

  @NonNull
  public final CustomRowValueListLayout linearLayoutPrecision;

  @NonNull
  public final ImageView imageViewAntennaImage;

  @NonNull
  public final CheckBox checkboxMidPile;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final LinearLayout linearLayoutMeasureHeight;

  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  /**
   * bind stores whatever findViewById returns for linearLayout_GroundLine without checking it, so
   * this can be null and callers must test it before use.
   */
  @Nullable
  public final View linearLayoutGroundLine;

  /**
   * Same rule as linearLayoutGroundLine: null when the inflated layout lacks
   * linearLayout_PrecisionLine.
   */
  @Nullable
  public final View linearLayoutPrecisionLine;

  /**
   * Also stored unchecked, so it is null for a layout without an inputViewCustom view.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final CustomRowValueListLayout linearLayoutDescriptionData;

  @NonNull
  public final CustomRowValueListLayout linearLayoutGroundCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutOther;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutStakeoutTarget;

  @NonNull
  public final CustomRowValueListLayout linearLayoutStakeout;

  /**
   * Unlike linearLayoutGroundLine and linearLayoutPrecisionLine, this plain View is null-checked
   * in bind, so a layout without linearLayout_OtherLine makes bind throw rather than yield null.
   */
  @NonNull
  public final View linearLayoutOtherLine;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final Button buttonImageNote;

  private ActivitySurveyPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomValueView editTextSolutionState,
      @NonNull CustomEditText editTextMeasureHeight, @NonNull TextView editTextSatelliteNum,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull LinearLayout linearLayoutAntenna,
      @NonNull CustomEditTextLayout editTextRemark, @NonNull CustomEditText editTextName,
      @NonNull TextView editTextTarget, @NonNull CustomRowValueListLayout linearLayoutPrecision,
      @NonNull ImageView imageViewAntennaImage, @NonNull CheckBox checkboxMidPile,
      @NonNull Button buttonOK, @NonNull LinearLayout linearLayoutMeasureHeight,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull LinearLayout linearLayoutContent, @NonNull LinearLayout linearLayoutSurveySettings,
      @NonNull TextView textViewAntennaValue, @Nullable View linearLayoutGroundLine,
      @Nullable View linearLayoutPrecisionLine, @Nullable CustomInputView inputViewCustom,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull CustomRowValueListLayout linearLayoutDescriptionData,
      @NonNull CustomRowValueListLayout linearLayoutGroundCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutOther, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutStakeoutTarget,
      @NonNull CustomRowValueListLayout linearLayoutStakeout,
      @NonNull View linearLayoutOtherLine, @NonNull TextView textViewNote,
      @NonNull Button buttonImageNote) {
    // Plain field copies; no view is touched here, so construction itself cannot fail.
    this.rootView = rootView;
    this.customActivityTitle = customActivityTitle;
    this.editTextSolutionState = editTextSolutionState;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextSatelliteNum = editTextSatelliteNum;
    this.editTextCode = editTextCode;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.editTextRemark = editTextRemark;
    this.editTextName = editTextName;
    this.editTextTarget = editTextTarget;
    this.linearLayoutPrecision = linearLayoutPrecision;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.checkboxMidPile = checkboxMidPile;
    this.buttonOK = buttonOK;
    this.linearLayoutMeasureHeight = linearLayoutMeasureHeight;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
    this.linearLayoutGroundLine = linearLayoutGroundLine;
    this.linearLayoutPrecisionLine = linearLayoutPrecisionLine;
    this.inputViewCustom = inputViewCustom;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutDescriptionData = linearLayoutDescriptionData;
    this.linearLayoutGroundCoordinate = linearLayoutGroundCoordinate;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutStakeoutTarget = linearLayoutStakeoutTarget;
    this.linearLayoutStakeout = linearLayoutStakeout;
    this.linearLayoutOtherLine = linearLayoutOtherLine;
    this.textViewNote = textViewNote;
    this.buttonImageNote = buttonImageNote;
  }

  /**
   * Returns LinearLayout rather than ViewBinding's View, so callers can use LinearLayout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching even when parent is given; parent still
    // supplies layout params, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_survey_point_edit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any view
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyPointEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookups follow the alphabetical order of the id names, not the field or constructor order,
    // and stop at the first null. If both editText_Code and textView_Note are missing, the break
    // happens at editText_Code and id still holds R.id.editText_Code, so only that name reaches
    // the exception.
    missingId: {
      id = R.id.button_ImageNote;
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
        break missingId;
      }

      id = R.id.button_OK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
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
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_MeasureHeight;
      CustomEditText editTextMeasureHeight = rootView.findViewById(id);
      if (editTextMeasureHeight == null) {
        break missingId;
      }

      id = R.id.editText_Name;
      CustomEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editText_Remark;
      CustomEditTextLayout editTextRemark = rootView.findViewById(id);
      if (editTextRemark == null) {
        break missingId;
      }

      id = R.id.editText_SatelliteNum;
      TextView editTextSatelliteNum = rootView.findViewById(id);
      if (editTextSatelliteNum == null) {
        break missingId;
      }

      id = R.id.editText_SolutionState;
      CustomValueView editTextSolutionState = rootView.findViewById(id);
      if (editTextSolutionState == null) {
        break missingId;
      }

      id = R.id.editText_Target;
      TextView editTextTarget = rootView.findViewById(id);
      if (editTextTarget == null) {
        break missingId;
      }

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // No null check here: a missing inputViewCustom just yields a null field, and the next
      // assignment to id keeps the reported id correct if a later view is missing.
      id = R.id.inputViewCustom;
      CustomInputView inputViewCustom = rootView.findViewById(id);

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

      id = R.id.linearLayout_GroundCoordinate;
      CustomRowValueListLayout linearLayoutGroundCoordinate = rootView.findViewById(id);
      if (linearLayoutGroundCoordinate == null) {
        break missingId;
      }

      // Stored unchecked like inputViewCustom, so bind accepts layouts without this view.
      id = R.id.linearLayout_GroundLine;
      View linearLayoutGroundLine = rootView.findViewById(id);

      id = R.id.linearLayout_MeasureHeight;
      LinearLayout linearLayoutMeasureHeight = rootView.findViewById(id);
      if (linearLayoutMeasureHeight == null) {
        break missingId;
      }

      id = R.id.linearLayout_Other;
      CustomRowValueListLayout linearLayoutOther = rootView.findViewById(id);
      if (linearLayoutOther == null) {
        break missingId;
      }

      // Declared as plain View, so a view of any type with this id passes; only its absence fails.
      id = R.id.linearLayout_OtherLine;
      View linearLayoutOtherLine = rootView.findViewById(id);
      if (linearLayoutOtherLine == null) {
        break missingId;
      }

      id = R.id.linearLayout_Precision;
      CustomRowValueListLayout linearLayoutPrecision = rootView.findViewById(id);
      if (linearLayoutPrecision == null) {
        break missingId;
      }

      // Unchecked, the same as linearLayout_GroundLine.
      id = R.id.linearLayout_PrecisionLine;
      View linearLayoutPrecisionLine = rootView.findViewById(id);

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

      // Arguments follow the constructor's parameter order rather than the lookup order above.
      // Several share a type, such as the six CustomRowValueListLayout values, so swapping two of
      // them still compiles but binds the wrong view to a field. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivitySurveyPointEditBinding((LinearLayout) rootView, customActivityTitle,
          editTextSolutionState, editTextMeasureHeight, editTextSatelliteNum, editTextCode,
          linearLayoutAntenna, editTextRemark, editTextName, editTextTarget, linearLayoutPrecision,
          imageViewAntennaImage, checkboxMidPile, buttonOK, linearLayoutMeasureHeight,
          linearLayoutCoordinate, linearLayoutContent, linearLayoutSurveySettings,
          textViewAntennaValue, linearLayoutGroundLine, linearLayoutPrecisionLine, inputViewCustom,
          layoutSelectLayerName, linearLayoutDescriptionData, linearLayoutGroundCoordinate,
          linearLayoutOther, linearLayoutRecord, linearLayoutStakeoutTarget, linearLayoutStakeout,
          linearLayoutOtherLine, textViewNote, buttonImageNote);
    }
    // getResourceName turns the stored id into its full package:type/entry name, so the message
    // ends with the entry of the first missing view, such as id/textView_Note when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
