/*
 * Holds typed references to the views of the activity_offset_point_edit layout: name, code and
 * remark inputs, satellite-count and solution-state displays, a layer selector, several row-value
 * lists for coordinates, ground coordinates, precision, parameters, description data and other
 * values, plus note, image-note, OK and title controls. Callers get an instance from inflate,
 * which builds the layout and then binds it, or from bind on a root they inflated themselves. bind
 * resolves twenty required views one after another and throws on the first one it cannot find;
 * only inputView may be absent.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityOffsetPointEditBinding implements ViewBinding {
  /**
   * The layout's root and the starting point of every lookup in bind; bind casts it to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonImageNote;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CustomActivityTitle customActivityTitle;

  @NonNull
  public final CustomEditTextCodeSpinner editTextCode;

  @NonNull
  public final CustomEditText editTextName;

  @NonNull
  public final CustomEditTextLayout editTextRemark;

  /**
   * Typed as TextView, so any TextView subclass under editText_SatelliteNum binds without a cast
   * failure.
   */
  @NonNull
  public final TextView editTextSatelliteNum;

  /**
   * Typed as CustomValueView; bind throws ClassCastException if the view under
   * editText_SolutionState is not of that class.
   */
  @NonNull
  public final CustomValueView editTextSolutionState;

  /**
   * May be null: bind accepts a layout without inputViewCustom, so callers must check this field
   * before use.
   */
  @Nullable
  public final CustomInputView inputView;

  @NonNull
  public final CustomTextViewLayoutSelectCustom layoutSelectLayerName;

  @NonNull
  public final LinearLayout linearLayoutContent;

  /**
   * This field and the other CustomRowValueListLayout fields below are separate views under
   * separate ids; each is checked on its own, so a missing one names its own id in the exception.
   */
  @NonNull
  public final CustomRowValueListLayout linearLayoutCoordinate;

  @NonNull
  public final CustomRowValueListLayout linearLayoutDescriptionData;

  @NonNull
  public final CustomRowValueListLayout linearLayoutGroundCoordinate;

  /**
   * Declared as plain View, so any view class under linearLayout_GroundLine binds, but
   * layout-specific methods need a cast.
   */
  @NonNull
  public final View linearLayoutGroundLine;

  @NonNull
  public final CustomRowValueListLayout linearLayoutOther;

  @NonNull
  public final CustomRowValueListLayout linearLayoutParam;

  @NonNull
  public final CustomRowValueListLayout linearLayoutPrecision;

  @NonNull
  public final LinearLayout linearLayoutRecord;

  @NonNull
  public final LinearLayout linearLayoutSolution;

  @NonNull
  public final TextView textViewNote;

  /**
   * Private; bind is the only caller and passes views it has already found, so every field except
   * inputView is non-null.
   */
  private ActivityOffsetPointEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImageNote, @NonNull Button buttonOk,
      @NonNull CustomActivityTitle customActivityTitle,
      @NonNull CustomEditTextCodeSpinner editTextCode, @NonNull CustomEditText editTextName,
      @NonNull CustomEditTextLayout editTextRemark, @NonNull TextView editTextSatelliteNum,
      @NonNull CustomValueView editTextSolutionState, @Nullable CustomInputView inputView,
      @NonNull CustomTextViewLayoutSelectCustom layoutSelectLayerName,
      @NonNull LinearLayout linearLayoutContent,
      @NonNull CustomRowValueListLayout linearLayoutCoordinate,
      @NonNull CustomRowValueListLayout linearLayoutDescriptionData,
      @NonNull CustomRowValueListLayout linearLayoutGroundCoordinate,
      @NonNull View linearLayoutGroundLine, @NonNull CustomRowValueListLayout linearLayoutOther,
      @NonNull CustomRowValueListLayout linearLayoutParam,
      @NonNull CustomRowValueListLayout linearLayoutPrecision,
      @NonNull LinearLayout linearLayoutRecord, @NonNull LinearLayout linearLayoutSolution,
      @NonNull TextView textViewNote) {
    this.rootView = rootView;
    this.buttonImageNote = buttonImageNote;
    this.buttonOk = buttonOk;
    this.customActivityTitle = customActivityTitle;
    this.editTextCode = editTextCode;
    this.editTextName = editTextName;
    this.editTextRemark = editTextRemark;
    this.editTextSatelliteNum = editTextSatelliteNum;
    this.editTextSolutionState = editTextSolutionState;
    this.inputView = inputView;
    this.layoutSelectLayerName = layoutSelectLayerName;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutCoordinate = linearLayoutCoordinate;
    this.linearLayoutDescriptionData = linearLayoutDescriptionData;
    this.linearLayoutGroundCoordinate = linearLayoutGroundCoordinate;
    this.linearLayoutGroundLine = linearLayoutGroundLine;
    this.linearLayoutOther = linearLayoutOther;
    this.linearLayoutParam = linearLayoutParam;
    this.linearLayoutPrecision = linearLayoutPrecision;
    this.linearLayoutRecord = linearLayoutRecord;
    this.linearLayoutSolution = linearLayoutSolution;
    this.textViewNote = textViewNote;
  }

  /**
   * Returns the LinearLayout root that bind searched, ready to be passed to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOffsetPointEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: no container layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOffsetPointEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; a given parent only supplies layout parameters, and
    // the addView below attaches the root before binding. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_offset_point_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOffsetPointEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, so with several views missing the exception names the
      // earliest. For example, if button_ImageNote and textView_Note are both absent, only
      // button_ImageNote is reported.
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

      id = R.id.customActivityTitle;
      CustomActivityTitle customActivityTitle = rootView.findViewById(id);
      if (customActivityTitle == null) {
        break missingId;
      }

      id = R.id.editText_Code;
      // findViewById casts to the declared type; a view of another class under editText_Code
      // throws ClassCastException here rather than the missing-view exception.
      CustomEditTextCodeSpinner editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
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

      // Fetched by R.id.inputViewCustom directly without setting id, so a null result neither ends
      // the block nor affects which id a later failure reports.
      CustomInputView inputView = rootView.findViewById(R.id.inputViewCustom);

      id = R.id.layoutSelect_LayerName;
      CustomTextViewLayoutSelectCustom layoutSelectLayerName = rootView.findViewById(id);
      if (layoutSelectLayerName == null) {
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

      id = R.id.linearLayout_GroundLine;
      // Held in a plain View variable, so the null check is the only requirement; the view's class
      // is not checked.
      View linearLayoutGroundLine = rootView.findViewById(id);
      if (linearLayoutGroundLine == null) {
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

      id = R.id.linearLayout_Precision;
      CustomRowValueListLayout linearLayoutPrecision = rootView.findViewById(id);
      if (linearLayoutPrecision == null) {
        break missingId;
      }

      id = R.id.linearLayout_Record;
      LinearLayout linearLayoutRecord = rootView.findViewById(id);
      if (linearLayoutRecord == null) {
        break missingId;
      }

      id = R.id.linearLayout_Solution;
      LinearLayout linearLayoutSolution = rootView.findViewById(id);
      if (linearLayoutSolution == null) {
        break missingId;
      }

      id = R.id.textView_Note;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      // Reached only when all twenty required lookups succeeded; the cast needs the root itself to
      // be a LinearLayout, or it throws ClassCastException.
      return new ActivityOffsetPointEditBinding((LinearLayout) rootView, buttonImageNote, buttonOk,
          customActivityTitle, editTextCode, editTextName, editTextRemark, editTextSatelliteNum,
          editTextSolutionState, inputView, layoutSelectLayerName, linearLayoutContent,
          linearLayoutCoordinate, linearLayoutDescriptionData, linearLayoutGroundCoordinate,
          linearLayoutGroundLine, linearLayoutOther, linearLayoutParam, linearLayoutPrecision,
          linearLayoutRecord, linearLayoutSolution, textViewNote);
    }
    // id holds the value set just before the failed lookup; getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
