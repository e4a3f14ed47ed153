/*
 * Wraps an inflated survey-point input screen, whose root is a LinearLayout, and holds direct
 * references to its buttons, entry fields, value rows and antenna views so callers avoid repeated
 * lookups. Callers get an instance from inflate, which builds the hierarchy from the
 * activity_survey_point_input layout, or from bind on an existing root. Both paths end in bind,
 * which finds each child by id and hands them to the private constructor. Every field except
 * inputViewCustom is checked for null before construction, so a layout that lacks one of them
 * fails at bind time with its resource name rather than later when the view is used.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Instances are immutable holders: every field is final and set once in the constructor, and the
 * only way to create one is through bind.
 */
public final class ActivitySurveyPointInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  /**
   * Nullable because bind looks it up without a presence check, so code reading this field must
   * test for null before using it, unlike every other view here.
   */
  @Nullable
  public final CustomInputView inputViewCustom;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditTextLayout editTextElevation;

  @NonNull
  public final CustomEditText editTextMeasureHeight;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextNorth;

  @NonNull
  public final CustomEditTextLayout editTextEast;

  @NonNull
  public final TextView editTextSatelliteNum;

  @NonNull
  public final CustomValueView editTextSolutionState;

  @NonNull
  public final ImageView imageViewAntennaImage;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutAntenna;

  @NonNull
  public final LinearLayout linearLayoutMeasureHeight;

  @NonNull
  public final CustomRowValueListLayout linearLayoutOther;

  @NonNull
  public final View linearLayoutOtherLine;

  @NonNull
  public final CustomRowValueListLayout linearLayoutPrecision;

  @NonNull
  public final View linearLayoutPrecisionLine;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSurveySettings;

  @NonNull
  public final TextView textViewAntennaValue;

  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument
   * marked NonNull; the constructor itself stores references without checking. The argument order
   * differs from the lookup order in bind (the coordinate row comes before the layer selector), so
   * a new view must be added at the same position in both this parameter list and the call at the
   * end of bind.
   */
  private ActivitySurveyPointInputBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @Nullable CustomInputView inputViewCustom,
      @NonNull CustomEditTextCodeSpinner editTextCode,
      @NonNull CustomEditTextLayout editTextElevation,
      @NonNull CustomEditText editTextMeasureHeight, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextNorth, @NonNull CustomEditTextLayout editTextEast,
      @NonNull TextView editTextSatelliteNum, @NonNull CustomValueView editTextSolutionState,
      @NonNull ImageView imageViewAntennaImage, @NonNull CustomRowValueListLayout linearLayoutCoordinate
      , @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutAntenna,
      @NonNull LinearLayout linearLayoutMeasureHeight,
      @NonNull CustomRowValueListLayout linearLayoutOther,
      @NonNull View linearLayoutOtherLine,
      @NonNull CustomRowValueListLayout linearLayoutPrecision,
      @NonNull View linearLayoutPrecisionLine, @NonNull LinearLayout linearLayoutRecord,
      @NonNull LinearLayout linearLayoutSurveySettings, @NonNull TextView textViewAntennaValue) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.inputViewCustom = inputViewCustom;
    this.editTextCode = editTextCode;
    this.editTextElevation = editTextElevation;
    this.editTextMeasureHeight = editTextMeasureHeight;
    this.editTextName = editTextName;
    this.editTextNorth = editTextNorth;
    this.editTextEast = editTextEast;
    this.editTextSatelliteNum = editTextSatelliteNum;
    this.editTextSolutionState = editTextSolutionState;
    this.imageViewAntennaImage = imageViewAntennaImage;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutAntenna = linearLayoutAntenna;
    this.linearLayoutMeasureHeight = linearLayoutMeasureHeight;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutOtherLine = linearLayoutOtherLine;
    this.linearLayoutPrecision = linearLayoutPrecision;
    this.linearLayoutPrecisionLine = linearLayoutPrecisionLine;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSurveySettings = linearLayoutSurveySettings;
    this.textViewAntennaValue = textViewAntennaValue;
  }

  /**
   * Returns the view that bind received, already cast to LinearLayout, so the caller can attach
   * the whole bound hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: the root gets no layout params from a container and
   * is not attached anywhere.
   */
  @NonNull
  public static ActivitySurveyPointInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false for attachToRoot even when attaching, so the parent only supplies layout params
   * for the root and the call returns the inflated root itself rather than the parent; the root is
   * then added by hand. When attachToParent is true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivitySurveyPointInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey_point_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up every required child under rootView and either returns a filled binding or throws.
   * rootView must be a LinearLayout, otherwise the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ActivitySurveyPointInputBinding bind(@NonNull View rootView) {
    // The id of each required view is kept so that a missing one can be reported by name.
    int id;
    // Each lookup stores its id, then breaks out of this labeled block on null; leaving the block
    // skips the return and reaches the throw below. Only the first missing view is reported: if
    // button_OK and editText_Name were both absent, the message would name button_OK, since it is
    // checked earlier.
    missingId: {
      id = R.id.button_ImageNote;
      // findViewById searches rootView itself and all its descendants, so the views may sit at any
      // depth in the layout.
      Button buttonImageNote = rootView.findViewById(id);
      if (buttonImageNote == null) {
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

      id = R.id.editText_Code;
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editText_East;
      CustomEditTextLayout editTextEast = rootView.findViewById(id);
      if (editTextEast == null) {
        break missingId;
      }

      id = R.id.editText_Elevation;
      CustomEditTextLayout editTextElevation = rootView.findViewById(id);
      if (editTextElevation == null) {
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

      id = R.id.editText_North;
      CustomEditTextLayout editTextNorth = rootView.findViewById(id);
      if (editTextNorth == null) {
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

      id = R.id.imageView_AntennaImage;
      ImageView imageViewAntennaImage = rootView.findViewById(id);
      if (imageViewAntennaImage == null) {
        break missingId;
      }

      // Optional: only present in some layout variants.
      CustomInputView inputViewCustom = rootView.findViewById(R.id.inputViewCustom);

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

      id = R.id.linearLayout_Coordinate;
      CustomRowValueListLayout linearLayoutCoordinate = rootView.findViewById(id);
      if (linearLayoutCoordinate == null) {
        break missingId;
      }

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

      id = R.id.linearLayout_PrecisionLine;
      View linearLayoutPrecisionLine = rootView.findViewById(id);
      if (linearLayoutPrecisionLine == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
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

      // Every local passed here has already passed its null check; the cast assumes the layout's
      // root element is a LinearLayout.
      return new ActivitySurveyPointInputBinding((LinearLayout) rootView, buttonImageNote,
          buttonOk, customActivityTitle, inputViewCustom, editTextCode, editTextElevation,
          editTextMeasureHeight, editTextName, editTextNorth, editTextEast, editTextSatelliteNum,
          editTextSolutionState, imageViewAntennaImage, linearLayoutCoordinate, layoutSelectLayerName,
          linearLayoutAntenna, linearLayoutMeasureHeight,
           linearLayoutOther, linearLayoutOtherLine, linearLayoutPrecision,
          linearLayoutPrecisionLine, linearLayoutRecord, linearLayoutSurveySettings,
          textViewAntennaValue);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id does not exist in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is what the caller sees for a layout that lacks a required view,
    // whether the call came through bind or through inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
