/*
 * Holds typed references to the views of the activity_data_format_export_v2 layout, so callers get
 * each view once without repeated findViewById calls and casts. Control runs through inflate,
 * which inflates the layout and may add it to a parent, and then through bind. bind looks up each
 * view by its resource ID in a fixed order and passes them all to the private constructor. bind is
 * the only shown caller of that constructor, so each instance comes from a root that held every
 * required view with the expected class. The fields are final and set once; inputViewCustom is the
 * only one allowed to be null.
 */
package com.melvilor.mapsurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.mapsurvey.R;

/**
 * Implementing ViewBinding obliges the class to expose its root through getRoot; every other view
 * is reached through the public final fields below.
 */
public final class ActivityDataFormatExportV2Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object bind received as rootView,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Bound from R.id.button_OK; the field name changes the ID's capitalisation, so search for the
   * ID rather than the field when editing the layout.
   */
  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final CheckBox checkBoxDataType;

  @NonNull
  public final CheckBox checkBoxDateTime;

  /**
   * The three CustomCheckBoxListLayout fields come from the IDs checkBoxList_DataType,
   * checkBoxList_MapLayer and checkBoxList_PointLayer; the plain CheckBox fields use the similar
   * but distinct checkBox_ prefix.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListDataType;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListMapLayer;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListPointLayer;

  @NonNull
  public final CheckBox checkBoxMapLayer;

  @NonNull
  public final CheckBox checkBoxMapSelectAll;

  @NonNull
  public final CheckBox checkBoxPointLayer;

  @NonNull
  public final CheckBox checkBoxPointSelectAll;

  @NonNull
  public final CheckBox checkBoxZipFile;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonCadMap;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonDisplayCode;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonDisplayHeight;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonDisplayName;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonImageMark;

  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonPointData;

  /**
   * Bound from R.id.checkButton_QRCode, whose letter case differs from the field name.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomCheckButton checkButtonQrCode;

  /**
   * Bound from R.id.customActivityTitle; the field drops the custom prefix that the ID keeps.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomActivityTitle activityTitle;

  @NonNull
  public final com.melvilor.base.widget.CustomEditText editTextFileName;

  /**
   * The field is named like an edit text but is typed CustomTextViewLayoutFilePath, matching the
   * cast in bind for R.id.editText_FilePath.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutFilePath editTextFilePath;

  @NonNull
  public final ImageView imageView;

  /**
   * The only view bind does not require: it is null whenever rootView holds no view with
   * R.id.inputViewCustom, so every caller must check it before use.
   */
  @Nullable
  public final com.melvilor.base.widget.CustomInputView inputViewCustom;

  @NonNull
  public final com.melvilor.base.widget.CustomLabelLayout labelLayoutMapLayer;

  @NonNull
  public final com.melvilor.base.widget.CustomLabelLayout labelLayoutPointLayer;

  /**
   * Fields from here to selectUnitType come from IDs in two naming styles, layout_select_... and
   * layoutSelect..., so the field name alone does not show which ID spelling the layout uses.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectAngleFormatType;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectCustomPrefix;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditLengthDecimal;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditSymbolSize;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditTextHeight;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectHeightDiffType;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectLatLonFormatType;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectRenameType;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectSortType;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectUnitType;

  @NonNull
  public final LinearLayout linearLayoutCadMap;

  @NonNull
  public final LinearLayout linearLayoutDateTime;

  @NonNull
  public final LinearLayout linearLayoutExportContent;

  /**
   * Placed among the LinearLayout fields but typed CustomTextViewLayoutSelect; bind fetches it
   * with R.id.linearLayout_ExportData and casts to this type, so the class declared for that ID in
   * the layout decides whether binding succeeds.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutSelect selectExportData;

  @NonNull
  public final LinearLayout linearLayoutExportParam;

  @NonNull
  public final LinearLayout linearLayoutFormatParam;

  @NonNull
  public final LinearLayout linearLayoutImageParam;

  @NonNull
  public final LinearLayout linearLayoutMapLayer;

  @NonNull
  public final LinearLayout linearLayoutPointLayer;

  @NonNull
  public final LinearLayout linearLayoutPointStyle;

  @NonNull
  public final LinearLayout linearLayoutPointType;

  /**
   * Typed with PointStyleView from the cad symbol package, the only view type here that comes from
   * neither the platform nor the base widget package.
   */
  @NonNull
  public final PointStyleView symbolViewPointStyle;

  /**
   * Typed CustomTextViewLayoutEdit despite its textView prefix; textViewStartTime below has the
   * same type, bound from R.id.textViewStartTime.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutEdit textViewEndTime;

  @NonNull
  public final TextView textViewFormatDescription;

  @NonNull
  public final TextView textViewFormatName;

  @NonNull
  public final com.melvilor.base.widget.CustomTextViewLayoutEdit textViewStartTime;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Bound from R.id.waittingLayout; the spelling of both the ID and the class must be kept
   * exactly, or the lookup and cast in bind fail.
   */
  @NonNull
  public final com.melvilor.base.widget.CustomWaittingLayout waittingLayout;

  private ActivityDataFormatExportV2Binding(@NonNull RelativeLayout rootLayout,
      @NonNull Button buttonOk, @NonNull Button buttonShare, @NonNull CheckBox checkBoxDataType,
      @NonNull CheckBox checkBoxDateTime,
      @NonNull com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListDataType,
      @NonNull com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListMapLayer,
      @NonNull com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListPointLayer,
      @NonNull CheckBox checkBoxMapLayer, @NonNull CheckBox checkBoxMapSelectAll,
      @NonNull CheckBox checkBoxPointLayer, @NonNull CheckBox checkBoxPointSelectAll,
      @NonNull CheckBox checkBoxZipFile,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonCadMap,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonDisplayCode,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonDisplayHeight,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonDisplayName,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonImageMark,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonPointData,
      @NonNull com.melvilor.base.widget.CustomCheckButton checkButtonQrCode,
      @NonNull com.melvilor.base.widget.CustomActivityTitle activityTitle,
      @NonNull com.melvilor.base.widget.CustomEditText editTextFileName,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutFilePath editTextFilePath,
      @NonNull ImageView imageView, @Nullable com.melvilor.base.widget.CustomInputView inputViewCustom,
      @NonNull com.melvilor.base.widget.CustomLabelLayout labelLayoutMapLayer,
      @NonNull com.melvilor.base.widget.CustomLabelLayout labelLayoutPointLayer,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectAngleFormatType,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectCustomPrefix,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditLengthDecimal,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditSymbolSize,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditTextHeight,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectHeightDiffType,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectLatLonFormatType,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectRenameType,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectSortType,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectUnitType,
      @NonNull LinearLayout linearLayoutCadMap, @NonNull LinearLayout linearLayoutDateTime,
      @NonNull LinearLayout linearLayoutExportContent,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutSelect selectExportData,
      @NonNull LinearLayout linearLayoutExportParam, @NonNull LinearLayout linearLayoutFormatParam,
      @NonNull LinearLayout linearLayoutImageParam, @NonNull LinearLayout linearLayoutMapLayer,
      @NonNull LinearLayout linearLayoutPointLayer, @NonNull LinearLayout linearLayoutPointStyle,
      @NonNull LinearLayout linearLayoutPointType, @NonNull PointStyleView symbolViewPointStyle,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutEdit textViewEndTime,
      @NonNull TextView textViewFormatDescription, @NonNull TextView textViewFormatName,
      @NonNull com.melvilor.base.widget.CustomTextViewLayoutEdit textViewStartTime,
      @NonNull TextView textViewTitle,
      @NonNull com.melvilor.base.widget.CustomWaittingLayout waittingLayout) {
    // Parameters are matched by position, and many neighbours share a type (for example ten
    // LinearLayouts and nine CustomTextViewLayoutSelect views), so reordering them here or at the
    // call in bind still compiles but silently wires fields to the wrong views.
    this.rootLayout = rootLayout;
    this.buttonOk = buttonOk;
    this.buttonShare = buttonShare;
    this.checkBoxDataType = checkBoxDataType;
    this.checkBoxDateTime = checkBoxDateTime;
    this.checkBoxListDataType = checkBoxListDataType;
    this.checkBoxListMapLayer = checkBoxListMapLayer;
    this.checkBoxListPointLayer = checkBoxListPointLayer;
    this.checkBoxMapLayer = checkBoxMapLayer;
    this.checkBoxMapSelectAll = checkBoxMapSelectAll;
    this.checkBoxPointLayer = checkBoxPointLayer;
    this.checkBoxPointSelectAll = checkBoxPointSelectAll;
    this.checkBoxZipFile = checkBoxZipFile;
    this.checkButtonCadMap = checkButtonCadMap;
    this.checkButtonDisplayCode = checkButtonDisplayCode;
    this.checkButtonDisplayHeight = checkButtonDisplayHeight;
    this.checkButtonDisplayName = checkButtonDisplayName;
    this.checkButtonImageMark = checkButtonImageMark;
    this.checkButtonPointData = checkButtonPointData;
    this.checkButtonQrCode = checkButtonQrCode;
    this.activityTitle = activityTitle;
    this.editTextFileName = editTextFileName;
    this.editTextFilePath = editTextFilePath;
    this.imageView = imageView;
    this.inputViewCustom = inputViewCustom;
    this.labelLayoutMapLayer = labelLayoutMapLayer;
    this.labelLayoutPointLayer = labelLayoutPointLayer;
    this.selectAngleFormatType = selectAngleFormatType;
    this.selectCustomPrefix = selectCustomPrefix;
    this.selectEditLengthDecimal = selectEditLengthDecimal;
    this.selectEditSymbolSize = selectEditSymbolSize;
    this.selectEditTextHeight = selectEditTextHeight;
    this.selectHeightDiffType = selectHeightDiffType;
    this.selectLatLonFormatType = selectLatLonFormatType;
    this.selectRenameType = selectRenameType;
    this.selectSortType = selectSortType;
    this.selectUnitType = selectUnitType;
    this.linearLayoutCadMap = linearLayoutCadMap;
    this.linearLayoutDateTime = linearLayoutDateTime;
    this.linearLayoutExportContent = linearLayoutExportContent;
    this.selectExportData = selectExportData;
    this.linearLayoutExportParam = linearLayoutExportParam;
    this.linearLayoutFormatParam = linearLayoutFormatParam;
    this.linearLayoutImageParam = linearLayoutImageParam;
    this.linearLayoutMapLayer = linearLayoutMapLayer;
    this.linearLayoutPointLayer = linearLayoutPointLayer;
    this.linearLayoutPointStyle = linearLayoutPointStyle;
    this.linearLayoutPointType = linearLayoutPointType;
    this.symbolViewPointStyle = symbolViewPointStyle;
    this.textViewEndTime = textViewEndTime;
    this.textViewFormatDescription = textViewFormatDescription;
    this.textViewFormatName = textViewFormatName;
    this.textViewStartTime = textViewStartTime;
    this.textViewTitle = textViewTitle;
    this.waittingLayout = waittingLayout;
  }

  /**
   * Returns the view bind received; the covariant RelativeLayout return type lets callers use it
   * as one without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the result is detached; with no
   * parent the inflater does not turn the root's layout_ attributes into LayoutParams.
   */
  @NonNull
  public static ActivityDataFormatExportV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because parent.addView would
   * otherwise throw NullPointerException.
   */
  @NonNull
  public static ActivityDataFormatExportV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true, so root is the
    // layout's own top view rather than the parent; passing parent still lets the inflater build
    // LayoutParams from it.
    View root = inflater.inflate(R.layout.activity_data_format_export_v2, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the inflated view, which bind needs; with attachToRoot
      // true, inflate would return parent instead and bind would cast the wrong view.
      parent.addView(root);
    }
    // Runs after addView, so if a required view is missing the root is already attached to parent
    // when the NullPointerException is thrown.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and rootView itself also matches if it
   * carries the ID. Lookups run in declaration order and stop at the first required view that is
   * absent. For example, if button_OK is found but button_Share is not, id still holds
   * R.id.button_Share at the break, and the exception names that resource.
   */
  @NonNull
  public static ActivityDataFormatExportV2Binding bind(@NonNull View rootView) {
    // Every view except inputViewCustom is required; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed check jump past the return straight to the throw after
    // the block, with id left at the last ID tried; if every lookup succeeds the return leaves the
    // method and the throw is never reached.
    missingId: {
      // id is reassigned before each lookup so the value that reaches the throw is always the one
      // that just failed.
      id = R.id.button_OK;
      // The cast runs before the null check, so a view that exists with this ID but has an
      // incompatible class throws ClassCastException here, not the missing-view exception.
      Button buttonOk = (Button) rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_Share;
      Button buttonShare = (Button) rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkBox_DataType;
      CheckBox checkBoxDataType = (CheckBox) rootView.findViewById(id);
      if (checkBoxDataType == null) {
        break missingId;
      }

      id = R.id.checkBox_DateTime;
      CheckBox checkBoxDateTime = (CheckBox) rootView.findViewById(id);
      if (checkBoxDateTime == null) {
        break missingId;
      }

      id = R.id.checkBoxList_DataType;
      com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListDataType = (com.melvilor.base.widget.CustomCheckBoxListLayout) rootView.findViewById(id);
      if (checkBoxListDataType == null) {
        break missingId;
      }

      id = R.id.checkBoxList_MapLayer;
      com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListMapLayer = (com.melvilor.base.widget.CustomCheckBoxListLayout) rootView.findViewById(id);
      if (checkBoxListMapLayer == null) {
        break missingId;
      }

      id = R.id.checkBoxList_PointLayer;
      com.melvilor.base.widget.CustomCheckBoxListLayout checkBoxListPointLayer = (com.melvilor.base.widget.CustomCheckBoxListLayout) rootView.findViewById(id);
      if (checkBoxListPointLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_MapLayer;
      CheckBox checkBoxMapLayer = (CheckBox) rootView.findViewById(id);
      if (checkBoxMapLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_MapSelectAll;
      CheckBox checkBoxMapSelectAll = (CheckBox) rootView.findViewById(id);
      if (checkBoxMapSelectAll == null) {
        break missingId;
      }

      id = R.id.checkBox_PointLayer;
      CheckBox checkBoxPointLayer = (CheckBox) rootView.findViewById(id);
      if (checkBoxPointLayer == null) {
        break missingId;
      }

      id = R.id.checkBox_PointSelectAll;
      CheckBox checkBoxPointSelectAll = (CheckBox) rootView.findViewById(id);
      if (checkBoxPointSelectAll == null) {
        break missingId;
      }

      id = R.id.checkBox_ZipFile;
      CheckBox checkBoxZipFile = (CheckBox) rootView.findViewById(id);
      if (checkBoxZipFile == null) {
        break missingId;
      }

      id = R.id.checkButton_CadMap;
      com.melvilor.base.widget.CustomCheckButton checkButtonCadMap = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonCadMap == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayCode;
      com.melvilor.base.widget.CustomCheckButton checkButtonDisplayCode = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonDisplayCode == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayHeight;
      com.melvilor.base.widget.CustomCheckButton checkButtonDisplayHeight = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonDisplayHeight == null) {
        break missingId;
      }

      id = R.id.checkButton_DisplayName;
      com.melvilor.base.widget.CustomCheckButton checkButtonDisplayName = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonDisplayName == null) {
        break missingId;
      }

      id = R.id.checkButton_ImageMark;
      com.melvilor.base.widget.CustomCheckButton checkButtonImageMark = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonImageMark == null) {
        break missingId;
      }

      id = R.id.checkButton_PointData;
      com.melvilor.base.widget.CustomCheckButton checkButtonPointData = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonPointData == null) {
        break missingId;
      }

      id = R.id.checkButton_QRCode;
      com.melvilor.base.widget.CustomCheckButton checkButtonQrCode = (com.melvilor.base.widget.CustomCheckButton) rootView.findViewById(id);
      if (checkButtonQrCode == null) {
        break missingId;
      }

      id = R.id.customActivityTitle;
      com.melvilor.base.widget.CustomActivityTitle activityTitle = (com.melvilor.base.widget.CustomActivityTitle) rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.editText_FileName;
      com.melvilor.base.widget.CustomEditText editTextFileName = (com.melvilor.base.widget.CustomEditText) rootView.findViewById(id);
      if (editTextFileName == null) {
        break missingId;
      }

      id = R.id.editText_FilePath;
      com.melvilor.base.widget.CustomTextViewLayoutFilePath editTextFilePath = (com.melvilor.base.widget.CustomTextViewLayoutFilePath) rootView.findViewById(id);
      if (editTextFilePath == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Looked up without setting id and with no null check or break, so an absent inputViewCustom
      // lets binding continue; casting null is allowed and stores null in the field.
      View viewInputViewCustom = rootView.findViewById(R.id.inputViewCustom);
      com.melvilor.base.widget.CustomInputView inputViewCustom = (com.melvilor.base.widget.CustomInputView) viewInputViewCustom;

      // id is assigned again here, so the skipped optional lookup above never shifts which ID a
      // later failure reports.
      id = R.id.labelLayout_MapLayer;
      com.melvilor.base.widget.CustomLabelLayout labelLayoutMapLayer = (com.melvilor.base.widget.CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutMapLayer == null) {
        break missingId;
      }

      id = R.id.labelLayout_PointLayer;
      com.melvilor.base.widget.CustomLabelLayout labelLayoutPointLayer = (com.melvilor.base.widget.CustomLabelLayout) rootView.findViewById(id);
      if (labelLayoutPointLayer == null) {
        break missingId;
      }

      id = R.id.layout_select_angle_format_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectAngleFormatType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectAngleFormatType == null) {
        break missingId;
      }

      id = R.id.layoutSelectCustom_Prefix;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectCustomPrefix = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectCustomPrefix == null) {
        break missingId;
      }

      id = R.id.layout_select_edit_length_decimal;
      com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditLengthDecimal = (com.melvilor.base.widget.CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (selectEditLengthDecimal == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_SymbolSize;
      com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditSymbolSize = (com.melvilor.base.widget.CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (selectEditSymbolSize == null) {
        break missingId;
      }

      id = R.id.layoutSelectEdit_TextHeight;
      com.melvilor.base.widget.CustomTextViewLayoutSelectEdit selectEditTextHeight = (com.melvilor.base.widget.CustomTextViewLayoutSelectEdit) rootView.findViewById(id);
      if (selectEditTextHeight == null) {
        break missingId;
      }

      id = R.id.layout_select_height_diff_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectHeightDiffType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectHeightDiffType == null) {
        break missingId;
      }

      id = R.id.layout_select_latlon_format_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectLatLonFormatType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectLatLonFormatType == null) {
        break missingId;
      }

      id = R.id.layout_select_rename_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectRenameType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectRenameType == null) {
        break missingId;
      }

      id = R.id.layout_select_sort_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectSortType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectSortType == null) {
        break missingId;
      }

      id = R.id.layout_select_unit_type;
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectUnitType = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectUnitType == null) {
        break missingId;
      }

      id = R.id.linearLayout_CadMap;
      LinearLayout linearLayoutCadMap = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutCadMap == null) {
        break missingId;
      }

      id = R.id.linearLayout_DateTime;
      LinearLayout linearLayoutDateTime = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutDateTime == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportContent;
      LinearLayout linearLayoutExportContent = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutExportContent == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportData;
      // The ID has the linearLayout_ prefix but the cast is to CustomTextViewLayoutSelect; if the
      // layout declared a LinearLayout for this ID, this line would throw ClassCastException.
      com.melvilor.base.widget.CustomTextViewLayoutSelect selectExportData = (com.melvilor.base.widget.CustomTextViewLayoutSelect) rootView.findViewById(id);
      if (selectExportData == null) {
        break missingId;
      }

      id = R.id.linearLayout_ExportParam;
      LinearLayout linearLayoutExportParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutExportParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_FormatParam;
      LinearLayout linearLayoutFormatParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutFormatParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_ImageParam;
      LinearLayout linearLayoutImageParam = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutImageParam == null) {
        break missingId;
      }

      id = R.id.linearLayout_MapLayer;
      LinearLayout linearLayoutMapLayer = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutMapLayer == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointLayer;
      LinearLayout linearLayoutPointLayer = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutPointLayer == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointStyle;
      LinearLayout linearLayoutPointStyle = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutPointStyle == null) {
        break missingId;
      }

      id = R.id.linearLayout_PointType;
      LinearLayout linearLayoutPointType = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutPointType == null) {
        break missingId;
      }

      id = R.id.symbolView_PointStyle;
      PointStyleView symbolViewPointStyle = (PointStyleView) rootView.findViewById(id);
      if (symbolViewPointStyle == null) {
        break missingId;
      }

      id = R.id.textViewEndTime;
      com.melvilor.base.widget.CustomTextViewLayoutEdit textViewEndTime = (com.melvilor.base.widget.CustomTextViewLayoutEdit) rootView.findViewById(id);
      if (textViewEndTime == null) {
        break missingId;
      }

      id = R.id.textView_Format_Description;
      TextView textViewFormatDescription = (TextView) rootView.findViewById(id);
      if (textViewFormatDescription == null) {
        break missingId;
      }

      id = R.id.textView_Format_Name;
      TextView textViewFormatName = (TextView) rootView.findViewById(id);
      if (textViewFormatName == null) {
        break missingId;
      }

      id = R.id.textViewStartTime;
      com.melvilor.base.widget.CustomTextViewLayoutEdit textViewStartTime = (com.melvilor.base.widget.CustomTextViewLayoutEdit) rootView.findViewById(id);
      if (textViewStartTime == null) {
        break missingId;
      }

      id = R.id.textView_Title;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Last required lookup; once it passes, each local except inputViewCustom is known to be
      // non-null.
      id = R.id.waittingLayout;
      com.melvilor.base.widget.CustomWaittingLayout waittingLayout = (com.melvilor.base.widget.CustomWaittingLayout) rootView.findViewById(id);
      if (waittingLayout == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all lookups succeed, so a root of
      // another class fails with ClassCastException only once every child has been found. The
      // argument order must match the constructor exactly.
      return new ActivityDataFormatExportV2Binding((RelativeLayout) rootView, buttonOk, buttonShare,
          checkBoxDataType, checkBoxDateTime, checkBoxListDataType, checkBoxListMapLayer,
          checkBoxListPointLayer, checkBoxMapLayer, checkBoxMapSelectAll, checkBoxPointLayer,
          checkBoxPointSelectAll, checkBoxZipFile, checkButtonCadMap, checkButtonDisplayCode,
          checkButtonDisplayHeight, checkButtonDisplayName, checkButtonImageMark, checkButtonPointData,
          checkButtonQrCode, activityTitle, editTextFileName, editTextFilePath, imageView,
          inputViewCustom, labelLayoutMapLayer, labelLayoutPointLayer, selectAngleFormatType,
          selectCustomPrefix, selectEditLengthDecimal, selectEditSymbolSize, selectEditTextHeight,
          selectHeightDiffType, selectLatLonFormatType, selectRenameType, selectSortType,
          selectUnitType, linearLayoutCadMap, linearLayoutDateTime, linearLayoutExportContent,
          selectExportData, linearLayoutExportParam, linearLayoutFormatParam, linearLayoutImageParam,
          linearLayoutMapLayer, linearLayoutPointLayer, linearLayoutPointStyle, linearLayoutPointType,
          symbolViewPointStyle, textViewEndTime, textViewFormatDescription, textViewFormatName,
          textViewStartTime, textViewTitle, waittingLayout);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, for example an id entry such as button_Share, which is more readable than the raw
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException with the resource name in the message, so a
    // crash log points directly at the layout ID that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
